/*
 * Account-file screen with a save path and an open path, both run through the StorageManager
 * singleton. Saving takes the code from a four-box DigitBoxField and passes it to startExport. A
 * document chosen under REQUEST_WRITE comes back to onActivityResult, where a Uri plus a pending
 * path starts a WriteFileTask on StorageManager's executor. Opening returns under REQUEST_PICK and
 * goes to importFile. onPermissionResult resumes the open or save flow that asked for storage
 * permission, but only once StorageManager reports the permission granted.
 */
package app.screens;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tellaria.R;
import com.widget.KeyboardFrameLayout;

import app.controller.ThemeManager;
import app.core.Dimens;
import app.tasks.StorageManager;
import app.tasks.WriteFileTask;
import app.ui.base.BaseFragment;
import app.ui.cards.ChildView;
import app.ui.cards.DigitBoxField;
import app.ui.cards.DimmableButton;
import app.ui.cards.FormLayout;
import app.ui.cards.TopBar;

public class SaveAccountScreen extends BaseFragment {
    public DigitBoxField codeInput;
    public DimmableButton saveButton;

    @Override
    public void onPermissionResult(int requestCode) {
        // Every request code is dropped while permission is still missing, so the user has to
        // start the action again after a denial.
        if (!StorageManager.getInstance().isPermissionGranted(this))
            {
            return;
            }

        if (requestCode == StorageManager.REQUEST_OPEN) {
            StorageManager.getInstance().openFilePicker(this);
        }
        else if (requestCode == StorageManager.REQUEST_SAVE) {
            // Resumes the export with the code currently in the field.
            StorageManager.getInstance().startExport(this, codeInput.getTextString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == StorageManager.REQUEST_WRITE) {
            // A cancelled chooser gives null data; this returns without a toast and leaves
            // pendingPath as it was.
            if (data == null)
                return;

            StorageManager storageManager = StorageManager.getInstance();
            Uri uri = data.getData();

            // Both a pending path and a Uri are needed. If either is missing, the user sees
            // failed_file_save and pendingPath is cleared, so a later result cannot write to an
            // old path.
            if (!TextUtils.isEmpty(storageManager.pendingPath))
                if (uri != null) {

                    reloadActivity();
                    WriteFileTask writeFileTask = new WriteFileTask(storageManager, uri, this);
                    // The write runs on StorageManager's executor, not the calling thread, and the
                    // return skips the failure toast below.
                    StorageManager.executor.execute(writeFileTask);
                    return;
                }
            Toast.makeText(this.context, R.string.failed_file_save, Toast.LENGTH_SHORT).show();
            storageManager.pendingPath = null;
            return;
        }

        if (requestCode == StorageManager.REQUEST_PICK) {

            if (data == null)
                return;

            StorageManager storageManager = StorageManager.getInstance();
            Uri uri = data.getData();
            // The Uri is passed to importFile as is, even when getData returns null.
            storageManager.importFile(this, uri);
        }
    }

    public final void saveAccount() {

        // When isLengthValid fails, the field goes to d.e1.b.b.g.j.u.J and nothing is exported.
        if (!codeInput.isLengthValid()) {
            d.e1.b.b.g.j.u.J(codeInput);
        }
        else {
            StorageManager.getInstance().startExport(this, codeInput.getTextString());
            // The field is cleared right after the export starts, so the code does not stay on
            // screen.
            codeInput.getText().clear();
        }
    }

    @Override
    public View createContent() {
        FrameLayout contentView = new KeyboardFrameLayout(context);

        TopBar topBar = new TopBar(context);
        topBar.setTitle(R.string.account_file);
        topBar.listener = new SaveAccountTopBarListener(this);
        topBar.hideActions();
        contentView.addView(topBar, new com.widget.FrameLayout.LayoutParams(-1, -2));

        FormLayout layoutView = new FormLayout(context);
        layoutView.setOrientation(LinearLayout.VERTICAL);
        layoutView.setPadding(Dimens.PADDING, Dimens.PADDING, Dimens.PADDING, Dimens.PADDING);

        {
            ChildView headerView = new ChildView(context);
            headerView.setGravity(Gravity.CENTER);
            headerView.applyDefaultStyle();
            headerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
            headerView.setTextColor(ThemeManager.getInstance().primaryColor);
            headerView.setText(R.string.save_account_title);
            layoutView.addView(headerView, new FormLayout.LayoutParams(-1, -2));
        }

        {
            codeInput = new DigitBoxField(context);
            // The code is four boxes long; Done is the IME action, and SearchEditorListener
            // receives that key.
            codeInput.setLength(4);
            codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            codeInput.setAutoAdvance(true);
            codeInput.setOnUpdateValue(new ToggleStateCallback(this));
            codeInput.setOnEditorActionListener(new SearchEditorListener(this));
            layoutView.addView(codeInput, new FormLayout.LayoutParams(-1, Dimens.INPUT_HEIGHT));
        }

        {
            ChildView hintView = new ChildView(context);
            hintView.setGravity(Gravity.CENTER);
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            hintView.setTextColor(ThemeManager.getInstance().primaryColor);
            // Sets the hint through setTextLimited with a limit argument of 64.
            hintView.setTextLimited(getString(R.string.save_account_code_title), 64);
            layoutView.addView(hintView, new FormLayout.LayoutParams(-1, -2));
        }

        {
            saveButton = new DimmableButton(context);
            // The save button starts dimmed and is kept in a field, so code outside createContent
            // can change its state later.
            saveButton.dim();
            saveButton.setText(R.string.save_file);
            saveButton.setOnClickListener(new SaveAccountClickListener(this));
            saveButton.setPadding(Dimens.BUTTON_PADDING, 0, Dimens.BUTTON_PADDING, 0);
            layoutView.addView(saveButton, new FormLayout.LayoutParams(-2, Dimens.BUTTON_HEIGHT, Gravity.CENTER, 0, Dimens.PADDING, 0, 0));
        }

        {
            ChildView orView = new ChildView(context);
            orView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            // toLowerCase() with no locale lowercases the localized word using the device's
            // default locale.
            orView.setText(context.getString(R.string.or).toLowerCase());
            orView.applyDefaultStyle();
            orView.setTextColor(ThemeManager.getInstance().primaryColor);
            layoutView.addView(orView, new FormLayout.LayoutParams(-2, -2, Gravity.CENTER, 0, Dimens.SPACING, 0, Dimens.SPACING));
        }

        {
            DimmableButton importBtn = new DimmableButton(context);
            importBtn.setText(R.string.open_file_account);
            importBtn.setOnClickListener(new RegisterClickListener(this));
            importBtn.setPadding(Dimens.BUTTON_PADDING, 0, Dimens.BUTTON_PADDING, 0);
            layoutView.addView(importBtn, new FormLayout.LayoutParams(-2, Dimens.BUTTON_HEIGHT, Gravity.CENTER));
        }

        // The form is pushed down by the bar height plus the status bar height, so it starts below
        // the wrap-content TopBar.
        contentView.addView(layoutView, new com.widget.FrameLayout.LayoutParams(-1, -1, 0, TopBar.BAR_HEIGHT + Dimens.statusBarHeight(), 0, 0));
        return contentView;
    }

    @Override
    public String getScreenName() {
        return "SaveAccountScreen";
    }
}
