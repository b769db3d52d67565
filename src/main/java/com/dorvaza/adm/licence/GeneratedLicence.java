/*
 * Holds a licensee name and a licence key, and writes them out either as text or as one database
 * row. Both writers decode the key through LicenceGenerator to recover the restrictions packed
 * into it, so nothing but the name and key is stored here. The text writer prints the
 * restrictions, then the licensee and key. The database writer binds five fixed columns, then one
 * boolean per supported module, then expiry, limits, ids, serial number, licensee and count.
 */
package com.dorvaza.adm.licence;

import dorvaza.licence.BasicLicence;
import dorvaza.licence.DBConnection;
import dorvaza.licence.GenerateInfo;
import dorvaza.licence.LicenceConstants;
import dorvaza.olap.app.O3App;
import dorvaza.util.log.Log;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.StringTokenizer;

public class GeneratedLicence implements BasicLicence {
  public String licensedTo;
  public String key;

  public GeneratedLicence(String licensedTo, String key) {
    this.licensedTo = licensedTo;
    this.key = key;
  }

   public void writeTo(PrintWriter out) {
     LicenceGenerator aGenerator = new LicenceGenerator();
     LicenceRestrictions rest = (LicenceRestrictions)aGenerator.getLicenseRestrictions(key);
     rest.writeTo(out);
     out.println();
     out.println("licensedTo: " + licensedTo);
     out.println("key: " + key);
   }

  public void writeTo(DBConnection dbconnection, String dbTableName, GenerateInfo info) {
    //escribe la licencia en la base de datos
      Timestamp now = new Timestamp(System.currentTimeMillis());
      LicenceGenerator aGenerator = new LicenceGenerator();
      LicenceRestrictions licRest = (LicenceRestrictions)aGenerator.getLicenseRestrictions(key);
      int[] modules = licRest.getModules();
      try {
        Connection con = dbconnection.getConnection();
        Log.notice("com.dorvaza.adm.o3.LicenseHandler: table to write is: '"+dbTableName+"'");
        PreparedStatement insserter = con.prepareStatement("INSERT INTO "+dbTableName+"(Date, LicenceKey, Name, UserName, CodCust, "+LicenceConstants.SUPPORTED_MODULES+", "+
            "ExpDate, MaxTuples, MaxClients, MaxAge, InfId, AppId, SerialNumber, LicensedTo, LicensesCount) "+
            "VALUES(?, ?, ?, ?, ?,"+getPlaceholders()+"?, ?, ?, ?, ?, ?, ?, ?, ?)");
            insserter.setTimestamp(1,now);
            insserter.setString(2,key);
            insserter.setString(3,info.getName());
            insserter.setString(4,info.getUser());
            insserter.setInt(5,info.getCodCust());
            // Every module column is set to false first, so each placeholder is bound even for
            // modules the key does not grant; parameters 6 through 5+N are the module columns.
            for (int i=6; i<=(5+LicenceConstants.SUPPORTED_MODULES_COUNT); i++){
              insserter.setBoolean(i, false);
            }
            // getModules always includes module 6, so at least one module column is set to true
            // when its name is in the supported list.
            for (int i=0; i<modules.length; i++){
              int pos = getModuleColumnIndex(modules[i]);
              if (pos != -1){
                // The position from getModuleColumnIndex is 1-based, so adding 5 gives the
                // parameter index: the second listed module goes to parameter 7.
                insserter.setBoolean(pos + 5, true);
              }
            }
            int extra = 5 + LicenceConstants.SUPPORTED_MODULES_COUNT + 1;
            // A zero day count means the licence never expires, and NULL is stored instead of a
            // date.
            if(licRest.expires()) {
              insserter.setDate(extra++, new Date(licRest.getExpirationDate().getTime()));
            }
            else {
              insserter.setNull(extra++, java.sql.Types.DATE);
            }
            insserter.setInt(extra++, licRest.getTuplesLevel());
            insserter.setInt(extra++, licRest.getMaxClients());
            insserter.setInt(extra++, licRest.getMaxAge());
            insserter.setString(extra++, info.getInfId());
            insserter.setString(extra++, info.getAppId());
            // The serial number is not carried in the key, so it is taken from the generate info's
            // restrictions.
            insserter.setString(extra++, ((LicenceInformation)info.getLicenceInfo()).getRestrictions().getSerialNumber());
            insserter.setString(extra++, licensedTo);
            insserter.setInt(extra++, licRest.getLicencesCount());

            insserter.executeUpdate();
            insserter.close();
      }
      catch (SQLException ex) {
         // SQL failures are only logged, so the caller gets no sign that the row was not written.
         Log.error("com.dorvaza.adm.o3.LicenseHandler: SQLException: "+ex.getMessage());
      }
  }

  /**
   * Returns one "?," per supported module, with each trailing comma leading into the next fixed
   * placeholder; three modules give "?,?,?,".
   */
  private static String getPlaceholders(){
    StringBuffer sb = new StringBuffer();
    for (int i=0; i<LicenceConstants.SUPPORTED_MODULES_COUNT; i++){
      sb.append("?,");
    }
    return sb.toString();
  }

  /**
   * Returns the 1-based position of the module's name in the supported module list, or -1 after
   * logging a warning.
   */
  private static int getModuleColumnIndex(int module) {
    StringTokenizer tokens = new StringTokenizer(LicenceConstants.SUPPORTED_MODULES, ",");
    int i=1;
    while(tokens.hasMoreTokens()) {
      String tmp = tokens.nextToken().trim();
      // Module 7 is matched against the literal name AppServer rather than the name O3App returns.
      if(tmp.equals((module==7?"AppServer":O3App.getModuleNameFromModule( module)))) {
        return i;
      }
      i++;
    }
    Log.warning("Can't find the module id: " + module + " from the list of supported modules to store in the DB");
    return -1;
  }
}
