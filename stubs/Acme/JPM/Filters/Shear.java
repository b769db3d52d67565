// Stand-in for the Acme image filters (not served by any registry).
package Acme.JPM.Filters;

import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;

/** Shears sideways by an angle in degrees; the uncovered parts stay transparent. */
public class Shear extends ImageFilterPlus {
    private double angle;

    public Shear(ImageProducer producer, double angle) {
        super(producer);
        this.angle = angle;
    }

    protected BufferedImage filter(BufferedImage src) {
        int w = src.getWidth();
        int h = src.getHeight();
        double t = Math.tan(Math.toRadians(angle));
        int extra = (int) Math.ceil(Math.abs(t) * h);
        BufferedImage dst = blank(w + extra, h);
        for (int y = 0; y < h; y++) {
            int shift = (int) Math.round(t >= 0 ? t * (h - 1 - y) : -t * y);
            for (int x = 0; x < w; x++) {
                dst.setRGB(x + shift, y, src.getRGB(x, y));
            }
        }
        return dst;
    }
}
