// Stand-in for the Acme image filters (not served by any registry).
package Acme.JPM.Filters;

import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;

/**
 * Flips or turns: 1 left-right, 2 top-bottom, 3 transpose, 4 a quarter turn clockwise,
 * 5 a quarter turn counter-clockwise, 6 half a turn.
 */
public class Flip extends ImageFilterPlus {
    public static final int FLIP_LR = 1;
    public static final int FLIP_TB = 2;
    public static final int FLIP_XY = 3;
    public static final int FLIP_CW = 4;
    public static final int FLIP_CCW = 5;
    public static final int FLIP_R180 = 6;

    private int type;

    public Flip(ImageProducer producer, int type) {
        super(producer);
        this.type = type;
    }

    protected BufferedImage filter(BufferedImage src) {
        int w = src.getWidth();
        int h = src.getHeight();
        boolean turned = type == FLIP_XY || type == FLIP_CW || type == FLIP_CCW;
        BufferedImage dst = turned ? blank(h, w) : blank(w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = src.getRGB(x, y);
                switch (type) {
                case FLIP_LR: dst.setRGB(w - 1 - x, y, p); break;
                case FLIP_TB: dst.setRGB(x, h - 1 - y, p); break;
                case FLIP_XY: dst.setRGB(y, x, p); break;
                case FLIP_CW: dst.setRGB(h - 1 - y, x, p); break;
                case FLIP_CCW: dst.setRGB(y, w - 1 - x, p); break;
                case FLIP_R180: dst.setRGB(w - 1 - x, h - 1 - y, p); break;
                default: dst.setRGB(x, y, p);
                }
            }
        }
        return dst;
    }
}
