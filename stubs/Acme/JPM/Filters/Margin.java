// Stand-in for the Acme image filters (not served by any registry).
package Acme.JPM.Filters;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;

/** Puts a coloured border of the given width around the picture. */
public class Margin extends ImageFilterPlus {
    private Color color;
    private int size;

    public Margin(ImageProducer producer, Color color, int size) {
        super(producer);
        this.color = color;
        this.size = size;
    }

    protected BufferedImage filter(BufferedImage src) {
        BufferedImage dst = blank(src.getWidth() + 2 * size, src.getHeight() + 2 * size);
        java.awt.Graphics2D g = dst.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, dst.getWidth(), dst.getHeight());
        g.drawImage(src, size, size, null);
        g.dispose();
        return dst;
    }
}
