// Stand-in for the bottom-sheet behaviour the app's dialogs hold. The app names it only as a type
// (paired with a target state in app.ui.dialog.SheetStateCallback); it keeps the sheet's state and
// tells its callback when the state changes.
package com.dialog;

import android.view.View;

public class BottomSheetBehavior {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    /** Told about state changes. */
    public interface Callback {
        void onStateChanged(View sheet, int newState);
    }

    private final View sheet;
    private int state = STATE_COLLAPSED;
    private Callback callback;

    public BottomSheetBehavior(View sheet) {
        this.sheet = sheet;
    }

    public int getState() {
        return state;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Moves the sheet to a resting state: shown expanded or collapsed, or hidden. */
    public void setState(int newState) {
        if (newState != STATE_EXPANDED && newState != STATE_COLLAPSED && newState != STATE_HIDDEN) {
            throw new IllegalArgumentException("Illegal state argument: " + newState);
        }
        if (state == newState) return;
        state = newState;
        if (sheet != null) {
            sheet.setVisibility(newState == STATE_HIDDEN ? View.GONE : View.VISIBLE);
        }
        if (callback != null) callback.onStateChanged(sheet, newState);
    }
}
