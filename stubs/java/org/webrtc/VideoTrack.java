// Stand-in for WebRTC's org.webrtc.VideoTrack (WebRTC is not served for this JVM): a remote track of
// the size its offer announced; each sink added gets a frame from a decoder thread, as WebRTC
// delivers frames off the main thread.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack {
    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();
    private final int width;
    private final int height;

    VideoTrack(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void addSink(VideoSink sink) {
        sinks.add(sink);
        new Thread(() -> {
            if (sinks.contains(sink)) sink.onFrame(new VideoFrame(width, height, 0));
        }, "decoder").start();
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }

    void dispose() {
        sinks.clear();
    }
}
