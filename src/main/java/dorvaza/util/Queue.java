/*
 * Holds objects in a growable circular array. addElement writes at the tail and
 * insertElementAtFront writes at the head; removeFront and front read the head, and Enumerator
 * walks from head to tail. When the array is full, both insertions grow it through resize, unless
 * count has reached maxSize.
 */
package dorvaza.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class Queue
{
 protected Object[] element;
 protected int first;
 /**
  * Slot the next addElement writes. It equals first both when the queue is empty and when it is
  * full, so only count tells the two apart.
  */
 protected int last;
 protected int length;
 protected int increment;
 protected int count;
 protected int maxSize;

public Queue(int length,int increment)
{
    this.length=length;
    this.increment=increment;
    element=new Object[length];
    first=last=0;
    count = 0;
    maxSize = Integer.MAX_VALUE;
}

public Queue() {this(100);}

public Queue(int length) {this(length, 10);}

public void setMaxSize(int ms) { maxSize = ms; }

public void addElement(Object o) throws IndexOutOfBoundsException
{
    // maxSize is checked only when the array is full; below that, the array simply grows by
    // increment.
    if (count == length)
        if (count >= maxSize)
            throw new IndexOutOfBoundsException("MaxSize of the Queue exceeded: " +
                                                 maxSize);
        else
            resize();

    element[last] = o;
    last = (last + 1) % length;
    count++;
}


//FrontInsert
public void insertElementAtFront(Object o) 
{
    if (count == length)
        if (count >= maxSize)
            throw new IndexOutOfBoundsException("MaxSize of the Queue exceeded: " +
                                                 maxSize);
        else
            resize();
    
    // Steps first back one slot, wrapping from 0 to length - 1.
    int f = (first == 0) ? length - 1 : first - 1;

    element[f] = o;
    first = f;
    count++;
}

public Object removeFront()
{
    if (count == 0)
	return null;

    Object o = element[first];
    // Clearing the slot drops the queue's reference to the removed object.
    element[first] = null;
    first = (first + 1) % length;
    count--;
    return o;
}


public Object front()
{
    return (count > 0) ? element[first] : null;
}

public boolean isEmpty() 
{ 
    return count == 0; 
}

public boolean isFull() 
{ 
    return false; 
}


public int getCount() 
{ 
    return count; 
}

public Enumeration elements() { return new Enumerator(); }


protected void resize()
{
    int lengthAux;
    Object[] aux = new Object[lengthAux = length + increment];

    // resize runs only when the array is full, so first equals last; when both are 0, the contents
    // are already in order and last moves to the old length.
    if (last==0)   { System.arraycopy(element,0,aux,0,length); last=length;}
    else
     {
	System.arraycopy(element,first,aux,first,length-first);
	// Slots before last move past the old end; when there are more than increment of them, only
	// increment fit there and the rest shift down to index 0.
	if (last>increment)
	    {
		System.arraycopy(element,0,aux,length,increment);
		System.arraycopy(element,increment,aux,0,last-increment);
		last-=increment;
	    }
	else
	    {
		// Example: with length 4, increment 10 and first = last = 2, slots 2 and 3 stay in place
		// and slots 0 and 1 go to 4 and 5, so last becomes 6.
		System.arraycopy(element,0,aux,length,last);
		last=(last + length)%lengthAux;
	    }
      }
    length=lengthAux;
    element=aux;
 }

protected class Enumerator implements Enumeration
	{
      private int index;
      private final Queue queue=Queue.this;

      public Enumerator(){index=first;}
      public boolean hasMoreElements()
	   {
	    return (index!=-1&&queue.count!=0);
	   }
      public Object nextElement()
	   {
	    if (index==-1) throw new NoSuchElementException(index+"");
	    Object c=queue.element[index];
	    index=(index+1)%queue.length;
	    // Index -1 marks the end once the walk reaches last.
	    if (index==queue.last) index=-1;
	    return c;
	   }
	}
}
