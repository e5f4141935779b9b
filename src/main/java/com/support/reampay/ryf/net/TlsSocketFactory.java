/*
 * An Apache SSLSocketFactory subclass whose sockets come from its own TLS SSLContext built around
 * SystemTrustManager. Both createSocket overrides route every failure through rethrow, so checked
 * exceptions such as IOException pass out of methods that declare none.
 */
package com.support.reampay.ryf.net;

import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Built once in the constructor and shared by both createSocket methods.
     */
    SSLContext sslContext;

    public TlsSocketFactory(KeyStore keystore) throws GeneralSecurityException {
        super(keystore);
        try {
            sslContext = SSLContext.getInstance("TLS");
            SystemTrustManager trustManager = new SystemTrustManager(this);
            TrustManager[] trustManagers = {trustManager};
            // Null key managers and a null SecureRandom let the installed providers pick their
            // defaults; only the trust side is set here.
            sslContext.init(null, trustManagers, null);
            return;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) {
        try {
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            // layered sockets do not pass through connectSocket, so the host name is checked here
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public final Socket createSocket() {
        try {
            // Returns an unconnected socket from the same context for the caller to connect.
            return sslContext.getSocketFactory().createSocket();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the throwable leaves unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
