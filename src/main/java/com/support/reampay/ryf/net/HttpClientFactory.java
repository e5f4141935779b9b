/*
 * Lazily builds one shared Apache DefaultHttpClient with a thread-safe pooled connection manager,
 * 30-second timeouts, and plain HTTP and HTTPS schemes; HTTPS uses TlsSocketFactory. getClient is
 * synchronized, so concurrent callers get one instance. If setup throws, a plain default client is
 * returned and nothing is cached, so the next call tries the full build again.
 */
package com.support.reampay.ryf.net;

import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public final class HttpClientFactory {

	private static DefaultHttpClient client;
	private static int timeoutMillis = 30 * 1000;
	private static int maxConnectionsPerRoute = 10;

	public static synchronized DefaultHttpClient getClient() {

		if (client == null) {
			try {
				KeyStore keystore = KeyStore.getInstance(KeyStore
						.getDefaultType());
				// load(null, null) initializes an empty keystore, which goes only to the
				// SSLSocketFactory superclass constructor; the sockets themselves come from
				// TlsSocketFactory's own SSLContext.
				keystore.load(null, null);

                BasicHttpParams params = new BasicHttpParams();
                ConnManagerParams.setTimeout(params, timeoutMillis);
                // The per-route limit and the total limit are both 10, so a single host can take
                // the whole pool.
                ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(maxConnectionsPerRoute));
                ConnManagerParams.setMaxTotalConnections(params, 10);
                HttpConnectionParams.setSoTimeout(params, timeoutMillis);
                HttpConnectionParams.setConnectionTimeout(params, timeoutMillis);
                HttpConnectionParams.setTcpNoDelay(params, true);
                HttpConnectionParams.setSocketBufferSize(params, 8192);
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                SSLSocketFactory sslSocketFactory = new TlsSocketFactory(keystore);
                // TlsSocketFactory reads this verifier back through getHostnameVerifier() when it
                // checks layered sockets.
                sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                SchemeRegistry registry = new SchemeRegistry();
                registry.register(new Scheme(
                        "http", PlainSocketFactory.getSocketFactory(), 80));
                registry.register(new Scheme("https", sslSocketFactory, 443));
                
                ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager(params, registry);
				client = new DefaultHttpClient(connectionManager, params);
			} catch (Exception e) {
				e.printStackTrace();
				// The fallback client has none of the pool, timeout or scheme settings above.
				return new DefaultHttpClient();
			}
		}

		return client;
	}

}
