// Stand-in for WebRTC's org.webrtc.SurfaceViewRenderer (WebRTC is not served for this JVM): a
// SurfaceView that takes decoded frames as a VideoSink and reports the first frame and each change
// of the frame size to its RendererEvents.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private RendererCommon.RendererEvents events;
    private int frameWidth;
    private int frameHeight;

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void init(RendererCommon.RendererEvents rendererEvents) {
        events = rendererEvents;
    }

    @Override
    public synchronized void onFrame(VideoFrame frame) {
        if (events == null) return;
        if (frameWidth == 0) events.onFirstFrameRendered();
        if (frame.getRotatedWidth() != frameWidth || frame.getRotatedHeight() != frameHeight) {
            frameWidth = frame.getRotatedWidth();
            frameHeight = frame.getRotatedHeight();
            events.onFrameResolutionChanged(frameWidth, frameHeight, frame.getRotation());
        }
    }

    /** Drops the last frame, so the next one counts as a first frame again. */
    public synchronized void clearImage() {
        frameWidth = 0;
        frameHeight = 0;
    }

    public synchronized void release() {
        events = null;
        clearImage();
    }
}
