// Stand-in for the Acme image encoders (not served by any registry): reads the picture from an ImageProducer.
package Acme.JPM.Encoders;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes the picture of an image or producer onto a stream.
 */
public abstract class ImageEncoder {
    protected ImageProducer producer;
    protected OutputStream out;

    public ImageEncoder(Image img, OutputStream out) {
        this(img.getSource(), out);
    }

    public ImageEncoder(ImageProducer producer, OutputStream out) {
        this.producer = producer;
        this.out = out;
    }

    /** The picture as an ARGB image. */
    protected BufferedImage grab() throws IOException {
        PixelGrabber pg = new PixelGrabber(java.awt.Toolkit.getDefaultToolkit().createImage(producer), 0, 0, -1, -1, true);
        try {
            if (!pg.grabPixels()) {
                throw new IOException("image could not be read");
            }
        } catch (InterruptedException e) {
            throw new IOException("interrupted while reading the image");
        }
        int w = pg.getWidth();
        int h = pg.getHeight();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        img.setRGB(0, 0, w, h, (int[]) pg.getPixels(), 0, w);
        return img;
    }

    public abstract void encode() throws IOException;
}
