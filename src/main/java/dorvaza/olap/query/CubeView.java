package dorvaza.olap.query;

import com.dorvaza.syntax.VersionableObject;

import dorvaza.o3.rules.Rule;
import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.O3Exception;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.o3.schema.SName;
import dorvaza.olap.mdm.CubeInfo;
import dorvaza.olap.mdm.DateDimension;
import dorvaza.olap.mdm.InfoElement;
import dorvaza.olap.mdm.ResourceInfo;
import dorvaza.util.log.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Serializable view definition. cubeQuery is transient, so after loading it is null until
 * setQueryFor or setCubeQuery sets it.
 */
public class CubeView implements Serializable, InfoElement, dorvaza.o3.schema.CubeView, VersionableObject {
  // ***************************************************************************
  // Atributos
  // ***************************************************************************

  // Definicion del Query

	protected boolean[] totalMode;

  protected int percentMode;

  /**
   * Nombre de la vista
   */
  protected String name;

  /**
   * Versión del STB.
   */
  protected String stbVersion;

  /**
   * Query actual
   */
  protected QueryDefView queryView;

  /**
   * Regla de negocio
   */
  protected Rule rule;

  /**
   * CubeQuery actual
   */
  protected transient dorvaza.o3.schema.CubeQuery cubeQuery;

  // InfoElement

  /**
   * Objeto que guarda las características para la apertura del ResourceInfo.
   */
  protected ViewInfo viewInfo;

  /**
   * SName del cubo.
   */
  protected SName cubeSName;

  // Formateo de las fechas

  protected static transient SimpleDateFormat format;

  /**
   * These static formatters are shared by all instances. Every helper re-applies its pattern
   * before formatting, because the other helpers change it.
   */
  protected static transient FieldPosition fieldPos = new FieldPosition(0);

  protected static transient GregorianCalendar calendar;

