// Stand-in for the product lookup service that UpcClientFactory calls, which these machines cannot
// reach: a small HTTP server on a free loopback port answering GET <base>/lookup?upc=<digits> from
// catalogue.json (next to this class) in the JSON shape SearchResponse reads. A well-formed code
// (1 to 14 digits, matched without leading zeros as the app sends it as a number) it does not hold
// gives code OK with no items, a malformed one HTTP 400 with code INVALID_UPC. The user_key header
// is accepted as sent. Each image path of the catalogue is answered with product.png (next to this
// class, one plain shape), any other path with 404.
// Point the app at it with the system property upc.lookup.base.url = getBaseUrl().
package com.gallemex.barcodescannerforebay.lookupserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class LookupServer {

    private final HttpServer server;
    private final JsonArray catalogue;
    private final byte[] image;

    private LookupServer(HttpServer server, JsonArray catalogue, byte[] image) {
        this.server = server;
        this.catalogue = catalogue;
        this.image = image;
    }

    /**
     * Reads the catalogue and starts serving on a free loopback port.
     */
    public static LookupServer start() throws IOException {
        JsonArray catalogue;
        try (Reader reader = new InputStreamReader(
                LookupServer.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(reader).getAsJsonArray();
        }
        byte[] image;
        try (InputStream in = LookupServer.class.getResourceAsStream("product.png")) {
            image = in.readAllBytes();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        LookupServer lookupServer = new LookupServer(server, catalogue, image);
        server.createContext("/lookup", lookupServer::handle);
        server.createContext("/images/", lookupServer::handleImage);
        server.start();
        return lookupServer;
    }

    /**
     * The base URL, ending in a slash, under which "lookup" is served.
     */
    public String getBaseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"/lookup".equals(exchange.getRequestURI().getPath())) {
            send(exchange, HttpURLConnection.HTTP_NOT_FOUND, error("NOT_FOUND"));
            return;
        }
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, HttpURLConnection.HTTP_BAD_METHOD, error("METHOD_NOT_ALLOWED"));
            return;
        }
        String upc = queryParameter(exchange.getRequestURI().getRawQuery(), "upc");
        if (upc == null || !upc.matches("[0-9]{1,14}")) {
            send(exchange, HttpURLConnection.HTTP_BAD_REQUEST, error("INVALID_UPC"));
            return;
        }
        String code = withoutLeadingZeros(upc);
        JsonArray items = new JsonArray();
        for (JsonElement element : catalogue) {
            JsonObject product = element.getAsJsonObject();
            if (holdsCode(product, "upc", code) || holdsCode(product, "ean", code)) {
                items.add(withImagesHere(product));
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", "OK");
        body.addProperty("total", items.size());
        body.addProperty("offset", 0);
        body.add("items", items);
        send(exchange, HttpURLConnection.HTTP_OK, body);
    }

    /**
     * The catalogue's image paths are answered under this server's own address, so that no run
     * reaches outside this machine.
     */
    private JsonObject withImagesHere(JsonObject product) {
        JsonObject copy = product.deepCopy();
        JsonArray images = new JsonArray();
        for (JsonElement image : product.getAsJsonArray("images")) {
            images.add(getBaseUrl() + image.getAsString());
        }
        copy.add("images", images);
        return copy;
    }

    private void handleImage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        for (JsonElement element : catalogue) {
            for (JsonElement known : element.getAsJsonObject().getAsJsonArray("images")) {
                if (known.getAsString().equals(path)) {
                    send(exchange, HttpURLConnection.HTTP_OK, "image/png", image);
                    return;
                }
            }
        }
        send(exchange, HttpURLConnection.HTTP_NOT_FOUND, error("NOT_FOUND"));
    }

    private static boolean holdsCode(JsonObject product, String field, String code) {
        JsonElement value = product.get(field);
        return value != null && !value.getAsString().isEmpty()
                && withoutLeadingZeros(value.getAsString()).equals(code);
    }

    private static String withoutLeadingZeros(String digits) {
        return digits.replaceFirst("^0+(?=.)", "");
    }

    private static String queryParameter(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            if (URLDecoder.decode(key, StandardCharsets.UTF_8).equals(name)) {
                return equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static JsonObject error(String code) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("total", 0);
        body.addProperty("offset", 0);
        return body;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
