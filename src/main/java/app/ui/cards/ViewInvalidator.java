/*
 * On each counter text update, refreshes the birthday field's hint and then invalidates the field
 * so it redraws.
 */
package app.ui.cards;

public final class ViewInvalidator implements CounterEditText.UpdateListener {
    private final BirthdayField birthdayField;

    public ViewInvalidator(BirthdayField birthdayField) {
        this.birthdayField = birthdayField;
    }

    @Override
    public final void onUpdate() {
        this.birthdayField.updateHint();
        this.birthdayField.invalidate();
    }
}
