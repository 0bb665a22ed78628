/*
 * Creates TLS sockets for the https scheme registered by HttpApiClient. One TLS context supplies
 * the sockets; it is built on first use with ChainTrustManager and no client keys. Each socket is
 * connected or layered, then goes through its handshake, then is checked against the platform's
 * default hostname verifier before it is returned.
 */
package com.mivaro.mobile.photo.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TlsSocketFactory implements LayeredSocketFactory, SocketFactory {
	private SSLContext sslContext = null;
	
	private static SSLContext createSslContext() throws IOException {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { new ChainTrustManager() }, null);
			return context;
		} catch (Exception ex) {
			// Any setup failure, such as a missing algorithm, surfaces as an IOException that
			// carries only the original message.
			throw new IOException(ex.getMessage());
		}
	}
	
	private SSLContext getSslContext() throws IOException {
		if (sslContext == null) {
			sslContext = createSslContext();
		}
		return sslContext;
	}
	
	private static void verifyHostname(SSLSocket socket, String host) throws IOException {
		// The handshake runs first so that the session holds the peer certificates the verifier
		// checks. On a mismatch, the socket is closed before the exception is thrown.
		socket.startHandshake();
		if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, socket.getSession())) {
			socket.close();
			throw new SSLPeerUnverifiedException("Host name does not match certificate: " + host);
		}
	}
	
	@Override
	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
			HttpParams params) throws IOException {
		int timeout = HttpConnectionParams.getConnectionTimeout(params);
		int soTimeout = HttpConnectionParams.getSoTimeout(params);
		
		InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
		// A socket passed in by the caller is reused. Otherwise a new unconnected socket is
		// created from the TLS context.
		SSLSocket sslsock = (SSLSocket) (sock != null ? sock : createSocket());
		
		if ((localAddress != null) || (localPort > 0)) {
			// When an address is given, a local port below zero becomes 0, which lets the system
			// choose any free port.
			if (localPort < 0) {
				localPort = 0;	// indicates "any"
			}
			InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
			sslsock.bind(isa);
		}
		
		// The connect timeout and read timeout come from the params, 15000 ms each as set by
		// HttpApiClient.
		sslsock.connect(remoteAddress, timeout);
		sslsock.setSoTimeout(soTimeout);
		verifyHostname(sslsock, host);
		
		return sslsock;
	}

	@Override
	public Socket createSocket() throws IOException {
		SSLSocketFactory factory = getSslContext().getSocketFactory(); 
		return factory.createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		SSLSocketFactory factory = getSslContext().getSocketFactory();
		// Layers TLS over an already connected socket and verifies the hostname the same way
		// connectSocket does.
		SSLSocket sslsock = (SSLSocket) factory.createSocket(socket, host, port, autoClose);
		verifyHostname(sslsock, host);
		return sslsock;
	}

	@Override
	public boolean equals(Object obj) {
		// Any two instances compare equal and share one hash code.
		return (obj != null) && obj.getClass().equals(TlsSocketFactory.class);
	}

	@Override
	public int hashCode() {
		return TlsSocketFactory.class.hashCode();
	}

	@Override
	public boolean isSecure(Socket sock) {
		return true;
	}
}
