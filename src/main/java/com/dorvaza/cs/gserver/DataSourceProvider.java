/*
 * Supplies a DataSource that GServerImpl tries before configured database settings.
 */
package com.dorvaza.cs.gserver;

import javax.sql.DataSource;

public interface DataSourceProvider
{
	DataSource createDataSource();
}
