/*
 * Pairs an int path with a dimension number and a Member that is not serialized; writeObject
 * stores the member's child-number path in cachedPath, and resolveMember rebuilds the member from
 * it against a given Metadata after deserialization.
 */
package dorvaza.olap.mdcalc;

import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.util.ArrayUtilities;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class MemberPath implements Serializable {
	private int[] path;

	private transient Member member;

	private int[] cachedPath;

	private int dimensionNumber;

	static final long serialVersionUID = 1L;

	public MemberPath(Member member, int[] path, int dimensionNo) {
		this.member = member;
		this.path = path;
		this.dimensionNumber = dimensionNo;
	}

	public Member resolveMember(Metadata metadata) {
		if (this.member == null) {
			// Runs only while the member is unset, as after deserialization; the cached path is
			// cleared once used, so toString then shows the label.
			this.member = QueryDefView.getMemberByChildNumber(metadata,	dimensionNumber,cachedPath);
            cachedPath = null;
		}
		return member;
	}

	public int[] getPath() {
		return path;
	}


	public String toString() {
		// Falls back to the cached path while the member is unresolved.
		String memberLabel = (this.member != null) ?  member.getLabel() : ArrayUtilities.toString(this.cachedPath);
		return "Dimension #" + dimensionNumber + " at " + 
						 memberLabel + ": "
						+ ArrayUtilities.toString(path);
	}

	private void writeObject(ObjectOutputStream s) throws IOException {
		// Captures the member's path just before writing so the transient member can be resolved
		// on the receiving side; an unresolved member keeps its existing cachedPath.
		if (this.member != null) {
			this.cachedPath = QueryDefView.getIPath( null, this.member); 
		}
		s.defaultWriteObject();
	}

}
