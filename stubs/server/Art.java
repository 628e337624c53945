// Stands in for the art the app's server hands out (outside code, not part of the app): the sticker
// avatar's SVG layers (the archive at /stickers/layers.zip and single layers at
// /api/static?name=l<ID>.svg or s<w|m><ID>_<PART>.svg), the join screen's intro clip
// (/api/static?name=p.mp4) and the sticker host's composed avatar pictures (/api/png/CODE).
// The real art is not here; every file is a plain placeholder built at request time: one solid
// shape per layer, placed by the layer's part (head, hair, eyes, ...), in a colour that tells it
// apart, and a one-frame clip of one solid colour.
package server;

import emoji.avatar.AvatarCategories;
import emoji.avatar.AvatarPartIds;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Art {

  private Art() {}

  // The sticker layers' template colours: the app's renderer swaps these for the colours the user
  // picks (app.sticker.StickerColors), so the parts that take a colour use them.
  private static final String HEAD = "#F9DDC4", HAIR = "#44382E", EYES = "#462B11",
      MOUTH = "#F5919F", ACCESSORIES = "#A5A5A5";

  private static final Pattern LAYER = Pattern.compile("l(\\d+)\\.svg");
  private static final Pattern NAMED = Pattern.compile("s[wm]?(\\d+)_([a-z_]+)\\.svg");

  // Every layer id the app's part tables name, with the part it is drawn as, in the order the
  // app's sticker parser sorts ids into slots (the first table holding an id decides).
  static Map<Integer, String> layerParts() {
    Map<Integer, String> parts = new LinkedHashMap<>();
    put(parts, AvatarPartIds.accessoryIds, "accessories");
    put(parts, AvatarPartIds.beardIds, "beard");
    put(parts, AvatarPartIds.bodyIds, "body");
    put(parts, AvatarPartIds.beardVariantIds, "bristle");
    put(parts, AvatarPartIds.hairIds, "downhair");
    put(parts, AvatarPartIds.earIds, "ears");
    put(parts, AvatarPartIds.miscIds, "eyeballs");
    put(parts, AvatarPartIds.eyebrowIds, "eyebrows");
    put(parts, AvatarPartIds.eyeIds, "eyes");
    put(parts, AvatarPartIds.faceShapeIds, "facelines");
    put(parts, AvatarPartIds.glassesIds, "glasses");
    put(parts, AvatarPartIds.hairStyleIds, "hair");
    put(parts, AvatarPartIds.maskIds, "hats");
    put(parts, AvatarPartIds.headIds, "head");
    put(parts, AvatarPartIds.beardStyleIds, "moustache");
    put(parts, AvatarPartIds.mouthIds, "mouth");
    put(parts, AvatarPartIds.noseIds, "nose");
    put(parts, AvatarPartIds.miscIds2, "pupils");
    put(parts, AvatarPartIds.tattooIds, "tattoos");
    // ids only the editor's lists hold (e.g. 119 glasses, 187 beard)
    for (b.c.h<String, int[]> table : java.util.List.of(AvatarCategories.partIdsByName,
        AvatarCategories.altPartIdsByName)) {
      for (int i = 0; i < table.size(); i++) {
        String name = table.h(i);
        if (!name.startsWith("color_")) put(parts, table.j(i), name);
      }
    }
    return parts;
  }

  private static void put(Map<Integer, String> parts, int[] ids, String part) {
    for (int id : ids) parts.putIfAbsent(id, part);
  }

  // The archive the app unzips into its svg cache folder: one flat entry "l<ID>" per layer.
  static byte[] layersZip() {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      for (Map.Entry<Integer, String> e : layerParts().entrySet()) {
        zip.putNextEntry(new ZipEntry("l" + e.getKey()));
        zip.write(layerSvg(e.getValue(), "l" + e.getKey(), e.getKey()).getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
      }
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return bytes.toByteArray();
  }

  // A static file built on request, or null when the name is not art this server makes.
  static byte[] staticFile(String name) {
    if (name == null) return null;
    if (name.equals("p.mp4")) return IntroClip.mp4();
    Matcher m = LAYER.matcher(name);
    if (m.matches()) {
      int id = Integer.parseInt(m.group(1));
      String part = layerParts().get(id);
      return part == null ? null : layerSvg(part, "l" + id, id).getBytes(StandardCharsets.UTF_8);
    }
    m = NAMED.matcher(name);
    if (m.matches()) {
      String stem = name.substring(0, name.length() - 4);
      return layerSvg(m.group(2), stem, Integer.parseInt(m.group(1))).getBytes(StandardCharsets.UTF_8);
    }
    return null;
  }

  // The sticker host's picture (GET http://sticker.example/api/png/CODE?size=N): the avatar the code
  // names, composed from the placeholder layers above by the same renderer the app's own content
  // provider uses (app.sticker.StickerRenderer.renderFromUri reads exactly this URL form), as PNG.
  // Called outside the server's lock: the renderer may ask this server for a missing layer.
  static byte[] stickerPng(String url) {
    android.graphics.Bitmap bitmap =
        app.sticker.StickerRenderer.getInstance().renderFromUri(android.net.Uri.parse(url));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }

  // One layer in the SVG subset the app's parser reads (g, ellipse, rect; fill, opacity), on its
  // 640.6 x 841.9 canvas with the face centred on x 320. The part decides place and size; the id
  // varies the size a little and, for parts without a template colour, the colour.
  static String layerSvg(String part, String key, int id) {
    float k = 0.85f + (id % 7) * 0.05f;
    String c = colour(key, 0.62f, 0.5f);
    switch (part) {
      case "downhair": return g(rect(320, 330, 160 * k, 200, HAIR, 1));
      case "ears": return g(ellipse(320, 330, 172, 40 * k, c, 1));
      case "body": return g(ellipse(320, 590, 210 * k, 100, c, 1));
      case "head": return g(ellipse(320, 320, 150 * k, 185, HEAD, 1));
      case "bristle": return g(ellipse(320, 420, 125 * k, 75, c, 0.5f));
      case "eyeballs": return g(ellipse(320, 295, 100, 34, colour(key, 0.3f, 0.92f), 1));
      case "pupils": return g(ellipse(320, 295, 70, 24, c, 1));
      case "eyes": return g(ellipse(320, 295, 34 * k, 20, EYES, 1));
      case "beard": return g(ellipse(320, 465, 130 * k, 60, c, 1));
      case "mouth": return g(ellipse(320, 430, 45 * k, 16, MOUTH, 1));
      case "moustache": return g(ellipse(320, 398, 62 * k, 13, c, 1));
      case "nose": return g(ellipse(320, 355, 16, 30 * k, c, 1));
      // two shapes: the renderer moves the first and second child as left and right brow
      case "eyebrows": return g(rect(270, 242, 38 * k, 7, c, 1), rect(370, 242, 38 * k, 7, c, 1));
      case "facelines": return g(rect(320, 380, 105 * k, 4, c, 0.6f));
      case "tattoos": return g(ellipse(225, 400, 22 * k, 14, c, 1));
      case "accessories": return g(ellipse(165, 385, 12, 24 * k, ACCESSORIES, 1));
      case "glasses": return g(rect(320, 295, 120 * k, 30, c, 0.55f));
      case "hair": return g(ellipse(320, 140 + 10 * (id % 3), 165 * k, 70, HAIR, 1));
      case "hats": return g(rect(320, 95, 170 * k, 45, c, 1));
      default: return g(ellipse(320, 420, 60 * k, 60, c, 1));
    }
  }

  private static String g(String... shapes) {
    return "<g>" + String.join("", shapes) + "</g>";
  }

  private static String ellipse(float cx, float cy, float rx, float ry, String fill, float opacity) {
    return String.format(Locale.ROOT, "<ellipse cx=\"%.1f\" cy=\"%.1f\" rx=\"%.1f\" ry=\"%.1f\" fill=\"%s\"%s/>",
        cx, cy, rx, ry, fill, opacity(opacity));
  }

  // A rectangle given by its centre and half sizes.
  private static String rect(float cx, float cy, float hw, float hh, String fill, float opacity) {
    return String.format(Locale.ROOT, "<rect x=\"%.1f\" y=\"%.1f\" width=\"%.1f\" height=\"%.1f\" fill=\"%s\"%s/>",
        cx - hw, cy - hh, 2 * hw, 2 * hh, fill, opacity(opacity));
  }

  private static String opacity(float opacity) {
    return opacity >= 1 ? "" : String.format(Locale.ROOT, " opacity=\"%.2f\"", opacity);
  }

  // A colour whose hue follows the key (golden-angle steps, so neighbouring ids differ).
  static String colour(String key, float saturation, float lightness) {
    float hue = (float) (((key.hashCode() & 0x7fffffff) * 137.508) % 360.0);
    float ch = (1 - Math.abs(2 * lightness - 1)) * saturation;
    float x = ch * (1 - Math.abs((hue / 60f) % 2 - 1));
    float m = lightness - ch / 2;
    float r, gr, b;
    int sector = (int) (hue / 60f);
    switch (sector) {
      case 0: r = ch; gr = x; b = 0; break;
      case 1: r = x; gr = ch; b = 0; break;
      case 2: r = 0; gr = ch; b = x; break;
      case 3: r = 0; gr = x; b = ch; break;
      case 4: r = x; gr = 0; b = ch; break;
      default: r = ch; gr = 0; b = x; break;
    }
    return String.format(Locale.ROOT, "#%02X%02X%02X", Math.round((r + m) * 255),
        Math.round((gr + m) * 255), Math.round((b + m) * 255));
  }
}
