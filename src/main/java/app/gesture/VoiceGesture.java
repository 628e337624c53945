package app.gesture;

import android.view.MotionEvent;

import app.core.Dimens;
import core.media.recording.VoiceRecorder;

/**
 * Follows a press on the chat's voice button while a voice message records: sliding towards the
 * start edge reports a growing fraction (1 at CANCEL_DISTANCE), and lifting the finger ends the
 * recording, which makes the recorder report AUDIO_DONE (or AUDIO_CANCELLED for a too short one).
 */
public class VoiceGesture {
    /** Told about the slide and the release; both default to doing nothing. */
    public interface GestureCallback {
        default void onSlide(float fraction) {
        }

        default void onRelease(boolean slidAway) {
        }
    }

    public static final float CANCEL_DISTANCE = Dimens.dp(120);

    public final GestureCallback callback;
    public float startX;
    public boolean tracking;
    public boolean slidAway;

    public VoiceGesture(GestureCallback callback) {
        this.callback = callback;
    }

    public void handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getRawX();
                tracking = true;
                slidAway = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    float fraction = Math.max(0f, Math.min(1f, (startX - event.getRawX()) / CANCEL_DISTANCE));
                    if (fraction >= 1f)
                        slidAway = true;
                    callback.onSlide(fraction);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    callback.onRelease(slidAway);
                    VoiceRecorder recorder = VoiceRecorder.getInstance();
                    if (recorder.recording)
                        recorder.recording = false;
                }
                break;
            default:
                break;
        }
    }
}
