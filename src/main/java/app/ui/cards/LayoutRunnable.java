package app.ui.cards;

/**
 * Runs once a BirthdayField has been measured: builds the first hint from the (empty) text.
 */
public final class LayoutRunnable implements Runnable {
    public final BirthdayField field;

    public LayoutRunnable(BirthdayField field) {
        this.field = field;
    }

    @Override
    public void run() {
        if (field.getLayout() != null) {
            field.updateHint();
        }
    }
}
