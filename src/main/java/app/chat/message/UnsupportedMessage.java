/*
 * Fallback row for levels that fromPayload does not recognize. It keeps the payload fields, skips
 * the media banner, and draws a localized notice centered across the full content width.
 */
package app.chat.message;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.tellaria.Application;
import com.tellaria.R;

import app.chat.ChatView;
import app.chat.data.Session;
import app.core.Dimens;

import app.layout.LayoutFactory;

public class UnsupportedMessage extends ChatMessage {
    public final TextPaint paint2 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final StaticLayout notSupportedLayout;

    public UnsupportedMessage(Session payload) {
        super(payload.retries(),
                payload.level(),
                payload.port(),
                payload.timeout(),
                payload.createdAt(),
                payload.revisionNo(),
                payload.startedAt(),
                payload.endedAt(),
                payload.lastSeen(),
                payload.deadline(),
                payload.url(),
                payload.note(),
                payload.source(),
                null);

        // The notice layout is built once here, with paint2.
        notSupportedLayout = LayoutFactory.createLayout(Application.context.getString(R.string.not_support_message), ChatView.contentWidth, paint2, Layout.Alignment.ALIGN_CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn at the canvas's current origin; the caller positions it.
        notSupportedLayout.draw(canvas);
    }

    @Override
    public int getHeight2() {
        // A fixed height of ten units and the full content width, whatever height the notice text
        // lays out to.
        return Dimens.unit * 10;
    }

    @Override
    public int getWidth2() {
        return ChatView.contentWidth;
    }


}
