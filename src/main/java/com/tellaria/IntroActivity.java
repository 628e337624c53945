/*
 * Builds its whole layout in code: a vertical, centered column holding the app's name and an OK
 * button, coloured from the current theme.
 */
package com.tellaria;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.controller.ThemeManager;
import app.core.Dimens;

/**
 * The intro shown once on first start (OpenIntroTask opens it and marks it seen): the app's name
 * on the theme's background and a button that closes it, back to the main screen.
 */
public class IntroActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager theme = ThemeManager.getInstance();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(theme.iconTint);
        // One spacing value, in pixels as setPadding takes it, serves as the padding on all four
        // sides and as the gap above the button.
        int pad = Dimens.spacing;
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText(R.string.app_name);
        title.setTextColor(theme.primaryColor);
        // DIP, not SP, so the 28 does not grow with the system font-size setting.
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button start = new Button(this);
        start.setText(R.string.ok);
        // The button just finishes the activity; no result is set.
        start.setOnClickListener(v -> finish());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        root.addView(start, lp);

        setContentView(root);
    }
}
