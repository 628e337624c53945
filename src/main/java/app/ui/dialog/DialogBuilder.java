/*
 * Builds and shows small confirmation dialogs. ConfirmDialogBuilder collects an icon resource, a
 * message and two button labels, and show() lays them out in a new ActionDialog as a rounded panel
 * holding a tinted icon, centred text and a row of two equal-width buttons. A button tap closes
 * the dialog and then reports 0 or 1 to the callback. showPermissionDenied is one such dialog,
 * whose first button opens the app's system details screen. Each show() overwrites the static icon
 * field.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellaria.R;

import app.controller.ThemeManager;
import app.ui.cards.ChildView;
import app.ui.cards.DimmableButton;
import app.ui.cards.FormLayout;

/**
 * Small confirmation dialogs: an icon, a message and two buttons.
 */
public final class DialogBuilder {

    /** Told which button was pressed: 0 for the first (confirming) one, 1 for the second. */
    public interface Callback {
        void onChoice(int which);
    }

    /** Icon of the dialog built last. */
    public static Drawable icon;

    /** Explains that a permission is missing and offers the app's system settings. */
    public static void showPermissionDenied(Context context, int iconRes) {
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(context, iconRes);
        builder.setMessage(R.string.open_settings);
        builder.setButtons(R.string.settings, R.string.cancel);
        // Only the first button (0) opens settings; choosing 1 just closes the dialog.
        builder.callback = which -> {
            if (which == 0) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, so that flag is added only in that case.
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (RuntimeException ignored) {
                    // No settings screen to open.
                }
            }
        };
        builder.show();
    }

    /**
     * The fields are read only when show() runs, so the message, buttons and callback must be set
     * before it; the labels default to ok and cancel.
     */
    public static class ConfirmDialogBuilder {
        public final Context context;
        public final int iconRes;
        public CharSequence message;
        public int positiveText = R.string.ok;
        public int negativeText = R.string.cancel;
        public Callback callback;

        public ConfirmDialogBuilder(Context context, int iconRes) {
            this.context = context;
            this.iconRes = iconRes;
        }

        public void setMessage(int resId) {
            message = context.getString(resId);
        }

        public void setMessage(CharSequence text) {
            message = text;
        }

        /**
         * positive labels the first button, which reports 0; negative labels the second, which
         * reports 1.
         */
        public void setButtons(int positive, int negative) {
            positiveText = positive;
            negativeText = negative;
        }

        public ActionDialog show() {
            // Each call builds a fresh dialog, so one builder can be shown more than once.
            final ActionDialog dialog = new ActionDialog(context);
            // Sizes are dp turned into pixels; at density 2.0 the padding is 40 px, the icon 96 px
            // and the buttons 88 px high.
            float density = context.getResources().getDisplayMetrics().density;
            int pad = Math.round(20 * density);

            FormLayout root = new FormLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
            bg.setColor(ThemeManager.getInstance().iconTint);
            bg.setCornerRadius(16 * density);
            root.setBackground(bg);

            ImageView image = new ImageView(context);
            icon = ThemeManager.getTintedDrawable(iconRes, ThemeManager.getInstance().surface);
            image.setImageDrawable(icon);
            int iconSize = Math.round(48 * density);
            root.addView(image, new FormLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER_HORIZONTAL));

            ChildView text = new ChildView(context);
            text.setText(message);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            text.setMultiline();
            root.addView(text, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT, 0, pad / 2, 0, pad));

            FormLayout buttons = new FormLayout(context);
            int buttonHeight = Math.round(44 * density);
            DimmableButton positive = new DimmableButton(context);
            positive.setText(positiveText);
            positive.setOnClickListener(v -> choose(dialog, 0));
            // Zero width with weight 1 splits the row evenly between both buttons; the second also
            // keeps a gap of half the padding on its left.
            buttons.addView(positive, new FormLayout.LayoutParams(0, buttonHeight, 1f));
            DimmableButton negative = new DimmableButton(context);
            negative.setText(negativeText);
            negative.setOnClickListener(v -> choose(dialog, 1));
            buttons.addView(negative, new FormLayout.LayoutParams(0, buttonHeight, 1f, pad / 2, 0, 0, 0));
            root.addView(buttons, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, buttonHeight));

            dialog.setContentView(root);
            dialog.show();
            return dialog;
        }

        /**
         * The dialog is dismissed before the callback runs; with no callback set, a tap only
         * closes it.
         */
        public void choose(ActionDialog dialog, int which) {
            dialog.dismiss();
            if (callback != null) callback.onChoice(which);
        }
    }
}
