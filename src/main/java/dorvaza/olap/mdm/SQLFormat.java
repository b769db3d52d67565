/*
 * Describes an external source as a named database plus an SQL query. getReader takes a connection
 * from the database list, may set its transaction isolation level, and wraps it in an
 * SQLResultReader. getFieldsInfo applies the cube's parameters and runs the query to map each
 * column's JDBC type to an internal type. prepareForBuilding rewrites the name and query in place,
 * and close shuts the connection the list returns for the name.
 */
package dorvaza.olap.mdm;

import com.dorvaza.app.ContextUtils;

import dorvaza.olap.config.ParamSet;
import dorvaza.olap.config.ParamSetDef;
import dorvaza.util.log.Log;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Define un origen de datos externo desde una base de datos a traves de 
 * sql
 */
public class SQLFormat extends ExternalFormat implements Serializable
{
	protected String dbName;
	protected String query;
	protected DBList dbList;

	private static final String USE_CONNECTION_READ_UNCOMMITTED_PROP_NAME = "o3.sql.useTransactionReadUncommitted";
	/**
	 * This is read once when the class loads from the named property, and is false when the
	 * property is absent.
	 */
	private static final boolean USE_CONNECTION_READ_UNCOMMITTED = 
		ContextUtils.getBooleanProperty( USE_CONNECTION_READ_UNCOMMITTED_PROP_NAME, false );
	  

	static final long serialVersionUID = 5033708833230366283L;

	public SQLFormat()
	{
	}
	public SQLFormat( DBList dbList, String dbName, String query )
	{
		this.dbList = dbList;
		this.query = query;
		this.dbName = dbName;
		setName( dbName );
	}

	/* -------------------- Creation of information Methods ---------------------*/

	public ExternalFieldFormat getNewField( String fieldName, int mdmType, int address )
	{
		return new SQLFieldFormat( fieldName, mdmType, address );
	}

