// Stand-in for WebRTC's org.webrtc.MediaStream (WebRTC is not served for this JVM).
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    public final List<VideoTrack> videoTracks = new ArrayList<>();
}
