package app.header;

import android.os.Bundle;
import android.view.View;

import com.tellaria.StartActivity;

import app.chat.items.Stats;
import app.moderation.ModerationContextScreen;

/**
 * Context button of a report: opens the reported conversation around the report
 * (ModerationContextScreen with the reported user as peer_id and the report as id).
 */
public final class ReportAcceptListener implements View.OnClickListener {
    public final Stats report;

    public ReportAcceptListener(Stats report) {
        this.report = report;
    }

    @Override
    public final void onClick(View view) {
        ModerationContextScreen screen = new ModerationContextScreen();
        Bundle args = new Bundle();
        args.putLong("peer_id", report.getUserId());
        args.putLong("id", report.getEndTime());
        screen.setArguments(args);
        StartActivity.showFragment(view.getContext(), screen);
    }
}
