/*
 * Runs the camera step of joining. Without camera permission a placeholder player is shown; once
 * permission is held, a face camera view replaces it and can capture a face image. The bottom
 * button asks for permission, switches to the open-settings label when permission is still missing
 * after the request, opens the camera, and finally captures. Upload results arrive through the
 * event bus: the returned sticker code is stored, a profile is saved from the stored join
 * preferences, and an auth request is queued. Camera open/close and window brightness follow
 * visibleToUser.
 */
package join;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tellaria.Application;
import com.tellaria.R;

import app.core.AppUtils;
import app.core.Dimens;
import app.core.EventBus;
import app.ui.cards.DimmableButton;
import app.ui.cards.ExpandAnimationTask;
import app.ui.cards.FaceCameraContainer;
import app.ui.cards.FormLayout;
import app.ui.cards.SaveFaceCaptureTask;
import app.cards.ToolbarView;
import app.ui.cards.VideoPlayerView;
import app.controller.JoinController;
import app.controller.UserDatabase;
import app.ui.DisplayUtils;
import app.chat.items.Profile;
import app.requests.RequestManager;
import app.util.AngleUtils;
import app.worker.AuthTask;
import app.worker.SessionManager;

import java.io.File;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class JoinStickerScreen extends JoinScreen implements EventBus.EventObserver {
    public final File cacheDir = AngleUtils.getCacheDirectory();

    public boolean captureEnabled;
    public FormLayout contentLayout;
    public DimmableButton createButton;
    public VideoPlayerView cameraPlaceholder;
    public FaceCameraContainer faceView;
    /**
     * Set to true once the button has been relabelled to open_settings.
     */
    public boolean settingsPending = false;

    public JoinStickerScreen() {
        SystemClock.elapsedRealtime();
        captureEnabled = false;
    }

    @Override
    public String getScreenName() {
        return "JoinStickerScreen";
    }

    @Override
    public void onPermissionResult(int requestCode) {
        // 999 is the request code checkCameraPermission sends. The result is handled with canAsk
        // false, so a refusal leads to the settings label instead of another request.
        if (requestCode == 999) {
            checkCameraPermission(false);
        }
    }

    @Override
    public void Q() {
        super.Q();
        // Upload results reach onEvent only while this screen is registered; onPostStart removes
        // the registration.
        EventBus.getInstance().register(this, EventBus.FILE_UPLOAD_RESULT);
    }

    @Override
    public void M() {
        super.M();
        // Brightness is set to -1.0, the same value updateOverlayAlpha uses when the screen is not
        // visible to the user.
        DisplayUtils.setWindowBrightness(getStartActivity(), -1.0f);
    }

    @Override
    public void O() {
        super.O();
        refreshCameraState();
    }

    @Override
    public void S(View view, Bundle savedInstanceState) {
        super.S(view, savedInstanceState);
        EventBus.getInstance().register(this, EventBus.FILE_UPLOAD_RESULT);
    }

    @Override
    public void onPostStart() {
        EventBus.getInstance().unregister(this, EventBus.FILE_UPLOAD_RESULT);
    }

    @Override
    public void onUserVisible(boolean visible) {
        // The camera state is refreshed on every visibility change. The camera view is shown only
        // when the screen becomes visible and camera permission is held.
        refreshCameraState();
        if (visible && hasPermissions("android.permission.CAMERA")) {
            showCameraView();
        }
    }

    public final void refreshCameraState() {

        // Stores the visibility in the placeholder and starts it only when visible
        if (cameraPlaceholder != null && (cameraPlaceholder.windowVisible = visibleToUser)) {
            cameraPlaceholder.startIfReady();
        }

        if (faceView != null)
            faceView.setVisibleForUser(visibleToUser);

        // The camera opens and closes with visibleToUser, so it is released whenever the screen is
        // hidden.
        if (faceView != null && visibleToUser) {
            faceView.cameraView.open();
        } else if (faceView != null && !visibleToUser)
            faceView.cameraView.close();

        updateOverlayAlpha();
    }

    public final void addFaceView(FormLayout parent) {
        faceView = new FaceCameraContainer(context);
        // CameraInitRunnable and FaceDetectionListener both receive this screen for their
        // callbacks.
        faceView.setOnInitRunnable(new CameraInitRunnable(this));
        faceView.setOnFaceDetectionListener(new FaceDetectionListener(this));

        FormLayout.LayoutParams lp = new FormLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.CENTER);
        // Index 0 puts the camera view first in the column, ahead of any existing children.
        parent.addView(faceView, 0, lp);
    }

    @Override
    public void onEvent(int id, Object... args) {
        // The event is handled only when a face view exists and at least one argument came with
        // it. The first argument is cast to the sticker code String.
        if (id == EventBus.FILE_UPLOAD_RESULT && faceView != null && args.length > 0) {
            String code = (String) args[0];
            JoinController.getInstance();
            // The code is written to the join preferences and then read back with the name, age,
            // sex and date, so the profile and the auth request use the stored values.
            JoinController.instance.prefs.prefs.edit().putString("sticker", code).apply();
            JoinController controller = JoinController.getInstance();
            SessionManager sessionManager = SessionManager.getInstance();
            // A missing name reads as an empty string before AppUtils.cleanText; a missing age
            // reads as 0.
            String name = AppUtils.cleanText(JoinController.instance.prefs.prefs.getString("name", ""));
            code = JoinController.instance.prefs.prefs.getString("sticker", "");
            byte sex = controller.getSex();
            int age = JoinController.instance.prefs.prefs.getInt("age", 0);
            String refCode = controller.getDate();

            Profile profile = new Profile();
            profile.name = name;
            profile.code = code;
            profile.sex = sex;
            profile.age = age;
            // The local user record is updated before the auth request is queued.
            UserDatabase.getInstance().updateUser(profile);

            AuthTask auth = new AuthTask(sessionManager, name, code, sex, age, refCode);
            // AuthTask is posted to the request manager's queue rather than run here.
            RequestManager.getInstance().queue.post(auth);
        }
    }

    public final void checkCameraPermission(boolean canAsk) {
        // When asking is allowed and permission is missing, the system request is made with code
        // 999, and nothing more happens until onPermissionResult.
        if (canAsk && !hasPermissions("android.permission.CAMERA")) {
            requestPermissionsCompat(999, "android.permission.CAMERA");
            return;
        }

        // When asking is not allowed, the user is not asked again; the button switches to
        // open_settings and settingsPending is set.
        if (!canAsk && !hasPermissions("android.permission.CAMERA")) {
            createButton.setText(R.string.open_settings);
            settingsPending = true;
            return;
        }

        // With permission held, the first call shows the camera. Once the face view exists, the
        // next call captures, so two taps go from preview to capture.
        if (faceView == null) {
            showCameraView();
        } else
            captureFace();
    }

    public final void showCameraView() {
        // refreshCameraState runs first so the placeholder, camera and brightness match the
        // current visibility before the views are swapped.
        refreshCameraState();

        if (cameraPlaceholder != null) {
            // The placeholder is removed from the layout and its reference cleared, so it never
            // shows beside the camera.
            contentLayout.removeView(cameraPlaceholder);
            cameraPlaceholder = null;
        }

        // A face view is added only if createContent did not already add one when permission was
        // held.
        if (faceView == null)
            addFaceView(contentLayout);
        // The camera is opened here whatever the current visibility.
        faceView.cameraView.open();

        // The button is relabelled create_photo; with the face view now present, the next call to
        // checkCameraPermission captures.
        createButton.setText(R.string.create_photo);
    }

    public final void captureFace() {
        // Every capture uses the same face.jpg path in the app cache directory.
        final File file = new File(Application.context.getCacheDir(), "face.jpg");
        final FaceCameraContainer view = faceView;

        final FaceSaveCallback action = new FaceSaveCallback(this, file);
        // The fade-and-expand animation starts on the calling thread. The save task, holding the
        // file and FaceSaveCallback, is posted to AppUtils.logger.
        AppUtils.fadeView(view.cameraView, new ExpandAnimationTask(view), true);

        AppUtils.logger.post(new SaveFaceCaptureTask(view, file, action));
    }

    public final void updateOverlayAlpha() {
        // Brightness is 1.0 while the screen is visible to the user and -1.0 otherwise.
        if (visibleToUser) {
            DisplayUtils.setWindowBrightness(getStartActivity(), 1.0f);
        } else {
            DisplayUtils.setWindowBrightness(getStartActivity(), -1.0f);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        updateOverlayAlpha();
    }

    @Override
    public View createContent() {
        FrameLayout layout = new com.widget.FrameLayout(context);
        int padding = Dimens.screenPadding;
        layout.setPadding(padding, 0, padding, padding);

        contentLayout = new FormLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        FormLayout.LayoutParams lp;

        // Permission picks the first child: a placeholder player without it, the face camera with
        // it. showCameraView swaps the placeholder out later.
        if (!hasPermissions("android.permission.CAMERA")) {
            cameraPlaceholder = new VideoPlayerView(context);
            lp = new FormLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.CENTER);
            contentLayout.addView(cameraPlaceholder, 0, lp);
        } else {
            addFaceView(contentLayout);
        }

        com.widget.FrameLayout.LayoutParams flp = new com.widget.FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.CENTER);
        layout.addView(contentLayout, flp);

        // The button starts as create_personage. checkCameraPermission and showCameraView relabel
        // it as the flow advances.
        createButton = new DimmableButton(context);
        createButton.setText(R.string.create_personage);
        createButton.setOnClickListener(new CreateFaceClickListener(this));
        // Bottom gravity and a fixed height keep the button under the centered content.
        flp = new com.widget.FrameLayout.LayoutParams(MATCH_PARENT, Dimens.bottomButtonHeight, Gravity.BOTTOM);
        layout.addView(createButton, flp);

        return layout;
    }

    @Override
    public ToolbarView createToolbar() {
        return null;
    }
}
