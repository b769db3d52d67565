package dorvaza.olap.mdm;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * <p>
 * An <code>ObjectOutputStream</code> that writes no class annotations and
 * replaces the standard stream header with a single int.
 * </p>
 */

public class CompactObjectOutputStream extends ObjectOutputStream {
	/** Creates a stream writing to the given output stream. */
	public CompactObjectOutputStream(OutputStream out) throws IOException {
		super(out);
	}

	/** Writes no class annotation. */
	public void annotateClass(Class clazz) throws IOException {
	}

	/** Writes the int 1 instead of the standard stream header. */
	public void writeStreamHeader() throws IOException {
		// Streams written this way carry a single int header instead of the standard one, so a
		// standard ObjectInputStream cannot read them without a matching readStreamHeader.
		writeInt(1);
	}
}
