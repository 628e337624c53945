/*
 * Turns design sizes given in density-independent pixels into device pixels, once, when the class
 * is first touched. The static block takes the metrics of the application context, or of the
 * system resources when the context is not set yet, and settles density and displaySize. It
 * refines them through checkDisplaySize and only then fills every size field with dp, so all of
 * them rest on the same density. Later calls to checkDisplaySize change density and displaySize,
 * which dp, scale and scaled read on each call, but leave the stored sizes as they were computed
 * at class load. The system bar heights are looked up by resource name on every call and fall back
 * to 0 on any failure.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tellaria.Application;

/**
 * Display metrics and the app's density-scaled sizes, in pixels. Everything is computed from the
 * application context's DisplayMetrics when the class loads; checkDisplaySize refreshes the
 * display size and density after a configuration change.
 */
public class Dimens {
    /** Logical density of the display (1 on mdpi, 3 on xxhdpi). */
    public static float density = 1f;
    /** Width and height of the display in pixels. */
    public static final Point displaySize = new Point();
    /** Height of a photo header relative to its width. */
    public static final float HEADER_RATIO = 1.0f;

    /**
     * Each int field from here down is a pixel size that the static block assigns exactly once
     * from dp. Nothing in this class assigns them again, so after a density change they still hold
     * the load-time values. Several hold the same size under different names: padding, PADDING and
     * MARGIN are all dp(16).
     */
    public static int padding;
    public static int spacing;
    public static int PADDING;
    public static int MARGIN;
    public static int SPACING;
    public static int sidePadding;
    public static int iconSize;
    public static int buttonHeight;
    public static int smallPadding;
    public static int cornerRadius;
    public static int gap;
    public static int margin;
    public static int rowHeight;
    public static int ICON_SIZE;
    public static int progressSize;
    public static int sideMargin;
    public static int textSpacing;
    public static int horizontalPadding;
    public static int shadowRadius;
    public static int smallSpacing;
    public static int FACE_MARGIN;
    public static int itemSpacing;
    public static int paddingHorizontal;
    public static int smallIcon;
    public static int CONTROL_GAP;
    public static int MEDIUM;
    public static int ROW_HEIGHT;
    public static int drawablePadding;
    public static int fieldPadding;
    public static int formPadding;
    public static int strokeWidth;
    public static int verticalPadding;
    public static int BUTTON_HEIGHT;
    public static int BUTTON_SIZE;
    public static int ITEM_SPACING;
    public static int PADDING_VERTICAL;
    public static int SECTION_SPACING;
    public static int SIDE_SPACING;
    public static int avatarSize;
    public static int dividerHeight;
    public static int labelHeight;
    public static int spacingSmall;
    public static int BUTTON_PADDING;
    public static int OVERLAY_ICON_SIZE;
    public static int buttonPadding;
    public static int circleSize;
    public static int contentMargin;
    public static int edge;
    public static int gridSpacing;
    public static int gutter;
    public static int iconBoxSize;
    public static int listPadding;
    public static int paddingX;
    public static int rowPadding;
    public static int sliderHeight;
    public static int smallOffset;
    public static int spacerHeight;
    public static int SHADOW_RADIUS;
    public static int SMALL;
    public static int TEXT_SIZE;
    public static int VERTICAL_SPACING;
    public static int badgeMargin;
    public static int badgeSize;
    public static int itemHeight;
    public static int mediumSize;
    public static int paddingVertical;
    public static int paddingY;
    public static int shadowHeight;
    public static int spacingTiny;
    public static int subtitleTextSize;
    public static int tabBottom;
    public static int textBaselineOffset;
    public static int textSize;
    public static int topMargin;
    public static int BADGE_SIZE;
    public static int BIG_ICON_SIZE;
    public static int BUTTON_MARGIN;
    public static int CARD_HEIGHT;
    public static int GAP;
    public static int HORIZONTAL_SPACING;
    public static int ICON_BUTTON_SIZE;
    public static int ICON_OFFSET;
    public static int LEADING_INSET;
    public static int SIZE_MEDIUM;
    public static int SPINNER_SIZE;
    public static int STICKER_SIZE;
    public static int TAB_HEIGHT;
    public static int TAB_PADDING;
    public static int actionBarHeight;
    public static int barButtonInset;
    public static int cardMargin;
    public static int contentPadding;
    public static int controlHeight;
    public static int flagSize;
    public static int headerHeight;
    public static int headerPadding;
    public static int horizontalMargin;
    public static int iconBottomMargin;
    public static int imageHeight;
    public static int indicatorHeight;
    public static int itemPadding;
    public static int labelOffset;
    public static int labelOffsetX;
    public static int loaderHeight;
    public static int mediumPadding;
    public static int minBubbleWidth;
    public static int pickerHeight;
    public static int sectionGap;
    public static int shareTargetSize;
    public static int smallSize;
    public static int tabHeight;
    public static int textPadding;
    public static int titleTextSize;
    public static int trackHeight;
    public static int unit;
    public static int verticalMargin;
    public static int BADGE_MARGIN_END;
    public static int BADGE_MARGIN_TOP;
    public static int BADGE_SIZE_PRESSED;
    public static int BOTTOM_PADDING;
    public static int BOX_HEIGHT;
    public static int BOX_WIDTH;
    public static int CONTAINER_HEIGHT;
    public static int CONTAINER_MARGIN_END;
    public static int CONTAINER_MARGIN_START;
    public static int DASH_LENGTH;
    public static int DASH_WIDTH;
    public static int DIAMETER;
    public static int DURATION_GRAVITY;
    public static int END_PADDING;
    public static int FAB_SIZE;
    public static int FIELD_PADDING;
    public static int FOOTER_HEIGHT;
    public static int ICON_INSET;
    public static int ICON_PADDING;
    public static int INPUT_HEIGHT;
    public static int LOADING_HEIGHT;
    public static int NOT_SUPPORTED_HEIGHT;
    public static int PADDING_LARGE;
    public static int PADDING_V;
    public static int PLAY_BUTTON_SIZE;
    public static int RING_OFFSET;
    public static int SCROLL_THRESHOLD;
    public static int SPACER_HEIGHT;
    public static int STROKE_INSET;
    public static int SUBTITLE_TEXT_SIZE;
    public static int TEXT_INSET;
    public static int TITLE_GAP;
    public static int TITLE_TEXT_SIZE;
    public static int TOP_OVERLAP;
    public static int UNREAD_FONT_SIZE;
    public static int UNREAD_PADDING_X;
    public static int UNREAD_PADDING_Y;
    public static int UNREAD_WIDTH;
    public static int VERIFIED_ICON_PADDING;
    public static int actionButtonSize;
    public static int actionIconSize;
    public static int antiscamIconSize;
    public static int avatarPadding;
    public static int badgeIconSize;
    public static int badgeOffset;
    public static int badgeRadius;
    public static int bannerHeight;
    public static int barHeight;
    public static int baseSize;
    public static int baseUnit;
    public static int bottomButtonHeight;
    public static int bottomMargin;
    public static int bottomPadding;
    public static int buttonInset;
    public static int buttonMargin;
    public static int buttonRowHeight;
    public static int buttonSize;
    public static int buttonTopMargin;
    public static int cardCornerRadius;
    public static int checkIconSize;
    public static int contentInset;
    public static int counterWidth;
    public static int defaultImageSize;
    public static int edgeShadowWidth;
    public static int elevation;
    public static int endMargin;
    public static int extraPadding;
    public static int gradientOffset;
    public static int gridBottomPadding;
    public static int gridPadding;
    public static int horizontalSpacing;
    public static int iconInset;
    public static int iconMargin;
    public static int innerPadding;
    public static int inputHeight;
    public static int inputOffset;
    public static int inset;
    public static int largePadding;
    public static int largeTextSize;
    public static int marginEnd;
    public static int marginStart;
    public static int mediaHeight;
    public static int mediumRadius;
    public static int minBubbleHeight;
    public static int notificationAvatarSize;
    public static int photoCornerRadius;
    public static int pressedThumbSize;
    public static int previewHeight;
    public static int progressStrokeWidth;
    public static int rowSpacing;
    public static int rulesPadding;
    public static int screenPadding;
    public static int searchBarHeight;
    public static int segmentHeight;
    public static int slideOffset;
    public static int sliderThumbLarge;
    public static int sliderThumbSmall;
    public static int smallTextSize;
    public static int spacingMedium;
    public static int spinnerLineLength;
    public static int spinnerLineWidth;
    public static int spinnerRadius;
    public static int spinnerSmallSize;
    public static int stickerSize;
    public static int subtitlePadding;
    public static int subtitleSize;
    public static int tabBarHeight;
    public static int tabIconSize;
    public static int tabIndicatorHeight;
    public static int tabIndicatorInset;
    public static int tabIndicatorRadius;
    public static int tabIndicatorWidth;
    public static int textOffsetY;
    public static int textSizeBody;
    public static int textSizeSmall;
    public static int textSizeTitle;
    public static int textStart;
    public static int textTop;
    public static int textTopOffset;
    public static int thumbRadius;
    public static int titleOffset;
    public static int titleSize;
    public static int topPadding;
    public static int topSpacing;
    public static int verifiedSize;
    public static int verticalSpacing;
    public static int warningHeight;

