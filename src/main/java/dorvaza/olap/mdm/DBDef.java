/*
 * Describes one JDBC database source: a name, credentials, sub-protocol, data source, driver class
 * and optional advanced options, with the URL built as jdbc:<subProtocol>:<dataSource>.
 * prepareForBuilding rewrites the fields from cube parameters and rebuilds the URL. DBList opens
 * the connection and caches it in the transient connection field, so it is not serialized.
 */
package dorvaza.olap.mdm;

import dorvaza.olap.config.ParamSet;
import dorvaza.olap.config.ParamSetDef;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;



public class DBDef implements Serializable, Cloneable{
    
    static final long serialVersionUID = 1L;
protected String name;
protected String description;
protected String url;
protected String usr;
protected String pass;
protected String dataSource;
protected String subProtocol;
protected String driver;
protected transient Connection connection;

protected DBDefAdvanced advancedOptions;

protected boolean verifyOnRuntime;

public DBDef(String name, String subProtocol, String driver, String dataSource, String usr, String pass) {
    this.name = name;
    this.subProtocol = subProtocol;
    this.dataSource = dataSource;
    this.url = "jdbc:" + subProtocol + ":" + dataSource;
    this.usr = usr;
    this.pass = pass;
    this.connection = null;
    this.driver = driver;
}

/**
 * Defaults the driver to the JDBC-ODBC bridge class name.
 */
public DBDef(String name, String sub, String src, String usr, String pass) {
    this(name, sub, "sun.jdbc.odbc.JdbcOdbcDriver", src, usr, pass);
}


public String getName() {
    return name;
}

public String getDescription() {
    return description;
}

public void setDescription(String description) {
    this.description = description;
}

public String getURL() {
    return url;
}

public String getUsr() {
    return usr;
}

public String getPass() {
    return pass;
}
public String getSubProtocol() {
    return subProtocol;
}
  
public String getDataSource() {
    return dataSource;
}

public Connection getConnection() {
    return connection;
}
    
public void setConnection(Connection conn) {
    connection = conn;
}

public String getDriverClassName() {
    return driver;
}

public void setDriverClassName(String driver) {
    this.driver = driver;
}
    
/**
 * When a cube is given, its ParamDef group is evaluated and applied to this definition first, so
 * parameterized fields are resolved before connecting. A non-null connection counts as success.
 * The cached reference is then dropped, so a later request opens a new connection. Connection
 * failures propagate as SQLException.
 */
public boolean test(CubeDef c) throws SQLException, ModelException {
    if (c != null){
        ParamSet ps = new ParamSet((ParamSetDef) c.config.getGroup("ParamDef"), "ParamSet");
        ps.eval();
        this.prepareForBuilding(ps, ps, new ISGroup());
    }
    
    Connection con = DBList.getConnection(this);
    if (con != null){
        connection = null;
        return true;
    } else {
        return false;
    }
}
/**
 * Without a cube no parameters are applied; a ModelException is turned into false.
 */
public boolean test() throws SQLException{
    try{
        return test(null);
    } catch (ModelException e){}
    return false;
}
    
public dorvaza.olap.mdm.DBInfo getDBInfo(CubeDef c) throws SQLException, 
    ModelException {

    return DBList.getDBInfo(this, c);

}
public boolean getVerifyOnRuntime() {
	return this.verifyOnRuntime;
}
public void setVerifyOnRuntime(boolean doIt) {
	this.verifyOnRuntime = doIt;
}

/**
 * Each field passes through applyTo under its parameter label. The URL is rebuilt last because the
 * sub-protocol or data source may have changed; for example odbc and Sales give jdbc:odbc:Sales.
 */
public void prepareForBuilding(ParamSet paramSet, ParamSet configParamSet, ISGroup isGroup)
{
    name = paramSet.applyTo(name, "Name", configParamSet);
    usr = paramSet.applyTo(usr, "User", configParamSet);
    pass = paramSet.applyTo(pass, "Password", configParamSet);
    subProtocol = paramSet.applyTo(subProtocol, "Sub protocol", configParamSet);
    dataSource = paramSet.applyTo(dataSource, "Data source", configParamSet);
    driver = paramSet.applyTo(driver, "Driver", configParamSet);
    url = "jdbc:" + subProtocol + ":" + dataSource;
}

/**
 * This is a shallow copy: strings and the connection reference are shared. Advanced options are
 * cloned separately, so edits to the copy's fetch size or isolation level stay local.
 */
protected Object clone() throws CloneNotSupportedException {
	DBDef result = (DBDef) super.clone();
	
	if (this.advancedOptions != null) {
		result.advancedOptions =  (DBDefAdvanced) this.advancedOptions.clone();
	}
	
	return result;	

}

public DBDefAdvanced getAdvancedOptions() {
	return advancedOptions;
}

public void setAdvancedOptions(DBDefAdvanced advancedOptions) {
	this.advancedOptions = advancedOptions;
}

}
