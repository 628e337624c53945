package app.ui.dialog;

/**
 * Holder of the support contact's state: DefaultClickListener reads state before it sends the
 * support e-mail, which makes sure this class is loaded first.
 */
public final class SupportDialog {
    public static int state;

    private SupportDialog() {
    }
}
