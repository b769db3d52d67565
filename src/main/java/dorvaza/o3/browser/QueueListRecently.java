package dorvaza.o3.browser;

import dorvaza.util.Queue;

/** This class is similar to dorvaza.util.Queue.
 * 
 * Thi class add the functionality to promote a given element to the top of
 * the queue
 */
public class QueueListRecently extends Queue {

	/** Constructs an empty Queue with default length. */
	public QueueListRecently() {
		super();
	}


	/** Constructs an empty Queue with given length.
	*/
	public QueueListRecently( int copyCapacity) {
		super( copyCapacity);
	}


	/** Constructs an empty Queue with given length and capacity increment.
	*/
	public QueueListRecently( int copyCapacity, int capacityIncrement) {
		super( copyCapacity, capacityIncrement);
	}
	
	
	/** Empties the queue and adds its elements back, the offered one last. */
	public Object elementToFront( Object offered) {
		// An empty queue returns null without looking at offered.
		if( count == 0)
			return null;
		String queueContents[] = new String[count];
		int i1 = 0;
		int ind = 0;
		while ( count > 0 ){
			// If offered is not in the queue, ind stays 0 and the oldest element is moved to the
			// end.
			if (offered.equals(element[first])) ind = i1;
			// Every element must be a String or the cast fails, and that happens after the queue
			// was partly drained.
			queueContents[i1++] = (String) element[first];
			first = ( first + 1) % length;
			count--;
		}
		// Order is kept except for the promoted element: with a, b, c and b offered, the result is
		// a, c, b.
		for(int i = 0, n = queueContents.length; i < n; i++)
			if (i != ind) addElement(queueContents[i]);
		addElement(queueContents[ind]);

		return offered;
	}
}
