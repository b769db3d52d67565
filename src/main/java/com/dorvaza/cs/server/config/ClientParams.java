package com.dorvaza.cs.server.config;

import com.dorvaza.cs.server.ClientImpl;

import dorvaza.config.BasicGroup;
import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.util.I18N;

import java.rmi.RemoteException;
import java.util.Date;

/**
 * Provides the report of a ClientImpl, to be included in a
 * ClientContainerConfig
 *
 * @see BasicGroup
 * @see GroupSchema
 */

public class ClientParams extends BasicGroup {

  public static I18N i18n = new I18N("dorvaza.olap.mdserver.msg.Config");

  protected String user,
                   login,
                   host,
                   connectedAt;

  protected static GroupSchema schema;

  /**
   * Constructor. Stores a copy of the client values
   */
  public ClientParams(ClientImpl client) throws RemoteException{

    super(client.getClientUserName());

    user = this.getName();
    login = client.getClientLogin();
    host = client.getClientHostName();
    Date conn = client.getClientConnectionTime();
    // With no connection time the field stays null.
    if(conn != null)
      connectedAt = conn.toString();
    else
      connectedAt = null;
  }

  /**
   * Returns the client schema
   * @param schemaName GroupSchema
   */
  public GroupSchema createSchema(String schemaName){
    // The schema is built once and shared by all instances; schemaName is ignored.
    return (schema!=null)?schema:getNewSchema();
  }

   /**
   * Returns the value associated with the key k.
   * @param k
   * @return The value associated with the key k.
   */
  public Object getValue(String k) {
    // Only the four schema keys are known; any other key gives null. A null key throws.
    if(k.equals("user"))
      return user;
    if(k.equals("login"))
      return login;
    if(k.equals("host"))
      return host;
    if(k.equals("connectedAt"))
      return connectedAt;

    return null;
  }

  protected static GroupSchema getNewSchema(){
    schema = new GroupSchema("ClientParams");

    FieldSchema fUser = new FieldSchema("user", null, true, FieldSchema.TYPE_STRING);
    fUser.setLabel(i18n.getString("user"));
    schema.addFieldSchema( fUser );

    FieldSchema fLogin = new FieldSchema("login", null, true, FieldSchema.TYPE_STRING);
    fLogin.setLabel(i18n.getString("login"));
    schema.addFieldSchema( fLogin );

    FieldSchema fHost = new FieldSchema("host", null, true, FieldSchema.TYPE_STRING);
    fHost.setLabel(i18n.getString("host"));
    schema.addFieldSchema( fHost );

    FieldSchema fConnAt = new FieldSchema("connectedAt", null, true, FieldSchema.TYPE_STRING);
    fConnAt.setLabel(i18n.getString("connectedAt"));
    schema.addFieldSchema( fConnAt );

    return schema;
  }

}
