/*
 * An X509TrustManager that forwards each certificate check and the accepted issuer list to the
 * first X509TrustManager found in the platform's default TrustManagerFactory. TlsSocketFactory
 * installs it in its SSLContext. If no such manager exists, construction throws
 * GeneralSecurityException, and that factory's constructor fails with it.
 */
package com.support.reampay.ryf.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class SystemTrustManager
        implements X509TrustManager {
    private final X509TrustManager defaultTrustManager;

    SystemTrustManager(TlsSocketFactory factory) throws GeneralSecurityException {
        this.factory = factory;
        // delegates all checks to the platform's default trust store
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        X509TrustManager found = null;
        for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                // Only the first X509TrustManager in the array is kept; any later ones are
                // ignored.
                break;
            }
        }
        if (found == null) {
            throw new GeneralSecurityException("No default X509TrustManager");
        }
        defaultTrustManager = found;
    }

    public final X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }

    public final void checkClientTrusted(X509Certificate certs[], String s) throws CertificateException {
        defaultTrustManager.checkClientTrusted(certs, s);
    }

    public final void checkServerTrusted(X509Certificate certs[], String s) throws CertificateException {
        defaultTrustManager.checkServerTrusted(certs, s);
    }

    final TlsSocketFactory factory;
}
