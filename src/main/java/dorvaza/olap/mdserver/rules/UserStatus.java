/*
 * Growable array of ViewStatus entries with a separate count, built the same way as
 * CubesViewsInfo; reset only zeroes the count, so old entries stay in the array until overwritten.
 * Unlike its neighbours it is not Serializable.
 */
package dorvaza.olap.mdserver.rules;

public class UserStatus {
	public static final int DEFAULT_CAPACITY = 10;
	public static final int DEFAULT_INCREMENT = 10;

    private ViewStatus[] viewStatuses;
    private int viewStatusCount;
	
	public UserStatus() {
		this(DEFAULT_CAPACITY);
	}
	
	public UserStatus(int capacity) {
		viewStatuses = new ViewStatus[capacity];
		reset();
	}
	
	public void add(ViewStatus viewStatus) {
        ViewStatus[] newViewStatuses = null;
		// Grows by DEFAULT_INCREMENT when full; with capacity 0 the first add creates a 10-slot
		// array.
		if(viewStatusCount >= viewStatuses.length) {
			newViewStatuses = new ViewStatus[viewStatuses.length + DEFAULT_INCREMENT];
			System.arraycopy(viewStatuses, 0, newViewStatuses, 0, viewStatuses.length);
			viewStatusCount = viewStatuses.length;
			viewStatuses = newViewStatuses;		// Deja viuda al instancia anterior
			newViewStatuses = null;
		}
		viewStatuses[viewStatusCount++] = viewStatus;
	}
	
	public void reset() {
		viewStatusCount = 0;
	}
	
	public int getViewStatusCount() {
		return viewStatusCount;
	}
	
	public ViewStatus getViewStatusAt(int index) {
		return (index <= viewStatusCount) ? viewStatuses[index] : null;
	}
	
	/**
	 * Prints the count and then the entries, comma-separated in brackets, to standard output, and
	 * returns an empty string, so concatenating the result adds nothing.
	 */
	public String toString() {
		System.out.println("View Status count: " + viewStatusCount);
		System.out.print("[");
		for(int i = 0; i < viewStatusCount; i++) {
			System.out.print(viewStatuses[i]);
			if(i != viewStatusCount - 1)
				System.out.print(", ");
			}
		System.out.print("]");
		return "";
		}
}
