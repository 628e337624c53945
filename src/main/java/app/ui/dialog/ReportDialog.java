package app.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tellaria.R;

import app.controller.ThemeManager;
import app.core.Dimens;
import app.ui.cards.ChildView;
import app.ui.cards.DimmableButton;
import app.ui.cards.FormLayout;

/**
 * Sheet asking to report a user's message: a title and a "report" button whose
 * ReportClickListener sends the report for userId and messageId and closes the sheet. open() sets
 * both and shows it.
 */
public class ReportDialog extends SlidingDialog {
    public long userId;
    public long messageId;
    public final ChildView title;
    public final DimmableButton reportButton;

    public ReportDialog(Context context) {
        super(context);
        LinearLayout root = new FormLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(Dimens.sidePadding, Dimens.padding, Dimens.sidePadding, Dimens.padding);

        title = new ChildView(context);
        title.setText(R.string.report);
        title.setGravity(Gravity.CENTER);
        title.applyBoldFont();
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        title.setTextColor(ThemeManager.getInstance().primaryColor);
        root.addView(title, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT));

        reportButton = new DimmableButton(context);
        reportButton.setText(R.string.report);
        reportButton.setOnClickListener(new ReportClickListener(this));
        root.addView(reportButton, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, Dimens.buttonHeight, 0, Dimens.padding, 0, 0));
        setContentView(root);
    }

    /** Shows the sheet for one message of one user. */
    public void open(long userId, long messageId) {
        this.userId = userId;
        this.messageId = messageId;
        show();
    }
}
