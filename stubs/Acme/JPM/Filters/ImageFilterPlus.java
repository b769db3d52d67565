// Stand-in for the Acme image filters (not served by any registry): filters work on a BufferedImage.
package Acme.JPM.Filters;

import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;

/**
 * A filter over the picture of an ImageProducer.
 */
public abstract class ImageFilterPlus {
    private ImageProducer producer;

    public ImageFilterPlus(ImageProducer producer) {
        this.producer = producer;
    }

    public ImageProducer getSource() {
        return producer;
    }

    /** Reads the source and returns the filtered picture. */
    public BufferedImage filter() {
        // Grabs the whole picture before filtering, whereas Acme's ImageFilterPlus is an
        // ImageFilter that the producer feeds.
        PixelGrabber pg = new PixelGrabber(java.awt.Toolkit.getDefaultToolkit().createImage(producer), 0, 0, -1, -1, true);
        try {
            pg.grabPixels();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        int w = Math.max(pg.getWidth(), 1);
        int h = Math.max(pg.getHeight(), 1);
        BufferedImage src = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        if (pg.getWidth() > 0 && pg.getHeight() > 0) {
            src.setRGB(0, 0, w, h, (int[]) pg.getPixels(), 0, w);
        }
        return filter(src);
    }

    protected abstract BufferedImage filter(BufferedImage src);

    static BufferedImage blank(int w, int h) {
        return new BufferedImage(Math.max(w, 1), Math.max(h, 1), BufferedImage.TYPE_INT_ARGB);
    }

    static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
