/*
 * Serializable metadata snapshot built from a Metadata. It copies the counts and cube info, and
 * exports each dimension slot as a RemoteTreeExport: ordinary dimensions with an optional
 * per-index filter, and the remaining slots as measure trees. One constructor applies an optional
 * CubeProfile, which can replace the measure trees and the reported measure count. The other
 * exports over a CacheEntry with given filters and stores a revision code. Dimension and measure
 * lookups return null, and member lookups are reported as abnormal.
 */
package dorvaza.olap.mdserver;

import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Measure;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.olap.mdm.MeasuresDimensionFactory;
import dorvaza.olap.mdm.ResourceInfo;
import dorvaza.remotetree.ExportableTree;
import dorvaza.remotetree.RemoteTreeExport;
import dorvaza.remotetree.RemoteTreeExportImpl;
import dorvaza.remotetree.TreeExport;
import dorvaza.util.DPT;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Vector;

public class RemoteMetadata implements Metadata, Serializable {

	protected RemoteTreeExport[] dimensions;
	/**
	 * Transient like measures, so neither is serialized; the counts, info, code and exported trees
	 * are.
	 */
	protected transient CubeProfile   profile   ;	
	protected int          measuresCount  ;	// we must read this value on profile
	protected int          measureDimension ;
	protected int          origMeasuresCount ;	// orignial measures count
	protected int          dimensionsCount;
	protected ResourceInfo info;	
	protected long         cubeCode = 0;
	protected transient Measure[] measures ;
	
  static final long serialVersionUID = 780669935922417644L;

	protected void dispose() {
		if(dimensions != null) {
			// Walks the exports from last to first, relying on each being a RemoteTreeExportImpl,
			// as both constructors create.
			for(int i=dimensions.length; --i >= 0; ) {
				((RemoteTreeExportImpl)dimensions[i]).dispose() ;
			}
		}
	}

	public RemoteMetadata(Metadata metadata) throws RemoteException {
		this(metadata, null);
	}

	public RemoteMetadata(Metadata metadata, CubeProfile prof) throws RemoteException {

		this.profile = prof;
		this.dimensionsCount = metadata.getDimensionsCount() ;
		this.measuresCount   = metadata.getMeasuresCount() ;
		this.origMeasuresCount  = measuresCount ;
		this.info = (ResourceInfo) metadata.getCubeInfo();
		this.measureDimension = metadata.getMeasureDimension() ;
		// Two slots beyond the dimension count hold measure trees. For example, with 3 dimensions
		// and measureDimension 3, the array has 5 slots: 0 to 2 for dimensions and 3 and 4 for
		// measures, matching getMeasureDimensionCount.
		dimensions = new RemoteTreeExport[dimensionsCount + 2] ;

		TreeExport tree ;
		ProfileDimensionFilter filter ;
		Vector lms ;
		int id = 0;
		int last = dimensions.length - 1;
		
		for (id = 0; id < measureDimension; id++) {
			// A profile with fewer filters than dimensions leaves the remaining dimensions
			// unfiltered.
			filter = (profile == null) ? null
							: (id < profile.filters.length ? profile.filters[id] : null);
			tree = new DimensionExportImpl(null, (ExportableTree) metadata.getDimension(id), filter, id);
			dimensions[id] = new RemoteTreeExportImpl(tree);
		}

		for (int i = measureDimension; i <= last; i++) {
			lms = (profile == null) ? null : profile.getMeasureList();
			// fabricar un arbol de medidas, ya sea con las medidas en el 
			// profile o todo el arbol de medidas
			if (lms == null) {
				tree = new MeasureExportImpl(null, (ExportableTree) metadata.getDimension(i));
			} else {
				// With a profile measure list, each measure slot is rebuilt from the profile's
				// computed measures. measuresCount becomes the list size, while origMeasuresCount
				// keeps the source count.
				measures = profile.calcMeasures(metadata.getDimension(i));
				tree = new MeasureExportImpl(null, MeasuresDimensionFactory.createMeasuresDimension(i, 
																								   metadata.getDimension(i), measures));
				measuresCount = lms.size();
			}

			dimensions[i] = new RemoteTreeExportImpl(tree);
		}
	}

	public RemoteMetadata( CacheEntry cache, 
						   Metadata metadata, 
						   long revision, 
				 		   ProfileDimensionFilter[] filters ) throws RemoteException {
	
		this.dimensionsCount = metadata.getDimensionsCount() ;
		this.measuresCount   = metadata.getMeasuresCount() ;
		this.origMeasuresCount  = measuresCount ;
		this.info = (ResourceInfo) metadata.getCubeInfo();
		this.measureDimension = metadata.getMeasureDimension() ;
		dimensions = new RemoteTreeExport[dimensionsCount + 2] ;

		TreeExport tree ;
		int id = 0;
		int last = dimensions.length - 1;

		for (id = 0; id < measureDimension; id++) {
			ProfileDimensionFilter filter = (filters == null) ? null : filters[id];
			tree = new DimensionExportImpl(cache, (ExportableTree) metadata.getDimension(id), filter, id);
			dimensions[id] = new RemoteTreeExportImpl(tree);
		}

		for (int i = measureDimension; i <= last; i++) {
			tree = new MeasureExportImpl(cache, (ExportableTree) metadata.getDimension(i));
			dimensions[i] = new RemoteTreeExportImpl(tree);
		}

		// Only this constructor sets cubeCode; the others leave it at 0.
		this.cubeCode = revision;
	}

	public int getMeasuresCount() {
		return measuresCount;
	}

	public int getMeasureDimension() {
		return measureDimension;
	}

	public int getMeasureDimensionCount() {
		return 2 ;
	}

	public boolean isMeasureDimension(int dim) {
		// Every index from measureDimension up counts as a measure dimension, covering both extra
		// slots.
		return dim >= measureDimension ; 
	}

	public Dimension getDimension(int dim) {
		return null ;
	}

	public int getDimensionsCount() {
		return dimensionsCount;
	}

	public Measure getMeasure(int id) {
		return null ;
	}

	public Object getCubeInfo() {
		return info;
	}

	public Member getMember(int dim, String memberId) {
		DPT.abnormal("getMember not implemented in RemoteMetadata") ;
		return null ;
	}

	public Member getAlternateMember(int dim, String attrName, String value) {
		DPT.abnormal("getAlternateMember not implemented in RemoteMetadata") ;
		return null ;
	}

	public boolean checkCubeCode() {
		DPT.abnormal("checkCubeCode not implemented") ;
		return false ;
	}
}
