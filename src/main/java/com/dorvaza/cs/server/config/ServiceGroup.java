package com.dorvaza.cs.server.config;

import com.dorvaza.cs.server.Service;

import dorvaza.config.BasicGroup;
import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.util.DPT;
import dorvaza.util.I18N;

/**
 * This group contains the parameters of a service
 * Can be included in a ServiceConfig
 * @see BasicGroup
 * @see GroupSchema
 * @see ServiceConfig
 */

public class ServiceGroup extends BasicGroup {

    public static final String
      DOWN_STR      = "Down",
      INT_STR       = "Interrupted",
      ADM_STR       = "Admin",
      RUN_STR       = "Running";

    public static final I18N i18n = ServerRootConfig.i18n;

    protected String strStatus;

    protected static transient GroupSchema schema;

    /**
     * The order matches the Service codes SRV_DWN to SRV_RUN used by statusToName and nameToStatus.
     */
    protected static transient String [] statusAllowed = {
      DOWN_STR, INT_STR, ADM_STR, RUN_STR
    };

    public ServiceGroup( String getName, int status ) {
      super( getName );
      strStatus = statusToName( status );
    }

    /**
     * Returns the value associated with the key k.
     * @param k
     * @return The value associated with the key k.
     */
    public Object getValue( String k ) {
      return (k.equals("status")) ? strStatus : null;
    }

    /**
     * Assigns the value associated with the key k.
     * @param k
     */
    public void setValue( String k, Object v ) {
      // The value must be a String; any other type throws ClassCastException. Other keys are
      // ignored.
      if (k.equals("status")) strStatus = (String) v;
    }

    public int getStatus(){
      // Returns -1 for a name that is not one of the four status strings. A null name throws.
      return nameToStatus( strStatus );
    }

    public void setStatus( int status ){
      strStatus = statusToName( status );
    }

    /**
     * Returns the group schema.
     * @param schemaName
     * @return GroupSchema
     */
    public GroupSchema createSchema( String schemaName ){
      // The schema is built once and shared by all instances; schemaName is ignored.
      return (schema != null) ? schema : getNewSchema();
    }

    private String statusToName( int status ){
      switch ( status ){
        case Service.SRV_DWN: return  DOWN_STR;
        case Service.SRV_INT: return  INT_STR;
        case Service.SRV_ADM: return  ADM_STR;
        case Service.SRV_RUN: return  RUN_STR;
        // Any other code is reported and leaves the status null.
        default:
          DPT.abnormal("Unknown Service Status: "+status);
      }
      return null;
    }

    private int nameToStatus( String name ){
      if (      name.equals( DOWN_STR ) ) return  Service.SRV_DWN;
      else if ( name.equals( INT_STR ) )  return  Service.SRV_INT;
      else if ( name.equals( ADM_STR ) )  return  Service.SRV_ADM;
      else if ( name.equals( RUN_STR ) )  return  Service.SRV_RUN;
      DPT.abnormal("Unknown Service Status: "+name);
      return -1;
    }

  /*** Static Section ***/

  protected static GroupSchema getNewSchema( ) {
    schema = new GroupSchema( "ServiceGroup" );

    // Down is the default value, and the field accepts only the four status strings.
    FieldSchema fStatus = new FieldSchema("status", DOWN_STR, false, FieldSchema.TYPE_STRING);
    fStatus.setLabel(i18n.getString("ServiceGroup.status"));
    fStatus.setAllowedValues( statusAllowed, false );
    schema.addFieldSchema(fStatus);

    return schema;
  }
}
