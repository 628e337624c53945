/*
 * Builds the first join screen. A vertically centered, scrollable column holds an image, a title,
 * a description, a start button, an "or" label and an account link. A rules text is pinned to the
 * bottom of the frame, outside the scroll view. StartClickListener and OpenAccountClickListener
 * receive the two taps. Permission and activity results go to the shared CameraTask, which handles
 * image picking for this screen. No toolbar is created, and changes in visibility need no work.
 */
package join;

import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tellaria.Application;
import com.tellaria.R;

import app.core.Dimens;
import app.ui.cards.ChildView;
import app.ui.cards.DimmableButton;
import app.ui.cards.FormLayout;
import app.ui.cards.NoOverlayScrollView;
import app.cards.ToolbarView;
import app.controller.ThemeManager;
import app.managers.media.CameraTask;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class JoinStartScreen extends JoinScreen {
    @Override
    public String getScreenName() {
        return "JoinStartScreen";
    }

    @Override
    public void onPermissionResult(int requestCode) {
        CameraTask imageTask = CameraTask.getInstance();
        // CameraTask decides whether this screen is its current client. If it refuses, the result
        // is ignored; otherwise only its permission request code is passed on.
        if (!imageTask.canHandle(this))
            return;

        if (requestCode == CameraTask.PERMISSION_REQUEST) {
            imageTask.handlePermission(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a pick-image result that carries data is forwarded, along with the picked Uri.
        if (requestCode == CameraTask.PICK_IMAGE_REQUEST && data != null) {
            CameraTask.getInstance().handleResult(this, data.getData());
        }
    }

    @Override
    public View createContent() {
        FrameLayout outerView = new com.widget.FrameLayout(context);
        // Top padding equal to the status bar height starts the content below the status bar.
        outerView.setPadding(0, Dimens.statusBarHeight(), 0, 0);

        ScrollView scrollView = new NoOverlayScrollView(context);
        // fillViewport stretches the column to at least the scroll view's height, so the content
        // stays centered when it is shorter than the screen.
        scrollView.setFillViewport(true);

        LinearLayout pageView = new FormLayout(context);
        pageView.setOrientation(LinearLayout.VERTICAL);

        int padding = Dimens.horizontalPadding;
        // The column gets side padding, no top padding, and bottom padding equal to the bottom
        // inset.
        pageView.setPadding(padding, 0, padding, Dimens.getBottomInset());

        ImageView imageView = new AlienImageView(this, context);
        imageView.setImageResource(R.drawable.ic_alien);
        // The image is tinted with the theme's surface color.
        imageView.setColorFilter(ThemeManager.getInstance().surface);
        FormLayout.LayoutParams lp = new FormLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.CENTER);
        pageView.addView(imageView, lp);

        ChildView titleLabel = new ChildView(context);
        titleLabel.setGravity(Gravity.CENTER);
        titleLabel.applyHeadlineStyle();
        titleLabel.setSingleLine();
        // Text sizes here are in dip, not sp, so they do not follow the user's font-size setting.
        titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        titleLabel.setTextColor(ThemeManager.getInstance().primaryColor);
        titleLabel.setText(R.string.join_title);
        lp = new FormLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        pageView.addView(titleLabel, lp);

        ChildView descLabel = new ChildView(context);
        descLabel.setTextColor(ThemeManager.getInstance().surfaceTint);
        descLabel.setText(R.string.join_desc);
        descLabel.setGravity(Gravity.CENTER);
        descLabel.setPadding(0, Dimens.topSpacing, 0, Dimens.smallSpacing);
        descLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        lp = new FormLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        pageView.addView(descLabel, lp);

        DimmableButton button = new DimmableButton(context);
        button.setText(R.string.join_start);
        // setAllCaps shows the start label in upper case, whatever the string's case.
        button.setAllCaps(true);
        button.setOnClickListener(new StartClickListener(this));
        lp = new FormLayout.LayoutParams(MATCH_PARENT, Dimens.buttonHeight,
                Gravity.CENTER, padding, Dimens.buttonTopMargin, padding, 0);
        pageView.addView(button, lp);

        ChildView orLabel = new ChildView(context);
        // The "or" string is loaded through the application context and lower-cased with the
        // default locale.
        orLabel.setText(Application.context.getString(R.string.or).toLowerCase());
        orLabel.setGravity(Gravity.CENTER);
        orLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        orLabel.applyCaptionStyle();
        lp = new FormLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT,
                Gravity.CENTER, 0, Dimens.smallSpacing, 0, Dimens.smallSpacing);
        pageView.addView(orLabel, lp);

        ChildView accountButton = new ChildView(context);
        accountButton.setText(R.string.open_file_account);
        accountButton.setGravity(Gravity.CENTER);
        // A tap on the account link goes to OpenAccountClickListener.
        accountButton.setOnClickListener(new OpenAccountClickListener(this));
        accountButton.applyLinkStyle();
        accountButton.setTextColor(ThemeManager.getInstance().surface);
        accountButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        accountButton.applyCaptionStyle();
        lp = new FormLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER);
        pageView.addView(accountButton, lp);

        // The column matches the scroll view's size. Together with fillViewport, this lets its
        // centered children sit in the middle.
        scrollView.addView(pageView, new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        com.widget.FrameLayout.LayoutParams flp = new com.widget.FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.CENTER);
        // The scroll view wraps its height and is centered in the outer frame.
        outerView.addView(scrollView, flp);

        //Display rules/agreement
        ChildView rulesLabel = new ChildView(context);
        rulesLabel.setGravity(Gravity.CENTER);
        rulesLabel.setTextColor(ThemeManager.getInstance().surfaceTint);
        int thirdPadding = Dimens.rulesPadding;
        // The rules text has padding on both sides and at the bottom, but none at the top.
        rulesLabel.setPadding(thirdPadding, 0, thirdPadding, thirdPadding);
        rulesLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // The rules string comes through getTextRes and is set with setFormattedText, passing 1023
        // as given.
        rulesLabel.setFormattedText(getTextRes(R.string.join_start_rules), 1023);
        flp = new com.widget.FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM);
        // Added last with bottom gravity, the rules label stays at the bottom of the frame while
        // the column scrolls.
        outerView.addView(rulesLabel, flp);

        return outerView;
    }

    @Override
    public ToolbarView createToolbar() {
        // Returning null builds no toolbar for this screen.
        return null;
    }

    @Override
    public void onUserVisible(boolean visible) {
    }
}
