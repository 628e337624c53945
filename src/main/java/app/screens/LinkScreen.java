/*
 * Edits the user's link: a text field after a domain label, a copy row, an enabled switch and a
 * save button at the bottom that moves with the keyboard. Each valid-length edit queues
 * ReadFlagTask and sets edited. The linkChecked event for that same text clears edited and stores
 * its result in enabledFlag, and updateState derives the buttons and colors from these flags. When
 * no Host is held, CacheLoadTask is queued and linkLoaded supplies the Host; saveLink queues
 * StoreCacheTask with the text and the switch state.
 */
package app.screens;

import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.tellaria.R;
import com.widget.FrameLayout;
import com.widget.KeyboardFrameLayout;

import app.chat.data.Host;
import app.controller.ThemeManager;
import app.core.Dimens;
import app.core.EventBus;
import app.core.KeyboardListener;
import app.header.BadgeRowView;
import app.header.SpacerView;
import app.header.VerifiedToggle;
import app.ui.base.BaseFragment;
import app.tasks.CacheLoadTask;
import app.tasks.StoreCacheTask;
import app.tasks.TaskManager;
import app.ui.cards.ChildView;
import app.ui.cards.CounterEditText;
import app.ui.cards.FormLayout;
import app.ui.cards.LoadingDotsView;
import app.ui.cards.TopBar;

public class LinkScreen extends BaseFragment implements EventBus.EventObserver {
    public LoadingDotsView saveButton;
    public VerifiedToggle enabledSwitch;
    public CounterEditText linkField;
    public ChildView domainLabel;
    public BadgeRowView copyButton;
    /**
     * Stays null until a Host arrives through linkLoaded; loadLink does nothing while it is null.
     */
    public Host link = null;
    /**
     * True while a valid-length text waits for its check result; saving is refused meanwhile.
     */
    public boolean edited = false;
    /**
     * Holds the result of the last check for the current text; it starts true, which matches the
     * primary colors set in createContent.
     */
    public boolean enabledFlag = true;

    @Override
    public void onContentReady() {
        EventBus.getInstance().register(this, EventBus.linkLoaded);
        EventBus.getInstance().register(this, EventBus.linkChecked);

        // With a Host already held, the form is filled at once; otherwise CacheLoadTask is queued
        // and the form waits for linkLoaded.
        if (link == null) {
            final TaskManager taskManager = TaskManager.getInstance();
            TaskManager.queue.post(new CacheLoadTask(taskManager));
        } else
            loadLink();
    }

    public final void updateState() {
        final String url = linkField.getTextString();
        // All of these must hold: no leading or trailing dot or underscore, no check pending, a
        // passed last check and a valid length. For example, my_link_ is rejected for its trailing
        // underscore even after a passing check.
        final boolean enabled = !(
                url.startsWith(".") ||
                url.startsWith("_") ||
                url.endsWith(".") ||
                url.endsWith("_") ||
                edited ||
                !enabledFlag ||
                !linkField.isLengthValid()
        );

        saveButton.setLoading(enabled);
        copyButton.setAlpha(enabled ? 1.0f : 0.2f);

        // Color follows only enabledFlag, so text that fails the dot or underscore rules keeps the
        // primary color while the copy row is dimmed.
        final int color = enabledFlag ? ThemeManager.getInstance().primaryColor : ThemeManager.getInstance().red;

        domainLabel.setTextColor(color);
        linkField.setTextColor(color);
    }

    public final void loadLink() {
        if (link == null)
            return;

        final String hostname = link.hostName();
        // A Host without a hostname leaves the field empty and opens the keyboard for typing.
        if (!TextUtils.isEmpty(hostname))
            linkField.setText(hostname);
        else
            linkField.setKeyboardVisible(true);

        enabledSwitch.setChecked(link.enabled());
    }

    public final void saveLink(final boolean navigateBack) {
        // Saving is refused while a check is pending, after a failed check, or when the save
        // button is disabled.
        if (edited || !enabledFlag || !saveButton.isEnabled()) {
            d.e1.b.b.g.j.u.J(linkField);
            return;
        }

        TaskManager.getInstance();
        TaskManager.queue.post(new StoreCacheTask(linkField.getTextString(), enabledSwitch.isChecked()));

        if (navigateBack)
            navigateBack();
    }

