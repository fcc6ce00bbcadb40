// Stand-in for WebRTC's org.webrtc.VideoSink (WebRTC is not served for this JVM).
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
