// Stand-in for the Acme image utilities (not served by any registry).
package Acme.JPM;

import Acme.JPM.Filters.ImageFilterPlus;

import java.awt.Component;
import java.awt.Image;

public class JPMUtils {
    /** The picture of the filter's source run through the filter. */
    public static Image filterImage(Component comp, ImageFilterPlus filter) {
        // Ignores comp, which Acme uses to create the image.
        return filter.filter();
    }
}
