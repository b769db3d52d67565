package dorvaza.olap.mdm;

import dorvaza.expr.table.LocalTable;
import dorvaza.expr.table.LocalTableDef;
import dorvaza.expr.table.LocalTableItem;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.task.Monitor;

import java.io.IOException;
import java.util.Vector;

/**
 *
 * Definición abstracta base que describe un medio de lectura o generación
 * de información externa.
 *
 * Esta clase remite, a una clase derivada, el suministro individual de cada campo
 * que la información tiene.
 */
public abstract class DataReader {

    /**
     * Constante para informar "no encontrado".
     */
    public static final int NOT_FOUND = -1;

    /**
     * Constante para informar "leído ok".
     */
    public static final int READ_OK = 0;

    /**
     * Constante para informar de "fin de datos".
     */
    public static final int READ_EOF = 1;

    protected ExternalFormat format;

    protected CellValue[] fieldRefs;

    protected CellValue2[] virtualFields;

    protected boolean buildingTable = false;

    protected LocalTableDef tableDef;

    protected LocalTable table;

    protected int[] tableFieldIndexes;

    protected int virtualFieldCount;

    protected int tableFieldCount;

    protected int tuplesPerRecord;

    protected int tupleIndex;

    protected int lineNumber = 0;

    /**
     * Instancia base con <code>ExternalFormat</code>.
     *
     * Esta clase debe ser invocada por una clase derivada.
     * Se definen: los campos de la definición externa y los campos
     * <code>VirtualField</code>, los cuales comienzan con un CellValue vacío.
     *
     * @param format La definición de formato externo.
     */
    public DataReader(ExternalFormat format){
        int fieldCount;
        this.format = format;

        // getNumberOfFields runs here, so a subclass override runs before the subclass's own field
        // initializers and constructor body. It can rely only on the format argument.
        fieldCount = getNumberOfFields(format);
        fieldRefs = new CellValue[fieldCount];
        for(int i=0; i<fieldCount;i++) fieldRefs[i] =  new CellValue();

        // The linker gets this reader before the virtual fields and the table indexes exist.
        if(format.getExprLinker() != null)format.getExprLinker().setOwner(this);

        // Virtual fields must exist before initTableBuilding, because findAddress falls back to
        // findVirtualAddress, which reads virtualFields and virtualFieldCount.
        createVirtualFields();
        initTableBuilding();

        tuplesPerRecord = format.getTuplesCountByRecord();
        // Starting at tuplesPerRecord makes the first advance call physicalNext. With 3 tuples per
        // record, calls 1, 4 and 7 read a physical record, and getTupleIndex cycles through 1, 2,
        // 3.
        tupleIndex = tuplesPerRecord;
    }


    public boolean virtualFieldsReady() throws MdmException{

        // Stops at the first virtual field that fails, so the lower-indexed fields are not
        // evaluated for that record.
        for(int i=virtualFieldCount-1; i>=0; i--){
            if( !virtualFields[i].validate() ) return false;
        }
        return true;
    }


    /**
     * Avanza al siguiente registro.
     *
     * Invoca a <code>physicalNext</code> y evalúa los campos virtuales.
     *
     * @return  El estado del avance.
     *
     * @see #NOT_FOUND
     * @see #READ_OK
     * @see #READ_EOF
     * @see #physicalNext
     */
    public int advance() throws IOException {
        while(true){
            int status = READ_OK;

            if( tupleIndex == tuplesPerRecord){
                tupleIndex = 1;
                status = physicalNext();
            } else {
                tupleIndex++;
            }
            if(status == READ_OK){
                try {
                    // A virtual field that reports false turns a successful physical read into
                    // READ_EOF.
                    status = virtualFieldsReady() ? READ_OK : READ_EOF;
                } catch (MdmException e){
                    // An evaluation error skips the record, which never reaches the table, and
                    // reading goes on with the next one.
                    Monitor.warning(messages.getString("ExternalReader.warning.ignoringLine",
                        format.getName(),
                        new Integer(lineNumber),
                        e.getMessage()));
                    continue;
                }
                if(buildingTable && status == READ_OK) addTableRecord();
            }
            return status;
        }
    }

    public int getTupleIndex(){ return tupleIndex; }

    /**
     * Reads the next tuple.
     * @return the number of the line read, or -1 when there are no more tuples.
     */
    public int next() throws IOException {
        return advance() == READ_OK ? lineNumber : -1;
    }

    public abstract int physicalNext() throws IOException;

    /**
     * Dada la definicion memorica, devuelve la direccion fisica.
     *
     * @param fName El nombre del campo.
     * @return  La dirección del campo.
     */
    public abstract int getPhysicalAddressOf(String fName);

    /**
     * Busca la direccion del fName necesitado, ya sea fisica o memorica.
     *
     * @param fName El nombre del campo.
     * @return  La dirección del campo.
     */
    public int findAddress(String fName){
        int ans;
        // A name that exists both physically and virtually resolves to the physical field.
        if((ans = getPhysicalAddressOf(fName)) == -1){
            ans = findVirtualAddress(fName);
        }
        return ans;
    }

