/*
 * Builds a non-cancelable order sheet: a full-screen scrim root with a panel anchored to the
 * bottom. The panel holds a title row with a close button, a tappable red low-balance warning, an
 * image area stacking a spinner, a result icon and two labels, three label/value rows, and a buy
 * button that starts dimmed. show plays a 180 ms animator forward and dismiss plays it in reverse;
 * the actual dismissal is deferred to the end of the animation through finishDismiss. Clicks and
 * animation updates go to helper listeners that are built with this dialog. The constructor never
 * sets listener, payThread or onFinished.
 */
package app.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Outline;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import com.tellaria.R;
import com.widget.FrameLayout;

import app.controller.ThemeManager;
import app.core.Dimens;
import app.core.LooperThread;
import app.drawables.InsetColorDrawable;
import app.header.SpacerView;
import app.ui.cards.ChildView;
import app.ui.cards.CircularProgressView;
import app.ui.cards.DimmableButton;
import app.ui.cards.FormLayout;
import app.ui.cards.IconBadgeView;

/**
 * Every child view is a public field, so the helper listeners built with this dialog can reach
 * them directly.
 */
public class OrderDialog extends BaseDialog {
	public LooperThread.LooperListener listener = null;
	public final IconBadgeView closeButton;
	public final FrameLayout root;
	public final FrameLayout imageContainer;
	public final FormLayout tokensContainer;
	public final FormLayout contentPanel;
	public final ChildView warningText;
	public final DimmableButton buyButton;
	/**
	 * Background for the warning text: a red fill whose corners are rounded by sidePadding, set in
	 * the constructor.
	 */
	public final InsetColorDrawable backgroundShape = new InsetColorDrawable();
	/**
	 * Runs from 0 to 1. Its updates go to AnimationUpdateListener; show plays it forward and
	 * dismiss plays it in reverse back toward 0.
	 */
	public final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
	/**
	 * Runs at the start of the next dismiss and is then cleared, so each assignment fires at most
	 * once.
	 */
	public Runnable dismissAction = null;
	public final OrderRow totalRow;
	public final OrderRow tokenRow;
	public final OrderRow priceRow;
	/**
	 * After construction, both fields refer to the same CircularProgressView.
	 */
	public View progressView, loaderView;
	/**
	 * Field initializers run after super(context) returns, so getContext() is already valid here.
	 */
	public final ChildView progressLabel = new ChildView(getContext()), resultText = new ChildView(getContext());
	public final IconBadgeView resultIcon = new IconBadgeView(getContext());
	/**
	 * Holds the animatorSet taken from the spinner at construction.
	 */
	public Animator loaderAnimation;
	public LooperThread payThread;
	public Runnable onFinished;

