/*
 * Renders an XQuery as text, either compactly on one line (BRIEF) or with labels and line breaks
 * (VERBOSE). writeXQuery prints the regular dimensions in number order and then the measures.
 * writeDimension prints a single member, a list or a range according to the dimension type, and
 * writeMember looks each member up in the metadata through QueryDefView so it can print the
 * member's name path or an error line. toString and toArray run the same writer into a string or a
 * byte array.
 */
package dorvaza.o3.schema;

import dorvaza.util.ArrayUtilities;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;

public class XQueryWriter {
	public static final int BRIEF = 0;
	public static final int VERBOSE = 1;
	
	private Metadata metadata;
	private int dimensionsCount;
	/**
	 * Compared with BRIEF and VERBOSE to choose labels, separators and line breaks.
	 */
	private int detailLevel;
	
	public XQueryWriter(Metadata metadata) {
		this(metadata, BRIEF);
	}
	
	public XQueryWriter(Metadata metadata, int detailLevel) {
		this.metadata = metadata;
		this.detailLevel = detailLevel;
		// Read once here; it sets how many regular dimensions writeXQuery prints and the number
		// given to the measures.
		dimensionsCount = metadata.getDimensionsCount();
	}
	
	public String toString(XQuery xQuery) {
		StringWriter ostream = new StringWriter();
		PrintWriter stream = new PrintWriter(ostream);
		writeXQuery(xQuery, stream);
		stream.flush();
		return ostream.toString();
	}

	public byte[] toArray(XQuery xQuery) {
		ByteArrayOutputStream ostream = new ByteArrayOutputStream(1024);
		PrintWriter stream = new PrintWriter(ostream);
		writeXQuery(xQuery, stream);
		// A PrintWriter built on an OutputStream buffers through an encoder, so without this flush
		// toByteArray could miss the end of the text; the bytes use the platform default charset.
		stream.flush();
		return ostream.toByteArray();
	}

	public void writeXQuery(XQuery xQuery, PrintWriter stream) {
		if (detailLevel == VERBOSE) {
			stream.println("Dimensions: " + dimensionsCount);
			int[][] axisDimensions = xQuery.getAxisDimensions();
			// A missing axis array prints "Axis: -1", and the loop below then runs zero times.
			int axisCount = axisDimensions == null ? -1 : axisDimensions.length;
			stream.println("Axis: " + axisCount);
			for (int i = 0; i < axisCount; i++)
				ArrayUtilities.printArray("Dimensions in axis " + i, axisDimensions[i], stream);
			stream.println();
		}
		String d = null;
		for (int i = 0; i < dimensionsCount; i++) {
			if (detailLevel == VERBOSE)
				stream.println("Dimension #" + i + ":");
			XDimension dimension = xQuery.getXDimension(i);
			if (dimension != null)
				writeDimension(dimension, i, stream);
			else
				stream.println("NULL");
			// BRIEF keeps everything on one line separated by " | ", while VERBOSE ends the line
			// after each dimension.
			if (detailLevel == BRIEF)
				stream.print(" | ");
			else
				stream.println(" ");
		}
		if (detailLevel == VERBOSE)
			stream.println("Measures:");
		XDimension measures = xQuery.getXMeasures();
		if (measures != null)
			writeDimension(measures, dimensionsCount, stream);
		else
			stream.println("NULL");
		stream.println("");
	}

	private void writeDimension(XDimension dimension, int dNum, PrintWriter stream) {
		int type = dimension.getType();
		writeDimensionHeader(dimension, type, stream);
		if (detailLevel == VERBOSE)
			stream.println("Members:");
		// An unknown type throws only after the header has been written, so VERBOSE output already
		// shows "Type: UNKNOWN".
		switch (type) {
			case XDimension.SINGLE_TYPE:
				XMember member = dimension.getSingleMember();
				writeMember(member, dNum, stream);
				break;
			case XDimension.LIST_TYPE:
				XMember[] members = dimension.getMembers();
				int size = members == null ? 0 : members.length;
				if (detailLevel == BRIEF) {
					stream.print("[");
					// Every member except the last gets a trailing comma, so three members print
					// as [a,b,c].
					for (int i = 0; i < size - 1; i++) {
						writeMember(members[i], dNum, stream);
						stream.print(",");
					}
					// An empty or null member list makes size 0 and prints no member.
					if (size > 0)
						writeMember(members[size - 1], dNum, stream);
					stream.print("]");
				} else {
					stream.println("Count: " + size);
					for (int i = 0; i < size; i++) {
						writeMember(members[i], dNum, stream);
					}
				}
				break;
			case XDimension.RANGE_TYPE:
				if (detailLevel == BRIEF) {
					stream.print("[");
					writeMember(dimension.getRangeFrom(), dNum, stream);
					stream.print(":");
					writeMember(dimension.getRangeTo(), dNum, stream);
					stream.print("]");
				} else {
					stream.print("From: ");
					writeMember(dimension.getRangeFrom(), dNum, stream);
					stream.print("To: ");
					writeMember(dimension.getRangeTo(), dNum, stream);
				}
				break;
			default:
				throw new RuntimeException("Unknown XDimension type: " + type);
		}
		if (detailLevel == VERBOSE)
			stream.println();
	}

