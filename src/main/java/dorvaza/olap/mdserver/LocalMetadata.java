/*
 * Client-side metadata for a cube, built once from a RemoteMetadata. The constructor copies the
 * counts, the measure dimension index, the cube info and the cube code, and imports each dimension
 * tree locally while reporting progress to Monitor. Measures are read as children of the measure
 * dimension's main root. checkCubeCode matches the cube code against the codes from VersionInfo.
 * Member lookups by key are not supported here.
 */
package dorvaza.olap.mdserver;

import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Measure;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.olap.app.VersionInfo;
import dorvaza.olap.mdm.ResourceInfo;
import dorvaza.remotetree.LocalTreeExport;
import dorvaza.remotetree.TreeImport;
import dorvaza.util.DPT;
import dorvaza.util.Deactivable;
import dorvaza.util.I18N;
import dorvaza.util.task.Monitor;
import dorvaza.util.task.ProgressEndEvent;
import dorvaza.util.task.ProgressStartEvent;
import dorvaza.util.task.ProgressStatusEvent;

public class LocalMetadata implements Metadata {

	protected Dimension[] dimensions;

	protected ResourceInfo info;
	protected int measureDimension;
    protected int measuresCount;
    protected int dimensionsCount;
    protected long cubeCode;

    static I18N i18n=new I18N("dorvaza.olap.mdm.msg.cubeVerifying");

	public LocalMetadata(RemoteMetadata rmeta,Deactivable deactivable) {

        info=rmeta.info;
		measuresCount=rmeta.measuresCount;
        measureDimension=rmeta.measureDimension;
        dimensionsCount=rmeta.dimensionsCount;

        int dc = rmeta.dimensions.length;
        dimensions = new Dimension[dc];

        Monitor.log(new ProgressStartEvent(i18n.getString("MetaCube.verify.loading"), dc));
        // Each remote dimension is wrapped in a LocalTreeExport tied to the deactivable and read
        // back through a ProtectedTreeImport; the progress status counts finished dimensions, from
        // 1 up to dc.
        for (int i=0;i<dc;i++) {
            LocalTreeExport treeExport=new LocalTreeExport(rmeta.dimensions[i],deactivable);
            TreeImport treeImport=new ProtectedTreeImport(treeExport);
            dimensions[i]=(Dimension)treeImport.getTree();
            Monitor.log(new ProgressStatusEvent(i+1));
        }
        cubeCode = rmeta.cubeCode;
        Monitor.log(new ProgressEndEvent());
	}

    public int getMeasuresCount() {
        return measuresCount;
    }

    public int getMeasureDimension() {
    	return measureDimension;
    }

    public int getMeasureDimensionCount() {
        return 2;	
    }

    public boolean isMeasureDimension(int dimIndex) {
        // Any index at or after measureDimension counts, e.g. with measureDimension 3 both 3 and 4
        // return true.
        return (dimIndex>=measureDimension);
    }

    public Dimension getDimension(int i) {
        return dimensions[i];
    }

    public int getDimensionsCount() {
        // Returns the count copied from the remote metadata, not the length of the dimensions
        // array.
        return dimensionsCount;
    }

    public Measure getMeasure(int i) {
        // Measure i is child i of the measure dimension's main root; the cast requires those
        // children to be Measure objects.
        return (Measure)dimensions[measureDimension].getMainRoot().getChild(i);
    }

    public Object getCubeInfo() {
    	return info;
    }

    public boolean checkCubeCode() {
        long[] cubeCodes = VersionInfo.getCubeCodes();
        // A null code list accepts any cube. Otherwise the cube code must equal one of the listed
        // codes, so an empty list rejects every cube.
        if (cubeCodes==null) return true;
        int n = cubeCodes.length;
        for (int i=0;i<n;i++) {
            if (cubeCode == cubeCodes[i])
                return true;
        }
        return false;
    }

	public Member getMember(int dimIndex, String key) {
		// Reports an abnormal condition through DPT and returns null to the caller.
		DPT.abnormal("getMember not implemented in LocalMetadata");
		return null;
	}

	public Member getAlternateMember(int dimIndex, String key, String altDimName) {
		DPT.abnormal("getAlternateMember not implemented in LocalMetadata");
		return null;
	}


}