  /**
   * @returns the reader.
   * @exception MdmRuntimeException 
   */
	public DataReader getReader()
	{
		try
		{
			Connection connection = dbList.getConnection( dbName );
			DatabaseMetaData metadata = connection.getMetaData();
			
			// When the global flag is set, it overrides the per-database options, which are then
			// not consulted at all.
			if (USE_CONNECTION_READ_UNCOMMITTED)
			{
				// If the driver lacks this level, only a warning is logged, and the connection
				// keeps its current isolation.
				if (metadata.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_UNCOMMITTED))
				{
					Log.notice(i18n.getString("SQLFormat.notice.settingIsolationLevel","TRANSACTION_READ_UNCOMMITTED"));
					connection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
				} else
					Log.warning(i18n.getString("SQLFormat.warning.isolationLevelNotSupported", "TRANSACTION_READ_UNCOMMITTED"));
			} else
			{
				DBDefAdvanced advancedOptions = dbList.getAdvancedOptions(dbName);
				// This is true only when advanced options exist and name a level other than the
				// default; otherwise the connection is left alone and nothing is logged.
				boolean looksForConnectionIsolationLevel = 
						( advancedOptions != null && 
					    advancedOptions.getIsolationLevel() != DBDefAdvanced.DEFAULT_ISOLATION_LEVEL);
				// The short-circuit ensures advancedOptions is non-null before getIsolationLevel
				// is called on it.
				if ( looksForConnectionIsolationLevel  && 
						 metadata.supportsTransactionIsolationLevel(advancedOptions.getIsolationLevel()))
				{
					Log.notice(i18n.getString("SQLFormat.notice.settingIsolationLevel", 
										advancedOptions.getIsolationLevelStr()));
					connection.setTransactionIsolation(advancedOptions.getIsolationLevel());
				} else if (looksForConnectionIsolationLevel)
					Log.warning(i18n.getString("SQLFormat.warning.isolationLevelNotSupported", 
										advancedOptions.getIsolationLevelStr()));
			}
			
			return new SQLResultReader( this, connection );
		} catch( SQLException e )
		{
			// The SQLException is wrapped in MdmRuntimeException, so callers of getReader handle
			// no checked exception.
			throw new MdmRuntimeException( e );
		}
	}

  /**
   * @returns the source name.
   */
	public String getSourceName()
	{
		return dbName;
	}

  /**
   * @returns a description of the code.
   */
	public String getCode()
	{
		return query;
	}

	public DBList getDBList()
	{
		return dbList;
	}

	public void setDBList( DBList dbList )
	{
		this.dbList = dbList;
	}

	/**
	 * @returns always 0 in SQL.
	 */
	public long getLastModified()
	{
		// Together with sourceWasModified returning true, this makes an SQL source always count as
		// changed.
		return 0;
	}

	/**
	 * For SQL format this function will always return true.
	 * @returns true
	 */
	public boolean sourceWasModified( long lastUpdate )
	{
		return true;
	}

	public String toString()
	{
		return "(" + dbName + "): [" + query + "]";
	}

	/* -------------------- Fields Information Methods ---------------------*/

	public FieldsInfo getFieldsInfo( CubeDef cube ) throws SQLException, MdmMessageException2
	{
		// A parameter set is built from the cube's ParamDef group and evaluated, then applied to
		// this format as both the full and the cube parameters before the query runs.
		ParamSet cuboid = new ParamSet( (ParamSetDef)cube.config.getGroup( "ParamDef" ), "ParamSet" );
		cuboid.eval();
		prepareForBuilding( cuboid, cuboid, new ISGroup() );
		ResultSet rs = dbList.getConnection( dbName ).createStatement().executeQuery( query );
		ResultSetMetaData info = rs.getMetaData();
		int nColumns = info.getColumnCount();
		FieldsInfo f = new FieldsInfo( nColumns );
		// JDBC columns are 1-based, so slot i of FieldsInfo receives the name and type of column i
		// + 1.
		for( int i = 0; i < nColumns; i++ )
			f.set( i, info.getColumnName( i + 1 ),
				getMdmType( info.getColumnType( i + 1 ), info.getScale( i + 1 ) ) );
		return f;
	}


	/**
	 * Cierra la conexion a la base de datos asociada a este formato
	 */
	public void close() throws SQLException
	{
		// Without a database list there is no connection to look up, so nothing is closed.
		if( dbList != null )
		{
			Connection conn = getDBList().getConnection( getSourceName() );
			if( conn != null && !conn.isClosed() )
				conn.close();
		}
	}

	public void prepareForBuilding( ParamSet allParams, ParamSet cubeParams, ISGroup docSettings )
	{
		// The substituted text replaces the stored name and query, so a second call applies the
		// parameters to already substituted values.
		dbName = allParams.applyTo( dbName, "DB name", cubeParams );
		query = allParams.applyTo( query, "Query", cubeParams );
		dbList.prepareForBuilding( allParams, cubeParams, docSettings );
	}

	public boolean isEntitled()
	{
		return true;
	}

	protected Object clone()
	{
		// The copy gets a new list holding only a clone of this format's database definition; if
		// cloning fails, it is logged and the list stays empty.
		DBList copyDbs = new DBList();
		DBDef db = dbList.getDBDef( dbName );
		try
		{
			copyDbs.addDatabase( (DBDef)db.clone() );
		} catch( CloneNotSupportedException e )
		{
			Log.debug( "Can't clone the DBDef object", e );
		}
		SQLFormat copy = new SQLFormat( copyDbs, dbName, new String( query ) );
		applyClone( copy );
		return copy;
	}
	
	/**
	 * Maps a JDBC type code to an internal type. Binary and character types become strings, and
	 * date and time types become dates. Codes not listed, along with BOOLEAN, the LOB types and
	 * the structured types, become TYPE_VOID.
	 */
	protected static int getMdmType(int sqlType, int scale)
	{
		switch(sqlType)
		{
			case Types.ARRAY :return TYPE_VOID;
			case Types.BIGINT :return TYPE_INTEGER;
			case Types.BINARY :return TYPE_STRING;
			case Types.BIT :return TYPE_INTEGER;
			case Types.BLOB :return TYPE_VOID;
			case Types.BOOLEAN :return TYPE_VOID;
			case Types.CHAR :return TYPE_STRING;
			case Types.CLOB:return TYPE_VOID;
			case Types.DATALINK:return TYPE_VOID;
			case Types.DATE:return TYPE_DATE;
			// Scale decides exact numerics: DECIMAL(10,0) maps to integer, DECIMAL(10,2) to
			// double.
			case Types.DECIMAL:if(scale == 0)return TYPE_INTEGER;else return TYPE_DOUBLE;
			case Types.DISTINCT:return TYPE_VOID;
			case Types.DOUBLE: return TYPE_DOUBLE;
			case Types.FLOAT :return TYPE_DOUBLE;
			case Types.INTEGER :return TYPE_INTEGER;
			case Types.JAVA_OBJECT :return TYPE_VOID;
			case Types.LONGVARBINARY :return TYPE_STRING;
			case Types.LONGVARCHAR:return TYPE_STRING;
			case Types.NULL :return TYPE_VOID;
			case Types.NUMERIC: if(scale == 0)return TYPE_INTEGER;else return TYPE_DOUBLE;
			case Types.OTHER :return TYPE_VOID;
			case Types.REAL:return TYPE_DOUBLE;
			case Types.REF:return TYPE_VOID;
			case Types.SMALLINT:return TYPE_INTEGER;
			case Types.STRUCT :return TYPE_VOID;
			case Types.TIME :return TYPE_DATE;
			case Types.TIMESTAMP :return TYPE_DATE;
			case Types.TINYINT :return TYPE_INTEGER;
			case Types.VARBINARY :return TYPE_STRING;
			case Types.VARCHAR :return TYPE_STRING;
			default: return TYPE_VOID;
		}
	}
	
	
	
}
