/*
 * Registers the optional screen in the activity's fragment stack and links it to the main
 * fragment. SetupViewTask posts this task 64 ms after its transaction.
 */
package app.startup;

import com.tellaria.StartActivity;

import app.screens.StyleScreen;
import app.ui.base.BaseFragment;

import java.lang.ref.WeakReference;

public final class AddFragmentTask implements Runnable {
    
    public final StartActivity activity;
    
    public final StyleScreen fragment;
    
    public AddFragmentTask(StartActivity activity, StyleScreen fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }
    
    public void run() {
        StartActivity activity = this.activity;
        BaseFragment fragment = this.fragment;
        // A weak reference is pushed even when fragment is null, so the stack gains an entry
        // either way.
        activity.fragmentStack.add(
                new WeakReference<>(
                        fragment));
        // mainFragment must already be set; SetupViewTask assigns it before posting this task.
        if (fragment != null) {
            fragment.setParentScreen(activity.mainFragment);
        }
    }
}
