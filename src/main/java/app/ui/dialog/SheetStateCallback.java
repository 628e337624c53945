/*
 * Pairs a BottomSheetBehavior with an int state, both fixed when the callback is built.
 */
package app.ui.dialog;

import com.dialog.BottomSheetBehavior;

public final class SheetStateCallback implements b.e.i.p.d_2 {
    public final BottomSheetBehavior sheet;
    public final int state;

    public SheetStateCallback(BottomSheetBehavior sheet, int state) {
        this.sheet = sheet;
        this.state = state;
    }
}
