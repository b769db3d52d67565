package dorvaza.o3.browser.dnd;

import dorvaza.o3.schema.Member;

/**
 * Holds information about a Dimension being dragged by a 
 * {@link DimensionDragSelection} Transferable. The information includes
 * the drag Dimension (the specific Member is used to derive the
 * Dimension if it is present), the Dimension Member (a Member drag) and 
 * the type (Member or Dimension drag).
 */
public class DimensionDragInfo 
{
	private Member member;
	private int dimensionNumber;
	
	/** Drag of a specific Member */
	public static final int DRILL_TO_MEMBER_TYPE = 0;
	
	/** Drag of a whole Dimension */
	public static final int DRILL_TO_DIMENSION_TYPE = 1;
	
	/**
	 * Creates a {@link #DRILL_TO_DIMENSION_TYPE} drag from the
	 * <code>dimNumber</code>.
	 * @param dimNumber the drag Dimension.
	 */
	public DimensionDragInfo(int dimNumber)
	{
		// With member left null, getType reports a dimension drag.
		this.dimensionNumber = dimNumber;
	}
	
	/**
	 * Creates a {@link #DRILL_TO_MEMBER_TYPE} drag using the 
	 * specified <code>member</code> as the drag source. This
	 * constructor identifies with what Dimension the <code>member</code> 
	 * is associated.
	 * @param member the drag source Member.
	 */
	public DimensionDragInfo(Member member)
	{
		this.member = member;
		// Throws NullPointerException for a null member, so every member drag is guaranteed a
		// dimension number taken from the member.
		this.dimensionNumber = member.getDimensionNumber();
	}
	
	/**
	 * Get the drag type - {@link #DRILL_TO_DIMENSION_TYPE} or {@link
	 * #DRILL_TO_MEMBER_TYPE}.
	 * @return the type.
	 */
	public int getType()
	{
		// The type is derived from whether a member is present, not stored, so the two
		// constructors fully determine it.
		return (member == null) ?
			DRILL_TO_DIMENSION_TYPE : DRILL_TO_MEMBER_TYPE;
	}
	
	/**
	 * Get the Dimension associated with this drag. It is either given
	 * directly as the Dimension number or derived from the drag 
	 * source Member.
	 * @return the Dimension of this drag.
	 */
	public int getDimensionNumber()
	{
		return this.dimensionNumber;
	}
	
	/**
	 * Get the drag source Member in case this is a {@link 
	 * #DRILL_TO_MEMBER_TYPE} drag.
	 * @return the drag source Member.
	 */
	public Member getMember()
	{
		return this.member;
	}
}
