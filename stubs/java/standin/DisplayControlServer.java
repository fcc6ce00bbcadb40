// Stand-in for the display-control service that DotComURL.displayControlRegister, displayCodeMapping
// and displayControlSignal point at. Over HTTPS (the JVM's default key store) it registers a display
// under its device id with a nine-digit code, gives its OTP (a new one every 30 s) and bound sender,
// binds a sender that gives the code and the current (or just-ended) OTP, unbinds, and relays
// signalling messages between a bound sender and its display, each queue read with "after" the
// last sequence seen.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

public class DisplayControlServer {
    private static final SecureRandom random = new SecureRandom();

    private static class Display {
        final String deviceId;
        final String code;
        final long secret = random.nextLong();
        String boundId = "";

        Display(String deviceId, String code) {
            this.deviceId = deviceId;
            this.code = code;
        }
    }

    private final HttpsServer server;
    private final Map<String, Display> byDevice = new HashMap<>();
    private final Map<String, Display> byCode = new HashMap<>();
    /** Messages waiting for a display (keyed by device id) or a sender (by sender id). */
    private final Map<String, List<JsonObject>> queues = new HashMap<>();
    private long seq;

    public DisplayControlServer() throws Exception {
        server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url(String path) {
        return "https://localhost:" + server.getAddress().getPort() + path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        JsonObject reply = new JsonObject();
        int status;
        synchronized (this) {
            status = route(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(), query, body, reply);
        }
        send(exchange, status, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private int route(String request, Map<String, String> query, JsonObject body, JsonObject reply) {
        switch (request) {
            case "POST /register": {
                String deviceId = body.get("deviceId").getAsString();
                Display display = byDevice.get(deviceId);
                if (display == null) {
                    String code;
                    do code = String.valueOf(100_000_000 + random.nextInt(900_000_000)); while (byCode.containsKey(code));
                    display = new Display(deviceId, code);
                    byDevice.put(deviceId, display);
                    byCode.put(code, display);
                }
                queues.put(deviceId, new ArrayList<>());
                reply.addProperty("displayCode", display.code);
                return 200;
            }
            case "GET /mapping": {
                Display display = byDevice.get(query.get("deviceId"));
                if (display == null) return 404;
                reply.addProperty("displayCode", display.code);
                reply.addProperty("otp", otp(display, System.currentTimeMillis()));
                reply.addProperty("otpRemainingSeconds", 30 - System.currentTimeMillis() / 1000 % 30);
                reply.addProperty("boundId", display.boundId);
                return 200;
            }
            case "POST /mapping": {
                Display display = byCode.get(body.get("displayCode").getAsString());
                if (display == null) return 404;
                // The OTP of the window just ended still counts, for a sender that read it at the turn.
                long now = System.currentTimeMillis();
                String otp = body.get("otp").getAsString();
                if (!otp(display, now).equals(otp) && !otp(display, now - 30_000).equals(otp)) return 403;
                display.boundId = body.get("senderId").getAsString();
                queues.put(display.boundId, new ArrayList<>());
                return 200;
            }
            case "DELETE /mapping": {
                Display display = byDevice.get(query.get("deviceId"));
                if (display == null) return 404;
                display.boundId = "";
                return 200;
            }
            case "GET /signal": {
                boolean fromDisplay = query.containsKey("deviceId");
                String id = fromDisplay ? query.get("deviceId") : query.get("senderId");
                List<JsonObject> queue = queues.get(id);
                if (queue == null) return 404;
                long after = Long.parseLong(query.getOrDefault("after", "0"));
                queue.removeIf(message -> message.get("seq").getAsLong() <= after);
                JsonArray messages = new JsonArray();
                queue.forEach(messages::add);
                reply.add("messages", messages);
                if (fromDisplay) reply.addProperty("boundId", byDevice.get(id).boundId);
                return 200;
            }
            case "POST /signal": {
                String from;
                String to;
                if (body.has("senderId")) {
                    Display display = byCode.get(body.get("displayCode").getAsString());
                    from = body.get("senderId").getAsString();
                    if (display == null || !display.boundId.equals(from)) return 403;
                    to = display.deviceId;
                } else {
                    from = body.get("deviceId").getAsString();
                    to = body.get("to").getAsString();
                }
                if (!queues.containsKey(to)) return 404;
                JsonObject message = new JsonObject();
                message.addProperty("seq", ++seq);
                message.addProperty("from", from);
                message.add("type", body.get("type"));
                if (body.has("sdp")) message.add("sdp", body.get("sdp"));
                queues.get(to).add(message);
                return 200;
            }
            default:
                return 404;
        }
    }

    private static String otp(Display display, long millis) {
        return String.format("%06d", new Random(display.secret ^ millis / 30_000).nextInt(1_000_000));
    }
}
