// Stand-in for the Acme image filters (not served by any registry).
package Acme.JPM.Filters;

import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;

/** Averages each pixel with its neighbours within n pixels. */
public class Smooth extends ImageFilterPlus {
    private int n;

    public Smooth(ImageProducer producer, int n) {
        super(producer);
        this.n = n;
    }

    protected BufferedImage filter(BufferedImage src) {
        int w = src.getWidth();
        int h = src.getHeight();
        BufferedImage dst = blank(w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, c = 0;
                for (int dy = -n; dy <= n; dy++) {
                    for (int dx = -n; dx <= n; dx++) {
                        int xx = x + dx, yy = y + dy;
                        if (xx >= 0 && yy >= 0 && xx < w && yy < h) {
                            int p = src.getRGB(xx, yy);
                            a += p >>> 24; r += (p >> 16) & 255; g += (p >> 8) & 255; b += p & 255;
                            c++;
                        }
                    }
                }
                dst.setRGB(x, y, (a / c) << 24 | (r / c) << 16 | (g / c) << 8 | (b / c));
            }
        }
        return dst;
    }
}