    /**
     * Busca la direccion virtual del fName necesitado.
     *
     * @param fName El nombre del campo.
     * @return  La dirección del campo.
     */
    public int findVirtualAddress(String fName){
        CellValue2 vf;
        for(int i=0; i<virtualFieldCount; i++){
            vf = virtualFields[i];
            // Virtual addresses follow the physical ones. With 5 physical fields, the virtual
            // field at index 2 gets address 7.
            if(vf != null  &&  vf.getName().equals(fName)) return i+fieldRefs.length;
        }
        return -1;
    }

    /**
     * Suministra una referencia a un campo.
     *
     * @param i  La dirección del campo.
     * @return  El campo.
     */
    abstract public CellValue getFieldRef(int i);

    /**
     * Suministra una referencia a un campo virtual.
     *
     * @param i  La dirección del campo.
     * @return  El campo.
     */
    public CellValue getVirtualFieldRef(int i){
        // Addresses below fieldRefs.length are physical and give null here.
        if(i >= fieldRefs.length) return virtualFields[i-fieldRefs.length];
        return null;
    }


    public abstract int getNumberOfFields(ExternalFormat fmt);


    public ExternalFormat getFormat(){ return format; }


    protected boolean isBuildingTable(){ return buildingTable; }

    /**
     * Agrega un registro a la tabla local.
     *
     */
    protected void addTableRecord(){
        int i;
        Object[] rawValue = new Object[tableFieldCount];
        int cardinality = table.getItemsCount();
        // Logs at 0, 100, 200 and so on, so the first record also logs.
        if( cardinality%100 == 0 ) Log.debug( "Table \"" +
            format.getLocalTableName() +
            "\": " +
            cardinality +
            " records." );

        for( i=tableFieldCount-1; i>=0; i-- ) {
            int idx = tableFieldIndexes[i];
            rawValue[i] = (idx < fieldRefs.length ? fieldRefs[idx] : getVirtualFieldRef(idx)).getValue();
        }
        try{
            // A record rejected with IllegalArgumentException is reported and dropped, and advance
            // still returns READ_OK.
            table.add( new LocalTableItem(tableDef, rawValue) );
        } catch( IllegalArgumentException e ) { Monitor.error( "Unable to add the record to the table" ); }
    }


    private void createVirtualFields(){
        String[] srcNames;
        int i,k,len;
        Vector defs = format.getVirtualFields();

        virtualFieldCount = ( defs==null ? 0 : defs.size() );
        virtualFields = new CellValue2[virtualFieldCount];
        VirtualField vf;

        for(i=0; i<virtualFieldCount; i++){
            vf = (VirtualField)defs.elementAt(i);
            if(! (vf instanceof VirtualExpression)){
                srcNames = vf.getSourceNames();
                for(k=0, len=srcNames.length; k<len; k++){
                    // Each source name overwrites virtualFields[i], so with several names only the
                    // last one stays bound.
                    CellValue fieldRef = fieldRefs[getPhysicalAddressOf(srcNames[k])];
                    virtualFields[i] = new CellValue2(fieldRef, vf);
                }
            } else {
                // Expression fields have no source cell and get their values through the format's
                // expression linker.
                virtualFields[i] = new CellValue2(vf);
                ((VirtualExpression)vf).linkTo(format.getExprLinker());

            }
        }
    }
    private void initTableBuilding(){
        int k;
        ExternalFieldFormat fmt;
        Vector flds;

        // When not building, table, tableDef and tableFieldIndexes stay null, and advance checks
        // buildingTable before calling addTableRecord.
        buildingTable = format.isBuildingTable();
        if( buildingTable ){
            table = format.getTable();
            tableDef = table.getLocalTableDef();
            flds = format.getLocalTableFields();
            tableFieldCount = flds.size();
            tableFieldIndexes = new int[tableFieldCount];
            for(k=tableFieldCount-1; k>=0; k--){
                fmt = (ExternalFieldFormat) flds.elementAt(k);
                tableFieldIndexes[k] = findAddress(fmt.getName());
            }
        }
    }


    protected static transient I18N messages;

    static{
        messages = CubeDef.i18n;
    }

    /**
     * Polynomial hash with base 37; overflow wraps silently. "ab" gives 37*97+98 = 3687, and an
     * empty string gives 0.
     */
    public static int hashString(String str){
        int hcode = 0;
        for(int i=0, len=str.length(); i<len; i++){
            hcode = 37*hcode + (int) str.charAt(i);
        }
        return hcode;
    }

    public static int hashChars( char[] chars, int offset, int length ){
        int hcode = 0;
        for( int i=0; i<length; i++ ){
            hcode = 37*hcode + (int) chars[offset+i];
        }
        return hcode;
    }

    /**
     * Adds one character to a running hash. Folding from 0 over a string gives the same value as
     * hashString and hashChars.
     */
    public static int hashChar( char ch, int hcode )
    {
        hcode = 37*hcode + (int) ch;
        return hcode;
    }

}
