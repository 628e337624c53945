// Stands in for the app's server (outside code): the sign-up's face upload ("upload" with s=1,
// sent before any session). The answer is a sticker code in the app's own format, made by the
// app's own StickerRenderer.buildStickerCode for the sex sent ("woman"=1), with the head colour
// set to the photo's average colour. No face recognition: any readable image will do.
package server;

import app.sticker.StickerColors;
import app.sticker.StickerRenderer;

import server.StandInServer.Fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

final class Faces {

  private Faces() {}

  static String stickerCode(byte[] image, boolean woman) {
    BufferedImage photo = null;
    try {
      if (image != null && image.length > 0) photo = javax.imageio.ImageIO.read(new ByteArrayInputStream(image));
    } catch (IOException e) {
      photo = null;
    }
    if (photo == null) throw new Fail(400, "not an image");
    String code = StickerRenderer.getInstance().buildStickerCode(!woman);
    int slash = code.indexOf('/');
    StickerColors colors = new StickerColors(code.substring(slash + 1));
    colors.setColor("head", 0xFF000000 | average(photo));
    return code.substring(0, slash + 1) + colors;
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
}
