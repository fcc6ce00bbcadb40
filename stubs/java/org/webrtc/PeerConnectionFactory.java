// Stand-in for WebRTC's org.webrtc.PeerConnectionFactory (WebRTC is not served for this JVM).
package org.webrtc;

import java.util.List;

public class PeerConnectionFactory {
    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers, PeerConnection.Observer observer) {
        return new PeerConnection(iceServers, observer);
    }
}
