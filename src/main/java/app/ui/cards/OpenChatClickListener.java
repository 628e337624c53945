/*
 * Click handler that opens the SlideBar's chat through StartActivity.loadPeer and then dismisses
 * the bar.
 */
package app.ui.cards;

import android.view.View;

import com.tellaria.StartActivity;

public final class OpenChatClickListener implements View.OnClickListener {

  public final SlideBar owner;

  @Override
  public final void onClick(View v) {
      SlideBar slideBar = owner;
      StartActivity.loadPeer(v.getContext(), slideBar.chatId, true);
      // Dismiss runs after the load call has been issued, using the chatId read just before it.
      slideBar.dismiss();
  }

    public OpenChatClickListener(SlideBar slideBar) {
        this.owner = slideBar;
    }
}
