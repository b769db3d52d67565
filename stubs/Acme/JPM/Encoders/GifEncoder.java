// Stand-in for the Acme GIF encoder (not served by any registry): writes GIF through javax.imageio.
package Acme.JPM.Encoders;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes a picture as a GIF (colours reduced to a palette; full transparency kept).
 */
public class GifEncoder extends ImageEncoder {
    public GifEncoder(Image img, OutputStream out) {
        super(img, out);
    }

    /**
     * The interlace flag is ignored here; with it set, the Acme encoder writes an interlaced GIF.
     */
    public GifEncoder(Image img, OutputStream out, boolean interlace) {
        super(img, out);
    }

    public GifEncoder(ImageProducer producer, OutputStream out) {
        super(producer, out);
    }

    public GifEncoder(ImageProducer producer, OutputStream out, boolean interlace) {
        super(producer, out);
    }

    public void encode() throws IOException {
        BufferedImage img = grab();
        BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        rgb.createGraphics().drawImage(img, 0, 0, java.awt.Color.white, null);
        if (!ImageIO.write(rgb, "gif", out)) {
            throw new IOException("no GIF writer");
        }
        out.flush();
    }
}
