/*
 * Slides the voice panel's icon to the left and fades it out as the animator runs from 0 to 1. The
 * slide aims at the panel width plus two button sizes. Its starting point is read from the icon's
 * current offset on every frame, not fixed when the animation begins.
 */
package app.ui.cards;

import android.animation.ValueAnimator;

import app.core.AppUtils;

public final class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	public final VoiceRecordView panel;

	public SlideUpdateListener( VoiceRecordView panel )
	{
		this.panel = panel;
	}

	@Override
	public final void onAnimationUpdate( ValueAnimator a )
	{
		float v = (float)a.getAnimatedValue();
		// Slide the icon out to the left.
		final float offsetX = - AppUtils.lerpFloat(
				Math.abs( panel.iconView.getTranslationX() ),
				panel.getMeasuredWidth() + ( VoiceRecordView.BUTTON_SIZE * 2f ),
				v );
		panel.iconView.setTranslationX( offsetX );
		// Fading from visible to hidden.
		final float alpha = AppUtils.lerpFloat( 1f, 0f, v );
		panel.iconView.setAlpha( alpha );
	}
}
