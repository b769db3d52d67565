/*
 * Creates an empty Hashtable and a listener key counter that starts at zero.
 */
package dorvaza.o3.report;

import java.util.Hashtable;

public class EventManager
{
	Hashtable hash;
	int listenersKey = 0;

	public EventManager()
	{
		hash = new Hashtable();
	}


}
