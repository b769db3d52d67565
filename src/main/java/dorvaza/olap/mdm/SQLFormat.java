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

	public ExternalFieldFormat getNewField( String fieldName, int mdmType, int precision )
	{
		return new SQLFieldFormat( fieldName, mdmType, precision );
	}

  /**
   * @returns the reader.
   * @exception MdmRuntimeException 
   */
	public DataReader getReader()
	{
		// Any SQLException from opening the connection or reading its metadata is rethrown
		// unchecked as MdmRuntimeException.
		try
		{
			Connection connection = dbList.getConnection( dbName );
			DatabaseMetaData metadata = connection.getMetaData();
			
			// The global property o3.sql.useTransactionReadUncommitted takes precedence; when it
			// is set, the per-database advanced isolation level is not consulted at all.
			if (USE_CONNECTION_READ_UNCOMMITTED)
			{
				if (metadata.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_UNCOMMITTED))
				{
					Log.notice(i18n.getString("SQLFormat.notice.settingIsolationLevel","TRANSACTION_READ_UNCOMMITTED"));
					connection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
				} else
					Log.warning(i18n.getString("SQLFormat.warning.isolationLevelNotSupported", "TRANSACTION_READ_UNCOMMITTED"));
			} else
			{
				// Without the global property, the isolation level changes only when the database
				// defines advanced options with a non-default level; otherwise the driver's level
				// is kept.
				DBDefAdvanced advancedOptions = dbList.getAdvancedOptions(dbName);
				boolean looksForConnectionIsolationLevel = 
						( advancedOptions != null && 
					    advancedOptions.getIsolationLevel() != DBDefAdvanced.DEFAULT_ISOLATION_LEVEL);
				// An unsupported level is logged as a warning and the connection keeps its current
				// isolation, so reading still goes ahead.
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
			
			// The reader receives the connection itself, so isolation must be set before this
			// point.
			return new SQLResultReader( this, connection );
		} catch( SQLException e )
		{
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
		// Always 0, because a SQL source has no modification time to report.
		return 0;
	}

	/**
	 * For SQL format this function will always return true.
	 * @returns true
	 */
	public boolean sourceWasModified( long lastUpdate )
	{
		// Always reports a change, so a SQL source is always treated as needing to be read again.
		return true;
	}

	public String toString()
	{
		return "(" + dbName + "): [" + query + "]";
	}

	/* -------------------- Fields Information Methods ---------------------*/

	public FieldsInfo getFieldsInfo( CubeDef cube ) throws SQLException, MdmMessageException2
	{
		// Evaluates the cube's parameters and substitutes them into dbName and query before
		// running it, so the column metadata matches what a build would see.
		ParamSet cuboid = new ParamSet( (ParamSetDef)cube.config.getGroup( "ParamDef" ), "ParamSet" );
		cuboid.eval();
		prepareForBuilding( cuboid, cuboid, new ISGroup() );
		// The whole query is executed only to read its column metadata.
		ResultSet rs = dbList.getConnection( dbName ).createStatement().executeQuery( query );
		ResultSetMetaData info = rs.getMetaData();
		int nColumns = info.getColumnCount();
		FieldsInfo f = new FieldsInfo( nColumns );
		// JDBC columns are 1-based while FieldsInfo is 0-based, hence i + 1.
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
		// Closes the connection that dbList holds under the current source name; when dbList is
		// null nothing happens.
		if( dbList != null )
		{
			Connection conn = getDBList().getConnection( getSourceName() );
			if( conn != null && !conn.isClosed() )
				conn.close();
		}
	}

	public void prepareForBuilding( ParamSet allParams, ParamSet cubeParams, ISGroup docSettings )
	{
		// Overwrites dbName and query with their parameter-substituted forms, so a later call
		// works on the already substituted text.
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
		// The copy receives its own DBList holding only a clone of this format's database
		// definition.
		DBList copyDbs = new DBList();
		DBDef db = dbList.getDBDef( dbName );
		try
		{
			copyDbs.addDatabase( (DBDef)db.clone() );
		} catch( CloneNotSupportedException e )
		{
			// If the DBDef cannot be cloned, the copy's DBList is left without that database.
			Log.debug( "Can't clone the DBDef object", e );
		}
		SQLFormat copy = new SQLFormat( copyDbs, dbName, new String( query ) );
		applyClone( copy );
		return copy;
	}
	
	/**
	 * Maps a JDBC type to an MDM type code; -1 marks types that have no mapping. DECIMAL and
	 * NUMERIC with scale 0 map the same way as integers, so NUMERIC(10,0) gives 1 and
	 * NUMERIC(10,2) gives 2.
	 */
	protected static int getMdmType(int sqlType, int scale)
	{
		switch(sqlType)
		{
			case Types.ARRAY :return -1;
			case Types.BIGINT :return 1;
			case Types.BINARY :return 0;
			case Types.BIT :return 1;
			case Types.BLOB :return -1;
			case Types.BOOLEAN :return -1;
			case Types.CHAR :return 0;
			case Types.CLOB:return -1;
			case Types.DATALINK:return -1;
			case Types.DATE:return 3;
			case Types.DECIMAL:if(scale == 0)return 1;else return 2;
			case Types.DISTINCT:return -1;
			case Types.DOUBLE: return 2;
			case Types.FLOAT :return 2;
			case Types.INTEGER :return 1;
			case Types.JAVA_OBJECT :return -1;
			case Types.LONGVARBINARY :return 0;
			case Types.LONGVARCHAR:return 0;
			case Types.NULL :return -1;
			case Types.NUMERIC: if(scale == 0)return 1;else return 2;
			case Types.OTHER :return -1;
			case Types.REAL:return 2;
			case Types.REF:return -1;
			case Types.SMALLINT:return 1;
			case Types.STRUCT :return -1;
			case Types.TIME :return 3;
			case Types.TIMESTAMP :return 3;
			case Types.TINYINT :return 1;
			case Types.VARBINARY :return 0;
			case Types.VARCHAR :return 0;
			default: return -1;
		}
	}
	
	
	
}
