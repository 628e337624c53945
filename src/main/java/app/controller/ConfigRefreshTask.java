/*
 * Fetches SocialLinks with a FetchTask and posts them as EVENT_SOCIAL_LINKS_LOADED. Reading
 * PremiumController.instance first makes sure that class is initialized.
 */
package app.controller;

import app.core.EventBus;
import app.chat.items.SocialLinks;
import app.task.FetchTask;

public final class ConfigRefreshTask implements Runnable {

    public static final ConfigRefreshTask instance = new ConfigRefreshTask();

    @Override
    public final void run() {
        PremiumController unused = PremiumController.instance;
        SocialLinks socialLinks = (SocialLinks) new FetchTask().execute();
        EventBus.getInstance().post(EventBus.EVENT_SOCIAL_LINKS_LOADED, socialLinks);
    }

}
