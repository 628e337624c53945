/*
 * Lists the launcher icon and label pairs the app offers, each tied to a component named after it.
 */
package app.chat.items;

import android.content.ComponentName;

import com.tellaria.Application;
import com.tellaria.R;

import app.util.Helpers;

public class LauncherIconVariant {
    /**
     * Each name is used as the component suffix in getComponentName.
     */
    public static LauncherIconVariant[] VARIANTS = {
            new LauncherIconVariant("default", R.string.app_name, R.mipmap.ic_launcher),
            new LauncherIconVariant("black", R.string.app_name, R.mipmap.ic_launcher_black),
            new LauncherIconVariant("dark", R.string.app_name, R.mipmap.ic_launcher_dark),
            new LauncherIconVariant("flower", R.string.app_name_flower, R.mipmap.ic_launcher_flower),
            new LauncherIconVariant("doc", R.string.app_name_doc, R.mipmap.ic_launcher_doc)
    };
    public final int labelRes;
    public final int iconRes;
    public final String name;
    public LauncherIconVariant(String name, int labelResId, int icon) {
        this.name = name;
        this.labelRes = labelResId;
        this.iconRes = icon;
    }

    public ComponentName getComponentName() {
        // Builds "<package>.<name>" using the application context, for example "<package>.dark"
        // for the dark variant.
        return new ComponentName(Application.context, Application.context.getPackageName() + "." + name);
    }

    @Override
    public String toString() {
        // Gives, for example, Label{name='dark'}; only the name is shown.
        return Helpers.newBuilderWith("Label{name='").append(name).append('\'').append('}').toString();
    }
}
