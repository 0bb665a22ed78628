/*
 * Supplies TLS sockets to HttpClient, either as new connections or layered over an existing
 * socket. Both paths share one SSLContext that is built on first use, and both go through
 * verifyHostname, so a socket is returned only after its handshake and host check pass. equals and
 * hashCode treat all instances of this class as one factory.
 */
package com.mivaro.accountmanager.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HttpClient 使用的 TLS 套接字工厂
 */
public class TlsSocketFactory implements LayeredSocketFactory,
		SocketFactory {

	private SSLContext sslContext = null;

	private static SSLContext createSslContext() throws IOException {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			// Null arguments make init use the platform's default key managers, trust managers and
			// random source.
			context.init(null, null, null);
			return context;
		} catch (Exception ex) {
			throw new IOException(ex.getMessage());
		}
	}

	/**
	 * 获取SSLContext
	 */
	private SSLContext getSslContext() throws IOException {
		// The context is built on the first socket request rather than in the constructor, so a
		// failure shows up as IOException from that call.
		if (sslContext == null) {
			sslContext = createSslContext();
		}
		return sslContext;
	}

	/**
	 * Completes the handshake and checks the certificate's host name against the host asked for;
	 * on a mismatch the socket is closed and SSLPeerUnverifiedException thrown.
	 */
	private static void verifyHostname(SSLSocket socket, String host) throws IOException {
		socket.startHandshake();
		if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, socket.getSession())) {
			socket.close();
			throw new SSLPeerUnverifiedException("Host name does not match certificate: " + host);
		}
	}

	@Override
	public Socket connectSocket(Socket socket, String host, int port,
			InetAddress localAddress, int localPort, HttpParams params)
			throws IOException {
		int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		int soTimeout = HttpConnectionParams.getSoTimeout(params);
		InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
		// A socket passed in must already be an SSLSocket or the cast fails; with null, a new
		// unconnected socket comes from the shared context.
		SSLSocket sslSocket = (SSLSocket) ((socket != null) ? socket
				: createSocket());
		// Binds only for a local address or a positive port; a negative port is clamped to 0 so
		// the system picks one, e.g. (addr, -1) binds addr:0.
		if ((localAddress != null) || (localPort > 0)) {
			if (localPort < 0)
				localPort = 0;
			InetSocketAddress isa = new InetSocketAddress(localAddress,
					localPort);
			sslSocket.bind(isa);
		}
		// The read timeout is set after connecting, so the handshake in verifyHostname runs under
		// soTimeout; 0 means no limit.
		sslSocket.connect(remoteAddress, connTimeout);
		sslSocket.setSoTimeout(soTimeout);
		verifyHostname(sslSocket, host);
		return sslSocket;
	}

	/**
	 * Any instance of this exact class equals any other, which matches the constant hashCode
	 * below.
	 */
	public boolean equals(Object obj) {
		return ((obj != null) && getClass().equals(obj.getClass()));
	}

	public Socket createSocket() throws IOException {
		return getSslContext().getSocketFactory().createSocket();
	}

	/**
	 * Wraps an already connected socket in TLS for host:port; autoClose decides whether closing
	 * the TLS socket also closes the one underneath.
	 */
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		SSLSocket sslSocket = (SSLSocket) getSslContext().getSocketFactory().createSocket(socket, host,
				port, autoClose);
		verifyHostname(sslSocket, host);
		return sslSocket;
	}

	public int hashCode() {
		return TlsSocketFactory.class.hashCode();
	}

	public boolean isSecure(Socket socket) {
		return true;
	}
}
