package app.ui.dialog;

/**
 * The answer listener of one quiz page: keeps the pager adapter and the page's position, so
 * QuizAnswerCallback can look up the page's question and reach the dialog.
 */
public final class QuizAnswerHandler implements VulgarQuizDialog.QuizAnswerListener {
    public final VulgarQuizDialog.QuizPagerAdapter adapter;
    public final int position;

    public QuizAnswerHandler(VulgarQuizDialog.QuizPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
