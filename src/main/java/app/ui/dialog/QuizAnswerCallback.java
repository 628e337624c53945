/*
 * Judges a yes or no tap on a quiz page. A matching answer swaps the dialog to its result panel
 * and makes it cancelable. A wrong answer either closes the dialog on the last page or shows an
 * optional toast and moves to the next page.
 */
package app.ui.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tellaria.Application;

import app.core.AppUtils;
import app.ui.cards.SegmentedTabBar;

public final class QuizAnswerCallback implements SegmentedTabBar.SegmentSelectedListener {
    public final VulgarQuizDialog.QuizPageView quiz;

    public QuizAnswerCallback(VulgarQuizDialog.QuizPageView quiz) {
        this.quiz = quiz;
    }

    @Override
    public final void onSegmentSelected(int segment) {
        VulgarQuizDialog.QuizAnswerListener listener = this.quiz.listener;
        if (listener != null) {
            // Segment 0 is the first segment QuizPageView adds, which is the yes segment.
            boolean answer = segment == 0;
            // Assumes the page's listener is a QuizAnswerHandler, which holds the adapter and the
            // page position.
            QuizAnswerHandler handler = (QuizAnswerHandler) listener;
            VulgarQuizDialog.QuizPagerAdapter adapter = handler.adapter;
            VulgarQuizDialog.QuizQuestion question = adapter.questions.get(handler.position);
            if (answer == question.expectsYes) {
                VulgarQuizDialog dialog = adapter.owner;
                dialog.answered = true;
                dialog.topPanel.setVisibility(View.GONE);
                dialog.resultPanel.setVisibility(View.VISIBLE);
                dialog.questionLabel.setText(question.answer);
                AppUtils.runWhenMeasured(dialog.resultPanel, new ShowPanelRunnable(dialog));
                dialog.setCancelable(true);
            } else if (adapter.owner.pager.getAdapter() != null &&
                    adapter.owner.pager.getCurrentItem() + 1 >= adapter.owner.pager.getAdapter().getCount()) {
                // Reached on a wrong answer when the current page is the last one: with three
                // questions, page 2 gives 2 + 1 >= 3.
                adapter.owner.dismiss();
            } else {
                if (!TextUtils.isEmpty(question.toast)) {
                    Toast.makeText(Application.context, question.toast, Toast.LENGTH_SHORT).show();
                }
                adapter.owner.pager.setCurrentItem(adapter.owner.pager.getCurrentItem() + 1, true);
            }
        }
    }
}
