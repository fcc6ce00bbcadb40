// Stand-in for WebRTC's org.webrtc.MediaConstraints (WebRTC is not served for this JVM): no
// constraints are needed for a receive-only answer.
package org.webrtc;

public class MediaConstraints {
}
