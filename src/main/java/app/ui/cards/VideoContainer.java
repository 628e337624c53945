package app.ui.cards;

import android.content.Context;
import android.graphics.Outline;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.widget.FrameLayout;

/**
 * The round frame a VideoPlayerView plays its clip in: a TextureView filling the container,
 * clipped to a circle (the player is measured square). The player removes the texture on detach
 * and setup puts it back on the next attach.
 */
public class VideoContainer extends FrameLayout {
    public final TextureView textureView;

    public VideoContainer(Context context) {
        super(context);
        textureView = new TextureView(context);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }

    /**
     * Hooks the texture to the player, which receives the surface and starts playback once it is
     * ready, and adds the texture back if a detach removed it.
     */
    public void setup(VideoPlayerView player) {
        textureView.setSurfaceTextureListener(player);
        if (indexOfChild(textureView) == -1) {
            addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A texture still attached from before already has its surface; hand it over again.
        if (textureView.isAvailable() && textureView.getSurfaceTexture() != null) {
            player.onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
        }
    }
}
