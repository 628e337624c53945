package app.dating.view;

import android.content.Context;
import android.view.Gravity;

import com.widget.FrameLayout;

import app.core.Dimens;
import app.crash.CrashAdapter;
import app.ui.cards.CircularProgressView;

/**
 * Last card of the match strip while the next page loads: a spinning progress circle, centred.
 */
public class FooterView extends AspectFrameLayout {
    public final CircularProgressView progressView;

    public FooterView(Context context) {
        super(context);
        progressView = new CircularProgressView(context);
        int size = Dimens.dp(32);
        addView(progressView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    public void bind(CrashAdapter.Row message) {
        // Every bind is a (re)shown footer, so the spinner restarts.
        progressView.restartAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        progressView.cancelAnimation();
    }
}
