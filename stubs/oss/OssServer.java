// Stand-in for the OSS object-store server on loopback: PUT stores the body under the request path, GET answers it or 404.
package oss;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OssServer {
	public static HttpServer start(int port) throws IOException {
		Map<String, byte[]> objects = new ConcurrentHashMap<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String method = exchange.getRequestMethod(), path = exchange.getRequestURI().getPath();
			byte[] body = exchange.getRequestBody().readAllBytes();
			// Only PUT changes the store: DELETE removes nothing and answers 200 for a stored
			// path, where OSS deletes the object.
			if (method.equals("PUT"))
				objects.put(path, body);
			body = objects.get(path);
			System.out.println("OssServer " + method + " " + path + " " + (body == null ? 404 : 200));
			exchange.sendResponseHeaders(body == null ? 404 : 200, method.equals("GET") && body != null && body.length > 0 ? body.length : -1);
			if (method.equals("GET") && body != null)
				exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		System.out.println("OssServer on port " + start(Integer.parseInt(args[0])).getAddress().getPort());
	}
}
