// Stands in for the app's server (outside code): the sign-up's face upload ("upload" with s=1,
// sent before any session). The answer is a sticker code in the app's own format (part ids joined
// by ";", then "/" and the colours as "b" + RRGGBB for the head, as app.sticker.StickerColors
// reads them), with parts for the sex sent ("woman"=1) taken from the app's part tables and the
// head colour the photo's average colour. No face recognition: any readable image will do.
package server;

import emoji.avatar.AvatarCategories;
import emoji.avatar.AvatarPartIds;

import server.StandInServer.Fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

final class Faces {

  private Faces() {}

  private static final SecureRandom random = new SecureRandom();

  static String stickerCode(byte[] image, boolean woman) {
    BufferedImage photo = null;
    try {
      if (image != null && image.length > 0) photo = javax.imageio.ImageIO.read(new ByteArrayInputStream(image));
    } catch (IOException e) {
      photo = null;
    }
    if (photo == null) throw new Fail(400, "not an image");
    List<Integer> ids = new ArrayList<>();
    for (int id : pick(woman ? AvatarCategories.altHairStyleList : AvatarCategories.hairStyleList)) ids.add(id);
    ids.add(pick(AvatarPartIds.miscIds));
    ids.add(pick(AvatarPartIds.miscIds2));
    ids.add(woman ? AvatarPartIds.mouthIds[0] : pick(AvatarPartIds.mouthIds));
    b.c.h<String, int[]> parts = woman ? AvatarCategories.altPartIdsByName : AvatarCategories.partIdsByName;
    for (String part : new String[] {"head", "eyes", "eyebrows", "nose", "body", "ears"}) {
      int[] choices = parts.get(part);
      if (choices != null && choices.length > 0) ids.add(pick(choices));
    }
    StringBuilder code = new StringBuilder();
    for (int id : ids) code.append(code.length() == 0 ? "" : ";").append(id);
    return code.append("/b").append(String.format("%06X", average(photo))).toString();
  }

  // The photo's average colour as RRGGBB.
  static int average(BufferedImage photo) {
    long r = 0, g = 0, b = 0, n = (long) photo.getWidth() * photo.getHeight();
    for (int y = 0; y < photo.getHeight(); y++) {
      for (int x = 0; x < photo.getWidth(); x++) {
        int rgb = photo.getRGB(x, y);
        r += (rgb >> 16) & 0xff;
        g += (rgb >> 8) & 0xff;
        b += rgb & 0xff;
      }
    }
    return (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
  }

  private static int pick(int[] choices) { return choices[random.nextInt(choices.length)]; }

  private static int[] pick(List<int[]> choices) { return choices.get(random.nextInt(choices.size())); }
}
