// Stand-in for WebRTC's org.webrtc.PeerConnection (WebRTC is not served for this JVM): it answers a
// sender's offer receive-only with the offer's media lines, and once the answer is set it connects
// without ICE or transport and adds the offered video as a remote track of the offer's
// "a=framesize:<payload> <width>-<height>" size.
package org.webrtc;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PeerConnection {
    /**
     * Only two states, whereas WebRTC's enum also has NEW, CHECKING and others.
     */
    public enum IceConnectionState {
        CONNECTED,
        CLOSED
    }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public interface Observer {
        void onIceConnectionChange(IceConnectionState state);

        void onAddStream(MediaStream stream);
    }

    private static final Pattern FRAME_SIZE = Pattern.compile("a=framesize:\\d+ (\\d+)-(\\d+)");

    private final Observer observer;
    private SessionDescription remote;
    private VideoTrack track;

    /**
     * The ICE servers are ignored, whereas WebRTC would gather candidates through them.
     */
    PeerConnection(List<IceServer> iceServers, Observer observer) {
        this.observer = observer;
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (sdp.type != SessionDescription.Type.OFFER || !sdp.description.startsWith("v=0")) {
            sdpObserver.onSetFailure("not an SDP offer");
            return;
        }
        remote = sdp;
        sdpObserver.onSetSuccess();
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remote == null) {
            sdpObserver.onCreateFailure("no remote description");
            return;
        }
        StringBuilder answer = new StringBuilder("v=0\r\no=- " + System.nanoTime() + " 2 IN IP4 0.0.0.0\r\ns=-\r\nt=0 0\r\n");
        for (String line : remote.description.split("\r?\n")) {
            if (line.startsWith("m=")) answer.append(line).append("\r\na=recvonly\r\n");
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, answer.toString()));
    }

    /**
     * The given sdp is not applied. Success, the stream and CONNECTED are reported synchronously
     * on the caller's thread, whereas WebRTC applies the description and reports asynchronously.
     */
    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        sdpObserver.onSetSuccess();
        Matcher size = FRAME_SIZE.matcher(remote.description);
        if (remote.description.contains("m=video") && size.find()) {
            track = new VideoTrack(Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2)));
            MediaStream stream = new MediaStream();
            stream.videoTracks.add(track);
            observer.onAddStream(stream);
        }
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
    }

    public void close() {
        if (track != null) track.dispose();
        observer.onIceConnectionChange(IceConnectionState.CLOSED);
    }
}