    static {
        // Application.context can still be null when the class loads this early. Then the system
        // resources stand in, whose metrics describe the whole screen at the system density, and
        // the context-based refinement below is skipped.
        Context context = Application.context;
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // A non-positive density would make every dp result 0 or negative, so it falls back to 1,
        // the mdpi scale.
        density = metrics.density > 0 ? metrics.density : 1f;
        // Seeds displaySize from the metrics so it holds a usable value even when no context is
        // available, or when checkDisplaySize fails and keeps what it had.
        displaySize.set(metrics.widthPixels, metrics.heightPixels);
        if (context != null) {
            // Called with a null configuration, so only the density and the default display's size
            // are read. The screenWidthDp and screenHeightDp adjustment applies only when a
            // configuration is passed.
            checkDisplaySize(context, null);
        }
        // The sizes are filled only after density is final, since dp reads it at each call. On a
        // display with density 2.625, dp(16) is ceil(42.0) = 42 px, dp(8) is 21 px, and dp(1)
        // rounds 2.625 up to 3 px.
        padding = dp(16);
        spacing = dp(8);
        PADDING = dp(16);
        MARGIN = dp(16);
        SPACING = dp(8);
        sidePadding = dp(16);
        iconSize = dp(48);
        buttonHeight = dp(48);
        smallPadding = dp(4);
        cornerRadius = dp(8);
        gap = dp(2);
        margin = dp(12);
        rowHeight = dp(56);
        ICON_SIZE = dp(24);
        progressSize = dp(40);
        sideMargin = dp(16);
        textSpacing = dp(12);
        horizontalPadding = dp(16);
        shadowRadius = dp(2);
        smallSpacing = dp(6);
        FACE_MARGIN = dp(24);
        itemSpacing = dp(8);
        paddingHorizontal = dp(20);
        smallIcon = dp(32);
        CONTROL_GAP = dp(8);
        MEDIUM = dp(12);
        ROW_HEIGHT = dp(56);
        drawablePadding = dp(8);
        fieldPadding = dp(12);
        formPadding = dp(16);
        strokeWidth = dp(2);
        verticalPadding = dp(12);
        BUTTON_HEIGHT = dp(48);
        BUTTON_SIZE = dp(56);
        ITEM_SPACING = dp(8);
        PADDING_VERTICAL = dp(12);
        SECTION_SPACING = dp(24);
        SIDE_SPACING = dp(16);
        avatarSize = dp(40);
        dividerHeight = dp(1);
        labelHeight = dp(32);
        spacingSmall = dp(4);
        BUTTON_PADDING = dp(24);
        OVERLAY_ICON_SIZE = dp(48);
        buttonPadding = dp(12);
        circleSize = dp(36);
        contentMargin = dp(16);
        edge = dp(16);
        gridSpacing = dp(2);
        gutter = dp(16);
        iconBoxSize = dp(64);
        listPadding = dp(8);
        paddingX = dp(12);
        rowPadding = dp(16);
        sliderHeight = dp(40);
        smallOffset = dp(1);
        spacerHeight = dp(16);
        SHADOW_RADIUS = dp(4);
        SMALL = dp(4);
        TEXT_SIZE = dp(20);
        VERTICAL_SPACING = dp(8);
        badgeMargin = dp(4);
        badgeSize = dp(24);
        itemHeight = dp(64);
        mediumSize = dp(16);
        paddingVertical = dp(16);
        paddingY = dp(8);
        shadowHeight = dp(1);
        spacingTiny = dp(2);
        // The text sizes here go through dp like every other field, so they are pixels scaled by
        // density alone and do not follow the user's font scale setting.
        subtitleTextSize = dp(13);
        tabBottom = dp(2);
        textBaselineOffset = dp(1);
        textSize = dp(15);
        topMargin = dp(16);
        BADGE_SIZE = dp(40);
        BIG_ICON_SIZE = dp(96);
        BUTTON_MARGIN = dp(16);
        CARD_HEIGHT = dp(64);
        GAP = dp(6);
        HORIZONTAL_SPACING = dp(12);
        ICON_BUTTON_SIZE = dp(40);
        ICON_OFFSET = dp(2);
        LEADING_INSET = dp(4);
        SIZE_MEDIUM = dp(16);
        SPINNER_SIZE = dp(32);
        STICKER_SIZE = dp(72);
        TAB_HEIGHT = dp(48);
        TAB_PADDING = dp(16);
        actionBarHeight = dp(56);
        barButtonInset = dp(8);
        cardMargin = dp(12);
        contentPadding = dp(16);
        controlHeight = dp(40);
        flagSize = dp(20);
        headerHeight = dp(56);
        headerPadding = dp(16);
        horizontalMargin = dp(16);
        iconBottomMargin = dp(16);
        imageHeight = dp(200);
        indicatorHeight = dp(3);
        itemPadding = dp(12);
        labelOffset = dp(4);
        labelOffsetX = dp(8);
        loaderHeight = dp(64);
        mediumPadding = dp(12);
        minBubbleWidth = dp(64);
        pickerHeight = dp(240);
        sectionGap = dp(24);
        shareTargetSize = dp(56);
        smallSize = dp(12);
        tabHeight = dp(44);
        textPadding = dp(8);
        titleTextSize = dp(17);
        trackHeight = dp(4);
        unit = dp(4);
        verticalMargin = dp(8);
        BADGE_MARGIN_END = dp(4);
        BADGE_MARGIN_TOP = dp(4);
        BADGE_SIZE_PRESSED = dp(48);
        BOTTOM_PADDING = dp(16);
        BOX_HEIGHT = dp(48);
        BOX_WIDTH = dp(40);
        CONTAINER_HEIGHT = dp(56);
        CONTAINER_MARGIN_END = dp(16);
        CONTAINER_MARGIN_START = dp(16);
        DASH_LENGTH = dp(6);
        DASH_WIDTH = dp(2);
        DIAMETER = dp(48);
        DURATION_GRAVITY = dp(40);
        // Read only by ChatListItem, whose time column is ITEM_SPACING - END_PADDING wide (80dp).
        END_PADDING = -dp(72);
        FAB_SIZE = dp(56);
        FIELD_PADDING = dp(12);
        FOOTER_HEIGHT = dp(48);
        ICON_INSET = dp(8);
        ICON_PADDING = dp(8);
        INPUT_HEIGHT = dp(48);
        LOADING_HEIGHT = dp(64);
        NOT_SUPPORTED_HEIGHT = dp(48);
        PADDING_LARGE = dp(24);
        PADDING_V = dp(8);
        PLAY_BUTTON_SIZE = dp(48);
        RING_OFFSET = dp(4);
        SCROLL_THRESHOLD = dp(8);
        SPACER_HEIGHT = dp(16);
        STROKE_INSET = dp(1);
        SUBTITLE_TEXT_SIZE = dp(13);
        TEXT_INSET = dp(8);
        TITLE_GAP = dp(4);
        TITLE_TEXT_SIZE = dp(16);
        TOP_OVERLAP = dp(4);
        UNREAD_FONT_SIZE = dp(12);
        UNREAD_PADDING_X = dp(6);
        UNREAD_PADDING_Y = dp(2);
        UNREAD_WIDTH = dp(20);
        VERIFIED_ICON_PADDING = dp(4);
        actionButtonSize = dp(48);
        actionIconSize = dp(24);
        antiscamIconSize = dp(16);
        avatarPadding = dp(4);
        badgeIconSize = dp(16);
        badgeOffset = dp(2);
        badgeRadius = dp(8);
        bannerHeight = dp(64);
        barHeight = dp(56);
        baseSize = dp(8);
        baseUnit = dp(2);
        bottomButtonHeight = dp(56);
        bottomMargin = dp(16);
        bottomPadding = dp(16);
        buttonInset = dp(8);
        buttonMargin = dp(12);
        buttonRowHeight = dp(48);
        buttonSize = dp(48);
        buttonTopMargin = dp(16);
        cardCornerRadius = dp(12);
        checkIconSize = dp(20);
        contentInset = dp(16);
        counterWidth = dp(40);
        defaultImageSize = dp(100);
        edgeShadowWidth = dp(8);
        elevation = dp(4);
        endMargin = dp(16);
        extraPadding = dp(8);
        gradientOffset = dp(24);
        gridBottomPadding = dp(64);
        gridPadding = dp(2);
        horizontalSpacing = dp(8);
        iconInset = dp(4);
        iconMargin = dp(12);
        innerPadding = dp(8);
        inputHeight = dp(48);
        inputOffset = dp(4);
        inset = dp(8);
        largePadding = dp(24);
        largeTextSize = dp(20);
        marginEnd = dp(16);
        marginStart = dp(16);
        mediaHeight = dp(200);
        mediumRadius = dp(10);
        minBubbleHeight = dp(36);
        notificationAvatarSize = dp(48);
        photoCornerRadius = dp(8);
        pressedThumbSize = dp(24);
        previewHeight = dp(160);
        progressStrokeWidth = dp(3);
        rowSpacing = dp(48);
        rulesPadding = dp(16);
        screenPadding = dp(16);
        searchBarHeight = dp(40);
        segmentHeight = dp(36);
        slideOffset = dp(48);
        sliderThumbLarge = dp(24);
        sliderThumbSmall = dp(12);
        smallTextSize = dp(11);
        spacingMedium = dp(12);
        spinnerLineLength = dp(6);
        spinnerLineWidth = dp(2);
        spinnerRadius = dp(10);
        spinnerSmallSize = dp(20);
        stickerSize = dp(96);
        subtitlePadding = dp(4);
        subtitleSize = dp(13);
        tabBarHeight = dp(56);
        tabIconSize = dp(28);
        tabIndicatorHeight = dp(3);
        tabIndicatorInset = dp(8);
        tabIndicatorRadius = dp(2);
        tabIndicatorWidth = dp(24);
        textOffsetY = dp(2);
        textSizeBody = dp(15);
        textSizeSmall = dp(13);
        textSizeTitle = dp(20);
        textStart = dp(8);
        textTop = dp(8);
        textTopOffset = dp(4);
        thumbRadius = dp(12);
        titleOffset = dp(8);
        titleSize = dp(17);
        topPadding = dp(8);
        topSpacing = dp(12);
        verifiedSize = dp(16);
        verticalSpacing = dp(8);
        warningHeight = dp(40);
    }

