// Stand-in for the Acme image filters (not served by any registry).
package Acme.JPM.Filters;

import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;

/** Oil painting look: each colour takes its most frequent value around the pixel. */
public class Oil extends ImageFilterPlus {
    private int n = 3;

    public Oil(ImageProducer producer) {
        super(producer);
    }

    public Oil(ImageProducer producer, int n) {
        super(producer);
        this.n = n;
    }

    protected BufferedImage filter(BufferedImage src) {
        int w = src.getWidth();
        int h = src.getHeight();
        BufferedImage dst = blank(w, h);
        int[] hist = new int[256];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int res = src.getRGB(x, y) & 0xff000000;
                for (int s = 0; s <= 16; s += 8) {
                    java.util.Arrays.fill(hist, 0);
                    int best = 0;
                    for (int dy = -n; dy <= n; dy++) {
                        for (int dx = -n; dx <= n; dx++) {
                            int xx = x + dx, yy = y + dy;
                            if (xx >= 0 && yy >= 0 && xx < w && yy < h) {
                                int c = (src.getRGB(xx, yy) >> s) & 255;
                                if (++hist[c] > hist[best]) {
                                    best = c;
                                }
                            }
                        }
                    }
                    res |= best << s;
                }
                dst.setRGB(x, y, res);
            }
        }
        return dst;
    }
}
