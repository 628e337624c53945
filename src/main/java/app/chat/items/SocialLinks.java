package app.chat.items;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.buffers.BufferTable;
import app.util.Helpers;

/**
 * The app's social links table, as the config request returns it; posted to listeners of
 * EVENT_SOCIAL_LINKS_LOADED as it is.
 */
public class SocialLinks extends BufferTable {
    public static SocialLinks parseRoot(ByteBuffer buffer) {
        SocialLinks links = new SocialLinks();
        links.init(buffer.position() + Helpers.readIntAt(buffer, ByteOrder.LITTLE_ENDIAN), buffer);
        return links;
    }
}
