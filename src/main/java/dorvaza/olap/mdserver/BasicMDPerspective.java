/*
 * A perspective over a MetaCube that may be narrowed by a CubeProfile. Each getQuery form wraps
 * its query in a CellSetLayout and points that layout back to this perspective. With a profile,
 * view queries are wrapped in QueryDefProfileImpl, and plain QueryDef objects become a
 * PerspectiveQueryDef unless they already are a CalcQueryDef. isDimensionInPerspective always
 * returns true, and getFilters and getQuery(String) always return null.
 */
package dorvaza.olap.mdserver;

import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDef;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.o3.schema.XQuery;
import dorvaza.olap.mdcalc.AxisProvider;
import dorvaza.olap.mdcalc.CalcQueryDef;
import dorvaza.olap.mdcalc.CellSetLayout;
import dorvaza.olap.mdcalc.PerspectiveQueryDef;
import dorvaza.olap.mdcalc.perspective.Perspective;
import dorvaza.olap.mdm.MdmStateException;
import dorvaza.olap.mdm.MetaCube;

public
class BasicMDPerspective
	implements 	Perspective{

	protected MetaCube			metaCube;
	protected CubeProfile		cubeProfile;	
	protected	Metadata		metadata;
	protected	AxisProvider 	metadataProfile;

   
	public BasicMDPerspective(MetaCube metaCube, CubeProfile cubeProfile) {
		this.metaCube = metaCube;
		this.cubeProfile = cubeProfile;
		// The same MetaCube, seen through its Metadata interface, is what every query is built
		// against.
		this.metadata = metaCube;
	}

   public 
	Metadata getMetadata() {
    	return metadata;
    }

   public 
	ProfileDimensionFilter[] getFilters() {
	   return null;
   }
    
	public
	AxisProvider getMetadataProfile() {
    	// Builds a new MetadataProfileImpl on each call, with a null cubeProfile passed through as
    	// is.
    	return new MetadataProfileImpl(cubeProfile,metadata);
    }
	
	public 
   CellSetLayout getQuery(QueryDefView queryDef) {

      CellSetLayout res;
      // Without a profile the view query goes to the layout unchanged.
      if( cubeProfile != null ) {
		   res = new CellSetLayout(  metadata,
										  new QueryDefProfileImpl(queryDef, metadata, cubeProfile));
      } else {
           res = new CellSetLayout(metadata, queryDef);
      }
      // Linking the layout to this perspective lets it reach back to the perspective that built
      // it.
      res.setPerspective(this);
      return res;
   }
		
	/** Checks that, for every dimension filter of the profile, the path
	    of the queryDef in that dimension reaches the filter's starting level */
   public
   boolean isValidQuery(QueryDefView queryDef) {
	    // With no profile or no filter array, every query is valid.
	    if (cubeProfile == null 
          || cubeProfile.filters == null) {
        return true;
    }
      	int dimNro = cubeProfile.filters.length;
		
		for (int i = 0 ; i < dimNro ; i++) {
			// A null filter counts as starting level 0, which any non-empty path reaches. For
			// example, a filter starting at level 2 rejects a path of length 2 (2 > 1) and accepts
			// one of length 3.
			int profileLowerLevel = cubeProfile.filters[i] != null
                ? cubeProfile.filters[i].getLevelFrom()
                : 0;
			// Requires the query path to have at least as many dimensions as the profile has
			// filters, or indexing throws.
			int queryPathLength = queryDef.getPath()[i].length;
			if (profileLowerLevel > queryPathLength - 1) {
				return false;
			}
		}
	return true;
   }
	
	public
	CellSetLayout getQuery(QueryDef queryDef) {
      CalcQueryDef calcQueryDef;
      // A CalcQueryDef is used directly, and any other QueryDef is adapted against this
      // perspective's metadata.
      if( queryDef instanceof CalcQueryDef )
         calcQueryDef = (CalcQueryDef)queryDef;
      else
         calcQueryDef = new PerspectiveQueryDef(queryDef, metadata);
		CellSetLayout res = new CellSetLayout(metadata, calcQueryDef);
		res.setPerspective(this);
		return res;
	}
	
	public
	CellSetLayout getQuery(XQuery queryDef) throws MdmStateException {
		CellSetLayout res = new CellSetLayout(metadata, queryDef, metadataProfile);
		res.setPerspective(this);
		return res;
	}	
	
	public 
	QueryDef getQuery(String queryId) {
		return null;
	}

	public	
	boolean isDimensionInPerspective(int dimNro) {
		return true;
	}

	public
	int getPerspectiveDimensionsCount() {
		return metadata.getDimensionsCount();
	}
}
