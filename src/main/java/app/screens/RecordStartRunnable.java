/*
 * Runs when a press on the chat's record button starts. In voice mode it checks the microphone
 * permission, shows the recording overlay, sends a chat action and queues audio capture on the
 * recorder. In the other mode it either shows a toast for special chats or calls
 * startVideoCapture.
 */
package app.screens;

import android.view.View;
import android.widget.Toast;

import com.tellaria.Application;
import com.tellaria.R;

import app.core.requests.ChatActionTask;
import core.media.recording.AudioCaptureTask;
import core.media.recording.VoiceRecorder;
import app.ui.cards.VoiceOverlayListener;
import app.ui.cards.VoiceRecordView;

// Starts voice recording, or hands the other capture mode to the chat screen.
public final class RecordStartRunnable implements Runnable {
    public final ChatScreen chat;

    public RecordStartRunnable(ChatScreen chat) {
        this.chat = chat;
    }

    @Override
    public final void run() {
        ChatScreen chat = this.chat;
        // Started: a release from now on is no tap.
        chat.pendingLongPress = null;
        // Nothing happens while the chat is closed or the slide animation runs. Otherwise the
        // press needs voice mode, or an empty input field for the other capture mode.
        if (!chat.isChatClosed && !chat.slideAnimator.isRunning() && (chat.isRecordVoiceEnabled() || chat.inputField.length() == 0)) {
            if (chat.chat.isSpecial() && !chat.isRecordVoiceEnabled()) {
                // Duration 0 is Toast.LENGTH_SHORT; the overlay is then set to 0.2 instead of
                // starting any capture.
                Toast.makeText(Application.context, R.string.images_in_group_chat, 0).show();
                chat.updateVoiceOverlay(0.2F);
            } else if (chat.isRecordVoiceEnabled()) {
                // Without RECORD_AUDIO this press only requests it, with VOICE_BUTTON_ID as the
                // request code; recording waits for a later press.
                if (!chat.hasPermissions("android.permission.RECORD_AUDIO")) {
                    chat.requestPermissionsCompat(ChatScreen.VOICE_BUTTON_ID, "android.permission.RECORD_AUDIO");
                } else if (chat.overlayDismissed) {
                    chat.updateVoiceOverlay(0.0F);
                } else {
                    // The chat action with value 2 for this peer is sent first. Setting
                    // overlayDismissed right after keeps a second run from starting another
                    // capture.
                    new ChatActionTask(chat.peerId, 2).execute();
                    chat.overlayDismissed = true;
                    chat.isVoiceCancelled = false;
                    chat.inputField.clearFocus();
                    chat.voiceButton.setVisibility(View.GONE);
                    VoiceRecordView recordView = chat.voiceOverlay;
                    recordView.setVisibility(View.VISIBLE);
                    // Timer and badge are reset before the show animation, so each run starts from
                    // the same state.
                    recordView.durationText.setText(R.string.time_default);
                    recordView.durationText.setAlpha(0.0F);
                    recordView.iconView.setTranslationX(0.0F);
                    recordView.iconView.setAlpha(1.0F);
                    recordView.fadeAnimator.addListener(new VoiceOverlayListener(recordView));
                    recordView.fadeAnimator.start();
                    VoiceRecorder recorder = VoiceRecorder.getInstance();
                    long chatId = chat.peerId;
                    // Capture runs on the recorder's own queue, not on this thread.
                    recorder.queue.post(new AudioCaptureTask(recorder, chatId));
                }
            } else {
                // The other capture mode is reached only with an empty input field, because of the
                // outer condition.
                chat.startVideoCapture();
            }
        }
    }
}
