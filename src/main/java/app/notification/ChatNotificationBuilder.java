/*
 * Builds and caches the notification objects that show incoming messages for each chat. Each
 * instance holds a person for the peer, a style made from that person, and a builder on the
 * "new_message" channel. The builder has a tap intent that opens StartActivity and a reply action
 * that broadcasts to ReplyBroadcastReceiver. forChat is the entry point: it creates one instance
 * per chat id and keeps it in notifierCache, so later calls reuse the same builder and style.
 * buildPerson and createAvatar are shared helpers, and persons are cached by profile id in
 * personCache. NotificationChannels.showMessage adds text and messages to the cached instance.
 */
package app.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import b.e.b.h;
import b.e.b.i;
import b.e.b.n;
import b.e.b.o;

import com.notification.ReplyBroadcastReceiver;
import com.tellaria.Application;
import com.tellaria.R;
import com.tellaria.StartActivity;

import app.core.Dimens;
import app.controller.UserDatabase;
import app.chat.items.Profile;
import app.sticker.StickerRenderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ChatNotificationBuilder {
    
    /**
     * Keyed by profile id and shared by every instance; buildPerson fills it on a miss, so each
     * peer's avatar is rendered only once while its entry stays.
     */
    public static final b.c.a_2<Long, n> personCache = new b.c.a_2<>();
    
    /**
     * Holds one instance per chat id, filled lazily by forChat; this class only adds entries, it
     * never removes them.
     */
    public static final b.c.a_2<Long, ChatNotificationBuilder> notifierCache = new b.c.a_2<>();
    
    /**
     * Used as both the width and height of every avatar bitmap, and passed as the size argument
     * when the sticker is rendered.
     */
    public static final int avatarSize = Dimens.notificationAvatarSize;
    
    public final i style;
    
    public final h builder;
    
    public final n person;
    
    public final Profile peer;
    
    public long lastId = 0;
    
    public static ChatNotificationBuilder forChat(long chatId) {
        // A cache hit returns the existing instance, so its builder and style keep whatever
        // earlier calls put into them.
        ChatNotificationBuilder notifier = notifierCache.get(chatId);
        if (notifier == null) {
            // The profile is looked up among UserDatabase's cached users using the chat id itself.
            Profile profile = UserDatabase.getInstance().getCachedUser(chatId);
            notifier = new ChatNotificationBuilder(profile);
            notifierCache.put(chatId, notifier);
        }
        return notifier;
    }
    
    public ChatNotificationBuilder(Profile peer) {
        this.peer = peer;
        
        // The person is built before the style because the style is constructed from it.
        this.person = buildPerson(peer);
        
        this.style = new i(person);
        
        // This channel id must match the "new_message" channel that
        // NotificationChannels.createChannels registers.
        this.builder = new h(Application.context, "new_message");
        
        builder.t.icon = R.drawable.ic_alien;
        
        builder.p = peer.getColor();
        
        builder.c(true);
        builder.h = style.b_4.size();
        builder.e(peer.getTitle());
        builder.l = false;
        builder.i = 2;
        builder.j = true;
        
        builder.g(style);
        
        long peerId = peer.getId();
        Intent openIntent = new Intent(Application.context, StartActivity.class);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        openIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        openIntent.putExtra("peer_id", peerId);
        // The request code is the peer id cast to int, so only its low 32 bits tell one chat's
        // PendingIntent apart from another's; FLAG_ONE_SHOT lets this intent be sent only once.
        builder.f = PendingIntent.getActivity(
                Application.context, (int) peerId, openIntent, PendingIntent.FLAG_ONE_SHOT);
        
        builder.n = "msg";
        
        // reply action
        Intent intent = new Intent(Application.context, ReplyBroadcastReceiver.class);
        intent.putExtra("peer_id", peer.getId());
        
        // This broadcast uses the same request code as the tap intent; FLAG_UPDATE_CURRENT
        // replaces the extras of an existing matching PendingIntent with this peer_id.
        PendingIntent replyIntent = PendingIntent.getBroadcast(
                Application.context, (int) peerId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        String replyLabel = Application.context.getString(R.string.reply);
        IconCompat remoteIcon = IconCompat.createWithResource(null, "", R.drawable.ic_reply);
        Bundle emptyExtras = new Bundle();
        
        CharSequence nonnull = h.b(replyLabel);
        Set<String> remoteInputs = new HashSet<>();
        
        Bundle extras = new Bundle();
        
        // The reply input is keyed "msg.reply" and is labelled with the same reply string as the
        // action.
        o remoteInput = new o("msg.reply",
                Application.context.getString(R.string.reply), null, true, 0, extras, remoteInputs
        );
        
        ArrayList<o> inputs = new ArrayList<>();
        inputs.add(remoteInput);
        
        ArrayList<o> inputs1 = new ArrayList<>();
        ArrayList<o> inputs2 = new ArrayList<>();
        // Splits the inputs into two lists. An input goes to inputs1 only when its d flag is
        // false, its c array is null or empty and its g set is non-empty; every other input goes
        // to inputs2.
        for (o input : inputs) {
            boolean absentStyledAndStylableFlag;
            if (!input.d) {
                CharSequence[] cs = input.c;
                // This reuses remoteInputs to hold input.g; the earlier empty set has already been
                // passed to the constructor.
                if ((cs == null || cs.length == 0) && (remoteInputs = input.g) != null && !remoteInputs.isEmpty()) {
                    absentStyledAndStylableFlag = true;
                } else {
                    absentStyledAndStylableFlag = false;
                }
            } else {
                absentStyledAndStylableFlag = false;
            }
            if (absentStyledAndStylableFlag) {
                inputs1.add(input);
            } else {
                inputs2.add(input);
            }
        }
        ArrayList<o> fillChoicesAndNot = inputs2;
        inputs = inputs1;
        
        o[] styledInputs;
        // For both arrays handed to the action, an empty list becomes null rather than a
        // zero-length array.
        if (inputs.isEmpty()) {
            styledInputs = null;
        } else {
            styledInputs = inputs.toArray(new o[inputs.size()]);
        }
        o[] nonstyledInputs;
        if (fillChoicesAndNot.isEmpty()) {
            nonstyledInputs = null;
        } else {
            nonstyledInputs = fillChoicesAndNot.toArray(new o[fillChoicesAndNot.size()]);
        }
        b.e.b.e_2 action = new b.e.b.e_2(remoteIcon, nonnull, replyIntent, emptyExtras, nonstyledInputs, styledInputs, true, 0, true, false);
        
        builder.b.add(action);
        
        // Below Android P (API 28) the round avatar is also passed to builder.f.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            builder.f(createAvatar(this.peer));
        }
    }
    
    public static n buildPerson(Profile peer) {
        // A null profile yields a fresh placeholder person with only d set, and this person is not
        // cached.
        if (peer == null) {
            n.a_2 personBuilder = new n.a_2();
            personBuilder.d = true;
            return new n(personBuilder);
        }
        
        b.c.h<Long, n> cache = personCache;
        
        // A cache hit skips avatar rendering entirely.
        n person = cache.get(peer.getId());
        if (person != null) {
            return person;
        }
        
        Bitmap bitmap = createAvatar(peer);
        
        n.a_2 personBuilder = new n.a_2();
        personBuilder.a = peer.getName();
        long id = peer.getId();
        // Positive ids get "u" plus the id and all other ids get "n": id 42 gives "u42", while 0
        // or -5 both give "n".
        personBuilder.c = id > 0L ? "u" + id : "n";
        personBuilder.d = true;
        // A null result from createAvatar is rejected with IllegalArgumentException before it is
        // wrapped in an icon.
        if (bitmap == null) {
            throw new IllegalArgumentException("Bitmap must not be null.");
        }
        IconCompat icon = IconCompat.createWithBitmap(bitmap);
        personBuilder.b = icon;
        person = new n(personBuilder);
        
        cache.put(peer.getId(), person);
        
        return person;
    }
    
    public static Bitmap createAvatar(Profile peer) {
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The background paint fills the circle with the peer colour, so transparent parts of the
        // sticker show that colour.
        bgPaint.setColor(peer.getColor());
        
        Paint classicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        
        StickerRenderer renderer = StickerRenderer.getInstance();
        
        Bitmap sticker = renderer.renderSticker(peer.getCode(), avatarSize);
        
        // CLAMP extends the sticker's edge pixels past its bounds, so the shader paints the whole
        // oval.
        classicPaint.setShader(new BitmapShader(sticker,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP
        ));
        
        Bitmap dest = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        // Both ovals span the full avatarSize square, which gives a circle; the colour is drawn
        // first and the sticker on top.
        canvas.drawOval(0f, 0f, avatarSize, avatarSize, bgPaint);
        canvas.drawOval(0f, 0f, avatarSize, avatarSize, classicPaint);
        
        // The sticker can be recycled here because its pixels have already been drawn into dest.
        sticker.recycle();
        
        // From Android O (API 26), dest is copied into an immutable hardware bitmap and the
        // software copy is recycled, so the returned bitmap cannot be drawn into later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Bitmap hardware = dest.copy(Bitmap.Config.HARDWARE, false);
            dest.recycle();
            dest = hardware;
        }
        
        return dest;
    }
    
    public String getChatTag() {
        // The tag is "chat" followed by the peer id, e.g. "chat42"; showMessage uses it to key
        // this chat's notification.
        return new StringBuilder("chat")
                .append(peer.getId()).toString();
    }
}
