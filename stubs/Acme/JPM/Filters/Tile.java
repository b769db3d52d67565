// Stand-in for the Acme image filters (not served by any registry).
package Acme.JPM.Filters;

import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;

/** Repeats the picture over an area of the given size. */
public class Tile extends ImageFilterPlus {
    private int width;
    private int height;

    public Tile(ImageProducer producer, int width, int height) {
        super(producer);
        this.width = width;
        this.height = height;
    }

    protected BufferedImage filter(BufferedImage src) {
        BufferedImage dst = blank(width, height);
        for (int y = 0; y < dst.getHeight(); y++) {
            for (int x = 0; x < dst.getWidth(); x++) {
                dst.setRGB(x, y, src.getRGB(x % src.getWidth(), y % src.getHeight()));
            }
        }
        return dst;
    }
}
