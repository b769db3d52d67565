/*
 * Runnable that takes elements from a SyncQueue and passes each to consume until removeFront
 * returns null, meaning closed and empty.
 */
package dorvaza.util.queue;

import dorvaza.util.log.Log;

public abstract class SyncQueueConsumer implements Runnable {
	protected SyncQueue queue;

	protected boolean finished;

	public SyncQueueConsumer(SyncQueue queue) {
		this.queue = queue;
		finished = false;
	}

	public void run() {
		Object element;
		try {
			while (!finished) {
				element = queue.removeFront();
				if (!(finished = element == null))
					consume(element);
			}
		} catch (Exception e) {
			// Any exception thrown from consume ends the loop here.
			handleException(e);
		}
	}

	protected abstract void consume(Object element);

	protected void handleException(Exception e) {
		Log.error("Exception occured consuming queue: " + e);
		Log.debug(e);
	}
}
