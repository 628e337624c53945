/*
 * Shows a circular avatar: a PhotoView fills the frame, the frame is clipped to an oval inset by
 * Dimens.smallOffset, and measuring forces a square as wide as the offered width. setImageUris
 * loads a low-resolution uri and a full uri, both sized to the view, into the PhotoView's
 * controller, and waits for the first measure when the view has no size yet.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Outline;
import android.net.Uri;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.widget.FrameLayout;

import app.core.AppUtils;
import app.core.Dimens;
import app.drawables.GradientPlaceholderDrawable;
import d.b1.g.f.d_2;
import d.d1.g;

public class AvatarView extends FrameLayout {
	/**
	 * Shared by every AvatarView; the static block makes it circular once.
	 */
	public static final GradientPlaceholderDrawable placeholder;
	/**
	 * Built on the first measured load from the measured width and height, then reused for later
	 * loads, so a later size change does not update it.
	 */
	public d.b1.j.d.e_2 resizeOptions = null;
	public final TextureView textureView;
    public final PhotoView image;

	static {
		placeholder = GradientPlaceholderDrawable.createDefault();
		placeholder.circular = true;
	}

    public AvatarView(Context context) {
        super(context);
		textureView = new TextureView(context);
		image = new PhotoView(context);
        image.setPlaceholder(placeholder);

		d_2 roundingParams = d_2.b(5.0F);
		roundingParams.b = true;
        image.getHierarchy().t(roundingParams);

		addView(image, new FrameLayout.LayoutParams(-1, -1));

		setOutlineProvider(new ViewOutlineProvider() {
				@Override
				public void getOutline(View view, Outline outline) {
					int off = Dimens.smallOffset;

					// The oval is inset on every side; a 100 px view with an offset of 4 gives an
					// oval from 4 to 96.
					outline.setOval(off, off, getMeasuredWidth() - off, getMeasuredHeight() - off);
				}
			});
		setClipToOutline(true);
    }

    public void setImageUris(final Uri imageUri, Uri lowResImageUri) {
        if (imageUri == null) {
            return;
        }

        // Wait for the first layout so the resize options match the view size
        if (resizeOptions == null && getMeasuredWidth() == 0) {
            // Calls itself again with the same uris once measured; resizeOptions is still null
            // then, so that pass creates it.
            AppUtils.runWhenMeasured(this, () -> setImageUris(imageUri, lowResImageUri));
            return;
        }

        if (resizeOptions == null) {
            resizeOptions = new d.b1.j.d.e_2(getMeasuredWidth(), getMeasuredHeight());
        }

        d.b1.j.q.c_2 builder = d.b1.j.q.c_2.b(lowResImageUri);
        builder.c = resizeOptions;
        builder.k = false;
        builder.e = g.a;

        d.b1.j.q.c_2 builderHigh = d.b1.j.q.c_2.b(imageUri);
        builderHigh.c = resizeOptions;
        builderHigh.f = d.b1.j.q.b_2.b_3.SMALL;

        d.b1.g.c.c_2 r = d.b1.g.a.a.b_2.a();
        r.f = builder.a();
        r.e = builderHigh.a();

        r.j = image.getController();
        d.b1.g.c.b_2 request = r.a();

        image.setController(request);
    }

    @Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = MeasureSpec.getSize(widthMeasureSpec);

        // Both specs take the width, so the height always equals the width, whatever height the
        // parent offers.
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }
}
