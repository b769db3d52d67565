/*
 * Extends the base server with a lazily built JDBC DataSource. getDataSource asks an injected
 * DataSourceProvider first, then falls back to the database group of the server config. When
 * pooling is enabled, the driver-based source is wrapped in a connection pool. Pool settings come
 * from context properties read once, when the class loads.
 */
package com.dorvaza.cs.gserver;

import com.dorvaza.app.ContextUtils;
import com.dorvaza.cs.gserver.config.GDatabaseGroup;
import com.dorvaza.cs.gserver.config.GServerConfig;
import com.dorvaza.cs.gserver.config.GServerRootConfig;
import com.dorvaza.cs.server.ServerImpl;
import com.dorvaza.util.connection.BasicDataSourceImpl;
import com.dorvaza.util.connection.pool.ConnectionPool;

import dorvaza.util.log.Log;
import dorvaza.util.log.StreamLog;

import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.sql.SQLException;

import javax.sql.DataSource;

public class GServerImpl extends ServerImpl
{
	private DataSource dataSource;
	private DataSourceProvider dataSourceProvider;
	/**
	 * Read once at class load, so later property changes do not affect new pools; with the
	 * defaults a pool starts with 0 connections, grows to at most 30, uses login timeout 0 and has
	 * its log off.
	 */
	private final static boolean poolEnabled =
		ContextUtils.getBooleanProperty(
			"gserver.connectionPool.enabled",
			true);
	private final static int initialConnections =
		ContextUtils.getIntegerProperty(
			"gserver.connectionPool.initialConnections",
			0);
	private final static int maxConnections =
		ContextUtils.getIntegerProperty(
			"gserver.connectionPool.maxConnections",
			30);
	private final static int loginTimeout =
		ContextUtils.getIntegerProperty(
			"gserver.connectionPool.loginTimeout",
			0);
	private final static boolean poolLogEnabled =
		ContextUtils.getBooleanProperty(
			"gserver.jdbcPoolLog.enabled",
			false);

	public GServerImpl(String serverName, int port)
		throws RemoteException
	{
		super(serverName, port);
	}

	public void setDataSourceProvider(DataSourceProvider dataSourceProvider)
	{
		this.dataSourceProvider = dataSourceProvider;
	}

	public DataSource getDataSource()
	{
		// The result is cached once built; a non-null provider result wins, and only a null from
		// the provider leads to the configured fallback.
		if (dataSource == null)
		{
			if (dataSourceProvider != null)
			{
				dataSource = dataSourceProvider.createDataSource();
				Log.trace("GServer: DataSource from provider: " + dataSource);
			}

			if (dataSource == null)
			{
				GDatabaseGroup dbGroup =
					((GServerConfig) (
						(GServerRootConfig) getRootConfig()).
							getServerConfig()).
						getDatabaseGroup();
				String user = dbGroup.getUser();
				String password = dbGroup.getPassword();
				String driver = dbGroup.getDriver();
				String url = dbGroup.getURL();

				Log.trace(
					"GServer is connecting to database "
						+ url
						+ " user="
						+ user);
				Log.trace("GServer using JDBC Driver: " + driver);

				// A missing driver or URL returns null without caching anything, so each later
				// call reads the config again and retries.
				if (driver == null || url == null)
				{
					Log.warning("GServer: database not configured");
					return null;
				}

				BasicDataSourceImpl ds =
					new BasicDataSourceImpl(driver, url, user, password);

				// If pool creation throws SQLException, the unpooled source is used instead, so
				// callers still get connections.
				if (poolEnabled)
				{
					Log.notice(
						"GServer is creating the connection pool. Max connections "
							+ maxConnections
							+ ", initially "
							+ initialConnections);

					try
					{
						dataSource =
							new ConnectionPool(
								initialConnections,
								GServerImpl.maxConnections,
								ds,
								poolLogEnabled);
						((ConnectionPool)dataSource).setConnectionPoolName("GServerPool");

						if (poolLogEnabled)
						{
							Log.trace("GServer: JDBC Pool log is enabled");
						}
						else
						{
							Log.trace("GServer: JDBC Pool log is disabled");
						}

						// Pool diagnostics go to whichever writer ensureAcceptingConnections
						// picks.
						dataSource.setLogWriter(ensureAcceptingConnections());
						dataSource.setLoginTimeout(loginTimeout);
					}
					catch (SQLException ex)
					{
						Log.error(
							"GServer "
								+ "The connection pool could not be created. "
								+ "Use non pooled data source");
						Log.debug(ex);
						dataSource = ds;
					}
				}
				else
				{
					dataSource = ds;
				}
			}
		}

		return dataSource;
	}

	protected String getKFileName()
	{
		return "gserverk.properties";
	}

	protected int getKModule()
	{
		return 1;
	}

	/** Returns a print writer to be used as the log writer 
    of the JDBC Pool. */
	private static PrintWriter ensureAcceptingConnections()
	{
		PrintWriter pw = null;
		if (StreamLog.getFileWriter() != null)
		{
			pw = StreamLog.getFileWriter();
		}
		else if (StreamLog.getOutputWriter() != null)
		{
			pw = StreamLog.getOutputWriter();
		}
		else
		{
			pw = new java.io.PrintWriter(System.err);
		}
		return pw;
	}
}