    /** dp converted to whole pixels, rounded up so a positive size never becomes 0. */
    public static int dp(float value) {
        // Zero returns at once; any other input, however small, goes through the rounding below.
        if (value == 0) {
            return 0;
        }
        // Math.ceil rounds toward positive infinity, so a positive size of any fraction becomes at
        // least 1 px: 0.2dp at density 1 gives 1. A negative input rounds toward zero instead, so
        // dp(-1) at 2.625 gives -2, not -3. END_PADDING negates dp(72) after rounding, which keeps
        // the rounded-up magnitude of 189 px at 2.625.
        return (int) Math.ceil(density * value);
    }

    /** dp converted to pixels without rounding. */
    public static float scale(float value) {
        // Keeps the fraction for values such as stroke widths or drawing offsets, where a rounded
        // pixel would be off. A negative value simply scales.
        return density * value;
    }

    /**
     * A size in pixels brought to at most 2x density, the resolution images are requested at:
     * on a 3x display 300 px becomes 200 px; on 2x and lower it stays as it is.
     */
    public static int scaled(int pixels) {
        // Densities of 2 and below already request images at or under 2x, so the size is returned
        // unchanged and never scaled up.
        if (density <= 2f) {
            return pixels;
        }
        // The multiplication is done in float, so a large pixel count cannot overflow int before
        // the division. At density 2.625, 300 px becomes 300 * 2 / 2.625 = 228.57, rounded up to
        // 229.
        return (int) Math.ceil(pixels * 2f / density);
    }

