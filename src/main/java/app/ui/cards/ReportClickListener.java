/*
 * Handles taps on a card's report flag. It removes the bound profile from the deck as not liked,
 * sends a ReportRequest for it, and shows a confirmation toast.
 */
package app.ui.cards;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.tellaria.R;

import app.report.ReportRequest;

public final class ReportClickListener implements View.OnClickListener {
    public final ProfileCardView card;
    public final Context context;

    public ReportClickListener(ProfileCardView card, Context context) {
        this.card = card;
        this.context = context;
    }

    @Override public final void onClick(View v) {
        ProfileCardView pc = this.card;
        Context ctx = this.context;
        {
            long profileId = pc.profile != null ? pc.profile.getLimit() : 0L;
            // An id of 0, which is also what an unbound card yields, skips all three steps.
            if (profileId == 0L) return;
            pc.submitChoice(profileId, false);
            new ReportRequest(profileId, 0L).send();
            Toast.makeText(ctx, R.string.report_sent, Toast.LENGTH_SHORT).show();
        }
    }
}
