/*
 * Wraps the base queue in a monitor so that adders wait while count equals maxSize and removers
 * wait while it is empty, with every change calling notifyAll. After close(), waiters wake, adds
 * throw, and removeFront drains what is left before returning null.
 */
package dorvaza.util.queue;

import dorvaza.util.Queue;

public class SyncQueue extends Queue {
	protected boolean closed;

	public SyncQueue() {
		super();
		closed = false;
	}

	public SyncQueue(int maxsize) {
		super(maxsize);
		setMaxSize(maxsize);
		closed = false;
	}

	public synchronized Object removeFront() {
		while (!closed && count == 0)
			try {
				wait();
			} catch (InterruptedException ie) {
			}
		// Items left after close are still handed out, so null means closed and drained.
		if (closed && count == 0)
			return null;
		Object temp = super.removeFront();
		notifyAll();
		return temp;
	}

	public synchronized void addElement(Object obj) {
		while (!closed && count == maxSize)
			try {
				wait();
			} catch (InterruptedException ie) {
			}
		if (closed)
			throw new RuntimeException("Queue closed");
		super.addElement(obj);
		notifyAll();
	}

	public synchronized void insertElementAtFront(Object data) {
		while (!closed && count == maxSize)
			try {
				wait();
			} catch (InterruptedException ie) {
			}
		if (closed)
			throw new RuntimeException("Queue closed");
		super.insertElementAtFront(data);
		notifyAll();
	}

	public synchronized void close() {
		closed = true;
		notifyAll();
	}

	/**
	 * Waits until the queue is empty before reopening; if interrupted it returns and leaves closed
	 * as it was.
	 */
	public synchronized void reInit() {
		try {
			while (count > 0)
				wait();
		} catch (InterruptedException e) {
			return;
		}

		closed = false;
	}
}
