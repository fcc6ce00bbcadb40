// Stand-in for WebRTC's org.webrtc.RendererCommon (WebRTC is not served for this JVM): the renderer
// events interface.
package org.webrtc;

public class RendererCommon {
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}
