// Stand-in for the Acme image filters (not served by any registry).
package Acme.JPM.Filters;

import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;

/** Marks edges: the gradient size of each colour, inverted so edges come out dark on white. */
public class EdgeDetect extends ImageFilterPlus {
    public EdgeDetect(ImageProducer producer) {
        super(producer);
    }

    protected BufferedImage filter(BufferedImage src) {
        int w = src.getWidth();
        int h = src.getHeight();
        BufferedImage dst = blank(w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = src.getRGB(x, y);
                int px = src.getRGB(Math.min(x + 1, w - 1), y);
                int py = src.getRGB(x, Math.min(y + 1, h - 1));
                int res = p & 0xff000000;
                for (int s = 0; s <= 16; s += 8) {
                    int c = (p >> s) & 255;
                    int gx = ((px >> s) & 255) - c;
                    int gy = ((py >> s) & 255) - c;
                    res |= (255 - clamp((int) Math.sqrt(gx * gx + gy * gy))) << s;
                }
                dst.setRGB(x, y, res);
            }
        }
        return dst;
    }
}
