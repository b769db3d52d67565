package dorvaza.olap.mdserver;

import dorvaza.olap.mdm.SNameException;

/**
 * Interface definicji filtra URLi dostêpnoœci metadanych.<p>
 *
 */

public interface URLFilter
{
  /**
   * Metoda przetworzenia URLi.<p>
   *
   * @param urlString postaæ tekstowa URLa.
   *
   * @return nowy tekstowy URL.
   */

  String resolve(String urlString) throws SNameException ;
}
