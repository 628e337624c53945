package app.ui.dialog;

/**
 * Posted after the picker grid gets its adapter: rebinds every cell, so the selection marks match
 * the adapter's selection, and brings the send button in line with it.
 */
public final class RefreshRunnable implements Runnable {
    public final PhotoPickerScreen picker;

    public RefreshRunnable(PhotoPickerScreen picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        picker.adapter.a.b();
        picker.updateSendButton();
    }
}
