// Stand-in for the video-call SDK's connector that VideoCallRoom joins calls through (a video service with the
// device camera and microphone, not served here): not the real SDK, only the calls VideoCallRoom makes. It holds
// the call's state and reports it through the callback; no media is sent or shown.
package com.vidyo.VidyoClient.Connector;

import android.os.Handler;
import android.os.Looper;

/**
 * Joins one call room at a time. Results come back through {@link IConnect} on the main thread, after the call
 * that caused them has returned, as the service's answers would.
 */
public final class Connector {

    /** What the service reports about a connect request. */
    public interface IConnect {
        void onSuccess();

        void onFailure(String reason);

        void onDisconnected(String reason);
    }

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private IConnect callback;
    private boolean connected;

    /**
     * Asks to join the room {@code resourceId} with the access {@code token} under {@code displayName}. Returns
     * false (and reports nothing) while a call is already joined; a missing token, name or room is reported as a
     * failure.
     */
    public boolean connect(String token, String displayName, String resourceId, IConnect callback) {
        if (connected) {
            return false;
        }
        this.callback = callback;
        final String missing = isEmpty(token) ? "no access token"
                : isEmpty(displayName) ? "no display name"
                : isEmpty(resourceId) ? "no room" : null;
        if (missing == null) {
            connected = true;
        }
        mainThread.post(() -> {
            if (missing != null) {
                callback.onFailure(missing);
            } else {
                callback.onSuccess();
            }
        });
        return true;
    }

    /** Leaves the joined call; the callback then hears of the disconnection. Does nothing when not joined. */
    public void disconnect() {
        if (!connected) {
            return;
        }
        connected = false;
        final IConnect joined = callback;
        mainThread.post(() -> joined.onDisconnected("left by the local user"));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
