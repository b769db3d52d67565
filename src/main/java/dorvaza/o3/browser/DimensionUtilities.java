package dorvaza.o3.browser;

import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Member;

/** Contains useful utilities for dimensions. At this moment, contains:
 *  -getBrother utility
 *  -getBrothersCount utility
 */
public class DimensionUtilities {

    /**
     * Returns the number of children of the member's parent, or 1 for a root.
     * @param member member for which brothers count is needed
     * @return number of brothers
     */
    public static int getBrothersCount(Member member) {
        Member parent = member.getParent();

        // A root has no siblings list, so it counts as its own only brother.
        if (parent == null) {
            return 1;
        }

        return parent.getChildsCount();
    }

    /**
     * Get a member brother or itself if has not.
     * @param member member for which brother is requested
     * @param i index to get the brother, from 0 to brothers count - 1
     * @return member that is the requested brother
     */
    public static Member getBrother(Member member, int i) {
        Member parent = member.getParent();

        // For a root every index returns the member itself, matching a brothers count of 1.
        if (parent == null) {
            return member;
        }

        // The index must lie in 0 to getBrothersCount - 1; range checks are left to getChild.
        return parent.getChild(i);
    }

    /**
     * Total member is a leaf without parent.
     * @param child member being pivot
     * @return true if is the total member
     */
    public static boolean isTotalNode(Member child) {
        // Null is accepted and yields false.
        return ((child != null) && (child.getParent() == null) &&
                child.isLeaf());
    }

    /**
     * Returns the visible root: when alternate roots are present returns
     * the root, if not returns the main root.
     * @param d dimension for which information is requested
     * @return the dimension visible root
     */
    public static Member getVisibleRoot(Dimension d) {
        // With alternate roots the dimension root is shown; otherwise the main root.
        return (d.getAlternateRootsCount() > 0) ? d.getRoot() : d.getMainRoot();
    }
}
