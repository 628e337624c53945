package app.screens;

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
        // Runs only while the chat stays open and recording isn't blocked, and only when voice
        // mode is on or no input is pending.
        if (!chat.isClosing() && !chat.recordingBlocked && (chat.isVoiceMode() || !chat.hasPendingInput())) {
            // Group chats allow only voice; other capture shows a toast and releases the button.
            if (chat.dialog.isGroup() && !chat.isVoiceMode()) {
                Toast.makeText(Application.context, R.string.images_in_group_chat, 0).show();
                chat.releaseRecordButton(0.2F);
            } else if (chat.isVoiceMode()) {
                if (!chat.hasPermission("android.permission.RECORD_AUDIO")) {
                    // Without the audio permission only a request is made, and recording does not
                    // start.
                    chat.requestPermission(ChatScreen.REQUEST_RECORD_AUDIO, "android.permission.RECORD_AUDIO");
                } else if (chat.recording) {
                    // A start while already recording releases the button instead.
                    chat.releaseRecordButton(0.0F);
                } else {
                    new ChatActionTask(chat.chatId, 2).execute();
                    // Flags are set before the capture task is queued on the recorder.
                    chat.recording = true;
                    chat.recordingCancelled = false;
                    chat.messageInput.clearFocus();
                    chat.inputPanel.setVisibility(8);
                    VoiceRecordView recordView = chat.voiceRecordView;
                    recordView.setVisibility(0);
                    // Timer and hint are reset before the show animation, so each run starts from
                    // the same state.
                    recordView.timerText.setText(R.string.time_default);
                    recordView.timerText.setAlpha(0.0F);
                    recordView.slideHint.setTranslationX(0.0F);
                    recordView.slideHint.setAlpha(1.0F);
                    recordView.showAnimator.addListener(new VoiceOverlayListener(recordView));
                    recordView.showAnimator.start();
                    VoiceRecorder recorder = VoiceRecorder.getInstance();
                    long chatId = chat.chatId;
                    recorder.queue.post(new AudioCaptureTask(recorder, chatId));
                }
            } else {
                chat.startMediaCapture();
            }
        }
    }
}
