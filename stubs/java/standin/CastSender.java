// Stand-in for a sender app that casts to the display: it binds through the display-control server
// with the code and OTP the display shows, presents a video stream with an SDP offer of the given
// frame size, reads the display's answer and ends the cast.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class CastSender {
    private final DisplayControlServer server;
    private final String senderId;
    private String displayCode;

    public CastSender(DisplayControlServer server, String senderId) {
        this.server = server;
        this.senderId = senderId;
    }

    /** The code as the display shows it, dashes allowed. */
    public void bind(String code, String otp) throws IOException {
        displayCode = code.replace("-", "");
        JsonObject body = new JsonObject();
        body.addProperty("displayCode", displayCode);
        body.addProperty("otp", otp);
        body.addProperty("senderId", senderId);
        call("POST", "/mapping", body);
    }

    public void cast(int width, int height) throws IOException {
        signal("present-connect", null);
        signal("offer", "v=0\r\no=- " + System.nanoTime() + " 2 IN IP4 0.0.0.0\r\ns=cast\r\nt=0 0\r\n"
                + "m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=rtpmap:96 H264/90000\r\na=framesize:96 " + width + "-" + height + "\r\na=sendonly\r\n");
    }

    /** The display's answer SDP, or null while there is none. */
    public String answer() throws IOException {
        for (JsonElement message : call("GET", "/signal?senderId=" + senderId, null).getAsJsonArray("messages")) {
            if (message.getAsJsonObject().get("type").getAsString().equals("answer")) return message.getAsJsonObject().get("sdp").getAsString();
        }
        return null;
    }

    public void stop() throws IOException {
        signal("present-disconnect", null);
    }

    private void signal(String type, String sdp) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("senderId", senderId);
        body.addProperty("displayCode", displayCode);
        body.addProperty("type", type);
        if (sdp != null) body.addProperty("sdp", sdp);
        call("POST", "/signal", body);
    }

    private JsonObject call(String method, String path, JsonObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url(path)).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        if (connection.getResponseCode() != 200) throw new IOException(method + " " + path + ": " + connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
