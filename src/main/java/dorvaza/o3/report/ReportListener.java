package dorvaza.o3.report;

import java.util.EventListener;

/**
 * Esta interfaz permite escuchar los eventos disparados por la edición sobre un reporte.
 */
public interface ReportListener extends EventListener {

  ///////////////////////////////////////////// METODOS PUBLICOS
  /**
   * Método de actualización de UI.
   * @param evento Información relacionada al evento.
   */
  public void undoEdit( ReportEvent evento);
  
}
