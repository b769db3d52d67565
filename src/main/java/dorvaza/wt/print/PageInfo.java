/*
 * Holds the page settings as plain values and turns them into rectangles in points. getPaperBounds
 * swaps width and height for landscape, and getImageableBounds takes the margins off that turned
 * sheet. Both return new rectangles, and media is copied on the way in and out, so callers cannot
 * change the stored paper through these methods.
 */
package dorvaza.wt.print;

import java.awt.Rectangle;
import java.awt.print.PageFormat;

/**
 * Paper, orientation and margins of printed pages. Paper sizes are in points (1/72 inch),
 * margins in inches; orientation takes the PageFormat values (LANDSCAPE 0, PORTRAIT 1).
 */
public class PageInfo implements Cloneable, java.io.Serializable {
    /**
     * Each size is width by height at origin 0,0. Ledger is stored wider than tall, so turning it
     * to landscape makes it tall.
     */
    public static final Rectangle MEDIA_letter = new Rectangle(0, 0, 612, 792);
    public static final Rectangle MEDIA_legal = new Rectangle(0, 0, 612, 1008);
    public static final Rectangle MEDIA_a4 = new Rectangle(0, 0, 595, 842);
    public static final Rectangle MEDIA_a5 = new Rectangle(0, 0, 420, 595);
    public static final Rectangle MEDIA_b5 = new Rectangle(0, 0, 499, 709);
    public static final Rectangle MEDIA_ledger = new Rectangle(0, 0, 1224, 792);
    public static final Rectangle MEDIA_11x17 = new Rectangle(0, 0, 792, 1224);

    private Rectangle media = MEDIA_a4;
    private int orientation = PageFormat.PORTRAIT;
    public double leftMargin = 0.75;
    public double rightMargin = 0.75;
    public double topMargin = 0.75;
    public double bottomMargin = 0.75;

    public Rectangle getMedia() { return new Rectangle(media); }
    public void setMedia(Rectangle media) { this.media = new Rectangle(media); }
    public int getOrientation() { return orientation; }
    public void setOrientation(int orientation) { this.orientation = orientation; }
    public double getLeftMargin() { return leftMargin; }
    public void setLeftMargin(double m) { leftMargin = m; }
    public double getRightMargin() { return rightMargin; }
    public void setRightMargin(double m) { rightMargin = m; }
    public double getTopMargin() { return topMargin; }
    public void setTopMargin(double m) { topMargin = m; }
    public double getBottomMargin() { return bottomMargin; }
    public void setBottomMargin(double m) { bottomMargin = m; }

    /** The paper in points; turned by the orientation when asked. */
    public Rectangle getPaperBounds(boolean oriented) {
        // Only LANDSCAPE turns the sheet; PORTRAIT and any other value keep the media as stored.
        // Example: A4 in landscape gives 842 by 595.
        if (oriented && orientation == PageFormat.LANDSCAPE) {
            return new Rectangle(0, 0, media.height, media.width);
        }
        return new Rectangle(media);
    }

    /** The part of the paper inside the margins, in points. */
    public Rectangle getImageableBounds() {
        Rectangle p = getPaperBounds(true);
        // Inches become points truncated to int, so 0.75 inch is 54 points. A4 portrait with all
        // margins at 0.75 gives (54, 54, 487, 734); in landscape it gives (54, 54, 734, 487).
        int l = (int) (leftMargin * 72);
        int t = (int) (topMargin * 72);
        // The right and bottom margins come off the width and height after the left and top
        // offsets have been taken.
        return new Rectangle(l, t, p.width - l - (int) (rightMargin * 72), p.height - t - (int) (bottomMargin * 72));
    }

    public Object clone() {
        try {
            // The copy is shallow. Margins and orientation are copied, while the media Rectangle
            // is shared; setMedia only replaces that rectangle, never changes it. Since the class
            // is Cloneable, the catch branch is not expected to run.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
