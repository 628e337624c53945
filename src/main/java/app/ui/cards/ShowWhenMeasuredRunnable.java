/*
 * Shows the keyboard for the edit text only if it has a measured width; an unmeasured view is left
 * alone and nothing retries.
 */
package app.ui.cards;

// Runnable to show keyboard if view has been measured
public final class ShowWhenMeasuredRunnable implements Runnable {
    public final CounterEditText owner;

    public ShowWhenMeasuredRunnable(CounterEditText counterEditText) {
        this.owner = counterEditText;
    }

    @Override
    public final void run() {
        CounterEditText counterEditText = this.owner;
        if (counterEditText.getMeasuredWidth() > 0) {
            counterEditText.setKeyboardVisible(true);
        }
    }
}
