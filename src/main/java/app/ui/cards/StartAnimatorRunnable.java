/*
 * Starts the text field's cursor animator if it exists, then clears blinkRunnable so the field
 * sees no start still pending.
 */
package app.ui.cards;

import android.animation.ValueAnimator;

public final class StartAnimatorRunnable implements Runnable
{
	public final CounterEditText view;

	public StartAnimatorRunnable( CounterEditText view )
	{
		this.view = view;
	}

	@Override
	public final void run()
	{
		ValueAnimator animator = view.cursorAnimator;
		if( animator != null )
			animator.start();

		// We're not waiting for this anymore.
		view.blinkRunnable = null;
	}
}
