/*
 * Lets the user enter a token amount to send to the user whose id comes from the arguments. It
 * shows that user's sticker and name, an amount field, the current balance and a send view pinned
 * to the bottom. AmountInputWatcher re-evaluates the send view on each edit against
 * PremiumController's balance. A tokensChanged event refreshes the balance text while the screen
 * is registered, between onContentReady and onPostStart.
 */
package app.screens;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tellaria.R;
import com.widget.FrameLayout;
import com.widget.KeyboardFrameLayout;

import app.chat.items.Profile;
import app.controller.PremiumController;
import app.controller.ThemeManager;
import app.controller.UserDatabase;
import app.core.AppUtils;
import app.core.Dimens;
import app.core.EventBus;
import app.core.KeyboardListener;
import app.ui.base.BaseFragment;
import app.ui.cards.ChildView;
import app.ui.cards.CounterEditText;
import app.ui.cards.FormLayout;
import app.ui.cards.LoadingDotsView;
import app.ui.cards.StickerView;
import app.ui.cards.TopBar;

public class SendTokenScreen extends BaseFragment implements EventBus.EventObserver {

    /**
     * Created last in createContent, so code that runs earlier sees null here.
     */
    public LoadingDotsView sendButton;
    public CounterEditText amountInput;
    public ChildView balanceText;

    /**
     * Recipient id; zero means not set yet, so F reads it from the arguments.
     */
    public long tokenId = 0;

    @Override
    public void onContentReady() {
        EventBus.getInstance().register(this, EventBus.tokensChanged);
    }

    /**
     * Reads "id" with getInt, so the stored value is an int widened to long; if the key is absent,
     * getInt returns 0 and the field stays 0.
     */
    @Override
    public void F(Bundle savedInstanceState) {
        super.F(savedInstanceState);

        if (this.tokenId == 0) {
            this.tokenId = this.arguments.getInt("id");
        }
    }

    /**
     * Needs balanceText, so it is first called at the end of createContent; later calls come from
     * tokensChanged events.
     */
    public final void updateBalanceText() {
        final int balance = PremiumController.getInstance().getTokens();

        this.balanceText.setText(AppUtils.formatCount(balance, R.string.token1, R.string.token2, R.string.token5));
    }

    @Override
    public void onEvent(int event, Object... args) {
        if (event == EventBus.tokensChanged) {
            this.updateBalanceText();
        }
    }

    @Override
    public View createContent() {
        final Context context = this.context;
        final KeyboardFrameLayout layout = new KeyboardFrameLayout(context);
        layout.setListener(new KeyboardListener() {
            @Override
            public void onKeyboardShift(float progress, float keyboardHeight) {
                // Lifts the send view by the reported keyboard height; the progress argument is
                // not used.
                sendButton.setTranslationY(-keyboardHeight);
            }
        });

        {
            final LinearLayout formLayout = new FormLayout(context);
            formLayout.setOrientation(LinearLayout.VERTICAL);

            final TopBar toolbar = new TopBar(context);
            toolbar.setTitle(R.string.send_token);
            toolbar.listener = new ToggleListener(this);
            toolbar.hideActions();
            formLayout.addView(toolbar, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT));

            // The name row reads user without a null check, so this call must return a Profile.
            final Profile user = UserDatabase.getInstance().getUserOrPlaceholder(this.tokenId);

            {
                LinearLayout userRow = new FormLayout(context);
                userRow.setOrientation(LinearLayout.HORIZONTAL);
                userRow.setPadding(Dimens.gutter, 0, Dimens.gutter, 0);

                {
                    final StickerView sticker = new StickerView(context);

                    sticker.setSticker(user);
                    userRow.addView(sticker, new FormLayout.LayoutParams(Dimens.iconSize, Dimens.iconSize, Gravity.CENTER));
                }

                {
                    final ChildView nameView = new ChildView(context);

                    nameView.setText(user.getName());
                    nameView.setGravity(Gravity.CENTER_VERTICAL);
                    nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    nameView.setPadding(Dimens.paddingY, 0, 0, 0);
                    nameView.setTextColor(ThemeManager.getInstance().primaryColor);
                    userRow.addView(nameView, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.MATCH_PARENT, 1f));
                }

                formLayout.addView(userRow, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, Dimens.rowHeight));
            }

            {
                final ChildView textView = new ChildView(context);

                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(ThemeManager.getInstance().primaryColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                textView.setText(R.string.token_count);
                formLayout.addView(textView, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT));
            }

            {
                // AmountInputWatcher reads sendButton, which is assigned further down, and returns
                // early while it is null.
                this.amountInput = new CounterEditText(context);
                this.amountInput.setHint("0");
                this.amountInput.editListener = new AmountInputWatcher(this);
                this.amountInput.setNumericInput();
                this.amountInput.setTextColor(ThemeManager.getInstance().primaryColor);
                this.amountInput.setGravity(Gravity.CENTER_HORIZONTAL);
                this.amountInput.setKeyboardVisible(true);
                this.amountInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                formLayout.addView(this.amountInput, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, Dimens.inputHeight));
            }

            {
                this.balanceText = new ChildView(context);
                this.balanceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                this.balanceText.setGravity(Gravity.CENTER);
                this.balanceText.setTextColor(ThemeManager.getInstance().primaryColor);
                formLayout.addView(this.balanceText, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT));
            }

            layout.addView(formLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        // Starts with false; AmountInputWatcher later passes true only for a positive amount that
        // the balance covers.
        this.sendButton = new LoadingDotsView(context);
        this.sendButton.setText(R.string.send);
        this.sendButton.setLoading(false);
        this.sendButton.setOnClickListener(new ClaimTokensClickListener(this));
        layout.addView(this.sendButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Fills in the balance once at build time, since balanceText exists only from this point.
        this.updateBalanceText();

        return layout;
    }

    /**
     * Ends the tokensChanged registration made in onContentReady.
     */
    @Override
    public void onPostStart() {
        EventBus.getInstance().unregister(this, EventBus.tokensChanged);
    }

    @Override
    public String getScreenName() {
        return "SendTokenScreen";
    }
}
