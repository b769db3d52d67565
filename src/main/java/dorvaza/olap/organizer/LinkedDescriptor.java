package dorvaza.olap.organizer;

import java.io.Serializable;
import java.util.Vector;

/**
 * A descriptor with the linked descriptors of its children: a whole subtree sent to the server
 * in one paste.
 */
public class LinkedDescriptor implements Serializable {
	private Descriptor descriptor;
	/**
	 * Children are kept in the order they were added, and each element is a LinkedDescriptor.
	 */
	private Vector children = new Vector();

	public LinkedDescriptor(Descriptor descriptor) {
		this.descriptor = descriptor;
	}

	public Descriptor getDescriptorNode() {
		return descriptor;
	}

	public void addChild(LinkedDescriptor child) {
		children.addElement(child);
	}

	public int getChildrenCount() {
		return children.size();
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException when i is outside 0 to getChildrenCount() - 1.
	 */
	public LinkedDescriptor getChild(int i) {
		return (LinkedDescriptor) children.elementAt(i);
	}
}
