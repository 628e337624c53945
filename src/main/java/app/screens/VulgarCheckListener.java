/*
 * Handles the chat send click: the typed text is sent at once unless a blocked-word check flags
 * it, in which case a quiz dialog opens instead. A flagged message yields a question quoting the
 * peer's name, the minutes since the last message and the text, which is mixed into the shared
 * quiz questions.
 */
package app.screens;

import android.text.TextUtils;
import android.view.View;

import com.tellaria.Application;
import com.tellaria.R;

import app.layout.LayoutFactory;

import app.chat.items.Profile;
import app.chat.message.ChatMessage;
import app.controller.StartupController;
import app.controller.UserDatabase;
import app.core.AppUtils;
import app.ui.dialog.VulgarQuizDialog;
import app.worker.SessionManager;

import java.util.ArrayList;
import java.util.Collections;

public final class VulgarCheckListener implements View.OnClickListener {
    public final ChatScreen screen;

    public VulgarCheckListener(ChatScreen chatScreen) {
        this.screen = chatScreen;
    }

    @Override
    public final void onClick(View view) {
        ChatScreen screen = this.screen;
        // Nothing happens if the overlay was dismissed, the chat is closed or the input is empty.
        if (!screen.overlayDismissed && !screen.isChatClosed) {
            String content = screen.inputField.getTextString();
            if (!TextUtils.isEmpty(content)) {
                boolean isVulgar = false;
                if (screen.chatList.hasEnoughMessages()) {
                    boolean shouldCheck = false;
                    if (!SessionManager.isSystemId(screen.peerId)) {
                        // The gender pairing is computed once per screen and cached in
                        // pendingResult; only gender 1 for the current user with gender 2 for the
                        // peer gives true.
                        if (screen.pendingResult == null) {
                            Profile currentUser = UserDatabase.getInstance().getUserOrPlaceholder(SessionManager.getInstance().userId);
                            Profile peer = UserDatabase.getInstance().getUserOrPlaceholder(screen.peerId);
                            screen.pendingResult = currentUser.getGender() == 1 && peer.getGender() == 2;
                        }
                        shouldCheck = screen.pendingResult;
                    }
                    if (shouldCheck) {
                        StartupController configController = StartupController.getInstance();
                        // With no config loaded yet, a fetch is started and this message counts as
                        // clean, so it is sent unchecked.
                        if (StartupController.config != null) {
                            String lowerContent = content.toLowerCase();
                            int i = 0;
                            // The lowercased text is matched by substring, so a blocked word
                            // inside a longer word also counts; the first hit ends the scan.
                            while (i < StartupController.config.blockedWords.length) {
                                if (lowerContent.contains(StartupController.config.blockedWords[i])) {
                                    isVulgar = true;
                                    break;
                                }
                                i++;
                            }
                        } else {
                            configController.fetchConfig();
                        }
                    }
                }
                if (isVulgar) {
                    // The dialog is built once per screen and reused, and its dismiss listener is
                    // attached only at creation.
                    if (screen.slidingDialog == null) {
                        screen.slidingDialog = new VulgarQuizDialog(screen.context);
                        screen.slidingDialog.setOnDismissListener(new DismissListener(screen));
                    }
                    VulgarQuizDialog dialog = screen.slidingDialog;
                    long peerId = screen.peerId;
                    ChatMessage lastMessage = screen.chatList.getLastMessage();
                    dialog.answered = false;
                    // Example: a difference of 150 between now and the last message's clientId
                    // gives 2 after integer division; no last message gives 0.
                    long timeDiff = (lastMessage == null ? 0 : LayoutFactory.now() - lastMessage.clientId) / 60L;
                    Profile peerProfile = UserDatabase.getInstance().getUserOrPlaceholder(peerId);

                    // Copying the static question list keeps the inserted question out of the
                    // shared list.
                    ArrayList<VulgarQuizDialog.QuizQuestion> quizList = new ArrayList<>(VulgarQuizDialog.questions);
                    String name = peerProfile.getName();
                    String timePeriod = AppUtils.formatCount((int) timeDiff, R.string.min1, R.string.min2, R.string.min5);
                    String questionText = Application.context.getString(R.string.man_vulgar_question1, timePeriod, name, content);
                    String answerText = Application.context.getString(R.string.man_vulgar_answer1);

                    quizList.add(0, new VulgarQuizDialog.QuizQuestion(questionText, answerText, false, null));
                    // Shuffling after the insert puts the message's question at a random position,
                    // while the pager still opens on item 0.
                    Collections.shuffle(quizList);

                    dialog.pager.setAdapter(dialog.new QuizPagerAdapter(quizList));
                    dialog.pager.setCurrentItem(0);
                    dialog.resultPanel.setVisibility(View.GONE);
                    dialog.topPanel.setVisibility(View.VISIBLE);
                    dialog.show();
                } else {
                    // Reached for every non-empty message that was not flagged, including when the
                    // check was skipped.
                    screen.sendTextMessage();
                }
            }
        }
    }
}
