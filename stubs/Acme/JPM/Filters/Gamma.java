// Stand-in for the Acme image filters (not served by any registry).
package Acme.JPM.Filters;

import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;

/** Gamma correction of each colour. */
public class Gamma extends ImageFilterPlus {
    private double gamma;

    public Gamma(ImageProducer producer, double gamma) {
        super(producer);
        this.gamma = gamma;
    }

    protected BufferedImage filter(BufferedImage src) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = clamp((int) Math.round(255 * Math.pow(i / 255.0, 1 / gamma)));
        }
        int w = src.getWidth();
        int h = src.getHeight();
        BufferedImage dst = blank(w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = src.getRGB(x, y);
                dst.setRGB(x, y, (p & 0xff000000) | table[(p >> 16) & 255] << 16 | table[(p >> 8) & 255] << 8 | table[p & 255]);
            }
        }
        return dst;
    }
}
