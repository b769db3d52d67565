/*
 * Serializes a DateDimension on top of the generic dimension tree format. After the base tree it
 * writes the start and end node paths, the fiscal start month, the period index array and the
 * label array, and readDimensionTree reads them back in that same order. On read, the stored
 * labels serve only to give their count: each label is rebuilt with
 * DateHierarchyBuilder.formatPattern from the period indexes and the fiscal start month.
 */
package dorvaza.olap.mdm;

import dorvaza.util.storage.Utilities;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DateDimensionSerializer extends DimensionSerializer {
    public DateDimensionSerializer(DimensionDef dimension) {
        super(dimension);
    }

    /**
     * Supplies the empty DateDimension that the base reader fills, carrying the definition's
     * initial month and year label mode; the definition must be a DateDimensionDef.
     */
    protected DefaultDimension newBranch(int keyPos) {
        return new DateDimension(keyPos, dimension.getName(),
                ((DateDimensionDef) dimension).getInitialMonth(), ((DateDimensionDef) dimension).getYearLabelMode());
    }

    public DefaultDimension readDimensionTree(ObjectInputStream in, int keyPos, ResourceInfo resInfo) throws IOException {
        DateDimension d = (DateDimension) super.readDimensionTree(in, keyPos, resInfo);
        d.startMember = (DimensionTreeNode) DimensionSerializer.readNodePath(d, in);
        d.endMember = (DimensionTreeNode) DimensionSerializer.readNodePath(d, in);
        d.fiscalStartMonth = in.readInt();
        d.setPeriodIndexes(Utilities.readIntArray(in));
        // The stored strings are discarded; only their number sizes the rebuilt label array.
        int n = Utilities.readStringArray(in).length;
        // Recreate labels
        String[] labels = new String[n];
        int[] keys = d.getPeriodIndexes();
        int i = n;
        while (--i >= 0) {
            labels[i] = DateHierarchyBuilder.formatPattern(keys, i, d.fiscalStartMonth);
        }
        d.setLabels(labels);
        return d;
    }

    /**
     * The fields are read back positionally, so any change to this write order must be mirrored in
     * readDimensionTree.
     */
    public void writeDimensionTree(ObjectOutputStream out, DefaultDimension nd) throws IOException {
        super.writeDimensionTree(out, nd);
        DimensionSerializer.writeNodePath(nd, out, ((DateDimension) nd).startMember);
        DimensionSerializer.writeNodePath(nd, out, ((DateDimension) nd).endMember);
        // Write fiscal start month
        out.writeInt(((DateDimension) nd).getFiscalStartMonth());
        // Write array of period indexes
        Utilities.saveIntArray(out, ((DateDimension) nd).getPeriodIndexes());
        // Write array of labels
        Utilities.saveStringArray(out, ((DateDimension) nd).getLabels());
    }
}
