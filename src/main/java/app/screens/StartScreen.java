/*
 * Multi-page join flow in a swipe-locked pager, with a progress indicator and a back button laid
 * over its top. The current page index is stored in JoinController's preferences under "index". It
 * is read in the constructor and rewritten whenever setCurrentItem gets a new index. refreshPages
 * pushes that index into each JoinPage as its selected flag. Each page selection also fades the
 * back button and the indicator, then focuses the page's input or shows tips.
 */
package app.screens;

import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.tellaria.R;

import app.core.AppUtils;
import app.core.Dimens;
import app.adapters.TabPagerAdapter;
import app.ui.cards.CounterEditText;
import app.ui.cards.IconBadgeView;
import app.ui.cards.LockableRecyclerView;
import app.ui.cards.ProgressBarView;
import app.ui.cards.TopBar;
import app.controller.JoinController;
import app.controller.ThemeManager;
import app.ui.base.BaseFragment;
import app.ui.base.OverlayFragment;
import app.screens.join.JoinPage;
import app.layout.LayoutFactory;

/**
 * Join screen
 */
public class StartScreen extends BaseFragment
{
    //Controls
    public LockableRecyclerView pager;
    public TabPagerAdapter pagerAdapter;
    public ProgressBarView fadeOverlay;
    public IconBadgeView backButton;

    //Data
    public int selectedIndex;

    /**
     * The index is restored before createContent, so the pager position, the indicator's alpha and
     * the back button's visibility all start from it.
     */
    public StartScreen() {
        JoinController.getInstance();
        // getInstance is called before the static instance field is read. The index defaults to 0
        // when nothing has been stored.
        selectedIndex=JoinController.instance.prefs.prefs.getInt("index",0);
    }

    @Override
    public boolean shouldAnimateIn() {
        return false;
    }

    @Override
    public void O() {
        // refreshPages is deferred until the pager has been measured rather than run inline.
        super.O();

        //Mark selected screen
        AppUtils.runWhenMeasured(pager,this::refreshPages);
    }

    /**
     * Select fragments that are focused and deselects all others
     */
    public final void refreshPages() {
        // Each adapter position up to c() is checked, and anything getFragment returns that is not
        // a JoinPage is skipped.
        for(int i=0;i<pagerAdapter.c();i++) {
            OverlayFragment fragment=pagerAdapter.getFragment(pager.getId(),i);
            if(fragment instanceof JoinPage) {
                JoinPage joinPage = (JoinPage) fragment;
                boolean selected = (selectedIndex == i);
                // applySelected runs only when the flag actually changes. With selectedIndex 2,
                // page 2 turns selected, a formerly selected page 1 turns unselected, and an
                // already unselected page 0 is left alone.
                if (joinPage.selected != selected) {
                    joinPage.selected = selected;
                    joinPage.applySelected(selected);
                }
            }
        }
    }

    /**
     * Stores the selected page index
     */
    public void selectPage(int index) {
        // A repeated index returns early. This also makes the initial
        // setCurrentItem(selectedIndex) in createContent skip the preference write.
        if(selectedIndex==index)
            return;

        // The field is set before the asynchronous apply and before refreshPages, so the refresh
        // sees the new index.
        selectedIndex=index;
        JoinController.getInstance();
        JoinController.instance.prefs.prefs.edit().putInt("index",index).apply();

        //Update
        refreshPages();
    }

    /**
     * Attempts to focus on input field
     */
    public final void showPageTips(int index) {
        //Find fragment
        OverlayFragment fragment=pagerAdapter.getFragment(pager.getId(),index);
        // Positions without a JoinPage are ignored.
        if(!(fragment instanceof JoinPage))
            return;

        //Try to focus
        JoinPage joinPage=(JoinPage)fragment;
        CounterEditText input=joinPage.getInputField();
        // A page with an input field gets the keyboard; otherwise LayoutFactory shows tips on the
        // start activity.
        if(input!=null)
            input.setKeyboardVisible(true);
        else //Control is not present, try showing tooltips
            LayoutFactory.showTips(getStartActivity());
    }

