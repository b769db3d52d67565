/*
 * SQL data format that runs its query and checks the number of returned rows against a threshold
 * under one of three modes, stopping early once the answer is known. It also builds a preview
 * table of field labels followed by the first rows. It clones itself onto a database list that
 * holds only its own database definition.
 */
package dorvaza.olap.mdm;

import dorvaza.util.task.Monitor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

public class RowCountFormat extends SQLFormat {

    /**
     * Mode codes; getModeNames lists their names in the same order, so a mode value indexes that
     * array.
     */
    public static final int MORE_THAN = 0;
    public static final int LESS_THAN = 1;
    public static final int EQUALS = 2;

    protected int mode;
    protected int count;

    public RowCountFormat() {
    }

    public RowCountFormat(DBList dbl, String dbName, String query, int mode, int count) {
        super(dbl, dbName, query);
        this.mode = mode;
        this.count = count;
        setIgnored(true);
        verifyOnRuntime = true;
    }

    public void setIgnored(boolean ignored) {
    }

    public void setVerifyOnRuntime(boolean verify) {
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Rows are counted as they are read. LESS_THAN fails as soon as count rows are seen; MORE_THAN
     * succeeds at row count + 1; any other mode acts as EQUALS, failing at row count + 1 and
     * otherwise needing exactly count rows. With count 3 and three rows, LESS_THAN and MORE_THAN
     * give false while EQUALS gives true. Any exception is reported and yields false.
     */
    public boolean checkRowCount() {

        int counter = 0;

        try {

            DataReader reader = getReader();

            while (reader.next() != -1) {

                counter++;

                if (this.mode == LESS_THAN) {
                    if (counter >= this.count) {
                        return false;
                    }
                }
                else if (this.mode == MORE_THAN) {
                    if (counter > this.count) {
                        return true;
                    }
                }
                else {

                    if (counter > this.count) {
                        return false;
                    }
                }

            }

            if (this.mode == LESS_THAN) {
                return true;

            }
            else if (this.mode == MORE_THAN) {
                return false;

            }
            else {
                if (counter == this.count) {
                    return true;
                }

                return false;
            }

        }
        catch (Exception e) {
            Monitor.error(ErrorText.describe(e));
            return false;
        }

    }

    /**
     * The first element is the label array, empty when no field info exists; up to rows records
     * follow, or 20 when rows is negative. Each field from the field info is first added to this
     * format, with its position as the address. close runs even if reading fails.
     */
    public Vector getPreview(int rows, CubeDef cubeMetadata) throws IOException,
            FileNotFoundException, Exception {

        int rowNumber;

        Vector result = new Vector();
        rowNumber = 1;

        String[] labelsFields = null;

        FieldsInfo fi = getFieldsInfo(cubeMetadata);
        if (fi != null) {
            int size = fi.size();
            for (int i = 0; i < size; i++) {

                this.addField(new SQLFieldFormat(fi.getName(i), fi.getType(i), i));
            }

            labelsFields = new String[size];

            for (int i = 0; i < size; i++) {
                labelsFields[i] = fi.getName(i);
            }
        }
        else {
            labelsFields = new String[0];
        }
        result.addElement(labelsFields);
        if (rows < 0) {
            rows = 20;
        }

        DataReader reader = this.getReader();
        try {
        int fieldsCount = reader.getNumberOfFields(this);

        // rowNumber starts at 1 and grows after each record, so for example rows = 2 stops once
        // two records are added.
        while (reader.next() != -1 &&
               rowNumber <= rows) {

            rowNumber++;

            String[] record = new String[fieldsCount];
            this.fillArray(record, reader);
            result.addElement(record);

        }
        }
        finally {
            close();
        }

        return result;

    }

    public Object clone(){

        // The clone gets a new DBList holding only this format's database definition and a copied
        // query string, and is then passed to applyClone.
        DBList list = new DBList();
        list.addDatabase(this.dbList.getDBDef(this.dbName));

        RowCountFormat dst = new RowCountFormat(list, this.dbName, new String(this.query), mode, count);
        applyClone(dst);

        return dst;
    }

    public static String[] getModeNames() {
        return new String[]{"MORE_THAN", "LESS_THAN", "EQUALS"};
    }
}
