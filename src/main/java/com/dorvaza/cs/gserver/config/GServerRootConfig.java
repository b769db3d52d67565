/*
 * Root server configuration that supplies a GServerConfig as its server configuration and owns the
 * message bundle that every label in this package is read from.
 */
package com.dorvaza.cs.gserver.config;

import com.dorvaza.cs.server.ServerImpl;
import com.dorvaza.cs.server.config.ServerConfiguration;
import com.dorvaza.cs.server.config.ServerRootConfig;

import dorvaza.util.I18N;

public class GServerRootConfig extends ServerRootConfig
{
    public static I18N i18n = new I18N("com.dorvaza.cs.gserver.config.msg.server");

    public GServerRootConfig(){}

    public GServerRootConfig(ServerImpl server) {
        super(server);
    }

    /**
     * Creates the configuration under the prefix "server" with a localized label; the superclass
     * decides when this is called.
     */
    protected ServerConfiguration getNewServerConfiguration()
    {
        GServerConfig config = new GServerConfig("server");
        config.setLabel(i18n.getString("server"));
        return config;
    }
}
