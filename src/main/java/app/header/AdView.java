package app.header;

import android.content.Context;

import com.widget.FrameLayout;

/**
 * The feed's native ad row. No ad network is present in this build, so there is nothing to
 * render: the row keeps the bound ad and stays hidden, taking no space in the list.
 */
public class AdView extends FrameLayout {
    public d.e1.b.b.a.b0.c_2 ad;

    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void bind(d.e1.b.b.a.b0.c_2 ad) {
        this.ad = ad;
        setVisibility(GONE);
    }
}
