package app.ui.cards;

/**
 * Text updates of a BirthdayField: rebuilds its hint once the field has a layout.
 */
public final class UpdateValueListener implements CounterEditText.UpdateListener {
    public final BirthdayField field;

    public UpdateValueListener(BirthdayField field) {
        this.field = field;
    }

    @Override
    public void onUpdate() {
        // updateHint needs the text layout, which exists only after the first layout pass.
        if (field.getLayout() != null) {
            field.updateHint();
        }
    }
}
