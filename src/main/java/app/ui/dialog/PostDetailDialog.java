package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tellaria.R;
import com.tellaria.StartActivity;

import app.controller.ThemeManager;
import app.core.Dimens;
import app.ui.cards.ChildView;
import app.ui.cards.DimmableButton;
import app.ui.cards.FormLayout;

/**
 * A post opened from its menu: the post's text (and its tag when it has one) with a button that
 * opens the chat with the post's user.
 */
public class PostDetailDialog extends SlidingDialog {
    public final ChildView tagView;
    public final ChildView textView;
    public final DimmableButton messageButton;

    public long postId;
    public int source;
    public long userId;

    public PostDetailDialog(Context context) {
        super(context);
        FormLayout layout = new FormLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(Dimens.PADDING, Dimens.PADDING, Dimens.PADDING, Dimens.PADDING);

        tagView = new ChildView(context);
        tagView.applyCaptionStyle();
        tagView.setTextColor(ThemeManager.getInstance().surfaceTint);
        layout.addView(tagView, new FormLayout.LayoutParams(-1, -2));

        textView = new ChildView(context);
        textView.setMultiline();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(ThemeManager.getInstance().primaryColor);
        layout.addView(textView, new FormLayout.LayoutParams(-1, -2, 0, Dimens.PADDING, 0, Dimens.PADDING));

        messageButton = new DimmableButton(context);
        messageButton.setText(R.string.message);
        messageButton.setOnClickListener(v -> openChat());
        layout.addView(messageButton, new FormLayout.LayoutParams(-1, Dimens.BUTTON_HEIGHT, Gravity.CENTER));
        setContentView(layout);
    }

    /** Shows the post postId (text and tag) of userId; source says where it was opened from. */
    public void showPost(long postId, String tag, int source, long userId, String text) {
        this.postId = postId;
        this.source = source;
        this.userId = userId;
        tagView.setText(TextUtils.isEmpty(tag) ? "" : "#" + tag);
        tagView.setVisibility(TextUtils.isEmpty(tag) ? android.view.View.GONE : android.view.View.VISIBLE);
        textView.setText(text);
        show();
    }

    /** Opens (loading it when needed) the chat with the post's user and closes the dialog. */
    public void openChat() {
        StartActivity.loadPeer(getContext(), userId, true);
        dismiss();
    }
}
