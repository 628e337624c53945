/*
 * A fixed-height row that shows a user's avatar and name, plus optional lines for an owner and a
 * comment, and a menu button that opens a shared options dialog. setItemId wraps a user id in a
 * Comment and calls refresh, which reads profiles from UserDatabase and chooses which lines and
 * the menu button to show. While attached, the row listens for EVENT_USER_UPDATED and refreshes
 * when the updated id matches either the comment's id or its authorId.
 */
package app.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tellaria.Application;
import com.tellaria.R;
import com.tellaria.StartActivity;
import com.widget.FrameLayout;

import app.chat.items.Profile;
import app.comment.Comment;
import app.controller.ThemeManager;
import app.controller.UserDatabase;
import app.core.Dimens;
import app.core.EventBus;
import app.startup.DialogChoiceHandler;
import app.ui.cards.ChildView;
import app.ui.cards.FormLayout;
import app.ui.cards.IconBadgeView;
import app.ui.cards.StickerView;
import app.ui.dialog.OptionsDialog;
import app.util.Helpers;
import app.worker.SessionManager;

public class ReportItemView extends FormLayout implements EventBus.EventObserver {
    public static final int MENU_SIZE = Dimens.itemHeight;
    public final ChildView ownerText;
    public final IconBadgeView menuButton;
    public final ChildView nameText;
    public final StickerView avatar;
    public final ChildView commentText; //If not empty
    /**
     * Holds the row's ids and text; refresh treats comment.id as the shown user and authorId as
     * the owner. Null until setItemId runs, and while null, refresh, onEvent and menu clicks do
     * nothing.
     */
    public Comment comment;

    public ReportItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setPadding(Dimens.contentMargin, 0, 0, 0);
        avatar = new StickerView(context);
        addView(avatar, new LayoutParams(Dimens.buttonHeight, Dimens.buttonHeight, Gravity.CENTER));

        FormLayout textContainer = new FormLayout(context);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        textContainer.setPadding(Dimens.textSpacing, 0, 0, 0);
        nameText = new ChildView(context);
        nameText.applyBoldFont();
        nameText.applySingleLine();
        nameText.setTextColor(ThemeManager.getInstance().primaryColor);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        Helpers.addViewAt(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, textContainer, nameText);

        ownerText = getTextView();
        textContainer.addView(ownerText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        commentText = getTextView();
        textContainer.addView(commentText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The text column has weight 1, so it takes the width between the avatar and the fixed
        // MENU_SIZE menu button.
        addView(textContainer, new FormLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f, Gravity.CENTER));


        menuButton = new IconBadgeView(context);
        menuButton.setSize(Dimens.iconSize);
        menuButton.setBackground(ThemeManager.getInstance().rippleBackground(ThemeManager.getInstance().dimColor));
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comment == null) return;

                StartActivity activity = StartActivity.findActivity(getContext());
                if (activity != null){

                    Comment context = comment;
                    // One OptionsDialog is kept on the activity and created once with its delete
                    // and scope items. Each click sets a new DialogChoiceHandler for this row's
                    // comment, so the dialog acts on whichever row opened it last.
                    if (activity.confirmDialog == null) {
                        activity.confirmDialog = new OptionsDialog(activity);
                        activity.confirmDialog.addItem(R.drawable.ic_close, R.string.delete);
                        activity.confirmDialog.addItem(R.drawable.ic_settings, R.string.scope);
                    }
                    activity.confirmDialog.listener = new DialogChoiceHandler(activity, context);
                    activity.confirmDialog.show();
                }
            }
        });

        menuButton.setIcon(R.drawable.ic_more_horizontal,ThemeManager.getInstance().surface);
        addView(menuButton, new FrameLayout.LayoutParams(MENU_SIZE, MENU_SIZE));
    }

    private ChildView getTextView() {
        ChildView textView = new ChildView(getContext());
        textView.applySingleLine();
        textView.setTextColor(ThemeManager.getInstance().surfaceTint);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        return textView;
    }

    public void setItemId(long id) {
        // Replaces any earlier comment, so ids from an earlier setItemId no longer match incoming
        // events.
        comment = new Comment(id, -1L, -1,"",false);
        refresh();
    }

    @Override
    public void onEvent(int type, Object... args) {
        // args[0] must be a Long; a non-Long value makes the cast throw when this event type
        // arrives.
        if (comment != null)
            if (type == EventBus.EVENT_USER_UPDATED && (comment.id == (long)args[0] || comment.authorId == (long)args[0]))
                refresh();
    }

    public final void refresh(){
        if (comment == null) return;

        // getUserOrPlaceholder is used for both ids, so the name and avatar are filled in even
        // before the real profile loads; a later EVENT_USER_UPDATED brings in the real data.
        Profile user = UserDatabase.getInstance().getUserOrPlaceholder(comment.id);
        nameText.setText(user.getTitle());
        avatar.setSticker(user);

        // The menu shows only when an author is set, the shown user is not the current session
        // user, and the author is the current session user.
        menuButton.setVisibility(comment.authorId!=-1L && comment.id != SessionManager.getInstance().userId  && comment.authorId == SessionManager.getInstance().userId? VISIBLE : GONE);

        Profile owner = UserDatabase.getInstance().getUserOrPlaceholder(comment.authorId);
        // The owner line is hidden when there is no author (-1) or when the author is the shown
        // user; otherwise it reads the owner label, then the owner's name and id in parentheses.
        if (comment.authorId == -1L || comment.authorId == comment.id)
            ownerText.setVisibility(GONE);
        else {
            ownerText.setVisibility(VISIBLE);
            ownerText.setText(Application.context.getString(R.string.admin_owner) + ": " + owner.getName() +" ("+ owner.getId()+ ')');
        }
        // An empty or null comment text hides the comment line.
        if (TextUtils.isEmpty(comment.text))
            commentText.setVisibility(GONE);
        else {
            commentText.setText(Application.context.getString(R.string.comment) + ": " + comment.text);
            commentText.setVisibility(VISIBLE);
        }
    }



    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getInstance().register(this,EventBus.EVENT_USER_UPDATED);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().unregister(this,EventBus.EVENT_USER_UPDATED);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always exactly itemHeight and width is exactly the size offered, so extra
        // owner or comment lines never make the row taller.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Dimens.itemHeight,MeasureSpec.EXACTLY);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
