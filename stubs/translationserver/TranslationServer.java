// Stand-in for the translation server that the app's translate_url names (none can be had here):
// GET /translate?sl=en&tl=es&q=TEXT answers the text translated by Debian's Apertium as UTF-8 text,
// or 404 when Apertium has no such language pair.
// Start: java stubs/translationserver/TranslationServer.java [port]   (port 8089 by default)
package translationserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TranslationServer {
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/translate", TranslationServer::translate);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    }

    private static void translate(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        int status = 400;
        byte[] answer = "expected sl, tl and q".getBytes(StandardCharsets.UTF_8);
        if (query.containsKey("sl") && query.containsKey("tl") && query.containsKey("q")) {
            String mode = new Locale(query.get("sl")).getISO3Language() + "-" + new Locale(query.get("tl")).getISO3Language();
            Process apertium = new ProcessBuilder("apertium", "-u", mode).redirectErrorStream(true).start();
            try (OutputStream in = apertium.getOutputStream()) {
                in.write(query.get("q").getBytes(StandardCharsets.UTF_8));
            }
            answer = apertium.getInputStream().readAllBytes();
            try {
                status = apertium.waitFor() == 0 ? 200 : 404;
            } catch (InterruptedException e) {
                status = 500;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(answer);
        }
    }
}
