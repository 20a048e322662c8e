/*
 * Stand-in for the app's back end (the campus canteen and payment server, which can't be had here).
 * JDK only: java stubs/server/StandInServer.java [port] [replies-folder] [override-folder]
 * Every request is a form POST (or GET) of cmdId, reqData and token, as BaseFragment.sendRequest sends it.
 * The server prints one line per request (cmdId and reqData) and answers <replies-folder>/<cmdId>.json;
 * a cmdId without a file gets {"transStat":"F","respMsg":"no reply for <cmdId>"}. Where one cmdId has callers that
 * read two reply shapes, <cmdId>.<field>.json answers the requests whose reqData has that field. A file of the same
 * name in the
 * override folder, when given, is answered instead (tests use it for other replies).
 * Paths under /page/ answer a plain HTML page, for the app's web views.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        final Path replies = Paths.get(args.length > 1 ? args[1] : "stubs/server/replies");
        final Path overrides = args.length > 2 ? Paths.get(args[2]) : null;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange, replies, overrides);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("stand-in server on 127.0.0.1:" + port + ", replies from " + replies.toAbsolutePath());
    }

    private static void answer(HttpExchange exchange, Path replies, Path overrides) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/page/")) {
            String name = path.substring("/page/".length());
            System.out.println("page " + name);
            send(exchange, "text/html; charset=utf-8",
                    "<html><body><h3>" + name + "</h3><p>stand-in page</p></body></html>");
            return;
        }
        String query = exchange.getRequestURI().getRawQuery();
        String body = read(exchange.getRequestBody());
        Map<String, String> form = parse(body.isEmpty() && query != null ? query : body);
        String cmdId = form.getOrDefault("cmdId", "");
        System.out.println(cmdId + " " + form.getOrDefault("reqData", ""));
        System.out.flush();
        Path file = replies.resolve(cmdId + ".json");
        String reqData = form.getOrDefault("reqData", "");
        try (java.util.stream.Stream<Path> variants = Files.list(replies)) {
            for (Path variant : (Iterable<Path>) variants::iterator) {
                String name = variant.getFileName().toString();
                if (name.startsWith(cmdId + ".") && name.endsWith(".json") && name.length() > cmdId.length() + 6
                        && reqData.contains("\"" + name.substring(cmdId.length() + 1, name.length() - 5) + "\":")) {
                    file = variant;
                }
            }
        }
        if (overrides != null && Files.isRegularFile(overrides.resolve(cmdId + ".json"))) {
            file = overrides.resolve(cmdId + ".json");
        }
        String reply;
        if (!cmdId.isEmpty() && !cmdId.contains("/") && Files.isRegularFile(file)) {
            reply = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } else {
            reply = "{\"transStat\":\"F\",\"respMsg\":\"no reply for " + cmdId + "\"}";
        }
        send(exchange, "application/json; charset=utf-8", reply);
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
