package join;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * The create button of the sticker step: opens the camera, then captures. After a refused camera
 * permission it opens the app's system settings, until the permission is granted there.
 */
public final class CreateFaceClickListener implements View.OnClickListener {
    public final JoinStickerScreen screen;

    public CreateFaceClickListener(JoinStickerScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (screen.settingsPending) {
            if (screen.hasPermissions("android.permission.CAMERA")) {
                screen.settingsPending = false;
                screen.checkCameraPermission(false);
                return;
            }
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", v.getContext().getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            v.getContext().startActivity(intent);
            return;
        }
        screen.checkCameraPermission(true);
    }
}
