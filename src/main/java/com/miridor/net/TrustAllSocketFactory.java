/*
 * Apache SSLSocketFactory whose sockets come from its own TLS SSLContext. createFactory builds one
 * over an empty key store, and both createSocket overrides draw from that context.
 */
package com.miridor.net;

import android.util.Log;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSocketFactory extends SSLSocketFactory {
	private SSLContext sslContext;

	public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
			KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super(truststore);
		try {
			sslContext = SSLContext.getInstance("TLS");
			// Null arguments make the context use the default key managers, trust managers and
			// random source.
			sslContext.init(null, null, null);
		} catch (Exception e) {

		}
	}

	public static SSLSocketFactory createFactory() {
		SSLSocketFactory result = null;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null gives an empty key store. Any failure here or in the constructor
			// is logged, and createFactory returns null.
			trustStore.load(null, null);
			result = new TrustAllSocketFactory(trustStore);
		} catch (Throwable e) {
			Log.d("RequestMgrLog", String.valueOf(e));
			e.printStackTrace();
		}
		return result;
	}
	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException {
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host,
				port, autoClose);
		// The host name is checked with the inherited verifier before the socket is returned; a
		// mismatch throws.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}
}
