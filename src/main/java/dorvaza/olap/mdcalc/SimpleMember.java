/*
 * A standalone, serializable member holding a dimension number, a child number, a label and
 * optional descriptions and unique name. It always reports itself as a leaf at level 0 with no
 * parent or children. Missing descriptions fall back to the label. The copy constructor reads the
 * source member's values once, so later changes to the source are not seen. Both user-data methods
 * throw UnsupportedOperationException.
 */
package dorvaza.olap.mdcalc;

import dorvaza.o3.schema.Member;

import java.io.Serializable;
import java.util.Iterator;

public class SimpleMember implements Member, Serializable
{
    public SimpleMember(Member member)
    {
        // The three shared fields go through the other constructor first, then the remaining
        // strings are copied.
        this(member.getDimensionNumber(), member.getChildNumber(), member.getLabel());
        this.description = member.getDescription();
        this.longDescription = member.getLongDescription();
        this.uniqueName = member.getUniqueName();
    }

    public SimpleMember(int dimensionNumber, int childNumber, String label)
    {
        this.childNumber = childNumber;
        this.dimensionNumber = dimensionNumber;
        this.label = label;
    }

    public String getLabel()
    {
        return label;
    }

    public Object getUserData(String s)
    {
        throw new UnsupportedOperationException("getUserData not implemented yet!");
    }

    public Iterator getUserDataIterator()
    {
        throw new UnsupportedOperationException("userDataIterator not implemented yet!");
    }

    public String getName()
    {
        return label;
    }

    public String getDescription()
    {
        return (description == null) ? label : description;
    }

    public String getLongDescription()
    {
        return (longDescription == null) ? label : longDescription;
    }

    public String getUniqueName()
    {
        // This stays null for members built with the three-argument constructor, such as
        // expression and ranged-node entries.
        return uniqueName;
    }

    public int getLevel()
    {
        return 0;
    }

    public boolean isLeaf()
    {
        return true;
    }

    public int getChildsCount()
    {
        return 0;
    }

    public Member getChild(int i)
    {
        return null;
    }

    public Member getParent()
    {
        return null;
    }

    public int getDimensionNumber()
    {
        return dimensionNumber;
    }

    public int getChildNumber()
    {
        return childNumber;
    }

    int dimensionNumber;

    int childNumber;

    String label;

    String description;

    String longDescription;

    String uniqueName;
}
