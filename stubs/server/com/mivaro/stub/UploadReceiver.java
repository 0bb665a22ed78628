/*
 * Stands in for the app's upload transport (bpupload), for the tests and the start command.
 */
package com.mivaro.stub;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the multipart POST that the app's Uploader writes on a raw socket. Its Content-Length
 * is not exact and junk follows the closing boundary, so the body is read up to the closing
 * boundary. A body cut short keeps the bytes that arrived, so the next upload check answers
 * the byte to go on from.
 */
final class UploadReceiver implements Runnable {
	private final LocalServer server;
	private final ServerSocket socket;

	UploadReceiver(LocalServer server) throws IOException {
		this.server = server;
		socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this, "bpupload");
		thread.setDaemon(true);
		thread.start();
	}

	int port() {
		return socket.getLocalPort();
	}

	void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// Already closed.
		}
	}

	@Override
	public void run() {
		while (!socket.isClosed()) {
			try {
				Socket client = socket.accept();
				Thread thread = new Thread(() -> receive(client), "bpupload-client");
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void receive(Socket client) {
		try (client) {
			synchronized (server) {
				if (server.uploadsToDrop > 0) {
					server.uploadsToDrop--;
					return;
				}
			}
			client.setSoTimeout(5000);
			// ISO-8859-1 keeps one char a byte, so the file bytes come back unchanged.
			StringBuilder data = new StringBuilder();
			String delimiter = null;
			int bodyAt = -1;
			boolean complete = false;
			byte[] buffer = new byte[8192];
			try {
				for (int n; !complete && (n = client.getInputStream().read(buffer)) >= 0; ) {
					int from = Math.max(bodyAt, data.length() - 60);
					data.append(new String(buffer, 0, n, StandardCharsets.ISO_8859_1));
					if (bodyAt < 0 && (bodyAt = data.indexOf("\r\n\r\n")) >= 0) {
						Matcher boundary = Pattern.compile("boundary=(\\S+)").matcher(data.substring(0, bodyAt));
						delimiter = boundary.find() ? "\r\n--" + boundary.group(1) : null;
						// The CRLF before the body lets the first boundary match the delimiter too.
						bodyAt += 2;
					}
					complete = delimiter != null && data.indexOf(delimiter + "--", Math.max(from, bodyAt)) >= 0;
				}
			} catch (SocketTimeoutException e) {
				// The sender stopped: keep what arrived.
			}
			if (delimiter == null || data.indexOf("POST /bpupload ") != 0) {
				answer(client, "404 Not Found");
			} else if (store(data.substring(bodyAt), delimiter, complete) && complete) {
				answer(client, "200 OK");
			} else if (complete) {
				answer(client, "400 Bad Request");
			}
		} catch (IOException e) {
			// The sender went away.
		}
	}

	/** Answers, then waits for the sender to close so the junk it sent does not reset the answer. */
	private static void answer(Socket client, String status) throws IOException {
		OutputStream out = client.getOutputStream();
		out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
		client.shutdownOutput();
		try {
			while (client.getInputStream().read() >= 0) {
				// Drain.
			}
		} catch (SocketTimeoutException e) {
			// The sender keeps the socket open.
		}
	}

	/** Splits the body into its fields and the file part (all that arrived of it) for the server. */
	private boolean store(String body, String delimiter, boolean complete) {
		Map<String, String> fields = new HashMap<>();
		byte[] file = null;
		for (String part : body.split(Pattern.quote(delimiter), -1)) {
			int split = part.indexOf("\r\n\r\n");
			if (part.startsWith("--")) {
				break;
			} else if (split < 0) {
				continue;
			}
			String headers = part.substring(0, split);
			byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
			Matcher name = Pattern.compile("(?<!file)name=\"([^\"]*)\"").matcher(headers);
			Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			if (fileName.find()) {
				fields.put("filename", fileName.group(1));
				file = content;
			} else if (name.find()) {
				fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
			}
		}
		return file != null && (complete || file.length > 0) && server.receive(fields, file);
	}
}
