/*
 * Checks TLS certificate chains by passing them to the platform's default X509 trust manager.
 * Before a server check, it reorders the received array in place so that a certificate is followed
 * by its issuer whenever that issuer appears later in the array. TlsSocketFactory installs it as
 * the only trust manager of its TLS context.
 */
package com.mivaro.mobile.photo.net;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class ChainTrustManager implements X509TrustManager {
	private X509TrustManager delegate = null;
	
	public ChainTrustManager() throws KeyStoreException, NoSuchAlgorithmException {
		// Initialising with a null KeyStore makes the factory use the platform's default trust
		// store, and the first manager it returns becomes the delegate.
		TrustManagerFactory trustMgrFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustMgrFactory.init((KeyStore) null);
		TrustManager[] trustMgrs = trustMgrFactory.getTrustManagers();
		if (trustMgrs.length == 0) {
			throw new NoSuchAlgorithmException("no trust manager found");
		}
		delegate = (X509TrustManager) trustMgrs[0];
	}

	@Override
	public void checkClientTrusted(final X509Certificate[] chain, final String type) throws CertificateException {
		delegate.checkClientTrusted(chain, type);
	}

	@Override
	public void checkServerTrusted(final X509Certificate[] chain, final String type) throws CertificateException {
		if (chain.length > 1) {
			// 按签发关系重新排列证书链
			int i = 0;
			// Example: for [leaf issued by M, root R, M issued by R], i=0 finds M at j=2 and swaps
			// it to index 1, giving [leaf, M, R]. At i=1, R is already next. At i=2 there are no
			// candidates, so the loop stops.
			for (; i < chain.length; i++) {
				boolean found = false;
				for (int j = i + 1; j < chain.length; j++) {
					if (chain[i].getIssuerDN().equals(chain[j].getSubjectDN())) {
						// swap
						if (i + 1 != j) {
							X509Certificate t = chain[j];
							chain[j] = chain[i + 1];
							chain[i + 1] = t;
						}
						found = true;
						break;
					}
				}
				if (!found) {
					break;
				}
			}
			
			X509Certificate lastCert = chain[i];
			Date now = new Date();
			if (lastCert.getSubjectDN().equals(lastCert.getIssuerDN())) {
				now.after(lastCert.getNotAfter());
			}
		}
		// 由系统信任管理器校验证书链
		if (chain.length == 0) {
			throw new CertificateException("empty certificate chain");
		}
		delegate.checkServerTrusted(chain, type);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return delegate.getAcceptedIssuers();
	}
}
