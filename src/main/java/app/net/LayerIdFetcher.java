package app.net;

/**
 * Fetches a sticker layer's SVG text by its numeric id (served as static file "l" + id + ".svg");
 * load gives null when it can't be had.
 */
public class LayerIdFetcher {
    public final int id;

    public LayerIdFetcher(int id) {
        this.id = id;
    }

    public Object load() {
        return NameFetcher.fetch("l" + id);
    }
}