	public OrderDialog(Context context) {
		super(context);
		// Back presses and outside touches cannot close the dialog; onBackPressed is also emptied
		// below.
		setCancelable(false);
		imageContainer = new FrameLayout(context);
		buyButton = new DimmableButton(context);
		root = new FrameLayout(context);
		root.setBackgroundColor(ThemeManager.scrimColor);
		tokensContainer = new FormLayout(context);
		totalRow = new OrderRow(context);
		tokenRow = new OrderRow(context);
		priceRow = new OrderRow(context);
		warningText = new ChildView(context);
		closeButton = new IconBadgeView(getContext());

		contentPanel = new FormLayout(context);
		contentPanel.setPadding(
				Dimens.spacing, Dimens.spacing, Dimens.spacing, Dimens.spacing
		);
		contentPanel.setOrientation(LinearLayout.VERTICAL);
		contentPanel.setBackgroundColor(ThemeManager.getInstance().iconTint);
		// The outline reaches below the view so only the top corners are rounded.
		contentPanel.setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				// Worked example: a panel 400 px tall gets an outline running from 0 to 464 with a
				// 32 px radius, so the lower arcs fall outside the view.
				outline.setRoundRect(
						0,
						0,
						view.getWidth(),
						(int) (view.getHeight() + 64.0F),
						32.0F
				);
			}
		});
		// Without this clipping the outline would only shape the shadow, and the drawn content
		// would keep square corners.
		contentPanel.setClipToOutline(true);
		Context context2 = getContext();
		LinearLayout llHeader = new FormLayout(context2);
		llHeader.setOrientation(LinearLayout.HORIZONTAL);
		// sidePadding is the title's left inset and later becomes the warning background's corner
		// radius.
		int pad = Dimens.sidePadding;
		llHeader.setPadding(pad, 0, 0, 0);
		ChildView tvHeader = new ChildView(getContext());
		tvHeader.setText(R.string.order);
		tvHeader.setGravity(Gravity.CENTER_VERTICAL);
		tvHeader.setTextColor(ThemeManager.getInstance().primaryColor);
		tvHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		tvHeader.applyStyle();
		// Weight 1 lets the title take whatever width the fixed-size close button leaves.
		llHeader.addView(tvHeader, new FormLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				1f
		));
		// Close clicks go to CloseClickListener, which is given this dialog.
		closeButton.setOnClickListener(new CloseClickListener(this));
		closeButton.setSize(Dimens.badgeSize);
		closeButton.setIcon(
				R.drawable.ic_close,
				ThemeManager.getInstance().surface
		);
		// rowHeight sets both sides of the square close button and the height of the title row.
		int size = Dimens.rowHeight;
		llHeader.addView(closeButton, new FormLayout.LayoutParams(
				size,
				size
		));
		contentPanel.addView(llHeader, new FormLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				size
		));
		backgroundShape.color = ThemeManager.getInstance().red;
		backgroundShape.applyColor();
		backgroundShape.cornerRadius = pad;
		backgroundShape.applyColor();
		warningText.setOnClickListener(new TopUpClickListener(this));
		// pad is reused from here on: first as the warning's inner padding, then as the square
		// size of the spinner and the result icon.
		pad = Dimens.contentPadding;
		warningText.setPadding(pad, pad, pad, pad);
		warningText.setTextColor(ThemeManager.getReadableTextColor(
				ThemeManager.getInstance().red)
		);
		warningText.setBackground(backgroundShape);
		warningText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		warningText.setText("Недостаточно токенов на счету.\n" +
				"Нажмите чтобы получить больше токенов");
		// Dimens.margin is used both above and below the warning.
		contentPanel.addView(warningText, new FormLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				0,
				Dimens.margin,
				0,
				Dimens.margin
		));
		Context context4 = getContext();
		CircularProgressView loaderView2 = new CircularProgressView(context4);
		// The spinner starts animating at construction, not when the dialog is shown.
		loaderView2.restartAnimation();
		pad = Dimens.iconBoxSize;
		imageContainer.addView(loaderView2, new FrameLayout.LayoutParams(
				pad, pad, Gravity.CENTER
		));
		progressView = loaderView = loaderView2;
		loaderAnimation = loaderView2.animatorSet;
		progressLabel.setText(R.string.loading);
		resultIcon.setIcon(R.drawable.ic_info_circle, ThemeManager.getInstance().red);
		imageContainer.addView(resultIcon, new FrameLayout.LayoutParams(pad, pad, Gravity.CENTER));
		// The two labels sit at the bottom of the image area at full width. In the layout params,
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		for (ChildView v : new ChildView[]{progressLabel, resultText}) { v.setGravity(Gravity.CENTER); imageContainer.addView(v, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM)); }
		contentPanel.addView(imageContainer, new FormLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				Dimens.imageHeight
		));
		// Rows are stacked top to bottom in the order token, price, total.
		tokensContainer.setOrientation(LinearLayout.VERTICAL);
		tokensContainer.addView(tokenRow, new FormLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		));

		tokensContainer.addView(priceRow, new FormLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		));

		tokensContainer.addView(totalRow, new FormLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		));
		contentPanel.addView(tokensContainer, new FormLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		));
		buyButton.setText(R.string.buy);
		// The buy button starts dimmed; nothing in this constructor undims it.
		buyButton.dim();
		contentPanel.addView(buyButton, new FormLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				Dimens.rowHeight,
				0,
				Dimens.margin,
				0,
				0
		));
		// Bottom gravity pins the panel to the foot of the full-screen root, so the scrim fills
		// the space above it.
		FrameLayout.LayoutParams childLp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM
		);
		root.addView(contentPanel, childLp);
		setContentView(root, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
		));
		// Setting the duration here does not start the animator; show does that.
		animator.addUpdateListener(new AnimationUpdateListener(this));
		animator.setDuration(180L);
	}

	@Override
	public void show() {
		// The window is shown first, then the animator runs forward from its current value.
		super.show();
		animator.start();
	}

	/**
	 * Does nothing, so the back key never closes the order sheet.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void dismiss() {
		// The window stays up until the reverse animation ends. At that point finishDismiss runs,
		// and then every animator listener is removed so that a later show does not dismiss the
		// dialog again.
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				finishDismiss();
				animator.removeAllListeners();
			}
		});
		animator.reverse();
		// dismissAction runs immediately, before the animation has finished, and is nulled so it
		// cannot run again.
		if (dismissAction != null) {
			dismissAction.run();
			dismissAction = null;
		}
	}

	/**
	 * A horizontal row with a right-aligned label (weight 1, 16 dip), a fixed spacer
	 * Dimens.spacing wide, and a left-aligned value (weight 0.6, 18 dip).
	 */
	public static class OrderRow extends FormLayout {
		public final ChildView valueText;
		public final ChildView labelText;

		public OrderRow(Context context) {
			super(context);
			setOrientation(LinearLayout.HORIZONTAL);

			labelText = new ChildView(context);
			labelText.applyDefaultStyle();
			labelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			labelText.setTextColor(ThemeManager.getInstance().primaryColor);
			labelText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
			addView(labelText, new FormLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT,
					1f
			));

			addView(new SpacerView(context), new FormLayout.LayoutParams(
					Dimens.spacing,
					ViewGroup.LayoutParams.MATCH_PARENT
			));

			valueText = new ChildView(context);
			valueText.applyDefaultStyle();
			valueText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			valueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			valueText.setTextColor(ThemeManager.getInstance().primaryColor);
			valueText.applyStyle();
			addView(valueText, new FormLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT,
					0.6f
			));
		}

		/**
		 * Keeps the parent's width but makes it exact, and forces the height to exactly
		 * iconBoxSize whatever the content or the height spec says.
		 */
		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = Dimens.iconBoxSize;
			super.onMeasure(
					MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
			);
		}
	}
}
