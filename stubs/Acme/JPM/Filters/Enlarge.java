// Stand-in for the Acme image filters (not served by any registry).
package Acme.JPM.Filters;

import java.awt.image.ImageProducer;

/** Enlarges by a whole factor, each pixel becoming a block. */
public class Enlarge extends ScaleCopy {
    public Enlarge(ImageProducer producer, int multiplier) {
        super(producer, multiplier);
    }
}
