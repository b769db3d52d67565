/*
 * Service group that adds an integer field cubesCacheSize to the base field set. getValue and
 * setValue handle that field name themselves and pass every other name to the superclass. The
 * schema gives the field a default of 10, while getCubesCacheSize returns 0 while the value is
 * still null.
 */
package dorvaza.olap.mdserver;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.util.I18N;

public class ServiceGroup extends com.dorvaza.cs.server.config.ServiceGroup {
  public static final I18N i18n = CubeServiceConfig.i18n;

  protected Integer cubesCacheSize;

  public ServiceGroup(String name,int i){
    super(name,i);
  }

  public Object getValue(String fieldName){
    if(fieldName.equals("cubesCacheSize")){
      return cubesCacheSize;
    }
    return super.getValue(fieldName);
  }

  public void setValue(String fieldName,Object value){
    if(fieldName.equals("cubesCacheSize")){
      // The cast means any value set for this field must be an Integer or null.
      cubesCacheSize = (Integer) value;
      return;
    }
    super.setValue(fieldName,value);
  }

  public int getCubesCacheSize(){
    return cubesCacheSize!=null?cubesCacheSize.intValue():0;
  }

  /**
   * The schema is built only once; later calls return the cached schema whatever name they pass.
   */
  public GroupSchema createSchema(String name){
    if(schema == null){
      schema = super.createSchema(name);
      FieldSchema fs = new FieldSchema("cubesCacheSize",new Integer(10),false,FieldSchema.TYPE_INTEGER);
      fs.setLabel(i18n.getString("ServiceGroup.cubesCacheSize"));
      schema.addFieldSchema(fs);
    }
    return schema;
  }
}
