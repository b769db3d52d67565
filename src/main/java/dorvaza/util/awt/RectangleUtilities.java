package dorvaza.util.awt;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

public class RectangleUtilities 
{

    // Public constants

    // If the item does not fit, it is aligned to the end of the space area.
    public static final int BACK_RESTRICTION = 0;

    // If the item does not fit, the position is the start of the space area.
    public static final int FRONT_RESTRICTION = 1;

    // The item is aligned as given, whether it fits or not.
    public static final int NO_RESTRICTION = 2;


    // Private constants, alignment codes

    private static final int ALIGNMENT_START = 0;
    private static final int ALIGNMENT_CENTER = 1;
    private static final int ALIGNMENT_END = 2;


    // Public methods
 
    // Finds the position for the given item size, when aligned in the given space area
    public static Point getAlignedPoint (
        Rectangle spaceArea,
        Rectangle itemSize,
        int positioningHorizontal,
        int positioningVertical,
        int restrictionCodeHorizontal,
        int restrictionCodeVertical)
    {

        int left = alignedOffset (
            spaceArea.x,
            spaceArea.width,
            itemSize.width,
            toRestriction (positioningHorizontal),
            restrictionCodeHorizontal);

        int top = alignedOffset (
            spaceArea.y,
            spaceArea.height,
            itemSize.height,
            toRestriction (positioningVertical),
            restrictionCodeVertical);

        return new Point (left, top);
    }

    // Finds the position for the given component size, the size of the empty area at the edges
    // of the component and the space area.
    public static Point getAlignedPoint (
        Rectangle spaceArea,
        Rectangle itemSize,
        Insets edges,
        int positioningHorizontal,
        int positioningVertical,
        int restrictionCodeHorizontal,
        int restrictionCodeVertical)
    {

        int left = alignedOffsetWithInsets (
            spaceArea.x,
            spaceArea.width,
            itemSize.width,
            edges.left,
            edges.right,
            toRestriction (positioningHorizontal),
            restrictionCodeHorizontal);

        int top = alignedOffsetWithInsets (
            spaceArea.y,
            spaceArea.height,
            itemSize.height,
            edges.top,
            edges.bottom,
            toRestriction (positioningVertical),
            restrictionCodeVertical);

        return new Point (left, top);

    }

 
    // Private methods

    // Finds the offset within a given range for a given size and alignment.
    // The restriction decides the position when the size does not fit.
    private static int alignedOffset (
        int start,
        int available,
        int needed,
        int positioning,
        int restrictionCode)
    {

        switch (positioning) {

        case ALIGNMENT_START:

            // Start alignment stays at start unless BACK_RESTRICTION and the item overflows, e.g.
            // start 0, available 50, needed 80 gives -30 so the end lines up.
            if (restrictionCode == NO_RESTRICTION ||
                restrictionCode == FRONT_RESTRICTION ||
                available >= needed)
                return start;
            else
                return start + available - needed;

        case ALIGNMENT_CENTER:

            // Overflow under a restriction snaps to an edge instead of centering.
            if (restrictionCode != NO_RESTRICTION &&
                available < needed) {
                if (restrictionCode == FRONT_RESTRICTION)
                    return start;
                else
                    return start + available - needed;
            }
            else
                return start + ( (available - needed) / 2);

        case ALIGNMENT_END:

            // End alignment falls back to start only under FRONT_RESTRICTION with an overflow.
            if (restrictionCode == NO_RESTRICTION ||
                restrictionCode == BACK_RESTRICTION ||
                available >= needed)
                return start + available - needed;
            else
                return start;

        // Unknown positioning puts the item at 0, not at start.
        default:

            // Should not happen
            return 0;
        }
    }

    // Finds the offset within a given range for a given size and alignment.
    // insets defines empty space at the edges of the item to align.
    // The restriction decides the position when the size does not fit.
    private static int alignedOffsetWithInsets (
        int start,
        int available,
        int needed,
        int inset1,
        int inset2,
        int positioning,
        int restrictionCode)
    {
        // Do the normal alignment for adjusted needed size and
        // at the end correct with the first inset, since this
        // has not been adjusted above.

        return alignedOffset (
            start,
            available,
            needed + inset1 + inset2,
            positioning,
            restrictionCode) + inset1;
    }

    // Transforms a positioning into an alignment
    private static int toRestriction (int position)
    {
        // Unknown codes align to the start, like TOP and LEFT.
        switch (position) {
        case Constants.CENTER:
            return ALIGNMENT_CENTER;
        case Constants.TOP:
        case Constants.LEFT:
            return ALIGNMENT_START;
        case Constants.BOTTOM:
        case Constants.RIGHT:
            return ALIGNMENT_END;
        default:
            return ALIGNMENT_START;
        }
    }
}
