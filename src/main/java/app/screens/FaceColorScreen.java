/*
 * Screen where the user picks the color of their face sticker. A StickerView previews the sticker
 * hash in the current color, and a ColorSlider sits below it. Both values start from the fragment
 * arguments. On back navigation the color field is written to the signed-in user's local profile
 * and sent out in a queued IntRequestTask. The screen then either requests an app review or
 * finishes its activity.
 */
package app.screens;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tellaria.R;

import app.core.Dimens;
import app.ui.cards.ColorSlider;
import app.ui.cards.FormLayout;
import app.ui.cards.StickerView;
import app.ui.cards.TopBar;
import app.controller.UserDatabase;
import app.header.SpacerView;
import app.chat.items.Profile;
import app.requests.RequestManager;
import app.ui.base.BaseFragment;
import app.worker.IntRequestTask;
import app.worker.SessionManager;

/**
 * Own color picker for a face sticker
 */
public class FaceColorScreen extends BaseFragment
{
    //Controls
    public StickerView faceView;

    //Data
    public int color=0;
    public String hash;

    @Override
    public void F(Bundle savedInstance) {
        super.F(savedInstance);

        // Arguments are read only for fields still at their defaults: color 0, or a null or empty
        // hash. Values already set are kept, but a color of exactly 0 is always replaced by the
        // argument.
        if(color==0)
            color=arguments.getInt("color");
        if(TextUtils.isEmpty(hash))
            hash=arguments.getString("hash");
    }

    @Override
    public void navigateBack() {
        SessionManager sessionManager=SessionManager.getInstance();

        //Update local user profile
        Profile profile=UserDatabase.getInstance().getUserOrPlaceholder(sessionManager.userId);
        // The local profile is updated before the request is queued, and both use the color field
        // as it stands at this moment.
        profile.color=color;
        UserDatabase.getInstance().updateUser(profile);

        //Tell server
        RequestManager.getInstance().queue.post(new IntRequestTask(sessionManager,color));

        // The review prompt and finishActivity are alternatives, and super.navigateBack runs after
        // either one.
        if(canShowRating())
            requestAppReview();
        else
            finishActivity();
        super.navigateBack();
    }

    @Override
    public View createContent() {
        FrameLayout contentLayout=new com.widget.FrameLayout(context);

        //Top bar
        TopBar topBar=new TopBar(context);
        topBar.setTitle(R.string.color);
        topBar.listener=new ToggleRefreshListener(this);
        topBar.hideActions();
        contentLayout.addView(topBar,new com.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        FormLayout layout=new FormLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        //Top - color preview with blob
        layout.addView(new SpacerView(context),new FormLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Dimens.spacerHeight));
        // The preview is a square one third of the display width, so a 1080 px wide display gives
        // 360 px, centered in the form.
        int stickerSize= Dimens.displaySize.x/3;
        faceView=new StickerView(context);
        faceView.setSticker(hash);
        faceView.setColor(color);
        layout.addView(faceView,new FormLayout.LayoutParams(stickerSize,stickerSize,Gravity.CENTER));

        //Color slider
        ColorSlider colorSlider=new ColorSlider(context);
        colorSlider.setColor(color);
        colorSlider.setOnColorChangeListener(new ScreenCallback(this));
        layout.addView(colorSlider,new FormLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Dimens.controlHeight));

        // The form's top margin of TopBar.getTotalHeight() keeps it below the bar, which was added
        // first to the same FrameLayout.
        contentLayout.addView(layout,new com.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,
                0,TopBar.getTotalHeight(),0,0));
        return contentLayout;
    }

    @Override
    public String getScreenName() {
        return "FaceColorScreen";
    }
}
