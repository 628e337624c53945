/*
 * View holder that keeps its GradientItemView and gives it layout params built from -1 and -2.
 */
package app.chat.holder;

import app.chat.view.GradientItemView;
import b.l.b.y;

public abstract class BaseMessageHolder extends y.a0 {
    public final GradientItemView view;

    public BaseMessageHolder(GradientItemView view) {
        super(view);
        this.view = view;
        view.setLayoutParams(new y.n(-1, -2));
    }
}
