/*
 * Declares the callback through which listeners receive a ReDimensionEvent.
 */
package dorvaza.o3.report;

import java.util.EventListener;

public interface ReDimensionListener extends EventListener {

	public void reDimension(ReDimensionEvent evt);
}
