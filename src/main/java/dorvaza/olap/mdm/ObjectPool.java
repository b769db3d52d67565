package dorvaza.olap.mdm;

/**
 * Pool of reusable objects kept in a linked free list; the subclass creates them.
 */
public abstract class ObjectPool {
	private LinkNode free;
	private int freeCount;
	private int maxFree;

	/**
	 * slots caps how many released objects are kept, not how many can be handed out, since acquire
	 * creates a new one whenever the list is empty.
	 */
	public ObjectPool(int slots) {
		this.maxFree = slots;
	}

	public ObjectPool() {
		this(Integer.MAX_VALUE);
	}

	protected abstract LinkNode create();

	/** A free object, or a new one when none is free. */
	public synchronized LinkNode acquire() {
		if (free == null)
			return create();
		LinkNode node = free;
		free = node.next;
		// Unlinks the node so it no longer keeps the rest of the free list reachable.
		node.next = null;
		freeCount--;
		return node;
	}

	/** Returns the object to the pool; it is dropped when the pool is full. */
	public synchronized void release(LinkNode node) {
		// A full pool drops the node, which is then left to the garbage collector.
		if (freeCount >= maxFree)
			return;
		node.next = free;
		free = node;
		freeCount++;
	}
}
