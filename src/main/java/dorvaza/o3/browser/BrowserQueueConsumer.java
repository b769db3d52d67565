/*
 * Opens cubes one at a time from a SyncQueue. addOpenRequest packs a name, an OpeningListener and
 * a delay flag into a three-element list. consume unpacks the list, starts
 * OpenActionImpl.readSName and blocks on a lock until the wrapping listener reports the opening
 * event, so the next request waits for the current one. Elements that are not Lists are skipped,
 * and any Throwable is logged instead of propagated.
 */
package dorvaza.o3.browser;

import dorvaza.olap.mdm.SName;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.queue.SyncQueue;
import dorvaza.util.queue.SyncQueueConsumer;

import java.util.ArrayList;
import java.util.List;

public class BrowserQueueConsumer extends SyncQueueConsumer {
	
	private BrowserProgramInstance programInstance = null;
	private BrowserModel model;
	
	/**
	 * This monitor is shared between the consumer thread, which waits on it, and the opening
	 * callback, which notifies it.
	 */
	private Object lock = new Integer(0);
	
    private static final I18N bundle = BrowserModel.rbundle;
    
    public BrowserQueueConsumer(SyncQueue q, BrowserProgramInstance pi, BrowserModel bp) {
        super(q);
        programInstance = pi;
        model = bp;
    }
    
    protected void consume(Object element) {
        try {
            Log.debug("#### O3ServerEvent consumer: Consuming queue element...");
			if (element instanceof List) { 
				// The element layout follows addOpenRequest: index 0 is the name, index 1 the
				// listener and index 2 the Boolean delay flag.
				String sNameStr = (String)((List)element).get(0);
				final OpeningListener listener = (OpeningListener)((List)element).get(1);
				boolean showOpeningDelay = ((Boolean)((List)element).get(2)).booleanValue();
				
				OpenActionImpl openAction = new OpenActionImpl(programInstance, model, showOpeningDelay);
				// Wraps the caller's listener so that, after forwarding the event, it wakes the
				// waiting consumer.
				OpeningListener openingListener = new OpeningListener() {									
					public void openingEvent(OpeningEvent event) {
						Log.debug("########## (BrowserQueueConsumer(OpeningListener)) opening Event : " + event);
						listener.openingEvent(event);
						synchronized (lock) {
							Log.debug("####### Notify the opening cube finalization");
							lock.notify();
						}										
					}					
				};
				
				try {
					// The read starts while the lock is held. A notify from another thread must
					// first take the lock that wait releases, so it cannot be lost before wait
					// begins.
					synchronized (lock) {
						Log.debug("####### BrowserQueueConsumer waiting by opening cube finalization...");
						openAction.readSName(new SName(null, sNameStr), openingListener);
						// Waits with no timeout, so the consumer resumes only once the opening
						// listener notifies.
						lock.wait();
					}
					Log.debug("####### BrowserQueueConsumer continue ....");
				} catch (InterruptedException exc) {
					Log.debug("Error on wait ", exc);
				}
				
			}
            Log.debug("#### O3ServerEvent consumer: Consume finished");
        } catch (Throwable exc) {
            Log.error("Error on O3ServerEvent consumer: " + exc.getMessage());
            Log.debug(exc);
        }
    }
    
	/**
	 * Enqueues as-is; consume acts only on List elements shaped like those built by
	 * addOpenRequest.
	 */
	public void addElement(Object element) {
		this.queue.addElement(element);
	}
	
	public void addOpenRequest(String sName, OpeningListener listener, boolean showOpeningDelay) {
		List element = new ArrayList();
		
		element.add(sName);
		element.add(listener);
		element.add(new Boolean(showOpeningDelay));
				
		this.queue.addElement(element);
	}
}
