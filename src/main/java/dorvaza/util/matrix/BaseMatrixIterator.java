package dorvaza.util.matrix;

import dorvaza.util.Iterator;

/**
 * Generic matrix iterator.  This iterator allows to traverse a matrix in 
 * an specific direction. (BACKWARD or FORWARD) You can change the range 
 * of index to traverse. 
 */

public class BaseMatrixIterator implements Iterator
{
	private BaseMatrix aM;
	private int dims;
	private int fI[];
	private int tI[];
	// 0 = FORWARD, otherwise BACKWARD
	private int dir;
 	private int idx[];
 	private int dc;
 	/**
 	 * State for next(): 0 before the first call, 1 while moving, 2 and 3 once exhausted.
 	 */
 	private int st;
	
 	/**
 	 * Create an iterator to traverse all the matrix in range FORWARD. 
 	 * @param m
 	 */
 	public BaseMatrixIterator(BaseMatrix m)
	{
		// Covers every cell, from all zeros to size-1 in each dimension.
		aM = m;
		dims = aM.getNumberOfDimensions();
		
		int sz[] = aM.getSize();
		fI = new int[dims];
		tI = new int[dims];
		
		for( int i=0; i < dims; i++ )
		{
			fI[i] = 0;
			tI[i] = sz[i]-1;
		}
    
		dir = 0;
    
		st = 0;
	}
  
	public BaseMatrixIterator(BaseMatrix m, int f[], int t[], int direction)
	{
		initialize(m, f, t, direction);
	}
  
	/**
	 * Create an iterator to traverse the given range FORWARD. 
	 * @param m
	 * @param f
	 * @param t
	 */
	public BaseMatrixIterator(BaseMatrix m, int f[], int t[])
	{
		this(m, f, t, 0);
	}

	/**
	 * Create an iterator to a matrix region according the direction argument.
	 * @param m matrix
	 * @param region matrix region
	 * @param direction iterator direction
	 */
  public BaseMatrixIterator(BaseMatrix m, MatrixRegion region, int direction)
  {
    initialize(m, region.from, region.to, direction);
  }
  
  /**
   * Restarts iteration over new bounds, keeping the matrix and direction.
   */
  public void reset(int f[], int t[])
  {
    initialize(aM, f, t, dir);
  }
  
	/* (non-Javadoc)
	 * @see dorvaza.util.Iterator#next()
	 */
	public boolean next()
	{
		boolean availableNext;
		
		// states:
		// 0 - FIRST 
		// 1 - MIDDLE
		// 2, 3 - LAST
		
		switch( st ) {
			case 0:
				
				idx = new int[dims];
				availableNext = true;
			
				dc = dims - 1;

				System.arraycopy( (dir == 0 ? fI : tI), 0, idx, 0, dims );
				
				st = 1;
				for( int i=0; i < dims; i++ )
					if( fI[i] > tI[i] )
					{
						availableNext = false;
						st = 3;
					}
			break;
			case 2:
				st = 3;
				availableNext = false;
			break;
			case 3:
				availableNext = false;
			break;
			
			default:
				availableNext = dir == 0 ? incrementIndex() : decrementIndex();
			
				if( !availableNext )
					st = 2;
			break;
		}
		
		return availableNext;
	}
  
	/* (non-Javadoc)
	 * @see dorvaza.util.Iterator#actual()
	 */
	public Object actual()
	{
		// Returns the live index array, which the next step overwrites; copy it to keep a
		// position.
		return idx;
	}
  
  public int[] index()
  {
    return idx;
  }
	
	public String toString()
	{
		StringBuffer b = new StringBuffer("Actual Index:[");
		
		for( int j=0; j < dims; j++ )
			b.append(" " + idx[j]);
		
		b.append(" ]");
		
		return b.toString();
	}
	
  public BaseMatrix getMatrix()
  {
    return aM;
  }
  
  public int[] getFromIndex()
  {
    return fI;
  }
  
  public int[] getToIndex()
  {
    return tI;
  }
  
	/**
	 * Odometer step with the last dimension fastest. A dimension at its upper bound wraps to fI
	 * and carries left, so with fI {0,0} and tI {1,2}, {0,2} becomes {1,0}. Returns false when
	 * every dimension is at tI.
	 */
	private boolean incrementIndex()
	{
		int v = dc;
    
		while( ( v >= 0 ) && ( idx[v] >= tI[v] ) )
		{
			idx[v] = fI[v];
			v--;
		}
		
		if( v >= 0 )
			idx[v]++;
		else
			return false;
		
		return true;
	}

	/**
	 * Mirror of incrementIndex: a dimension at fI wraps to tI and borrows from the one to its
	 * left.
	 */
	private boolean decrementIndex()
	{
		int v = dc;
    
		while( ( v >= 0 ) && ( idx[v] <= fI[v] ) )
			idx[v] = tI[v--];
    
		if( v >= 0 )
			idx[v]--;
    else
      return false;
		
		return true;
	}
  
  /**
   * Bounds are copied and inclusive, so later changes to the caller's arrays do not affect the
   * iteration.
   */
  private void initialize(BaseMatrix m, int f[], int t[], int direction)
  {
    aM = m;
  
    dims = aM.getNumberOfDimensions();
  
    fI = new int[dims];
    System.arraycopy( f, 0, fI, 0, dims );
    
    tI = new int[dims];
    System.arraycopy(t, 0, tI, 0, dims );
    
    dir = direction;
    st = 0;
  }
}
