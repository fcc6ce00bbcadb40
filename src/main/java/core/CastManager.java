/*
 * init stores the screen objects and calls stop; connect then posts register. After a 200 reply,
 * register starts fetchMapping and poll, and it retries every 5 s until then. fetchMapping fills
 * DisplayInfo, notifies observers and schedules its own next read. poll fetches messages newer
 * than lastSeq each second and hands them to onSignal. A present-connect picks the sender, its
 * offer goes to play, which answers over WebRTC, and endStream tears the cast down. Every async
 * step carries the generation it started in and drops out once stop or connect has bumped it.
 */
package core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calvafen.DisplayApplication;
import com.calvafen.crosswalk.helper.AnalyticsTracker;
import com.calvafen.crosswalk.helper.DotComURL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import http.HttpRequestManager;

/**
 * Registers the display with the display-control service, keeps its code, OTP and bound id, polls
 * the signalling service for casts and plays them with WebRTC. Runs on the main thread; renderer
 * events come from the decoder thread and are posted to it.
 */
public class CastManager extends Observable {
    private static final String TAG = CastManager.class.getSimpleName();
    /**
     * Delay between polls after a good reply.
     */
    private static final long POLL_MS = 1000;
    /**
     * Delay before retrying a failed register, mapping read or poll.
     */
    private static final long RETRY_MS = 5000;
    private static final CastManager instance = new CastManager();

    /**
     * onVideoSizeChanged is called straight from the renderer event and is not posted to the
     * handler like the other callbacks.
     */
    public interface Listener {
        void onVideoSizeChanged(int width, int height, int rotation);

        void onMainPageVisibilityChanged(boolean visible);

        void onConnectingChanged(boolean visible);
    }

    /**
     * Observers read this object in place: fetchMapping and poll overwrite its fields, and init
     * swaps in a new one.
     */
    public static class DisplayInfo {
        public String displayCode = "";
        public String otp = "";
        public boolean otpChanged;
        public int otpRemainingSeconds;
        public String boundId = "";
    }

    /**
     * Set true when a poll fails, and set false again by the first good poll after signalling was
     * down.
     */
    private final MutableLiveData<Boolean> displayReconnecting = new MutableLiveData<>(false);
    /**
     * Follows the latest register reply: true on a failure, false on a 200.
     */
    private final MutableLiveData<Boolean> instanceReconnecting = new MutableLiveData<>(false);
    private final PeerConnectionFactory factory = new PeerConnectionFactory();
    /**
     * Created in init before stop runs, because stop, connect and every retry post through it.
     */
    private Handler handler;
    private DisplayInfo displayInfo = new DisplayInfo();
    private Activity activity;
    private SurfaceViewRenderer renderer;
    private Listener listener;
    private String deviceId;
    /** Bumped by each connect and stop; callbacks of an older round see a different value and drop out. */
    private int generation;
    /**
     * A single Runnable, so removeCallbacks in fetchMapping can cancel a queued re-read. It reads
     * generation when it runs, not when it is posted.
     */
    private final Runnable mappingTask = () -> fetchMapping(generation);
    /**
     * True from the first good poll until a poll fails or stop runs.
     */
    private boolean signalConnected;
    private boolean paused;
    /**
     * The seq of the last message taken and sent as "after", so the service returns only newer
     * ones. Neither stop nor init resets it, so a new round carries on from it.
     */
    private long lastSeq;
    /** The sender whose cast is shown; null when not streaming. */
    private String senderId;
    private PeerConnection peerConnection;
    private VideoTrack videoTrack;

