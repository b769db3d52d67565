// Stand-in for the Acme image filters (not served by any registry).
package Acme.JPM.Filters;

import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;

/** Scales by copying the nearest pixel. */
public class ScaleCopy extends ImageFilterPlus {
    private double xScale;
    private double yScale;

    public ScaleCopy(ImageProducer producer, double scale) {
        this(producer, scale, scale);
    }

    public ScaleCopy(ImageProducer producer, double xScale, double yScale) {
        super(producer);
        this.xScale = xScale;
        this.yScale = yScale;
    }

    protected BufferedImage filter(BufferedImage src) {
        int w = (int) (src.getWidth() * xScale);
        int h = (int) (src.getHeight() * yScale);
        BufferedImage dst = blank(w, h);
        for (int y = 0; y < dst.getHeight(); y++) {
            for (int x = 0; x < dst.getWidth(); x++) {
                int sx = Math.min((int) (x / xScale), src.getWidth() - 1);
                int sy = Math.min((int) (y / yScale), src.getHeight() - 1);
                dst.setRGB(x, y, src.getRGB(sx, sy));
            }
        }
        return dst;
    }
}
