package dorvaza.o3.browser;

import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.QueryDefView;

/**
* Utility methods to query the state of a cube analysis model.
*/
public class CubeQueryUtilities {
	/**
	* Indicate whether the the dimension number is included in the given X or Y axis
	*/
	public static boolean isDimensionInAxis(CubeAnalisisModel cubeAnalisisModel, int axis, int dimension) {
		int[] ds = cubeAnalisisModel.getAxisDimensions(axis);
		// A null axis array counts as an empty axis.
		int axesDimensions = ds == null ? 0 : ds.length;

		for( int i = 0; i < axesDimensions; i++ )
			if( ds[i] == dimension )
				return( true );

		return( false );
	}
	/**
	* Indicate whether the node is the root of dimension, and this dimension is showed in the given X or Y axis
	*/
	public static boolean isAxisDimensionRoot(CubeAnalisisModel cubeAnalisisModel, int axis, Member node) {
		int dimensionIndex = node.getDimensionNumber();
		if( isDimensionInAxis( cubeAnalisisModel, axis, dimensionIndex ) ) {
			Dimension dimension = cubeAnalisisModel.getMetadata().getDimension( dimensionIndex );
			// Compared by identity with the dimension's visible root, not by equality.
			return node == DimensionUtilities.getVisibleRoot(dimension );
        }
        return false;
    }

	/**
	* Indicate whether the node is the root of a dimension, and this dimension is showed in X axis
	*/
	public static boolean isXDimensionRoot(CubeAnalisisModel cubeAnalisisModel, Member node)
	{
		return isAxisDimensionRoot(cubeAnalisisModel,0,node);
	}

	/**
	* Indicate whether the node is the root of a dimension, and this dimension is showed in Y axis
	*/
	public static boolean isYDimensionRoot(CubeAnalisisModel cubeAnalisisModel, Member node)
	{
		return isAxisDimensionRoot(cubeAnalisisModel,1,node);
	}

	/**
	* Indicate whether the node is an ancestor of the current node in the dimension path
	*/
  	public static boolean isCurrentPredecesor(CubeAnalisisModel cubeAnalisisModel, Member node, int dimension) {
		Member[] path = QueryDefView.getPath(cubeAnalisisModel.getMetadata(), dimension,
					   cubeAnalisisModel.getMember(dimension));
	    // The last path entry is the current member itself, so it is left out; only true ancestors
	    // match.
	    for( int i = 0; i < path.length-1; i++) // para que no comprare con la actual sino la anterior
		    if( node == path[i] )
			    return( true );
	    return( false );
    }

	/**
	* Indicate whether the node is the actual node
	*/
  	public static boolean isCurrent(CubeAnalisisModel cubeAnalisisModel, Member node, int dimension) {
	  	// Compared by identity.
	  	return( node == cubeAnalisisModel.getMember( dimension ) );
	}
}
