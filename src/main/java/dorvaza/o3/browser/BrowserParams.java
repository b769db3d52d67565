/*
 * Holds browser preferences as a configuration group. The recently used cube and server lists are
 * indexed string values kept through a GroupManager, and three grid layout options are read and
 * written with getValue and setValue. The schema is built lazily on first request and then shared
 * by every instance through a static field. Getters return false or -1 when a value is unset, and
 * the matching has methods tell an unset value apart from a stored one. Setters drop any exception
 * without telling the caller.
 */
package dorvaza.o3.browser;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupManager;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.util.I18N;

import java.beans.PropertyVetoException;

public class BrowserParams extends SimpleGroup {

  /**
   * Wraps this group to provide the indexed string lists used for the recently used entries.
   */
  protected GroupManager manager = new GroupManager(this);
  protected static I18N resource = new I18N("dorvaza.o3.browser.msg.browserConfig");
  /**
   * Read once at class load. If the bundle entry is not a valid integer, parseInt throws and the
   * class fails to initialize.
   */
  protected static final int timeOut = Integer.parseInt(resource.getString("cubeLoadTimeOut"));
  protected static GroupSchema bpSchema;
  
  private static final String GRID_SIZE_AS_AVERAGE_KEY    = "gridSizeAsAverage";
  private static final String GRID_RECALC_SIZE_KEY        = "gridRecalcSize";
  private static final String GRID_MAX_COLUMN_WIDTH_KEY   = "gridMaxColumnWidth";
  private static final String RECENTLY_KEY                = "recently";
  private static final String RECENTLY_SERVER_KEY         = "recentlyServer";
  private static final String GROUP_NAME                  = "BrowserParams";

  public BrowserParams() { super(GROUP_NAME); }

  /**
   * The name argument is ignored; every call returns the single shared schema.
   */
  public GroupSchema createSchema(String name) {
    if (bpSchema == null) {
      createNewSchema();
    }
    return bpSchema;
  }
  
  // ********** lista de los cubos recientemente usados
  public String[] getRecentlyUsedFiles()  { return manager.getIndexedStrValue(RECENTLY_KEY); }
  // ********** lista de los servidores recientemente usados
  public String[] getRecentlyUsedServers(){ return manager.getIndexedStrValue(RECENTLY_SERVER_KEY); }
  /**
   * A vetoed change is swallowed, so the caller cannot tell whether the list was stored.
   */
  public void setRecentlyUsedFiles(String[] list) { try { manager.setIndexedStrValue(RECENTLY_KEY, list); } catch (PropertyVetoException e) { } }
  public void setRecentlyUsedServers(String[] list){ try { manager.setIndexedStrValue(RECENTLY_SERVER_KEY, list); } catch (PropertyVetoException e) { } }

  // la grilla se recalcula de acuerdo a la vista
  public boolean hasGridRecalcSize()        { return getValue(GRID_RECALC_SIZE_KEY) != null; } 
  /**
   * The stored value is cast to Boolean, so a value of another type would throw ClassCastException
   * here.
   */
  public boolean isGridRecalcSize()         { Object value = getValue(GRID_RECALC_SIZE_KEY); if (value != null) return ((Boolean)value).booleanValue(); return false; }
  public boolean hasGridSizeAsAverage()     { return getValue(GRID_SIZE_AS_AVERAGE_KEY) != null; }
  //el tamaño de columna/fila es el promedio del texto en el panel
  public boolean isGridSizeAsAverage()      { Object value = getValue(GRID_SIZE_AS_AVERAGE_KEY); if (value != null) return ((Boolean)value).booleanValue(); return false; }
  public boolean hasGridMaxColumnWidth()    { return getValue(GRID_MAX_COLUMN_WIDTH_KEY) != null; }
  /**
   * Returns -1 when no width is stored, so callers must treat -1 as "no limit set" or check
   * hasGridMaxColumnWidth first.
   */
  public int getGridMaxColumnWidth()        { Object value = getValue(GRID_MAX_COLUMN_WIDTH_KEY); if (value != null) return ((Integer)value).intValue(); return -1; }
  
  /**
   * Any exception from setValue is discarded.
   */
  public void setGridMaxColumnWidth(int     value) { try { setValue(GRID_MAX_COLUMN_WIDTH_KEY,  new Integer(value) ); } catch (Exception e){}}
  public void setGridSizeAsAverage(boolean  value) { try { setValue(GRID_SIZE_AS_AVERAGE_KEY, new Boolean(value)); } catch (Exception e){}}
  public void setGridRecalcSize(boolean     value) { try { setValue(GRID_RECALC_SIZE_KEY,     new Boolean(value)); } catch (Exception e){}}
  
  /**
   * Registers five fields. The last FieldSchema argument is 0 for the two recently used lists, 3
   * for the two boolean grid options and 2 for the integer column width.
   */
  protected static void createNewSchema() {
    bpSchema = new GroupSchema(GROUP_NAME);
    FieldSchema fs = new FieldSchema(RECENTLY_KEY, false, null, 0);
    bpSchema.addFieldSchema(fs);
    fs = new FieldSchema(RECENTLY_SERVER_KEY, false, null, 0);
    bpSchema.addFieldSchema(fs);

    fs = new FieldSchema(GRID_RECALC_SIZE_KEY, null, false, 3);
    bpSchema.addFieldSchema(fs);
    fs = new FieldSchema(GRID_SIZE_AS_AVERAGE_KEY, null, false, 3);
    bpSchema.addFieldSchema(fs);
    fs = new FieldSchema(GRID_MAX_COLUMN_WIDTH_KEY, null, false, 2);
    bpSchema.addFieldSchema(fs);
  }
}