	private void writeMember(XMember member, int dNum, PrintWriter stream) {
		int type = member.getType();
		if (detailLevel == VERBOSE) {
			stream.print("Type: ");
			switch (type) {
				case XMember.SINGLE_TYPE:
					stream.print("SINGLE_TYPE, ");
					break;
				case XMember.RANGE_TYPE:
					stream.print("RANGE_TYPE, ");
					break;
				case XMember.RANGED_NODE_TYPE:
					stream.print("RANGED_NODE_TYPE, ");
					break;
				default:
					stream.println("UNKNOWN");
			}
		}
		// RANGED_NODE_TYPE falls through into the RANGE_TYPE case, so a ranged node prints its
		// label and then "Count: n, "; an unknown type throws here even after VERBOSE has printed
		// UNKNOWN.
		switch (type) {
		case XMember.SINGLE_TYPE:
			break;
		case XMember.RANGED_NODE_TYPE:
			stream.print(member.getRangedNodeLabel() + ", ");
		case XMember.RANGE_TYPE:
			stream.print("Count: " + member.getRangeCount() + ", ");
			break;
		default:
			throw new RuntimeException("Unknown XDimension type: " + type);
		}
		String key;
		// The key is checked first here, but QueryDefView.getMember uses the name path instead
		// when one is also set; when there is no name path, an unresolved key throws rather than
		// reaching the null check.
		if ((key = member.getKey()) != null) {
			if (detailLevel == VERBOSE) {
				stream.print("Key: " + key);
				String alt = member.getAlternateRoot();
				if (alt != null)
					stream.print(", Alternate: " + alt);
				stream.println();
			}
			Member selMember = QueryDefView.getMember(metadata, dNum, member);
			if (selMember == null)
				stream.println("ERROR: member not found in dimension");
			else
				printArray("SPath", QueryDefView.getSPath(metadata, selMember), stream);
		} else {
			String[] path = member.getSPath();
			if (path != null) {
				printArray("SPath", path, stream);
				// The path is printed as stored; this lookup only decides whether the error line
				// follows.
				if (QueryDefView.getMember(metadata, dNum, path) == null)
					stream.println("ERROR: member not found in dimension");
			} else {
				int[] ipath = member.getIPath();
				if (ipath != null) {
					// The IPath is printed without a newline, so the " SPath" output follows on
					// the same line; in BRIEF only the name path appears.
					if (detailLevel == VERBOSE)
						printArray("IPath", ipath, stream, false);
					Member selMember = QueryDefView.getMember(metadata, dNum, ipath);
					if (selMember == null)
						stream.println("ERROR: member not found in dimension");
					else
						printArray(" SPath", QueryDefView.getSPath(metadata, selMember), stream);
				} else {
					// A member with no key, no name path and no index path prints as ROOT.
					stream.print("ROOT");
					if (detailLevel == VERBOSE)
						stream.println("");
				}
			}
		}
	}

	private void writeDimensionHeader(XDimension dimension, int type, PrintWriter stream) {
		// BRIEF output has no dimension header.
		if (detailLevel == BRIEF)
			return;
		stream.print("Type: ");
		switch (type) {
			case XDimension.SINGLE_TYPE:
				stream.println("SINGLE_TYPE");
				break;
			case XDimension.LIST_TYPE:
				stream.println("LIST_TYPE");
				break;
			case XDimension.RANGE_TYPE:
				stream.println("RANGE_TYPE");
				break;
			default:
				stream.println("UNKNOWN");
				break;
		}
		stream.println("In Axis: " + dimension.isInAxis());
		stream.println("Suppress Nulls: " + dimension.getSuppressNulls());
		String[] expressionLabels = dimension.getExpressionLabels();
		if (expressionLabels != null)
			ArrayUtilities.printArray("Expression Labels", expressionLabels, stream);
		String[] expressions = dimension.getExpressions();
		if (expressions != null)
			ArrayUtilities.printArray("Expressions", expressions, stream);
	}

	public final void printArray(String title, Object array, PrintWriter stream) {
		printArray(title, array, stream, detailLevel == VERBOSE);
	}
	
	/**
	 * Joins the elements with dots and prints the title only in VERBOSE, so ["A","B"] prints as
	 * A.B in BRIEF and as "SPath: A.B" in VERBOSE; a null array prints NULL and a non-array throws
	 * IllegalArgumentException.
	 */
	public final void printArray(String title, Object array, PrintWriter stream, boolean newLine) {
		if (title != null && detailLevel == VERBOSE)
			stream.print(title + ": ");
		if (array != null) {
			if (!array.getClass().isArray())
				throw new IllegalArgumentException(array
						+ " is not an array");
			
			for (int j = 0, size = Array.getLength(array); j < size; j++) {
				if (j > 0)
					stream.print(".");
				// Array.get boxes primitive elements, so int index paths print the same way, for
				// example 3.0.2.
				stream.print(Array.get(array, j));
			}
		} else
			stream.print("NULL");
		if (newLine)
			stream.println("");
	}
}