    @Override
    public View createContent() {
        FrameLayout layout=new com.widget.FrameLayout(context);

        //View pager for dynamic scrolling
        pager=new LockableRecyclerView(context){
            @Override
            public void setCurrentItem(int index) {
                //Remember the selected page
                selectPage(index);

                // selectPage runs before the pager moves, so the index is saved and pages are
                // re-marked for every setCurrentItem call, including button-driven ones.
                super.setCurrentItem(index);
            }
        };
        pager.setDisableSwipe(true); //Only adjust page position using buttons
        // pagerAdapter is assigned inline, so it is already set when setCurrentItem below reaches
        // refreshPages.
        pager.setAdapter(pagerAdapter= new TabPagerAdapter(this));
        pager.setOffscreenPageLimit(pagerAdapter.c()); //Cache all
        pager.setCurrentItem(selectedIndex);
        // This listener is registered after the initial setCurrentItem. Its callbacks read
        // fadeOverlay and backButton, which are assigned further down in this method.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int index, float offset, int offsetWidth) {
                // Scrolling halfway from page 1 to page 2 sets the indicator's index to 2 and its
                // progress to 0.5 before it redraws.
                fadeOverlay.index=index+1;
                fadeOverlay.progress=offset;
                fadeOverlay.invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is ViewPager.SCROLL_STATE_IDLE, so when scrolling settles the indicator
                // takes the current item as its step.
                if(state==0)
                    fadeOverlay.setStep(pager.getCurrentItem());
            }

            @Override
            public void onPageSelected(int index) {
                //Mark selected screen when scrolling finishes
                refreshPages();

                //Toggle back button
                if(index==0) {
                    // Returning to page 0 fades a visible back button out over 120 ms, and
                    // HideTabAnimatorListener sets it to GONE at the end.
                    if (backButton.getVisibility() != View.GONE) {
                        ObjectAnimator anim = ObjectAnimator.ofFloat(backButton, View.ALPHA, 1f, 0f);
                        anim.setDuration(120L);
                        anim.addListener(new HideTabAnimatorListener(StartScreen.this));
                        anim.start();
                    }
                }else{
                    // A fade-in starts only from GONE. Visibility is restored first so the alpha
                    // animation from 0 to 1 can be seen.
                    if(backButton.getVisibility()==View.GONE && backButton.getVisibility()!=View.VISIBLE) {
                        backButton.setVisibility(View.VISIBLE);
                        ObjectAnimator anim=ObjectAnimator.ofFloat(backButton,View.ALPHA,0f,1f);
                        anim.setDuration(120L);
                        anim.start();
                    }
                }

                //Progress indicator is hidden on the first page
                ObjectAnimator anim=null;
                // The indicator is animated only when its alpha is at the opposite end. Moving
                // between two later pages, where it is already opaque, leaves it untouched.
                if(pager.getCurrentItem()==0 && fadeOverlay.getAlpha()!=0f){
                    anim=ObjectAnimator.ofFloat(fadeOverlay,View.ALPHA,1f,0f);
                }else if(pager.getCurrentItem()>0 && fadeOverlay.getAlpha()==0f){
                    anim=ObjectAnimator.ofFloat(fadeOverlay,View.ALPHA,0f,1f);
                }
                if(anim!=null){
                    anim.setDuration(120L);
                    anim.start();
                }

                //Focus the page input
                showPageTips(index);
            }
        });
        layout.addView(pager,new com.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,
                0,Dimens.statusBarHeight(),0,0));

        //Progress
        fadeOverlay =new ProgressBarView(context);
        // Starts transparent on the first page and opaque on a restored later page; page selection
        // fades it afterwards.
        fadeOverlay.setAlpha(selectedIndex==0 ? 0f : 1f);
        fadeOverlay.setMax(pagerAdapter.c());
        layout.addView(fadeOverlay,new com.widget.FrameLayout.LayoutParams(Dimens.controlHeight*2, Dimens.indicatorHeight,
                Gravity.CENTER_HORIZONTAL,Dimens.edge, Dimens.statusBarHeight()+Dimens.edge,
                Dimens.edge,0));

        //Back button, hidden on the first page
        backButton=new IconBadgeView(context);
        // Matches the selection logic, so on a restored first page the back button starts hidden.
        if(selectedIndex==0)
            backButton.setVisibility(View.GONE);
        backButton.setSize(IconBadgeView.ICON_SIZE);
        backButton.setIcon(R.drawable.ic_arrow_back, ThemeManager.getInstance().surface);
        backButton.setOnClickListener(new PreviousPageClickListener(this));
        layout.addView(backButton,new com.widget.FrameLayout.LayoutParams(TopBar.BAR_HEIGHT,TopBar.BAR_HEIGHT,
                0,Dimens.statusBarHeight(),0,0));

        //Init after layout
        AppUtils.runWhenMeasured(layout,new PageRefreshTask(this));
        return layout;
    }

    @Override
    public String getScreenName() {
        return "StartScreen";
    }
}
