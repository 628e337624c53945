/*
 * Describes an installed app that a query can be shared to, and opens that app with the query.
 * launch sends a VIEW intent with an https link built by buildUri, first limited to the target
 * package. If that start throws, the intent is sent again with no package, so any handler may take
 * it. The special package name "_search_app" opens a Google web search instead.
 */
package app.chat.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.tellaria.Application;

import app.core.AppUtils;
import app.util.Helpers;

public class ShareTarget {
    public final Drawable icon;
    public final String label;
    public final String packageName;

    public ShareTarget(String pkg, String label, Drawable icon) {
        this.label = label;
        this.packageName = pkg;
        this.icon = icon;
    }

    /**
     * Reads the label and icon from the package manager, and throws if the package is not
     * installed.
     */
    public ShareTarget(String pkg) throws Throwable {
        this(pkg,
                String.valueOf(AppUtils.getPackageManager().getApplicationLabel(AppUtils.getPackageManager().getApplicationInfo(pkg, 0))),
                AppUtils.getPackageManager().getApplicationIcon(AppUtils.getPackageManager().getApplicationInfo(pkg, 0)));
    }

    public Uri buildUri(String query) {
        return Uri.parse(Helpers.newBuilderWith("https://").append(packageName.equals("com.instagram.android") ? "discordapp.com/channels/@me" :
                (packageName.equals("org.telegram.messenger") || packageName.equals("org.thunderdog.challegram") || packageName.equals("org.telegram.plus") ? "t.me" :
                        (packageName.equals("com.vkontakte.android") ? "vk.com" :
                                (packageName.equals("com.twitter.android") ? "twitter.com" :
                                        (packageName.equals("com.snapchat.android") ? "snapchat.com" :
                                                (packageName.equals("com.zhiliaoapp.musically") ? "tiktok.com" :
                                                        (packageName.equals("tellaria.chat") || packageName.equals("tellaria.chat.beta") ? "chatapp.example" : ""))))))).append("/").append(Uri.encode(query)).toString());
    }

    public void launch(String query) {
        if (packageName.equals("_search_app")) {
            Intent intent = new Intent("android.intent.action.VIEW");
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from the
            // application context rather than from an activity.
            intent.addFlags(268435456);
            intent.setData(Uri.parse("https://www.google.com/search?q=" + Uri.encode(query)));
            Application.context.startActivity(intent);
        } else {
            try {
                Context context = Application.context;
                Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.setPackage(packageName);
                intent2.addFlags(268435456);
                context.startActivity(intent2.setData(buildUri(query)));
            } catch (Throwable t) {
                Intent intent3 = new Intent("android.intent.action.VIEW");
                intent3.addFlags(268435456);
                intent3.setData(buildUri(query));
                Application.context.startActivity(intent3);
            }
        }
    }

    @Override
    public String toString() {
        return Helpers.newBuilderWith("{package=").append(packageName).append(";\ntitle=").append(label).append("\nicon=").append(icon).append("}").toString();
    }
}
