package app.header;

import android.view.View;

import com.tellaria.StartActivity;

import app.chat.items.Stats;

/**
 * Block button of a report: opens the moderator's block dialog for the reported user.
 */
public final class ReportBanListener implements View.OnClickListener {
    public final ModerationView cell;
    public final Stats report;

    public ReportBanListener(ModerationView cell, Stats report) {
        this.cell = cell;
        this.report = report;
    }

    @Override
    public final void onClick(View view) {
        StartActivity.openModeration(cell.getContext(), report.getUserId());
    }
}
