package app.layout;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tellaria.Application;

import java.util.Random;

/** Helpers to lay out text for drawing, plus small time, id and keyboard helpers. */
public class LayoutFactory {
    private static final Random random = new Random();

    /** A single-line text layout of the given width, ellipsized at the end when too long. */
    public static StaticLayout createLayout(CharSequence text, int width, TextPaint paint, Layout.Alignment alignment) {
        CharSequence source = text == null ? "" : text;
        int w = Math.max(0, width);
        CharSequence shown = TextUtils.ellipsize(source, paint, w, TextUtils.TruncateAt.END);
        return StaticLayout.Builder.obtain(shown, 0, shown.length(), paint, w)
                .setAlignment(alignment)
                .setIncludePad(false)
                .build();
    }

    /** The current time in seconds, the unit the app's message dates use. */
    public static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** A random positive id for things made on this device before the server names them. */
    public static long randomId() {
        long id;
        do {
            id = random.nextLong() & Long.MAX_VALUE;
        } while (id == 0L);
        return id;
    }

    /** Hides the soft keyboard shown for the view and takes the focus from it. */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        try {
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            view.clearFocus();
        } catch (Throwable e) {
            Application.logError(e);
        }
    }

    /**
     * For a page without a text input: the keyboard an earlier page left open is closed, so the
     * page's own controls and hints are in view.
     */
    public static void showTips(android.app.Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
    }

    /**
     * Writes a chat's settings table (flatbuffers.ChatConfig) into builder and returns its offset:
     * the colour string kept from config, title as the name, the member ids as the long vector and
     * the kind byte kept from config (1, the default, without one). ChatConfig has no slot for the
     * member count; a group's count is read back from its colour field or its ids.
     */
    public static int writeChatInfo(d.c1.a_2 builder, flatbuffers.ChatConfig config, String title, int memberCount, java.util.List<Long> ids) {
        String colorText = config != null ? config.getColor() : null;
        int color = colorText != null ? builder.createString(colorText) : 0;
        int name = title != null ? builder.createString(title) : 0;
        int idsVector = 0;
        if (ids != null) {
            builder.startVector(8, ids.size(), 8);
            for (int i = ids.size() - 1; i >= 0; i--) {
                builder.addLong(ids.get(i));
            }
            idsVector = builder.endVector();
        }
        byte kind = config != null ? config.getByteValue() : (byte) 1;
        builder.startTable(4);
        builder.addOffset(2, idsVector, 0);
        builder.addOffset(1, name, 0);
        builder.addOffset(0, color, 0);
        builder.addByte(3, kind, 1);
        return builder.endTable();
    }

    /**
     * Copies a chat Record into builder and returns its offset: its last message, name and
     * settings are written first, then the record itself with every field carried over. A null
     * record gives 0 (absent).
     */
    public static int writeRecord(d.c1.a_2 builder, app.chat.data.Record record) {
        if (record == null) {
            return 0;
        }
        app.chat.data.Session owner = record.owner();
        int ownerOffset = owner != null ? app.chat.message.ChatMessage.fromPayload(owner).write(builder) : 0;
        String nameText = record.name();
        int nameOffset = nameText != null ? builder.createString(nameText) : 0;
        flatbuffers.ChatConfig config = record.config();
        int configOffset = 0;
        if (config != null) {
            java.util.List<Long> ids = new java.util.ArrayList<>();
            int idsField = config.offset(8);
            int count = idsField != 0 ? config.vectorLength(idsField) : 0;
            for (int i = 0; i < count; i++) {
                ids.add(config.bb.getLong(config.vector(idsField) + i * 8));
            }
            configOffset = writeChatInfo(builder, config, config.getName(), count, ids);
        }
        return app.chat.data.Record.createRecord(builder, record.seq(), ownerOffset, nameOffset, record.tick(),
                record.active(), record.kind(), record.stamp(), record.expiry(), record.level(),
                record.priority(), configOffset);
    }

    /**
     * Writes a chat's settings table (flatbuffers.ChatConfig: 0 colour, 1 name, 3 kind) from plain
     * values and returns its offset. A group keeps its member count in the colour field (as
     * ChatListItem.getMemberCount reads it back), so without a colour the count is written there.
     */
    public static int createChatInfo(d.c1.a_2 builder, String color, String title, byte kind, int memberCount) {
        String colorText = color != null ? color : memberCount > 0 ? String.format("%08x", memberCount) : null;
        int colorOffset = colorText != null ? builder.createString(colorText) : 0;
        int nameOffset = title != null ? builder.createString(title) : 0;
        builder.startTable(4);
        builder.addOffset(1, nameOffset, 0);
        builder.addOffset(0, colorOffset, 0);
        builder.addByte(3, kind, 1);
        return builder.endTable();
    }

    /**
     * Writes the photo a chat Record holds in its owner slot (a Session table) with every number of
     * photo carried over and the strings already written: thumbnail in source, url in url, blur in
     * note (the three string slots of the table, as createDetail lays them out).
     */
    public static int createPhoto(d.c1.a_2 builder, app.chat.data.Session photo, int urlOffset, int thumbOffset, int blurOffset) {
        return createDetail(builder, photo, thumbOffset, blurOffset, urlOffset);
    }

    /**
     * Writes a block notice's detail (a Session table, as Badge.detail reads it) with every
     * number of detail carried over and the strings already written: title in source (slot 5),
     * link in url (slot 8), message in note (slot 11). Its settings table has no fields of its
     * own and is written empty when detail has one.
     */
    public static int createDetail(d.c1.a_2 builder, app.chat.data.Session detail, int titleOffset, int messageOffset, int linkOffset) {
        int settingsOffset = 0;
        if (detail.settings() != null) {
            builder.startTable(0);
            settingsOffset = builder.endTable();
        }
        builder.startTable(14);
        builder.addLong(0, detail.createdAt(), 0L);
        builder.addLong(1, detail.revisionNo(), 0L);
        builder.addLong(2, detail.startedAt(), 0L);
        builder.addLong(4, detail.endedAt(), 0L);
        builder.addLong(6, detail.lastSeen(), 0L);
        builder.addLong(12, detail.deadline(), 0L);
        builder.addOffset(5, titleOffset, 0);
        builder.addInt(7, detail.retries(), 0);
        builder.addOffset(8, linkOffset, 0);
        builder.addInt(9, detail.port(), 0);
        builder.addInt(10, detail.timeout(), 0);
        builder.addOffset(11, messageOffset, 0);
        builder.addOffset(13, settingsOffset, 0);
        builder.addByte(3, detail.level(), 1);
        return builder.endTable();
    }
}
