/*
 * Callback receiving O3DataChangeEvent notifications, registered through
 * O3ViewModel.addO3ChangeListener.
 */
package com.dorvaza.o3.plugin;

public interface O3ChangeListener {
	public void o3DataChanged(O3DataChangeEvent e);
}
