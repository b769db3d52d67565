// Stand-in for the Acme image filters (not served by any registry).
package Acme.JPM.Filters;

import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;

/** Shrinks by a whole factor, each block of pixels becoming their average. */
public class Shrink extends ImageFilterPlus {
    private int divisor;

    public Shrink(ImageProducer producer, int divisor) {
        super(producer);
        this.divisor = Math.max(divisor, 1);
    }

    protected BufferedImage filter(BufferedImage src) {
        int w = Math.max(src.getWidth() / divisor, 1);
        int h = Math.max(src.getHeight() / divisor, 1);
        BufferedImage dst = blank(w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                long a = 0, r = 0, g = 0, b = 0, c = 0;
                for (int dy = 0; dy < divisor; dy++) {
                    for (int dx = 0; dx < divisor; dx++) {
                        int xx = x * divisor + dx, yy = y * divisor + dy;
                        if (xx < src.getWidth() && yy < src.getHeight()) {
                            int p = src.getRGB(xx, yy);
                            a += p >>> 24; r += (p >> 16) & 255; g += (p >> 8) & 255; b += p & 255;
                            c++;
                        }
                    }
                }
                dst.setRGB(x, y, (int) ((a / c) << 24 | (r / c) << 16 | (g / c) << 8 | (b / c)));
            }
        }
        return dst;
    }
}
