/*
 * Apache SSLSocketFactory whose sockets come from its own TLS SSLContext rather than from the
 * parent. That context is set up with SystemTrustManager and no client key managers.
 */
package com.cmcm.game.center.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory
{
  /**
   * Field initializers run after super returns, so this context exists by the time the constructor
   * body initializes it.
   */
  SSLContext sslContext = SSLContext.getInstance("TLS");

  public TlsSocketFactory(KeyStore trustStore)
    throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
  {
    super(trustStore);
    SystemTrustManager trustManager = new SystemTrustManager(this);
    sslContext.init(null, new TrustManager[] { trustManager }, null);
  }

  @Override
  public final Socket createSocket(Socket socket, String host, int port, boolean autoClose)
    throws IOException
  {
    // Both overrides take their sockets from sslContext, so its trust manager judges the server
    // chain, not the parent's trustStore.
    return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
  }

  @Override
  public final Socket createSocket()
    throws IOException
  {
    return sslContext.getSocketFactory().createSocket();
  }
}
