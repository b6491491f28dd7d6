/*
 * Gives HttpClient a TLS socket layer built on the platform's default SSLSocketFactory.
 * connectSocket opens a plain TCP socket, binding a local address when one is given, then wraps it
 * with createLayeredSocket. That step turns on HTTPS hostname checking and completes the handshake
 * before returning the socket.
 */
package com.jaltelio.qdloginsdk.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.protocol.HttpContext;

/**
 * https 连接：Android 自带的 org.apache.http.conn.ssl 类会遮住 HttpClient 4.5 的
 * SSLConnectionSocketFactory，所以直接用系统的 SSL 工厂并校验主机名
 */
class PlatformSslSocketFactory implements LayeredConnectionSocketFactory {

	@Override
	public Socket createSocket(HttpContext context) {
		return new Socket();
	}

	@Override
	public Socket connectSocket(int timeout, Socket sock, HttpHost host, InetSocketAddress remoteAddress,
			InetSocketAddress localAddress, HttpContext context) throws IOException {
		if (localAddress != null) {
			sock.bind(localAddress);
		}
		sock.connect(remoteAddress, timeout);
		return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
	}

	@Override
	public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
		// autoClose is true, so closing the TLS socket also closes the wrapped plain socket.
		SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
		SSLParameters params = ssl.getSSLParameters();
		params.setEndpointIdentificationAlgorithm("HTTPS");
		ssl.setSSLParameters(params);
		// Handshaking here makes certificate and hostname failures throw IOException at connect
		// time.
		ssl.startHandshake();
		return ssl;
	}
}