    /** Height of the system status bar in pixels (0 when the system declares none). */
    public static int statusBarHeight() {
        // The value is the platform's declared resource size, read again on each call, not a
        // measure of the bar on the current window.
        return systemDimen("status_bar_height");
    }

    /** Height of the system navigation bar in pixels (0 when the system declares none). */
    public static int getBottomInset() {
        return systemDimen("navigation_bar_height");
    }

    /** Height of an overlay that covers the status bar and the action bar below it. */
    public static int overlayHeight() {
        // actionBarHeight is the 56dp fixed at class load. On a density 3 display with a 72 px
        // status bar this gives 72 + 168 = 240 px.
        return statusBarHeight() + actionBarHeight;
    }

    /**
     * Shared by both bar heights: looks up a dimension of the "android" package by name and
     * converts it to whole pixels.
     */
    private static int systemDimen(String name) {
        try {
            Context context = Application.context;
            // Same fallback as the static block: without an application context, the system
            // resources are asked.
            Resources resources = context != null ? context.getResources() : Resources.getSystem();
            int id = resources.getIdentifier(name, "dimen", "android");
            // getIdentifier returns 0 when the platform has no dimension of that name, so a
            // missing resource gives 0 instead of an error.
            return id > 0 ? resources.getDimensionPixelSize(id) : 0;
        } catch (Throwable e) {
            // Any other failure while resolving the resource also yields 0, so layout code can add
            // the result without checks.
            return 0;
        }
    }

