// Stand-in for the platform's server (gamesdk.m.bridetra.com), which can't be reached from here.
// A small HTTP server on 127.0.0.1 that keeps each posted body and answers the error code a test
// set (0 by default); start() points the platform's network client (f.i) at it.
package com.bridetra.platform;

import com.bridetra.platform.f.i;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlatformServer {
	public static volatile int errorCode;
	public static final List<String> requests = new CopyOnWriteArrayList<String>();

	public static void start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				requests.add(exchange.getRequestURI().getPath() + "?"
						+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				byte[] answer = ("{\"errorCode\":" + errorCode + "}").getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, answer.length);
				exchange.getResponseBody().write(answer);
				exchange.close();
			}
		});
		server.start();
		System.setProperty(i.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
	}
}