    private final RendererCommon.RendererEvents rendererEvents = new RendererCommon.RendererEvents() {
        @Override
        public void onFirstFrameRendered() {
            // Posted because the renderer raises this off the main thread. The null check drops a
            // first frame that lands after the stream has ended.
            handler.post(() -> {
                if (senderId == null) return;
                listener.onConnectingChanged(false);
                AnalyticsTracker.getInstance().sendStreamPlayed();
            });
        }

        @Override
        public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
            listener.onVideoSizeChanged(videoWidth, videoHeight, rotation);
        }
    };

    public static CastManager getInstance() {
        return instance;
    }

    public void init(Activity activity, SurfaceViewRenderer renderer, Listener listener) {
        this.activity = activity;
        this.renderer = renderer;
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
        // Each init starts from empty display info; earlier values are not carried over.
        displayInfo = new DisplayInfo();
        // stop bumps the generation and clears pending posts, so any round left from an earlier
        // init is cancelled before rendering starts.
        stop();
        renderer.init(rendererEvents);
    }

    public DisplayInfo getDisplayInfo() {
        return displayInfo;
    }

    public LiveData<Boolean> getDisplayReconnecting() {
        return displayReconnecting;
    }

    public LiveData<Boolean> getInstanceReconnecting() {
        return instanceReconnecting;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /** Registers and starts signalling; posted, so the device id the caller sets next is used. */
    public void connect() {
        // The pre-increment makes this the current round; pending callbacks of the previous round
        // fail their check and stop.
        int round = ++generation;
        handler.post(() -> register(round));
    }

    public boolean isStreaming() {
        return senderId != null;
    }

    /** Stops signalling and any cast without touching the screen, which shows the no-network page. */
    public void onNetworkLost() {
        stop();
    }

    public void onMainPageShown() {
        // Reads at once, which also cancels the queued timed re-read, since fetchMapping removes
        // mappingTask first.
        if (signalConnected) fetchMapping(generation);
    }

    /** Unbinds the bound sender. */
    public void onBoundClicked() {
        // The round is captured now, so a reply that arrives after a stop or reconnect is dropped.
        // Whatever the reply code, the mapping is read again to show the new bound id.
        int round = generation;
        HttpRequestManager.getInstance().delete(DotComURL.displayCodeMapping + "?deviceId=" + Uri.encode(deviceId), "",
                (response, code) -> fetchMapping(round));
    }

    public void pause() {
        // Set even with no track, so a track that arrives later stays detached until resume.
        paused = true;
        if (videoTrack != null) {
            videoTrack.removeSink(renderer);
            AnalyticsTracker.getInstance().sendStreamPaused();
        }
    }

    public void resume() {
        paused = false;
        if (videoTrack != null) {
            videoTrack.addSink(renderer);
            AnalyticsTracker.getInstance().sendStreamResumed();
        }
    }

    public void release() {
        stop();
        renderer.release();
        deleteObservers();
    }

    private void stop() {
        // Invalidates every callback already in flight: HTTP replies carry the old round and
        // return early.
        generation++;
        // Removes every pending post on this handler, including retries, the next poll,
        // mappingTask and a queued first-frame event.
        handler.removeCallbacksAndMessages(null);
        endStream();
        // The disconnect event fires only if signalling was up, so repeated stops send it once.
        if (signalConnected) {
            signalConnected = false;
            AnalyticsTracker.getInstance().sendSignalDisconnected();
        }
    }

    private void register(int round) {
        // A retry posted before a stop or reconnect ends here.
        if (round != generation) return;
        String body = "{\"deviceId\":" + JSONObject.quote(deviceId) + "}";
        HttpRequestManager.getInstance().post(DotComURL.displayControlRegister, "", body, (response, code) -> {
            if (round != generation) return;
            // Only the string code "200" counts as registered.
            boolean registered = "200".equals(code);
            instanceReconnecting.setValue(!registered);
            if (registered) {
                // Mapping reads and polling start only once the display is registered, and both
                // start in the same round.
                fetchMapping(round);
                poll(round);
            } else {
                Utils.logInfo(TAG, "register failed: " + code);
                // Retries every 5 s with the same round until a 200 arrives or the round is
                // replaced.
                handler.postDelayed(() -> register(round), RETRY_MS);
            }
        });
    }

    /** Reads the code, OTP and bound id, and reads them again when the OTP expires. */
    private void fetchMapping(int round) {
        // Cancels a queued timed re-read, so it does not run on top of this read.
        handler.removeCallbacks(mappingTask);
        HttpRequestManager.getInstance().get(DotComURL.displayCodeMapping + "?deviceId=" + Uri.encode(deviceId), "", (response, code) -> {
            if (round != generation) return;
            try {
                // A non-200 code takes the same path as a malformed body.
                if (!"200".equals(code)) throw new JSONException("mapping: " + code);
                JSONObject json = new JSONObject(response);
                // getString and getInt throw on a missing key, so a partial reply falls into the
                // catch; fields already set before the throw keep their new values.
                displayInfo.displayCode = json.getString("displayCode");
                displayInfo.otp = json.getString("otp");
                displayInfo.otpRemainingSeconds = json.getInt("otpRemainingSeconds");
                displayInfo.boundId = json.getString("boundId");
                // Re-reads when the OTP runs out: 45 seconds remaining schedules the next read
                // 45000 ms later, and 0 re-reads as soon as the handler is free.
                handler.postDelayed(mappingTask, displayInfo.otpRemainingSeconds * 1000L);
            } catch (JSONException e) {
                Utils.logInfo(TAG, e.getMessage());
                // The OTP shows "-" until a read succeeds; the code and bound id keep their last
                // values.
                displayInfo.otp = "-";
                displayInfo.otpRemainingSeconds = 0;
                handler.postDelayed(mappingTask, RETRY_MS);
            }
            // Observers are told on success and failure alike. This class only sets otpChanged and
            // never clears it.
            displayInfo.otpChanged = true;
            setChanged();
            notifyObservers();
        });
    }

    private void poll(int round) {
        if (round != generation) return;
        // after=lastSeq asks only for messages newer than the last one taken.
        HttpRequestManager.getInstance().get(DotComURL.displayControlSignal + "?deviceId=" + Uri.encode(deviceId) + "&after=" + lastSeq, "", (response, code) -> {
            if (round != generation) return;
            try {
                if (!"200".equals(code)) throw new JSONException("signal: " + code);
                JSONObject json = new JSONObject(response);
                // The connected event and the flag reset happen once per transition, not on every
                // good poll.
                if (!signalConnected) {
                    signalConnected = true;
                    displayReconnecting.setValue(false);
                    AnalyticsTracker.getInstance().sendSignalConnected();
                }
                // Only bound-id changes are pushed from here; the code and OTP are left to
                // fetchMapping.
                if (!json.getString("boundId").equals(displayInfo.boundId)) {
                    displayInfo.boundId = json.getString("boundId");
                    setChanged();
                    notifyObservers();
                }
                JSONArray messages = json.getJSONArray("messages");
                // The round is rechecked per message. A listener call made inside onSignal may
                // stop or reconnect, and the remaining messages are then left unhandled.
                for (int i = 0; i < messages.length() && round == generation; i++) {
                    // lastSeq moves before the message is handled. If handling throws, the retry
                    // asks for messages after it, so that message is not fetched again.
                    lastSeq = messages.getJSONObject(i).getLong("seq");
                    onSignal(messages.getJSONObject(i));
                }
                // The next poll is queued only after this reply, so polls of one round never
                // overlap.
                handler.postDelayed(() -> poll(round), POLL_MS);
            } catch (JSONException e) {
                Utils.logInfo(TAG, e.getMessage());
                if (signalConnected) {
                    signalConnected = false;
                    AnalyticsTracker.getInstance().sendSignalDisconnected();
                }
                displayReconnecting.setValue(true);
                // After a failure, polling slows to the 5 s retry delay until a reply succeeds.
                handler.postDelayed(() -> poll(round), RETRY_MS);
            }
        });
    }

    private void onSignal(JSONObject message) throws JSONException {
        // Both from and type are required; a message lacking either throws and sends the poll down
        // its failure path.
        String from = message.getString("from");
        Utils.logInfo(TAG, message.getString("type") + " from " + from);
        switch (message.getString("type")) {
            case "present-connect":
                AnalyticsTracker.getInstance().sendPresentConnectReceived();
                // A new sender replaces the current one: the old stream is torn down first and
                // counted as a switch.
                if (senderId != null) {
                    endStream();
                    AnalyticsTracker.getInstance().sendStreamSwitched();
                }
                // The sender is chosen here, before its offer arrives; offers from anyone else are
                // ignored.
                senderId = from;
                if (!DisplayApplication.isInFront()) {
                    // REORDER_TO_FRONT brings the running activity forward instead of stacking a
                    // second copy.
                    activity.startActivity(new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                }
                listener.onMainPageVisibilityChanged(false);
                break;
            case "offer":
                if (from.equals(senderId)) play(message.getString("sdp"));
                break;
            case "present-disconnect":
                AnalyticsTracker.getInstance().sendPresentDisconnectReceived();
                // A disconnect from a sender that was already replaced leaves the current stream
                // alone. Message types not listed here are ignored.
                if (from.equals(senderId)) {
                    endStream();
                    listener.onMainPageVisibilityChanged(true);
                }
                break;
        }
    }

    /** Answers the sender's offer; the remote video goes to the renderer once connected. */
    private void play(String offer) {
        // A repeated offer from the same sender replaces the previous connection but keeps the
        // sender.
        if (peerConnection != null) peerConnection.close();
        PeerConnection pc = factory.createPeerConnection(iceServers(), new PeerConnection.Observer() {
            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
                Utils.logInfo(TAG, "ICE " + state);
            }

            @Override
            public void onAddStream(MediaStream stream) {
                // Only the first video track of the stream is shown.
                videoTrack = stream.videoTracks.get(0);
                // A stream that arrives while paused is kept but not drawn until resume adds the
                // sink.
                if (!paused) videoTrack.addSink(renderer);
            }
        });
        // Stored before the SDP steps so endStream can close it while they are still pending.
        peerConnection = pc;
        // Order: set the remote offer, then create the answer, post it to the sender, then set it
        // as the local description.
        pc.setRemoteDescription(new SdpStep() {
            @Override
            public void onSetSuccess() {
                pc.createAnswer(new SdpStep() {
                    @Override
                    public void onCreateSuccess(SessionDescription answer) {
                        // Every value is escaped with JSONObject.quote, so quotes in the SDP or
                        // ids cannot break the body.
                        String body = "{\"deviceId\":" + JSONObject.quote(deviceId) + ",\"to\":" + JSONObject.quote(senderId)
                                + ",\"type\":\"answer\",\"sdp\":" + JSONObject.quote(answer.description) + "}";
                        // Posted with no callback, so an answer that fails to send is not retried.
                        HttpRequestManager.getInstance().post(DotComURL.displayControlSignal, "", body, null);
                        pc.setLocalDescription(new SdpStep(), answer);
                    }
                }, new MediaConstraints());
            }
        }, new SessionDescription(SessionDescription.Type.OFFER, offer));
    }

    private void endStream() {
        // Does nothing when no sender is set, so the stopped event fires once per stream.
        if (senderId == null) return;
        senderId = null;
        if (videoTrack != null) videoTrack.removeSink(renderer);
        videoTrack = null;
        if (peerConnection != null) peerConnection.close();
        peerConnection = null;
        AnalyticsTracker.getInstance().sendStreamStopped();
    }

    /** DotComURL.iceServers is a JSON array of {urls, username, credential}. */
    private List<PeerConnection.IceServer> iceServers() {
        List<PeerConnection.IceServer> servers = new ArrayList<>();
        try {
            // Bad JSON or a bad entry stops the parse; servers read before it are kept, and none
            // gives an empty list.
            JSONArray array = new JSONArray(DotComURL.iceServers);
            for (int i = 0; i < array.length(); i++) {
                JSONObject server = array.getJSONObject(i);
                // urls is required, while username and credential default to empty through
                // optString.
                servers.add(new PeerConnection.IceServer(server.getString("urls"), server.optString("username"), server.optString("credential")));
            }
        } catch (JSONException e) {
            Utils.logInfo(TAG, "iceServers: " + e.getMessage());
        }
        return servers;
    }

    /**
     * The base observer for the SDP steps: each caller overrides the success it waits for, and
     * failures are only logged.
     */
    private static class SdpStep implements SdpObserver {
        @Override
        public void onCreateSuccess(SessionDescription sdp) {
        }

        @Override
        public void onSetSuccess() {
        }

        @Override
        public void onCreateFailure(String error) {
            Utils.logInfo(TAG, "SDP: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            Utils.logInfo(TAG, "SDP: " + error);
        }
    }
}
