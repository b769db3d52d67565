/*
 * Base cube that keeps cube listeners, freeze listeners and a nesting freeze count. fireFreeze and
 * fireUnfreeze only forward to the program instance and do nothing when bpi is null.
 * realFireFreeze and realFireUnfreeze adjust the count and notify freeze listeners only when it
 * moves between zero and one. lock and unlock delegate to a BusyFlag.
 */
package dorvaza.o3.browser.model;

import dorvaza.o3.browser.BrowserProgramInstance;
import dorvaza.o3.browser.FreezeListener;
import dorvaza.o3.schema.Cube;
import dorvaza.o3.schema.CubeEvent;
import dorvaza.o3.schema.CubeListener;
import dorvaza.util.log.Log;
import dorvaza.util.task.BusyFlag;

import java.util.Vector;

public abstract class AbstractO3Cube implements O3Cube {
	/**
	 * Both vectors are created lazily on the first add, so a null vector means no listener was
	 * ever added.
	 */
	protected Vector listeners, flisteners;
	private int freezeCount = 0; 
	protected BrowserProgramInstance bpi;
  private BusyFlag busyFlag = new BusyFlag(true);

	public abstract CubeAnalisisModel getNewAnalisisModel();
	public abstract Cube getCube();
	public abstract void close();
	public abstract String getCubeHelpURL();

  public void lock() {
    Log.debug("##0# Lock cube: " + getCube().getSName().getURL());
    busyFlag.get();
  }
  
  public void unlock() {
    Log.debug("##0# Unlock cube: " + getCube().getSName().getURL());
    busyFlag.free();
  }

	public boolean isActive() {
		return true;
	}
	public void activate() {}
	
	public void addCubeListener(CubeListener listener) {
		if (listeners == null) listeners = new Vector();
		listeners.addElement(listener);
	}

	public void removeCubeListener(CubeListener listener) {
		if (listeners != null) listeners.removeElement(listener);
	}

	public void addFreezeListener(FreezeListener listener) {
		if (flisteners == null) flisteners = new Vector();
		flisteners.addElement(listener);
	}

	public void removeFreezeListener(FreezeListener listener) {
		if (flisteners != null) flisteners.removeElement(listener);
	}

	public boolean isFreezed() {
		return freezeCount>0;
	}

	public void fireFreeze() {
		if (bpi != null)
			bpi.freeze(this);
	}

	public void fireUnfreeze() {
		if (bpi != null)
			bpi.unfreeze(this, true);
	}

	public void fireUnfreeze(boolean refutable) {
		if (bpi != null)
			bpi.unfreeze(this, refutable);
	}

	public void realFireFreeze() {
		Log.debug("##0####  (AbstractO3Cube) FREEZE: " + freezeCount);
		// The count rises on every call, but listeners hear only the first freeze, the step from 0
		// to 1.
		if (freezeCount++ != 0) return;
		Log.debug("##0#####  real (AbstractO3Cube) FREEZE");

		if (flisteners != null) {
			// Listeners are notified from a copy, so a listener that adds or removes listeners
			// does not change the current pass.
			Vector fl = (Vector) flisteners.clone();
			for (int i=0, l=fl.size(); i<l; ((FreezeListener) fl.elementAt(i)).freezeFired(), i++);
		}	else 
			return;
	}

	public void realFireUnfreeze(boolean refutable) {
		Log.debug("##0####  (AbstractO3Cube) UN_FREEZE : " + freezeCount);
		// An unbalanced unfreeze only prints a stack trace; the count is still decremented below.
		if (freezeCount <=0) Thread.dumpStack();
		// A non-refutable unfreeze collapses any nesting. With a count of 3, it is set to 1,
		// decremented to 0, and listeners are told at once. A refutable call with a count of 3
		// just leaves 2.
		if (!refutable) {
			Log.debug("##0####  not refutable");
			freezeCount = 1;
		}
		if (--freezeCount != 0) return;
		Log.debug("##0####  real (AbstractO3Cube) UN_FREEZE");

		if (flisteners != null) {
			Vector fl = (Vector) flisteners.clone();
			for (int i=0, l=fl.size(); i<l; ((FreezeListener) fl.elementAt(i)).unfreezeFired(), i++);
		}	else 
			return;
	}

	/**
	 * Each registered cube listener receives the same event object, in the order the listeners
	 * were added.
	 */
	protected void fireCubeEvent(CubeEvent event) {
		if (listeners != null) {
			Vector fl = (Vector) listeners.clone();
			for (int i=0, l=fl.size(); i<l; ((CubeListener) fl.elementAt(i)).cubeEventFired(event), i++);
		}	else 
			return;
	}

}
