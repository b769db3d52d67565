/*
 * Keeps an ordered list of DBDef entries, looked up by name or by index, and opens JDBC
 * connections for them. The static getConnection loads the driver class and reuses the connection
 * cached on the DBDef while it is open. Otherwise it opens a new one through DriverManager and
 * caches it. getDBInfo resolves cube parameters into a definition, connects, and collects each
 * table's column names and model types into a DBInfo.
 */
package dorvaza.olap.mdm;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;

import dorvaza.olap.config.ParamSet;
import dorvaza.olap.config.ParamSetDef;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

public class DBList implements Serializable {
    static final long serialVersionUID = 1L;
private Vector db;
   

public static final String ODBC_DRIVER = "sun.jdbc.odbc.JdbcOdbcDriver";

public DBList() {
    this(new Vector());
}
   
public DBList(Vector db) {
    this.db = db;
} 
public void addDatabase(DBDef db) {
    this.db.addElement(db);
}

public Connection getConnection(String name)
        throws SQLException {
    return getConnection(getDBDef(name));
}

public DBDefAdvanced getAdvancedOptions(String name) throws SQLException {
	DBDef dbDef = getDBDef(name);
	
	return dbDef == null ? null : dbDef.getAdvancedOptions(); 
}


public DBDef getDBDef(int index) {
    return (DBDef) db.elementAt(index);
}

/**
 * Returns the list's own vector, so changes made by the caller alter this list.
 */
public Vector getDBDefs() {
        return db;
}
   
public int numberOfDBDefs() {
    return db.size();
}
       
/**
 * Closes each cached connection that is still open. The DBDef keeps the closed reference, and the
 * next getConnection replaces it because isClosed is then true.
 */
public void close()
        throws SQLException {
    int size = db.size();
    for (int i = 0; i < size; ++i) {
        Connection conn = ((DBDef) db.elementAt(i)).getConnection();
        if (conn != null && !conn.isClosed()) {
            conn.close();
        }
    }
}

public void prepareForBuilding(ParamSet paramSet, ParamSet configParamSet, ISGroup isGroup)
{
    for (int i=0; i<db.size(); i++) {
        DBDef dbDef = (DBDef) db.elementAt(i);
        dbDef.prepareForBuilding(paramSet, configParamSet, isGroup);
    }
}

public static Connection getConnection(DBDef db)
        throws SQLException {

    Connection conn;

    loadDriver(db.driver);

    conn = db.getConnection();
    if (conn == null || conn.isClosed()) {
   
		Properties prop = null;
	
		// When the property is anything but "true", only the user and password are passed to the
		// driver.
		String useSysProp = Context.getProperty("o3.sql.useSystemProp", "true");
		if (useSysProp.equals("true")){
			// copy, so that credentials do not end up in the global system properties
			prop = new Properties();
			prop.putAll(System.getProperties());
		}
		else {
			prop = new Properties();
		}
	
		String user = db.getUsr();
		if (user != null){
			prop.put("user", user);
		
		
		}

        String pass = db.getPass();
		if (pass != null){
			prop.put("password", pass);
			
		}

		conn = DriverManager.getConnection(db.getURL(), prop);
        db.setConnection(conn);

    }
    return conn;    
}


public static DBInfo getDBInfo(DBDef db, CubeDef cube)
        throws SQLException, ModelException {
    Connection conn;
    ResultSet rs;
    ResultSetMetaData dbm;

    ParamSet ps = new ParamSet((ParamSetDef) cube.config.getGroup("ParamDef"), "ParamSet");
    ps.eval();    
    db.prepareForBuilding(ps, ps, new ISGroup());

    conn = getConnection(db);

    DatabaseMetaData dbmd = conn.getMetaData();

    String schem = null;

    // The loop keeps the last schema name returned, so tables are listed from that schema only.
    // With no schemas, schem stays null and the schema is not used to narrow the search.
    rs = dbmd.getSchemas();
    if (rs != null){
        while (rs.next()){
            schem = rs.getString(1);
        }
    }        
    rs = dbmd.getTables(null, schem, null, new String[]{"TABLE"});
    dbm = rs.getMetaData();

    DBInfo infoBD = new DBInfo();
    while (rs.next()) {
    	

        // Column 3 of getTables is TABLE_NAME; the info slot stays null until the column pass
        // below.
        infoBD.add(rs.getString(3),null);
    }

    int nT = infoBD.size();
    for (int i=0; i < nT; i++) {
        ResultSet rc;
        ResultSetMetaData rmdc;

      
        rc = dbmd.getColumns(null, schem, infoBD.getName(i), null);  
        rmdc = rc.getMetaData(); 

        FieldsInfo infoCol = new FieldsInfo();
        while (rc.next()) {

	    // Columns 4 and 5 of getColumns are COLUMN_NAME and DATA_TYPE; the scale passed is the one
	    // the result set metadata reports for its fifth column.
	    infoCol.add(rc.getString(4),SQLFormat.getMdmType(rc.getInt(5), rmdc.getScale(5)));
        
        }
        infoBD.setInfo(i,infoCol);
    }

    // The connection is closed but stays cached on the DBDef, so a later getConnection opens a new
    // one.
    conn.close();

    return infoBD;
}

/**
 * Returns the first definition whose name equals the given one, or null when none matches.
 */
protected DBDef getDBDef(String name) {
    int size = db.size();
    for (int i = 0; i < size;++i) {
        DBDef b = (DBDef) db.elementAt(i);
        if (name.equals(b.getName()))
           return b;
    }
    return null;
}

protected int getDBDefIndex(String name) {
    int size = db.size();
    for (int i = 0; i < size;++i) {
        DBDef b = (DBDef) db.elementAt(i);
        if (name.equals(b.getName()))
           return i;
    }
    return -1;
}

    protected static void loadDriver(String driver)
throws SQLException{
    try {
    	Class.forName(driver);         
    } 
    catch (ClassNotFoundException even) {
        even.printStackTrace();
        throw new SQLException("Driver "+driver+" not found");
    }          
}
    
	static{
		  // JDBC driver logging goes to standard error when the log option is set.
		  if (ContextUtils.getOption("log")!=null)
		  {
			DriverManager.setLogStream(System.err);
		  }	
	}
	
}
