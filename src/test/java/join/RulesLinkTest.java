/*
 * Taps the word Rules inside the start screen's agreement line with real touch events. It checks
 * that the rules web page opens with its address and title. Native graphics mode gives the label a
 * real text layout, from which the touch point is worked out.
 */
package join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.screens.WebViewScreen;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesLinkTest {
    @Rule
    public final AppRule app = new AppRule();

    /** The start screen's agreement line: a finger on "Rules" opens the rules page. */
    @Test
    public void tappingRulesOpensTheRules() throws Exception {
        StartActivity activity = app.start();
        TextView label = find(activity.getWindow().getDecorView(), "Rules");
        Layout layout = label.getLayout();
        // The offset is two characters into the word, so the point falls inside the link. For a
        // label reading "Agree to Rules", indexOf gives 9 and the offset is 11.
        int offset = label.getText().toString().indexOf("Rules") + 2;
        int line = layout.getLineForOffset(offset);
        // Layout coordinates start inside the padding, so the total left and top padding are added
        // to get view coordinates.
        float x = layout.getPrimaryHorizontal(offset) + label.getTotalPaddingLeft();
        // Targets the vertical middle of the line holding that offset.
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + label.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap.
        label.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        label.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        app.idle();

        assertTrue(activity.getCurrentFragment() instanceof WebViewScreen);
        WebViewScreen rules = (WebViewScreen) activity.getCurrentFragment();
        assertEquals("https://app.example/rules", rules.url);
        assertEquals("Rules", rules.title);
    }

    /** The shown text view whose text holds part. */
    static TextView find(View root, String part) {
        // Searches depth-first for the first shown TextView whose text contains part; gives null
        // when none does.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(part)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), part);
                if (found != null) return found;
            }
        }
        return null;
    }
}
