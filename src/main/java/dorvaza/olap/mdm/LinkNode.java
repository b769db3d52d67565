package dorvaza.olap.mdm;

/**
 * A node of a singly linked list.
 */
public class LinkNode
{
	/** Next link node in the list. */
	public LinkNode next;
}