    /** Re-reads the display size and density, e.g. after a configuration change. */
    public static void checkDisplaySize(Context context, Configuration newConfig) {
        // Everything runs inside one try. On failure the error is logged, and density and
        // displaySize keep whatever they held. That can be a partly updated state if the failure
        // comes after the density step.
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Only a positive density replaces the current one, matching the guard in the static
            // block.
            if (metrics.density > 0) {
                density = metrics.density;
            }
            // The default display's reported size is preferred over the metrics. When the window
            // manager or its display is unavailable, the metrics' width and height stand in.
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = manager != null ? manager.getDefaultDisplay() : null;
            if (display != null) {
                display.getSize(displaySize);
            } else {
                displaySize.set(metrics.widthPixels, metrics.heightPixels);
            }
            // With a configuration, each dimension it defines is converted back to pixels and
            // compared with the measured size.
            if (newConfig != null) {
                if (newConfig.screenWidthDp != Configuration.SCREEN_WIDTH_DP_UNDEFINED) {
                    // For example, a screenWidthDp of 411 at density 2.625 gives ceil(1078.875) =
                    // 1079 px. A measured width of 1080 differs by 1 and is kept; a stale width of
                    // 2160 would be replaced by 1079.
                    int width = (int) Math.ceil(newConfig.screenWidthDp * density);
                    // The tolerance of 3 px absorbs the rounding between the dp value and the
                    // pixel size. The display's exact measurement wins unless the configuration
                    // clearly disagrees.
                    if (Math.abs(displaySize.x - width) > 3) {
                        displaySize.x = width;
                    }
                }
                // Height follows the same rule as width, each checked on its own, so one can be
                // replaced while the other keeps the measured value.
                if (newConfig.screenHeightDp != Configuration.SCREEN_HEIGHT_DP_UNDEFINED) {
                    int height = (int) Math.ceil(newConfig.screenHeightDp * density);
                    if (Math.abs(displaySize.y - height) > 3) {
                        displaySize.y = height;
                    }
                }
            }
        } catch (Throwable e) {
            // Errors are only logged, so a configuration change never throws out of this method.
            Application.logError(e);
        }
    }
}
