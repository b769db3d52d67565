package dorvaza.o3.report;

import java.util.EventObject;

/**
 * Este tipo de evento es disparado por la edición sobre un reporte para
 * notificar sobre los cambios producidos.
 */
public class ReportEvent extends EventObject {
  
  //////////////////////////////////////////// CONSTRUCTORES
  
  public ReportEvent( Object origen)
  {
    // The source is the object on which the edit happened.
    super( origen);
  }
}
