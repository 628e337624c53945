/*
 * Builds StartActivity's main UI. A new MainFragment, plus a StyleScreen when withFragment is
 * true, are placed on the container in one transaction, which runSafely executes. AddFragmentTask
 * then registers the screen 64 ms later.
 */
package app.startup;

import com.tellaria.Application;
import com.tellaria.StartActivity;

import app.screens.StyleScreen;
import app.ui.tabs.MainFragment;

public final class SetupViewTask implements Runnable {
    
    public final StartActivity activity;
    
    public final boolean withFragment;
    
    public SetupViewTask(StartActivity activity, boolean withFragment) {
        this.activity = activity;
        this.withFragment = withFragment;
    }
    
    public void run() {
        StartActivity activity = this.activity;
        boolean withChat = this.withFragment;
        // mainFragment is assigned first because AddFragmentTask later reads it as the screen's
        // parent.
        activity.mainFragment = new MainFragment();
        StyleScreen fragment = withChat ? new StyleScreen() : null;
        
        b.g.a.j fm = (b.g.a.j) activity.g();
        b.g.a.a_2 ft = new b.g.a.a_2(fm);
        
        // 16777215 is the id of the fragment container view
        ft.n(16777215, activity.mainFragment);
        
        // The StyleScreen is added only when it was requested, after the main fragment and in the
        // same transaction.
        if (fragment != null) {
            ft.f(16777215, fragment, null, 1);
        }
        
        activity.runSafely(ft);
        
        // This is posted even when fragment is null, which still pushes an empty weak reference
        // onto the stack.
        Application.postDelayed(new AddFragmentTask(activity, fragment), 64L);
    }
    
}
