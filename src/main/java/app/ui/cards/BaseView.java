package app.ui.cards;

import android.content.Context;
import android.view.View;

/**
 * Plain base for the app's self-drawn views; subclasses do their own measuring and drawing.
 */
public class BaseView extends View {

    public BaseView(Context context) {
        super(context);
    }
}
