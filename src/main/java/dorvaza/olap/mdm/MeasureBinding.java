/*
 * Maps one measure's external field names to reader indexes. It later receives its offsets into
 * the MeasureSet's compact field array through setFieldIndexes.
 */
package dorvaza.olap.mdm;

public class MeasureBinding {
    protected MeasureDef measureDef;
    protected int[] externalIndexes;
    protected int[] fieldIndexes;

    public MeasureBinding(MeasureDef measure) {
        measureDef = measure;
    }

    public boolean bindFields(DataReader ds) {
        String[] fields = measureDef.getExternalFields();
        int len = fields.length;
        externalIndexes = new int[len];
        for (int i = 0; i < len; i++) {
            externalIndexes[i] = ds.findAddress(fields[i]);
            // Stops at the first missing field; the array keeps its full length, and the entries
            // not reached stay 0.
            if (externalIndexes[i] < 0) return false;
        }
        return true;
    }

    public int getExternalCount() {
        return externalIndexes.length;
    }

    public int[] getExternalIndexes() {
        return externalIndexes;
    }

    public void setFieldIndexes(int[] rs) {
        fieldIndexes = rs;
    }

    public int[] getFieldIndexes() {
        return fieldIndexes;
    }

}
