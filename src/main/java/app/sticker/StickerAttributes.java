package app.sticker;

/**
 * The part colors of a sticker, as Sticker keeps them: StickerColors (parsed from and written to
 * the code's text after "/"), with setAttribute the name Sticker's parser uses for setColor.
 */
public class StickerAttributes extends StickerColors {
    public StickerAttributes(String text) {
        super(text);
    }

    /** Sets the color of the part named by a ColorPalettes.colorKeyMap value ("hair", "eyes" ...). */
    public void setAttribute(String name, int color) {
        setColor(name, color);
    }
}
