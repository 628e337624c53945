/*
 * Copies from a ChatMessage the fields a notification preview needs, and turns them into display
 * text chosen by message kind.
 */
package app.notification;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.tellaria.Application;
import com.tellaria.R;

import app.core.AppUtils;
import app.chat.message.ChatMessage;

public class MessagePreview {
    
    public final long messageId, chatId, date;
    
    public final int type;
    
    public final String text, subtitle;
    
    public MessagePreview(ChatMessage msg) {
        this.messageId = msg.messageId;
        this.chatId = msg.chatId;
        msg.getDurationSeconds();
        this.date = msg.clientId;
        this.type = msg.kind;
        // The content and the thumbnail URI both pass through toStringSafe before they are stored
        // as text and subtitle.
        this.text = AppUtils.toStringSafe(msg.content);
        this.subtitle = AppUtils.toStringSafe(msg.getThumbUri());
    }
    
    /**
     * Kind 1 returns the stored text as it is, with no colour. Kinds 5, 8, 6, 3 and 7 each map to
     * a fixed localized label, and any other kind maps to the unknown-message label. For example,
     * kind 7 yields the voice string tinted with color.
     */
    public CharSequence createPreviewText(int color) {
        SpannableString content;
        switch (type) {
            case 1:
                return AppUtils.toStringSafe(text);
            case 5:
                content = new SpannableString(
                        Application.context.getString(R.string.message_image));
                break;
            case 8:
                content = new SpannableString(
                        Application.context.getString(R.string.video));
                break;
            case 6:
                content = new SpannableString(
                        Application.context.getString(R.string.second_chance));
                break;
            case 3:
                content = new SpannableString(
                        Application.context.getString(R.string.chat_created));
                break;
            case 7:
                content = new SpannableString(
                        Application.context.getString(R.string.voice));
                break;
            
            default:
                
                content = new SpannableString(
                        Application.context.getString(R.string.unknown_message));
                
                break;
        }
        // The span covers the whole label, from 0 to its length; its exclusive ends mean text
        // inserted at either edge is not tinted.
        int length = content.length();
        content.setSpan(
                new ForegroundColorSpan(
                        color
                ),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return content;
    }
}
