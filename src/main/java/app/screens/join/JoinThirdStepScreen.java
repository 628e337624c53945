package app.screens.join;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tellaria.R;

import app.controller.JoinController;
import app.controller.ThemeManager;
import app.core.Dimens;
import app.ui.cards.ChildView;
import app.ui.cards.DimmableButton;
import app.ui.cards.FormLayout;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Sign-up step 3: the gender. The choice is stored as "sex" (2 woman, 1 man, as the search
 * filters count them) and the next step opens.
 */
public class JoinThirdStepScreen extends JoinStepScreen {
    public DimmableButton womanButton;
    public DimmableButton manButton;

    @Override
    public String getScreenName() {
        return "JoinThirdStepScreen";
    }

    @Override
    public void onUserVisible(boolean visible) {
        if (visible)
            markSelected(JoinController.getInstance().getSex());
    }

    /** Stores the sex and opens the next step. */
    public void select(int sex) {
        JoinController.getInstance();
        JoinController.prefs.prefs.edit().putInt("sex", sex).apply();
        markSelected(sex);
        openNextPage();
    }

    /** The chosen gender's button is bright, the other dimmed; both bright while none is chosen. */
    public void markSelected(int sex) {
        if (womanButton == null)
            return;
        if (sex == 2) { womanButton.undim(); manButton.dim(); }
        else if (sex == 1) { manButton.undim(); womanButton.dim(); }
        else { womanButton.undim(); manButton.undim(); }
    }

    @Override
    public View createContent() {
        FormLayout form = createForm(R.string.sex);

        womanButton = new DimmableButton(context);
        womanButton.setColor(ThemeManager.colorForMode(2));
        addButton(form, womanButton, R.string.girls, v -> select(2));

        manButton = new DimmableButton(context);
        manButton.setColor(ThemeManager.colorForMode(1));
        addButton(form, manButton, R.string.mans, v -> select(1));
        markSelected(JoinController.getInstance().getSex());

        return page;
    }
}
