// Stand-in for the analytics server that com.pelrotro.apirest.DotComURL points at (setting
// analytics.url): POST /instances stores a registered instance under its id, unless it holds one,
// and answers with the analytics it holds; PUT /instances/<id> takes an update; GET /instances/<id>
// shows what it holds. A call's key must be DotComURL.CIPHER_PLAIN_TEXT encrypted as AesCipher does
// with the instance id as key, or it is refused.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrotro.apirest.DotComURL;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AnalyticsServer {
    private final HttpServer server;
    private final Map<String, JsonObject> instances = new ConcurrentHashMap<>();

    public AnalyticsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/instances", this::handle);
        server.start();
    }

    /** Runs it alone: args[0] is the port, by default 8090, where analytics.url points by default. */
    public static void main(String[] args) throws IOException {
        System.out.println("Analytics stand-in at " + new AnalyticsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090).url());
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** The last request held for the instance, or null. */
    public JsonObject held(String id) {
        return instances.get(id);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String id = path.length == 3 ? path[2] : "";
        JsonObject reply = null;
        int status = 200;
        if (exchange.getRequestMethod().equals("GET")) {
            reply = instances.get(id);
        } else {
            JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (id.isEmpty()) id = body.get("instanceId").getAsString();
            if (!keyFits(exchange.getRequestURI().getQuery(), id)) {
                status = 403;
            } else {
                if (exchange.getRequestMethod().equals("POST")) instances.putIfAbsent(id, body);
                else instances.computeIfPresent(id, (key, held) -> body);
                if (instances.containsKey(id)) {
                    reply = new JsonObject();
                    reply.add("analytics", instances.get(id).get("analytics"));
                }
            }
        }
        byte[] bytes = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply == null && status == 200 ? 404 : status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static boolean keyFits(String query, String id) {
        try {
            byte[] data = Base64.getMimeDecoder().decode(query.substring(query.indexOf("key=") + 4));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(id.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(data, 0, 16));
            return DotComURL.CIPHER_PLAIN_TEXT.equals(new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8));
        } catch (GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }
}
