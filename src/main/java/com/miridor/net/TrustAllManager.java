/*
 * X509TrustManager that hands server certificate chains to the platform's default trust manager.
 */
package com.miridor.net;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {
	final TrustAllSocketFactory factory;

	public TrustAllManager(TrustAllSocketFactory factory) {
		this.factory = factory;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {

	}

	/**
	 * 服务器证书交给系统默认的信任管理器检查
	 */
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		try {
			// A null KeyStore loads the system's default trusted certificates. The first manager
			// returned does the check, and its CertificateException reaches the caller unchanged.
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			((X509TrustManager) tmf.getTrustManagers()[0]).checkServerTrusted(chain, authType);
		} catch (NoSuchAlgorithmException e) {
			// Setup failures are rethrown as CertificateException, so the handshake fails instead
			// of going on unchecked.
			throw new CertificateException(e);
		} catch (KeyStoreException e) {
			throw new CertificateException(e);
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}

}
