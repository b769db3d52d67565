/*
 * StandardEvent that only forwards its type string to the superclass.
 */
package dorvaza.o3.browser;

import dorvaza.o3.browser.model.StandardEvent;

class HideEvent
    extends StandardEvent
{

	public HideEvent(String newtype)
	{
	    super(newtype);
	}
}
