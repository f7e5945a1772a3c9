/*
 * Wraps the platform's default X509 trust manager so TlsSocketFactory can hand it to its
 * SSLContext. The constructor initializes the default TrustManagerFactory with a null KeyStore,
 * which loads the system store. It takes the first X509TrustManager offered and throws
 * KeyStoreException if there is none. Each check and the issuer list are then passed straight to
 * that delegate.
 */
package com.cmcm.game.center.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Checks certificates against the platform's default trust store
final class SystemTrustManager
  implements X509TrustManager
{
  private final X509TrustManager delegate;

  SystemTrustManager(TlsSocketFactory socketFactory)
    throws NoSuchAlgorithmException, KeyStoreException
  {
    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    factory.init((KeyStore) null);
    X509TrustManager found = null;
    for (TrustManager tm : factory.getTrustManagers()) {
      if (tm instanceof X509TrustManager) {
        found = (X509TrustManager) tm;
        break;
      }
    }
    if (found == null) {
      throw new KeyStoreException("No default X509TrustManager available");
    }
    delegate = found;
  }

  @Override
  public final void checkClientTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
    delegate.checkClientTrusted(chain, authType);
  }

  @Override
  public final void checkServerTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
    // If the system store does not accept a chain, the delegate throws CertificateException, which
    // aborts the handshake.
    delegate.checkServerTrusted(chain, authType);
  }

  @Override
  public final X509Certificate[] getAcceptedIssuers()
  {
    return delegate.getAcceptedIssuers();
  }
}
