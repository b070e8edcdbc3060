/*
 * Stand-in for the RTMP camera publisher that MainActivity drives (camera, encoder and RTMP
 * client in one: a device and a library that no reachable registry serves). It shows and sends
 * nothing: start reports connected to the listener for an rtmp:// URL and failed for any other.
 */
package rtmp;

import android.view.SurfaceView;

public class RtmpCameraPublisher {
    public interface Listener {
        void onConnected();

        void onFailed(String reason);
    }

    private final Listener listener;
    private boolean streaming;

    // The preview would be drawn on surfaceView; the stand-in leaves it untouched.
    public RtmpCameraPublisher(SurfaceView surfaceView, Listener listener) {
        this.listener = listener;
    }

    public void start(String url) {
        if (url.startsWith("rtmp://")) {
            streaming = true;
            listener.onConnected();
        } else {
            listener.onFailed("not an rtmp:// URL: " + url);
        }
    }

    public void stop() {
        streaming = false;
    }

    public boolean isStreaming() {
        return streaming;
    }

    // There is no camera to switch to here.
    public void switchCamera() {
    }
}
