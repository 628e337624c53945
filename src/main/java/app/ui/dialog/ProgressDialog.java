/*
 * A full-screen, non-cancelable dialog that shows a centered spinner over the theme tint at 60%
 * alpha. The spinner restarts in show and is cancelled in dismiss, before the window closes. The
 * static postShowFlag only posts SHOW_FLAG on the event bus and touches no dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.controller.ThemeManager;
import app.core.Dimens;
import app.core.EventBus;
import app.ui.cards.CircularProgressView;

public class ProgressDialog extends BaseDialog {
	public final CircularProgressView progressView;

	public ProgressDialog(Context context) {
		super(context);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		progressView = new CircularProgressView(context);
		// Returning false from both methods means the wrapper itself never intercepts or consumes
		// a touch.
		FrameLayout wrapper = new com.widget.FrameLayout(context) {
			@Override
			public boolean onInterceptTouchEvent(MotionEvent event) {
				return false;
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				return false;
			}
		};
		wrapper.setBackgroundColor(ThemeManager.withAlpha(
				ThemeManager.getInstance().iconTint,
				0.6f
		));
		wrapper.addView(progressView, new com.widget.FrameLayout.LayoutParams(
				Dimens.iconBoxSize,
				Dimens.iconBoxSize,
				Gravity.CENTER
		));
		setContentView(wrapper, new com.widget.FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
		));
	}

	/**
	 * Sends z as the payload of SHOW_FLAG; it does not show or hide this dialog.
	 */
	public static void postShowFlag(boolean z) {
		EventBus.getInstance().post(EventBus.SHOW_FLAG, z);
	}

	@Override
	public void dismiss() {
		// The spinner is stopped before super.dismiss, so it does not keep animating while the
		// dialog is hidden.
		progressView.cancelAnimation();
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();
		progressView.restartAnimation();
	}
}
