// Stand-in for the OTA server that DotComURL.otaUrl points at: over HTTPS (the JVM's default key
// store) /version answers with the newest version code and its package's address, /package serves
// the package file.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLContext;

public class OtaServer {
    private final HttpsServer server;

    public OtaServer(int versionCode, byte[] packageFile) throws Exception {
        server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/version", exchange -> {
            JsonObject version = new JsonObject();
            version.addProperty("versionCode", versionCode);
            version.addProperty("url", url("/package"));
            DisplayControlServer.send(exchange, 200, version.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/package", exchange -> DisplayControlServer.send(exchange, 200, packageFile));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url(String path) {
        return "https://localhost:" + server.getAddress().getPort() + path;
    }
}
