/*
 * Application settings form in a scroll view below a top bar. Each toggle takes its initial state
 * from AppSettings and is wired to a shared listener instance. A row carries the sticker keyboard
 * update action, and a segmented bar with three segments sets the connection type. Leaving the
 * screen schedules a reset of the start activity's main screen.
 */
package app.screens;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tellaria.Application;
import com.tellaria.R;
import com.tellaria.StartActivity;

import app.core.Dimens;
import app.ui.cards.ChildView;
import app.ui.cards.FormLayout;
import app.ui.cards.NoOverlayScrollView;
import app.ui.cards.SegmentedTabBar;
import app.ui.cards.TopBar;
import app.controller.AppSettings;
import app.controller.ThemeManager;
import app.header.BadgeRowView;
import app.header.VerifiedToggle;
import app.ui.base.BaseFragment;

/**
 * Application settings screen
 */
public class SettingsScreen extends BaseFragment {

    public static final int ZERO;

    static {
        ZERO = 0;
    }

    @Override
    public void navigateBack() {
        // super.navigateBack runs first, and only then is the activity looked up. The lambda
        // captures the activity seen at that moment; when none is returned, no reset is scheduled.
        super.navigateBack();
        StartActivity activity=getStartActivity();
        if(activity!=null)
            Application.postDelayed(()->activity.resetMainScreen(),320L);
    }

    @Override
    public View createContent() {
        FrameLayout contentLayout=new com.widget.FrameLayout(context);

        //Top bar
        TopBar topBar=new TopBar(context);
        topBar.setTitle(R.string.settings);
        topBar.listener=new SettingsTopBarListener(this);
        topBar.hideActions();
        contentLayout.addView(topBar,new com.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        //Main layout
        ScrollView scrollView=new NoOverlayScrollView(context);
        // setFillViewport stretches the form to at least the scroll view's height, so short
        // content still fills the space below the bar.
        scrollView.setFillViewport(true);

        FormLayout layout=new FormLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        //Animations
        VerifiedToggle animationsToggle=new VerifiedToggle(context);
        // Every toggle follows the same steps: listener, title, initial checked state from
        // AppSettings, then a full-width, wrap-content row in the form.
        animationsToggle.setOnCheckedChangeListener(AnimationToggleListener.instance);
        animationsToggle.setTitle(R.string.animations);
        animationsToggle.setChecked(AppSettings.getInstance().isAnimationEnabled());
        layout.addView(animationsToggle,new FormLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        //Swipe to go back
        VerifiedToggle swipeToggle=new VerifiedToggle(context);
        swipeToggle.setOnCheckedChangeListener(BackSwipeToggleListener.instance);
        swipeToggle.setTitle(R.string.back_swipe);
        swipeToggle.setChecked(AppSettings.getInstance().isBackSwipeEnabled());
        layout.addView(swipeToggle,new FormLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        //Vibrate on message
        VerifiedToggle vibrationToggle=new VerifiedToggle(context);
        vibrationToggle.setOnCheckedChangeListener(HapticMessageToggleListener.instance);
        vibrationToggle.setTitle(R.string.haptic_message);
        vibrationToggle.setChecked(AppSettings.getInstance().isHapticMessage());
        layout.addView(vibrationToggle,new FormLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        //Sound on message
        VerifiedToggle soundToggle=new VerifiedToggle(context);
        soundToggle.setOnCheckedChangeListener(SoundMessageToggleListener.instance);
        soundToggle.setTitle(R.string.sound_message);
        soundToggle.setChecked(AppSettings.getInstance().isSoundMessage());
        layout.addView(soundToggle,new FormLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        //Smooth keyboard
        VerifiedToggle suggestionsToggle=new VerifiedToggle(context);
        suggestionsToggle.setOnCheckedChangeListener(SmoothKeyboardListener.INSTANCE);
        suggestionsToggle.setTitle(R.string.smooth_keyboard);
        suggestionsToggle.setChecked(AppSettings.getInstance().isSmoothKeyboard());
        layout.addView(suggestionsToggle,new FormLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        //Display user id
        VerifiedToggle idToggle=new VerifiedToggle(context);
        idToggle.setOnCheckedChangeListener(UserIdToggleListener.instance);
        idToggle.setTitle(R.string.display_user_id);
        idToggle.setChecked(AppSettings.getInstance().isDisplayUserId());
        layout.addView(idToggle,new FormLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        //Aggressive compression
        VerifiedToggle compression=new VerifiedToggle(context);
        compression.setOnCheckedChangeListener(AggressiveCompressionListener.INSTANCE);
        compression.setTitle(R.string.aggressive_compression);
        // Unlike the other toggles, this state is read straight from the preference store under
        // "aggressive_compression". It defaults to false when the key has never been written.
        compression.setChecked(AppSettings.getInstance().prefs.prefs
                .getBoolean("aggressive_compression",false));
        layout.addView(compression,new FormLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        //Update sticker keyboard
        BadgeRowView keyboardButton=new BadgeRowView(context);
        keyboardButton.setOnClickListener(KeyboardSettingsClickListener.instance);
        keyboardButton.setTitle(R.string.update_sticker_keyboard,R.drawable.ic_sticker);
        layout.addView(keyboardButton,new FormLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        //Connection type title
        int margin=Dimens.edge;
        ChildView typeLabel=new ChildView(context);
        typeLabel.setText(R.string.connection_type);
        typeLabel.applyStyle();
        // Color and text size are set after applyStyle, so these calls win over any color or size
        // that applyStyle sets.
        typeLabel.setTextColor(ThemeManager.getInstance().surface);
        typeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f);
        layout.addView(typeLabel,new FormLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,
                margin,0,margin, Dimens.padding));

        //Connection type
        SegmentedTabBar tabs= new SegmentedTabBar(context);
        // The stored connection type is applied first. Segments are then added in the order http,
        // https, quic, which gives them positions 0, 1 and 2.
        tabs.setSelectedIndex(AppSettings.getInstance().getConnectionType());
        tabs.addSegmentRes(R.string.http);
        tabs.addSegmentRes(R.string.https);
        tabs.addSegmentRes(R.string.quic);
        tabs.setCallback(new ConnectionTypeListener(this));
        layout.addView(tabs,new FormLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,
                margin,0,margin,0));

        ChildView descriptionLabel =new ChildView(context);
        descriptionLabel.setText(R.string.settings_desc);
        descriptionLabel.setGravity(Gravity.CENTER);
        descriptionLabel.applyStyle();
        descriptionLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f);
        descriptionLabel.setTextColor(ThemeManager.getInstance().primaryColor);
        // The centered description gets Dimens.spacing on all four sides.
        int margin1=Dimens.spacing;
        layout.addView(descriptionLabel,new FormLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,
                margin1,margin1,margin1,margin1));

        scrollView.addView(layout);
        // A top margin of statusBarHeight plus TopBar.BAR_HEIGHT starts the scroll view below the
        // bar, since both are children of the same FrameLayout.
        contentLayout.addView(scrollView,new com.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,
                0,Dimens.statusBarHeight()+TopBar.BAR_HEIGHT,0,0));
        return contentLayout;
    }

    @Override
    public String getScreenName() {
        return "SettingsScreen";
    }
}
