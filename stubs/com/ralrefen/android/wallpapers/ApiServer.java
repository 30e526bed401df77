/*
 * Serves stubs/data.json on localhost:8765 (categories, per-category images with a cat field),
 * files from stubs/img, and 404 otherwise.
 */
package com.ralrefen.android.wallpapers;

import com.google.gson.*;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.file.Files;

/** Stand-in for the wallpaper API server: localhost:8765, from stubs/; run it from the project's root. */
public class ApiServer {

	public static void main(String[] args) throws IOException {
		JsonArray data = JsonParser.parseReader(new FileReader("stubs/data.json")).getAsJsonArray();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			JsonArray categories = new JsonArray();
			JsonElement json = path.equals("/v1/categories/") ? categories : null;
			for (JsonElement element : data) {
				JsonObject category = element.getAsJsonObject().deepCopy();
				JsonArray images = (JsonArray) category.remove("images");
				categories.add(category);
				if (path.equals("/v1/categories/" + category.get("catid").getAsString() + "/images/")) {
					images.forEach(image -> image.getAsJsonObject().add("cat", category));
					json = images;
				}
			}
			File picture = new File("stubs/img", path.replaceAll(".*/|=s\\d+$", ""));
			byte[] body = json != null ? json.toString().getBytes()
					: picture.isFile() ? Files.readAllBytes(picture.toPath()) : new byte[0];
			exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}
}
