/*
 * Sends a report for the dialog's user and message ids when tapped, then shows a toast and
 * dismisses as soon as execute returns.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.Toast;

import com.tellaria.Application;
import com.tellaria.R;

import app.controller.StartupController;
import app.report.ReportRequest;

public final class ReportClickListener implements View.OnClickListener {
    public final ReportDialog dialog;

    public ReportClickListener(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ReportDialog dialog = this.dialog;
        StartupController.getInstance();
        // The ids come from the dialog's fields as they are at tap time.
        new ReportRequest(dialog.userId, dialog.messageId).execute();
        Toast.makeText(Application.context, R.string.report_sent, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
