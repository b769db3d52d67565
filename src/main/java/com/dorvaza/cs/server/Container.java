/*
 * Keeps objects in a Vector open to subclasses; add, remove, indexed access and size delegate to
 * it directly, and createClientsList returns a snapshot copy.
 */
package com.dorvaza.cs.server;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

// Simple element container backed by a Vector
public class Container
{
	protected Vector container = new Vector();
	public Container()
	{
	}
	public void addElement(Object obj)
	{
		container.addElement(obj);
	}
	public void removeElement(Object obj)
	{
		container.removeElement(obj);
	}
	public Object elementAt(int i)
	{
		return container.elementAt(i);
	}
	public int size()
	{
		return container.size();
	}

	public void start()
	{
	}

	public List createClientsList()
	{
    List list = new ArrayList();
    // Holding the Vector's own lock blocks its synchronized mutators while the copy runs.
    synchronized (container)
    {
      Enumeration e = container.elements();
      while (e.hasMoreElements())
      {
        list.add(e.nextElement());
      }
      return list;
    }
	}
}