    @Override
    public void onPostStart() {
        EventBus.getInstance().unregister(this, EventBus.linkLoaded);
        EventBus.getInstance().unregister(this, EventBus.linkChecked);
    }

    @Override
    public String getScreenName() {
        return "LinkScreen";
    }

    @Override
    public void onEvent(final int id, final Object... args) {
        if (id == EventBus.linkLoaded) {
            link = (Host) args[0];
            // A null Host closes the screen instead of filling the form.
            if (link == null)
                navigateBack();
            else
                loadLink();
        } else if (id == EventBus.linkChecked) {
            // Results for an older text are ignored: after typing alice1 then alice12, the reply
            // for alice1 leaves edited true until the reply for alice12 arrives.
            if (linkField.getTextString().equals(args[0])) {
                edited = false;
                enabledFlag = (Boolean) args[1];
                updateState();
            }
        }
    }

    @Override
    public View createContent() {
        final KeyboardFrameLayout frameLayout = new KeyboardFrameLayout(context);
        frameLayout.setListener(new KeyboardListener() {
            @Override
            public void onKeyboardShift(final float oldValue, final float newValue) {
                // Lifts the save button by the keyboard offset so it stays above the keyboard.
                saveButton.setTranslationY(-newValue);
            }
        });

        TopBar topBar = new TopBar(context);
        topBar.setTitle(R.string.my_link);
        topBar.listener = new CommentCallback(this);
        topBar.hideActions();
        frameLayout.addView(topBar, new FrameLayout.LayoutParams(-1, -2));

        FormLayout formLayout = new FormLayout(context);
        formLayout.setOrientation(LinearLayout.VERTICAL);

        FormLayout linkLayout = new FormLayout(context);
        linkLayout.setOrientation(LinearLayout.HORIZONTAL);
        linkLayout.setOnClickListener(new CaretToEndClickListener(this));

        final int padding = Dimens.contentPadding;
        linkLayout.setPadding(padding, padding, padding, padding);

        domainLabel = new ChildView(context);
        // The label shows the domain string followed by a slash, aligned to its end so it meets
        // the field.
        domainLabel.setText(context.getString(R.string.domain) + "/");
        domainLabel.applyStyle();
        domainLabel.applyStyle();
        domainLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        domainLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        linkLayout.addView(domainLabel, new FormLayout.LayoutParams(-2, -2, Gravity.CENTER));

        linkField = new CounterEditText(context);
        linkField.setInputType(linkField.getInputType() | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        linkField.setSingleLineMode();
        linkField.setMinLength(5);
        linkField.setMaxLength(32);
        linkField.setHint(R.string.write_link);
        linkField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        linkField.setOnUpdateValue(new LinkTextWatcher(this, linkField));
        linkField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        linkField.setOnEditorActionListener(new EditorActionListener(this));
        linkField.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        linkLayout.addView(linkField, new FormLayout.LayoutParams(-1, -2, Gravity.CENTER));

        final int mainColor = ThemeManager.getInstance().primaryColor;
        domainLabel.setTextColor(mainColor);
        linkField.setTextColor(mainColor);

        formLayout.addView(linkLayout, new FormLayout.LayoutParams(-1, -2));

        formLayout.addView(new SpacerView(context, Dimens.sectionGap));

        copyButton = new BadgeRowView(context);
        copyButton.setOnClickListener(new CopyDomainClickListener(this));
        copyButton.setTitle(R.string.copy, R.drawable.ic_copy);

        formLayout.addView(copyButton, new FormLayout.LayoutParams(-1, -2));

        formLayout.addView(new SpacerView(context, Dimens.sectionGap));

        enabledSwitch = new VerifiedToggle(context);
        // Starts checked; loadLink later copies link.enabled() into it.
        enabledSwitch.setChecked(true);
        enabledSwitch.setTitle(R.string.link_enabled);

        formLayout.addView(enabledSwitch, new FormLayout.LayoutParams(-1, -2));

        frameLayout.addView(formLayout, new FrameLayout.LayoutParams(-1, -1, 0, TopBar.getTotalHeight(), 0, 0));

        saveButton = new LoadingDotsView(context);
        saveButton.setText(R.string.save);
        saveButton.setOnClickListener(new ScreenClickListener(this));

        frameLayout.addView(saveButton, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));

        return frameLayout;
    }
}
