// Stand-in for the Acme image filters (not served by any registry).
package Acme.JPM.Filters;

import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;

/** Inverts the colours (alpha kept). */
public class Invert extends ImageFilterPlus {
    public Invert(ImageProducer producer) {
        super(producer);
    }

    protected BufferedImage filter(BufferedImage src) {
        int w = src.getWidth();
        int h = src.getHeight();
        BufferedImage dst = blank(w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = src.getRGB(x, y);
                dst.setRGB(x, y, (p & 0xff000000) | (~p & 0x00ffffff));
            }
        }
        return dst;
    }
}
