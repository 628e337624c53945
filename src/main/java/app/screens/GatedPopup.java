/*
 * ChatView variant whose updateVisibleGradients does nothing unless AppSettings reports alpha
 * messages enabled. The outerScreen constructor argument is not used.
 */
package app.screens;

import android.content.Context;

import app.chat.ChatView;
import app.controller.AppSettings;

public class GatedPopup extends ChatView {

    public GatedPopup(ChatScreen outerScreen, Context context, long peerId)
    {
		super(context, peerId);
    }

    @Override
	public void updateVisibleGradients()
	{
        if (AppSettings.getInstance().isAlphaMessage())
		{
            super.updateVisibleGradients();
		}
	}
}
