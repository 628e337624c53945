/*
 * Runs a short yes or no quiz in a sheet that cannot be cancelled at first. A top panel holds a
 * title and a swipe-locked pager of question pages, and a hidden result panel holds the answer
 * text, a checklist of tips and two buttons. QuizPagerAdapter builds one QuizPageView per question
 * and attaches a QuizAnswerHandler to it. QuizAnswerCallback reacts to each tap by advancing the
 * pager, by dismissing after a wrong last answer, or by hiding the top panel and showing the
 * result panel. The tips and questions are static and read string resources through
 * Application.context when the class is first loaded.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tellaria.Application;
import com.tellaria.R;

import androidx.viewpager.widget.PagerAdapter;
import app.controller.ThemeManager;
import app.core.Dimens;
import app.header.SpacerView;
import app.ui.cards.ChildView;
import app.ui.cards.DimmableButton;
import app.ui.cards.FormLayout;
import app.ui.cards.LockableRecyclerView;
import app.ui.cards.SegmentedTabBar;

import java.util.ArrayList;
import java.util.List;

public class VulgarQuizDialog extends SlidingDialog {
    /**
     * Built at class load, so Application.context must already be set before this class is first
     * used, and the strings stay fixed for as long as the class stays loaded.
     */
    public static final String[] tips = new String[]{
            Application.context.getString(R.string.man_vulgar_tip1),
            Application.context.getString(R.string.man_vulgar_tip2),
            Application.context.getString(R.string.man_vulgar_tip3),
            Application.context.getString(R.string.man_vulgar_tip4),
    };

    /**
     * Three questions in page order; only the second carries a toast, which QuizAnswerCallback
     * shows when that question is answered wrong and is not on the last page.
     */
    public static final List<QuizQuestion> questions = new ArrayList<>();

    static {
        questions.add(new QuizQuestion(Application.context.getString(R.string.man_vulgar_question2), Application.context.getString(R.string.man_vulgar_answer2), false));
        questions.add(new QuizQuestion(Application.context.getString(R.string.man_vulgar_question3), Application.context.getString(R.string.man_vulgar_answer3), true, Application.context.getString(R.string.man_vulgar_toast3)));
        questions.add(new QuizQuestion(Application.context.getString(R.string.man_vulgar_question4), Application.context.getString(R.string.man_vulgar_answer4), true));
    }

    public final FormLayout topPanel;
    public final FormLayout resultPanel;
    public final LockableRecyclerView pager;
    public final ChildView questionLabel;
    public boolean answered = false;

    public VulgarQuizDialog(Context context) {
        super(context);
        // The sheet stays non-cancelable until a correct answer, when QuizAnswerCallback calls
        // setCancelable(true).
        setCancelable(false);

        // A frame, so the top and result panels overlap and only their visibility decides which
        // one shows.
        FrameLayout root = new com.widget.FrameLayout(context);
        questionLabel = new ChildView(context);
        pager = new LockableRecyclerView(getContext());
        topPanel = new FormLayout(context);
        topPanel.setOrientation(LinearLayout.VERTICAL);
        topPanel.setPadding(0, Dimens.margin, 0, Dimens.margin);

        ChildView title = new ChildView(getContext());
        title.setText(R.string.flash_title);
        title.setGravity(Gravity.CENTER);
        title.applyBoldFont();
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        title.setTextColor(ThemeManager.getInstance().primaryColor);

        topPanel.addView(title, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT));
        // Swiping is off, so pages change only through the setCurrentItem call in
        // QuizAnswerCallback.
        pager.setDisableSwipe(true);
        topPanel.addView(pager, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, Dimens.dp(120)));

        root.addView(topPanel, new com.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        resultPanel = new FormLayout(context);
        resultPanel.setOrientation(LinearLayout.VERTICAL);
        // Hidden until a correct answer; QuizAnswerCallback then hides topPanel and shows this
        // panel.
        resultPanel.setVisibility(View.GONE);
        resultPanel.setPadding(Dimens.paddingHorizontal, Dimens.paddingVertical, Dimens.paddingHorizontal, Dimens.paddingVertical);

        questionLabel.setGravity(Gravity.CENTER);
        questionLabel.applyBoldFont();
        questionLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        questionLabel.setTextColor(ThemeManager.getInstance().secondary);

        // The label gets weight 1, and its text is later set to the matched question's answer.
        resultPanel.addView(questionLabel, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.MATCH_PARENT, 1f));

        // Adds one checked row per tip, four in all, each given a text limit of 1023.
        for (int i = 0; i < VulgarQuizDialog.tips.length; i++) {
            ChildView view = new ChildView(getContext());
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            view.setTextColor(ThemeManager.getInstance().primaryColor);
            view.setTextLimited(VulgarQuizDialog.tips[i], 1023);
            view.setMultiline();
            view.setCompoundDrawablePadding(Dimens.drawablePadding);
            view.setLeftIcon(R.drawable.ic_check, Dimens.checkIconSize, ThemeManager.getInstance().surface);
            view.setPadding(0, Dimens.itemPadding, 0, Dimens.itemPadding);

            resultPanel.addView(view, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT));
        }

        FormLayout buttonRow = new FormLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);

        DimmableButton showTopics = new DimmableButton(getContext());
        showTopics.setText(R.string.search_in_web);
        showTopics.setOnClickListener(new SearchWebClickListener(this));
        // Both buttons get weight 1f, with a spacer of Dimens.margin between them.
        buttonRow.addView(showTopics, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.MATCH_PARENT, 1f));

        SpacerView spacer = new SpacerView(getContext());
        spacer.setWidth(Dimens.margin);
        buttonRow.addView(spacer, new FormLayout.LayoutParams(FormLayout.LayoutParams.WRAP_CONTENT, FormLayout.LayoutParams.MATCH_PARENT));

        DimmableButton done = new DimmableButton(getContext());
        done.setText(R.string.ok);
        done.setOnClickListener(new OkClickListener(this));

        buttonRow.addView(done, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.MATCH_PARENT, 1f));
        resultPanel.addView(buttonRow, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, Dimens.buttonRowHeight, 0, Dimens.spacing, 0, 0));

        root.addView(resultPanel, new com.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * A pager adapter over a question list: each page is a padded frame holding a QuizPageView,
     * and that root frame also serves as the page's key object.
     */
    public class QuizPagerAdapter extends PagerAdapter {
        public final List<QuizQuestion> questions;
        // outer dialog, used by the answer callback
        final VulgarQuizDialog owner = VulgarQuizDialog.this;

        public QuizPagerAdapter(List<QuizQuestion> questions) {
            this.questions = questions;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the view returned by instantiateItem, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return this.questions.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout root = new com.widget.FrameLayout(container.getContext());
            int padding = Dimens.margin;
            root.setPadding(padding, padding, padding, padding);

            QuizPageView content = new QuizPageView(container.getContext());
            QuizQuestion question = this.questions.get(position);
            content.textView.setTextLimited(question.question, 1023);
            // The handler keeps this adapter and the page position, which QuizAnswerCallback uses
            // to look up the question.
            content.listener = new QuizAnswerHandler(this, position);
            root.addView(content, new com.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            container.addView(root, 0);

            return root;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches only the frame returned from instantiateItem, since that frame is the key.
            return view.equals(object);
        }

        /**
         * Nothing is saved or restored, so the pager keeps no state of its own across a save and
         * restore cycle.
         */
        @Override
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * One quiz page: the question text above a two-segment yes and no bar whose taps go to
     * QuizAnswerCallback.
     */
    public static class QuizPageView extends FormLayout {
        public final ChildView textView;
        /**
         * Null until QuizPagerAdapter sets it; QuizAnswerCallback ignores taps while it is null.
         */
        public QuizAnswerListener listener;

        public QuizPageView(Context context) {
            super(context);
            setOrientation(VERTICAL);

            this.textView = new ChildView(context);
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            this.textView.setTextColor(ThemeManager.getInstance().primaryColor);
            this.textView.setGravity(Gravity.CENTER);
            addView(this.textView, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT, 0, 0, Dimens.drawablePadding, 0));

            SegmentedTabBar segmentedTabBar = new SegmentedTabBar(context);
            // Yes is added first, so it is segment 0, which QuizAnswerCallback reads as a yes
            // answer.
            segmentedTabBar.addSegmentRes(R.string.yes);
            segmentedTabBar.addSegmentRes(R.string.not);
            segmentedTabBar.setCallback(new QuizAnswerCallback(this));
            addView(segmentedTabBar, new FormLayout.LayoutParams(FormLayout.LayoutParams.WRAP_CONTENT, FormLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER, 0, Dimens.spacing, 0, 0));
        }
    }

    /**
     * One quiz entry: the question shown on its page, the answer text shown on success, which
     * reply counts as correct, and an optional toast.
     */
    public static class QuizQuestion {
        public final String question;
        public final String answer;
        /**
         * True when a yes tap is the correct reply; QuizAnswerCallback compares it with segment ==
         * 0.
         */
        public final boolean expectsYes;
        public final String toast;

        public QuizQuestion(String question, String answer, boolean expectsYes) {
            this.question = question;
            this.answer = answer;
            this.expectsYes = expectsYes;
            // Questions built with this constructor have no toast; QuizAnswerCallback skips null
            // or empty toasts.
            this.toast = null;
        }

        public QuizQuestion(String question, String answer, boolean expectsYes, String toast) {
            this.question = question;
            this.answer = answer;
            this.expectsYes = expectsYes;
            this.toast = toast;
        }
    }

    /**
     * Declares no methods; QuizAnswerCallback casts the stored listener to QuizAnswerHandler, so
     * any other implementation would throw on that cast.
     */
    public interface QuizAnswerListener {
    }
}