  private static void initFormats() {
    // Formatos de las fechas
    format = new SimpleDateFormat("", Locale.getDefault());
    // Format and calendar both use GMT, so names come from the fields as set, with no zone shift.
    // Names follow the default locale, so labels in another language do not match.
    format.setTimeZone(TimeZone.getTimeZone("GMT"));
    // Calendario
    calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));

  }

  static {
    initFormats();
  }

  /**
   * Extensión del archivo de vista.
   */
  public final static String EXTENSION = "view";

  // ***************************************************************************
  // Constructores
  // ***************************************************************************

  /**
   * Constructor vacío
   */
  public CubeView() {
	}

  /**
   * Constructor.
   * 
   * @param name
   *          Nombre de la vista.
   * @param cubeQuery
   *          Query actual.
   */
  public CubeView(String name, CubeQuery cubeQuery) {
    // The query's cube info must be a CubeInfo, or the cast throws ClassCastException.
    this.name = name;
    this.cubeQuery = cubeQuery;
    this.cubeSName = ((CubeInfo) cubeQuery.getMetadata().getCubeInfo())
        .getSName();
    this.queryView = new QueryDefView(cubeQuery, cubeQuery.getMetadata());
  }

  // ***************************************************************************
  // Serialización
  // ***************************************************************************

  /**
   * Retorna la versión de la clase serializada
   */

  public String getSTBVersion() {
    // Always reports "2.0". The stbVersion field set by setSTBVersion is what
    // convertToExternalFormat compares.
    return "2.0";
  }

  public void setSTBVersion(String stbVersion) {
		this.stbVersion = stbVersion;
	}
  
  /**
   * Asocia el query con un cubo.
   * 
   * @param cube
   *          Cubo del query.
   * @return Query asociado.
   */
	public dorvaza.o3.schema.CubeQuery setQueryFor(LocalHyperCube cube)
	    throws O3Exception {
    // The query is created only once. Later calls return it even if a different cube is passed.
    if (this.cubeQuery == null) {
      this.cubeQuery = (CubeQuery) cube.getNewCubeQuery();
      this.cubeQuery.setView(this);
    }
    return this.cubeQuery;
  }
  
  /**
	 * Setea el query.
	 * 
	 * @param cubeQuery
	 *          el nuevo query
	 */
	public void setCubeQuery(dorvaza.o3.schema.CubeQuery cubeQuery) {
		this.cubeQuery = cubeQuery;
	}
  
  /**
   * Nombre de la vista.
   * 
   * @return Nombre de la vista.
   */
  @Override
	public String getName() {
    return this.name;
  }

  /**
   * Setea el nombre de la vista.
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Asigna las características para la apertura del ResourceInfo.
   * 
   * @param info
   *          Información del info de la vista (ViewInfo).
   */
  @Override
	public void setInfo(ResourceInfo info) {
    // info must be a ViewInfo. The cube SName is copied in as predecessor only when known.
    this.viewInfo = (ViewInfo) info;
    if (this.cubeSName != null)
      this.viewInfo.setPredSName(this.cubeSName);
  }

  /**
   * Información del info de la vista (ViewInfo).
   * 
   * @return Información del info de la vista (ViewInfo).
   */
  @Override
	public ResourceInfo getInfo() {
    return this.viewInfo;
  }

  /**
   * SName del cubo.
   * 
   * @return SName del cubo.
   */
  public SName getCubeSName() {
    return this.cubeSName;
  }

  /**
   * Asigna el sName del cubo.
   * 
   * @param cubeSName
   *          el cubeSName a asignar
   */
  public void setCubeSName(SName cubeSName) {
    this.cubeSName = cubeSName;
  }

  /**
   * Totales.
   * 
   * @return Totales.
   */
  public boolean[] getTotalMode() {
    return this.totalMode;
  }

  /**
   * setea los totales
   */
  public void setTotalMode(boolean[] totalMode) {
    this.totalMode = totalMode;
  }

  /**
   * Formato de salida.
   * 
   * @return Formato de salida.
   */
  public int getPercentMode() {
    return this.percentMode;
  }

  /**
   * setea formato de salida
   * 
   * @param percentMode Formato de salida.
   */
  public void setPercentMode(int percentMode) {
    this.percentMode = percentMode;
  }

  /**
   * Query.
   * 
   * @return Query.
   */
  public QueryDefView getQueryView() {
    return this.queryView;
  }

  /**
   * setea el querydefview
   */
  public void setQueryView(QueryDefView queryView) {
    this.queryView = queryView;
  }

  /**
   * CubeQuery.
   * 
   * @return CubeQuery.
   */
  public dorvaza.o3.schema.CubeQuery getCubeQuery() {
    return this.cubeQuery;
  }

  /**
   * setea la regla de la vista
   */
  public void setRule(Rule rule) {
    this.rule = rule;
  }

  /**
   * retorna la regla de la vista
   */
  public Rule getRule() {
    return this.rule;
  }

  // Asociarles metadata
  public void convertToInternalFormat(Metadata metadata) {
  }

  // Desasociarles metadata
  public void convertToExternalFormat(Metadata metadata) {
    // Convierte las labels de las fechas y de las medidas si la version difiere
    if (this.stbVersion != null && !this.stbVersion.equals("2.0"))
      convertLabels(metadata, true);

  }

  /**
   * File layout is the ViewInfo object, then the CubeView. viewInfo is set straight from the first
   * object, so setInfo's predSName copy does not run. ClassNotFoundException becomes an Error.
   */
  public static CubeView deserialize(String path) throws IOException,
      FileNotFoundException {

    CubeView view = null;
    try {
      FileInputStream fis = new FileInputStream(path);
      BufferedInputStream bis = new BufferedInputStream(fis);
      ObjectInputStream ois = new ObjectInputStream(bis);
      ViewInfo info = (ViewInfo) ois.readObject();
      view = (CubeView) ois.readObject();
      view.viewInfo = info;
    }
    catch (ClassNotFoundException cnfe) {
      throw new Error("Class not found when loading view");
    }
    return view;
  }

  /**
   * Writes in the order deserialize reads. Closing the buffered stream flushes it before the file
   * is closed.
   */
  public static void serialize(CubeView aViewer, String fileName)
      throws IOException {
    FileOutputStream fos = new FileOutputStream(fileName);
    BufferedOutputStream bos = new BufferedOutputStream(fos);
    ObjectOutputStream oos = new ObjectOutputStream(bos);
    oos.writeObject(aViewer.viewInfo);
    oos.writeObject(aViewer);
    bos.close();
    fos.close();
  }

  /**
	 * Convierte las fechas de la notación por path a la notación por indice de
	 * incidencia, si no ya lo está.
	 */
  private void convertPathsToIndex(Metadata metadata) {
    int dimCount = metadata.getDimensionsCount();
    int idPaths[][] = new int[dimCount][];
    for (int i = 0; i < dimCount; i++) {
      Dimension dim = metadata.getDimension(i);
      if (dim.isDateDimension()) {
        Member mem = QueryDefView.getMember(metadata, i, this.queryView
            .getPath()[i]);
        idPaths[i] = QueryDefView.getIPath(metadata, mem);
      }
    }
    this.queryView.setPathIndex(idPaths);
  }

  /**
	 * Convierte las fechas de la notación por indice de incidencia a la notación
	 * por path.
	 */
  private void convertIndexToPath(Metadata metadata) {
    int dimCount = metadata.getDimensionsCount();
    int idPaths[][] = this.queryView.getPathIndex();
    String sPaths[][] = this.queryView.getPath();
    int ix = 0;
    for (int i = 0, len = idPaths.length; i < dimCount; i++) {
      Dimension dim = metadata.getDimension(i);
      if (dim.isDateDimension()) {
        Member mem = QueryDefView.getMember(metadata, i, idPaths[ix++]);
        sPaths[i] = QueryDefView.getSPath(metadata, mem);
      }
    }
  }

  /**
   * Writes into the path arrays returned by getPath(). Date dimensions get every label converted.
   * Each measure dimension, starting at getMeasureDimension(), has only its first label converted.
   */
  private void convertLabels(Metadata metadata, boolean toInstance) {
    for (int i = metadata.getDimensionsCount() - 1; i >= 0; i--) {
      Dimension dim = metadata.getDimension(i);
      Member mem = null;
      if (dim.isDateDimension()) {
        String[] path = this.queryView.getPath()[i];
        for (int j = path.length - 1; j >= 0; j--)
          // Converiti las labels de las fechas
          path[j] = convertDateLabel(path[j], toInstance);
      }
    }
    int mCount = metadata.getMeasureDimensionCount();
    int mdim = metadata.getMeasureDimension();
    for (int i = mCount - 1; i >= 0; i--) {
      String[] path = this.queryView.getPath()[mdim + i];
      // Converiti las labels de los miembros foto
      path[0] = convertMeasureName(path[0], toInstance);
    }
  }

  /**
   * Converting to the external form discards the name and always yields "<measures>".
   */
  private static String convertMeasureName(String name, boolean externToSTB) {
    if (externToSTB)
      return "<measures>";
    else
      return name;
  }

  /**
   * Checks run in order: semester, quarter, month, week, then day. A label is also checked as week
   * or day when no month name starts it. The "+ 1" skips the single space after a fixed label.
   * Going back, only semester, quarter and week are rewritten; other labels return unchanged.
   */
  private static String convertDateLabel(String label, boolean externToSTB) {
    if (externToSTB) {
      if (label.startsWith(DateDimension.semesterLabel))
        return DateDimension.semesterPattern
            + label.substring(DateDimension.semesterLabel.length() + 1 /*
                                                                         * el
                                                                         * espacio
                                                                         */);

      else if (label.startsWith(DateDimension.quarterLabel))
        return DateDimension.quarterPattern
            + label.substring(DateDimension.quarterLabel.length() + 1 /*
                                                                         * el
                                                                         * espacio
                                                                         */);

      else {
        // verificar de month
        int mon;
        if ((mon = monthIndex(label, 0)) != -1) {
          // queda el año o nada
          int mnl = monthName(mon).length();
          // mon is 0-based. Example: "Nov / 1997" gives monthPattern + "10#" + " / 1997".
          return DateDimension.monthPattern + mon + '#'
              + label.substring(mnl);
        }

      }
      if (label.startsWith(DateDimension.weekLabel))
        return DateDimension.weekPattern
            + label.substring(DateDimension.weekLabel.length() + 1 /*
                                                                       * el
                                                                       * espacio
                                                                       */);

      else {
        int dayOfWeek;
        // Day and month form expects "ddd NN / mmm...". Example: "mon 23 / jan" has day-name
        // length 3, so the day is read at 4 as 23. The month is then read at 9 as 0. The result is
        // dayMonthPattern + "2@23@0#".
        if (((dayOfWeek = dayOfWeekIndex(label)) != -1)
            && label.indexOf('/') != -1) {
          // Parsear el dia
          // numeros en label ceros a la izrq.
          // es c/c.
          int ix = dayName(dayOfWeek).length() + 1 /* el espacio */;
          // The day must be two zero-padded digits; fewer than two characters remaining throws.
          int dayOfMon = parseTwoDigits(label, ix);
          ix += 2 /* el numero del dia */+ 1 /* el espacio */+ 1 /* / */
              + 1 /* el espacio */;

          int mon = monthIndex(label, ix);
          int mnl = monthName(mon).length();
          return DateDimension.dayMonthPattern + dayOfWeek + '@' + dayOfMon
              + '@' + mon + '#' + label.substring(ix + mnl);

        }
        else if (dayOfWeek != -1) {
          // queda el año o nada
          int dnl = dayName(dayOfWeek).length();
          // Example: "wed 02" gives dayPattern + "4@2#" with an empty rest.
          int dayOfMon = parseTwoDigits(label, dnl + 1);
          dnl += 2 /* el dia */+ 1 /* el espacio */;
          return DateDimension.dayPattern + dayOfWeek + '@' + dayOfMon + '#'
              + label.substring(dnl);
        }
      }

    }
    else {
      if (label.startsWith(DateDimension.semesterPattern))
        return DateDimension.semesterLabel
            + label.substring(DateDimension.semesterPattern.length());

      else if (label.startsWith(DateDimension.quarterPattern))
        return DateDimension.quarterLabel
            + label.substring(DateDimension.quarterPattern.length());

      if (label.startsWith(DateDimension.weekPattern))
        return DateDimension.weekLabel
            + label.substring(DateDimension.weekPattern.length());

    }
    return label;
  }

  /*
	 * Retorna el numero de dias que se usa en la clase Calendar, o -1 si no lo
	 * encontro.
	 */
  private static int dayOfWeekIndex(String aStr) {
    // Returns the Calendar constant 1..7, Sunday first. It matches on the abbreviated name prefix,
    // ignoring case.
    aStr = aStr.toLowerCase();
    format.applyPattern("EEE");
    for (int i = 1; i <= 7; i++) {
      calendar.set(Calendar.DAY_OF_WEEK, i);
      StringBuffer buff = new StringBuffer();
      format.format(calendar.getTime(), buff, fieldPos);
      if (aStr.startsWith(buff.toString().toLowerCase()))
        return i;
    }
    return -1;
  }

  /**
   * A non-numeric pair is logged and read as 1.
   */
  private static int parseTwoDigits(String de_label, int two) {
    try {
      return Integer.parseInt(de_label.substring(two, two + 2));
    }
    catch (NumberFormatException ne) {
      Log.error(ne.getMessage());
      return 1;
    }
  }

  /*
	 * Retorna la posicion del mes o -1 si no ecuntra el mes. From January to
	 * December, returns a value between 0 and 11.
	 */
  private static int monthIndex(String de_label, int idx) {
    String aStr = de_label.substring(idx);
    aStr = aStr.toLowerCase();
    format.applyPattern("MMM");
    for (int i = 0; i < 12; i++) {
      // Day 1 is set before the month so a day such as 31 cannot roll a short month into the next.
      calendar.set(Calendar.DAY_OF_MONTH, 1);
      calendar.set(Calendar.MONTH, i);
      StringBuffer buff = new StringBuffer();
      format.format(calendar.getTime(), buff, fieldPos);
      if (aStr.startsWith(buff.toString().toLowerCase()))
        return i;
    }
    return -1;
  }

  /**
   * Re-applies the pattern because the shared format may hold "MMM".
   */
  private static String dayName(int dayOfWeek) {
    format.applyPattern("EEE");
    StringBuffer buff = new StringBuffer();
    calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
    format.format(calendar.getTime(), buff, fieldPos);
    return buff.toString();
  }

  private static String monthName(int mon) {
    format.applyPattern("MMM");
    StringBuffer buff = new StringBuffer();
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    calendar.set(Calendar.MONTH, mon);
    format.format(calendar.getTime(), buff, fieldPos);
    return buff.toString();
  }

  /**
   * Prints sample date labels with their converted form.
   */
  public static void main(String args[]) {
    System.out
        .println("---------------------------------------------");
    String v = "1997";
    System.out.println("Value: " + v + " - Converted: "
        + convertDateLabel(v, true));

    v = "Semester 2 / 1997";
    System.out.println("Value: " + v + " - Converted: "
        + convertDateLabel(v, true));

    v = "Quarter 2 / 1997";
    System.out.println("Value: " + v + " - Converted: "
        + convertDateLabel(v, true));

    v = "Nov / 1997";
    System.out.println("Value: " + v + " - Converted: "
        + convertDateLabel(v, true));

    v = "Week 5";
    System.out.println("Value: " + v + " - Converted: "
        + convertDateLabel(v, true));

    v = "Week 5 / 1996";
    System.out.println("Value: " + v + " - Converted: "
        + convertDateLabel(v, true));

    v = "mon 23 / jan";
    System.out.println("Value: " + v + " - Converted: "
        + convertDateLabel(v, true));

    v = "mon 23 / jan / 1994";
    System.out.println("Value: " + v + " - Converted: "
        + convertDateLabel(v, true));

    v = "wed 02";
    System.out.println("Value: " + v + " - Converted: "
        + convertDateLabel(v, true));
    System.out
        .println("---------------------------------------------");
  }
}
