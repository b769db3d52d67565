/*
 * A Swing ListModel over a Vector of Application objects. getElementAt gives each application's
 * title, while get returns the Application itself. Listeners are kept in an EventListenerList and
 * notified by the fire* helpers with the matching ListDataEvent. setApplications is the only
 * public method that fires an event; remove changes the vector without firing one.
 */
package com.dorvaza.app.gclient.jdesktop;

import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ApplicationListModel implements ListModel {



	private EventListenerList listeners = new EventListenerList();


	private Vector applications;

	public ApplicationListModel() {
		this.applications = new Vector();
	}

	/**
	 * The given vector is kept by reference, so later changes made through it show up in the
	 * model.
	 */
	public ApplicationListModel(Vector applications) {
		this.applications = applications;
	}

	public void setApplications(Vector applications) {
		this.applications = applications;
		// The reported range runs from 0 to the size: for 3 applications it is 0 to 3, one past
		// the last index.
		fireContentsChanged(0, getSize());
	}


	public int getSize() {
		return applications.size();
	}

	public Object getElementAt(int index) {
		// The cast fails with ClassCastException if the vector holds anything other than
		// Application objects.
		return ((Application)applications.get(index)).getTitle();
	}


	public Application get(int index) {
		return (Application)applications.get(index);
	}

	public Object remove(int index) {
		return applications.remove(index);
	}


	public void addListDataListener(ListDataListener l) {
		listeners.add(ListDataListener.class, l);
	}

	public void removeListDataListener(ListDataListener l) {
		listeners.remove(ListDataListener.class, l);
	}


    protected void fireIntervalAdded(int index0, int index1) {

        // Listeners are notified in the array order that getListeners returns.
        Object listenerList[] = listeners.getListeners(ListDataListener.class);
        ListDataEvent e = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, index0, index1);

        for (int i=0; i<listenerList.length; i++) {
			((ListDataListener)listenerList[i]).intervalAdded(e);
		}
    }

   protected void fireIntervalRemoved(int index0, int index1) {

        Object listenerList[] = listeners.getListeners(ListDataListener.class);
       	ListDataEvent e = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, index0, index1);

		for (int i=0; i<listenerList.length; i++) {
			((ListDataListener)listenerList[i]).intervalRemoved(e);
		}
   }

   protected void fireContentsChanged(int index0, int index1) {

        Object listenerList[] = listeners.getListeners(ListDataListener.class);
    	ListDataEvent e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, index0, index1);

		for (int i=0; i<listenerList.length; i++) {
			((ListDataListener)listenerList[i]).contentsChanged(e);
		}
	}
}
