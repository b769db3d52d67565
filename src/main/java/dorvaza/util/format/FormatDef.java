package dorvaza.util.format;

import dorvaza.util.DPT;

import java.io.Serializable;

/**
 * Serializable, cloneable description of how a value is shown, either as a number or as a time
 * (valueFormatAs selects which).
 */
public class FormatDef implements Serializable,Cloneable,FormatNumberTypes{
  public final static int NORMAL                  =0;// number...
  public final static int CURRENCY                =1;// $...
  public final static int PERCENTAGE              =2;// %...
  public final static int SCIENTIFIC              =3;// E...
  /**
   * Value is divided by 100 before percent formatting, so 25 shows as 25% rather than 2500%.
   */
  public final static int PERCENTAGE_0_100        =4;// %... (1 percentage unit => 1%)

  public final static int STANDARD_LONG_DATE       =5; //dd-MMM-yy
  public final static int STANDARD_SHORT_DATE      =6; //dd-MMM
  public final static int NON_STANDARD_SHORT_DATE  =7; //MMM-dd

  public final static int INTERNATIONAL_LONG_DATE  =8; //yy-MM-dd
  public final static int INTERNATIONAL_SHORT_DATE =9; //MM-dd

  public final static int STANDARD_LONG_TIME       =10; //KK:mm:ss a
  public final static int STANDARD_SHORT_TIME      =11; //KK:mm a

  public final static int INTERNATIONAL_LONG_TIME  =12; //kk'h'mm'm'ss's'
  public final static int INTERNATIONAL_SHORT_TIME =13; //kk'h'mm'm' 24h
  public final static int CANONICAL_DATE_TIME      =14; // DD MM dd hh:mm:ss GMT+hh yy

  /**
   * Cap on fraction digits when fixed is false; Formatter then uses 0 to this value.
   */
  public final static int MAX_DECIMALS=15;

  public final static int MAX_DECIMALS_BY_DEFECT =2;
  public final static int MIN_DECIMALS_BY_DEFECT =0;
  public final static char DECIMAL_SEPARATOR_BY_DEFECT   =',';
  public final static char GROUPING_SEPARATOR_BY_DEFECT   ='.';
  public final static String NOT_A_NUMBER     ="NaN";
  public final static boolean DEFAULT_SHOW_GROUPING_SEPARATOR=true;
  /** 06/28/89 */
  public final static int INTERNATIONAL_DATE_DISPLAY0=0;
  /** 28/06/89 */
  public final static int INTERNATIONAL_DATE_DISPLAY1=1;
  /** 28.06.89 */
  public final static int INTERNATIONAL_DATE_DISPLAY2=2;
  /** 89-06-28 */
  public final static int INTERNATIONAL_DATE_DISPLAY3=3;
  /** <code>kk:mm:ss</code> */
  public final static int INTERNATIONAL_TIME_DISPLAY4=4;
  /** <code>kk.mm.ss</code> */
  public final static int INTERNATIONAL_TIME_DISPLAY5=5;
  /** <code>kk,mm,ss</code> */
  public final static int INTERNATIONAL_TIME_DISPLAY6=6;
  /** <code>kk'h'mm'm'ss's'</code> */
  public final static int INTERNATIONAL_TIME_DISPLAY7=7;

  /**
   * Equals INTERNATIONAL_DATE_DISPLAY1, so international dates default to day before month.
   */
  public final static int DEFAULT_DISPLAY_DATE=1;
  //paquete
  static final long serialVersionUID=1L;
/** Representación del formato: numérico, porcentaje, etc. */
  private int representation;
/** Separador decimal, por defecto ',' (coma).*/
  private char decimalSeparator;
/** Separador de miles, por defecto '.' (punto).*/
  private char groupingSeparator;
/** Número máximo de decimales a mostrar. */
  private int maxDecimals;
/** Número minimo de decimales a mostrar. */
  private int minDecimals;
/** Indica si la cantidad de decimales es fija (min <= max), o si es flexible
del tipo sigificativos (min = 0, max = 15 dígitos).*/
  private boolean fixed;
  /** Formato para la fecha y la hora internacionales. Por defecto {@link #INTERNATIONAL_DATE_DISPLAY1}*/
  private int displayDate;
  private boolean showGroupingSeparator;
  private String naNSymbol;
  private String negativePrefix;
  private String negativeSuffix;
  private String positivePrefix;
  private String positiveSuffix;
  private String extraPrefix;
  private String extraSuffix;
  private TimeFormat timeFormat;
  /**
   * Defaults to number mode; copyFrom reads this and would throw on null.
   */
  private String valueFormatAs=AS_NUMBER_FORMAT_TYPE;


  /**
   * Crea el formato por defecto.
   */
  public FormatDef(){
    super();
    representation=NORMAL;
    decimalSeparator=DECIMAL_SEPARATOR_BY_DEFECT;
    groupingSeparator=GROUPING_SEPARATOR_BY_DEFECT;
    showGroupingSeparator=DEFAULT_SHOW_GROUPING_SEPARATOR;
    maxDecimals=MAX_DECIMALS_BY_DEFECT;
    minDecimals=MIN_DECIMALS_BY_DEFECT;
    fixed=true;
    naNSymbol=NOT_A_NUMBER;
    displayDate=DEFAULT_DISPLAY_DATE;
  }
  /**
   * Crea un nuevo formato Number como una copia del original.
   *
   * @param original  el formato a replicar
   */
  public FormatDef(FormatDef original){
        // Defaults first so fields copyFrom skips in time mode keep default values.
        this();
        copyFrom(original);
  }
  /**
   * Crea uno nuevo formato con datos por defecto excepto para la
   * representación.
   *
   */
	public FormatDef(int wrepresentation){
        // Fixed decimals, 0 to 2, comma decimal and dot grouping, only the representation varies.
        this(true,wrepresentation,MAX_DECIMALS_BY_DEFECT,MIN_DECIMALS_BY_DEFECT,DECIMAL_SEPARATOR_BY_DEFECT,GROUPING_SEPARATOR_BY_DEFECT,DEFAULT_DISPLAY_DATE);
	}
  /**
   * Crea uno nuevo formato con datos por defecto excepto para la
   * representación y el formato de fecha.
   *
   */
  public FormatDef(int wrepresentation, int wdisplayDate){
        this(true,wrepresentation,MAX_DECIMALS_BY_DEFECT,MIN_DECIMALS_BY_DEFECT,DECIMAL_SEPARATOR_BY_DEFECT,GROUPING_SEPARATOR_BY_DEFECT,wdisplayDate);
  }


  /**
  *Crea una instancia del formato con los datos requeridos.
  *@param wfixed indica si la cantidad de decimales se mantiene constante
  *@param wrepresentation indica el tipo de formato
  *@param wmaxDecimals el máximo de decimales
  *@param wminDecimals el mínimo de decimales
  *@param wdecimalSeparator el separador decimal
  *@param wgroupingSeparator el separador de mil.
  */
  public FormatDef(boolean wfixed,int wrepresentation,int wmaxDecimals
  ,int wminDecimals, char wdecimalSeparator, char wgroupingSeparator){
        this(wfixed,wrepresentation,wmaxDecimals,wminDecimals
        ,wdecimalSeparator,wgroupingSeparator,DEFAULT_DISPLAY_DATE);
  }

  /**
  *Crea una instancia del formato con los datos requeridos.
  *@param  wfixed  indica si la cantidad de decimales se mantiene constante
  *@param  wrepresentation  indica el tipo de formato
  *@param  wmaxDecimals  el máximo de decimales
  *@param  wminDecimals  el mínimo de decimales
  *@param  wdecimalSeparator  el separador decimal
  *@param  wgroupingSeparator  el separador de mil.
  *@param  wdisplayDate  formato para la fecha internacional
  */
  public FormatDef(boolean wfixed,int wrepresentation,int wmaxDecimals
  ,int wminDecimals, char wdecimalSeparator, char wgroupingSeparator,int wdisplayDate){
    // Runs the default constructor first so the NaN symbol and grouping flag get their defaults.
    this();
    representation=wrepresentation;
    decimalSeparator=wdecimalSeparator;
    groupingSeparator=wgroupingSeparator;
    maxDecimals=wmaxDecimals;
    minDecimals=wminDecimals;
    fixed=wfixed;
    displayDate=wdisplayDate;
  }
  /**
   *  Returns the timeFormat.
   *  @return TimeFormat
   */
  public TimeFormat getTimeFormat(){
    return timeFormat;
  }

  /**
   *  Sets the timeFormat.
   *  @param timeFormat timeFormat
   */
  public void setTimeFormat(TimeFormat timeFormat){
    this.timeFormat = timeFormat;
  }
  /**
   *  Returns the valueFormatAs.
   *  @return String
   */
  public String getValueFormatAs(){
    return valueFormatAs;
  }

  /**
   *  Sets the valueFormatAs.
   *  @param valueFormatAs valueFormatAs
   */
  public void setValueFormatAs(String valueFormatAs){
    this.valueFormatAs = valueFormatAs;
  }
  /**
   * Shallow copy then copyFrom; in time mode the TimeFormat reference is shared, not copied.
   */
  public Object clone(){
    try{
        FormatDef res=(FormatDef)super.clone();
      	res.copyFrom(this);
        return res;
    }
    catch(CloneNotSupportedException e){
        // Unreachable in practice since the class is Cloneable; callers get null if it happens.
        DPT.abnormal("Unexpected exception: "+e);
        return null;
    }
  }
  public int getMaxDecimals(){
    return maxDecimals;
  }
 /**
  Retorna el mínimo de decimales.
  */
  public int getMinDecimals(){
    return minDecimals;
  }
 /**
  Retorna el <CODE>char</CODE> sparador decimal.
  */
  public char getDecimalSeparator(){
    return decimalSeparator;
  }
 /**
  Retorna el <CODE>char</CODE> sparador de mil.
  */
  public char getGroupingSeparator(){
    return groupingSeparator;
  }
 /**
  * Retorna la representación del número.
  */
  public int getRepresentation(){
    return representation;
  }
 /**
  Indica si debe aplicarse estrictamente el mínimo de decimales.
  */
  public boolean isFixed(){
    return fixed;
  }
 /**
  Indica si debe aplicarse estrictamente el mínimo de decimales.
  */
  public void setFixed(boolean isFixed){
    this.fixed=isFixed;
  }
 /**
  Fija el máximo de decimales.
  */
  public void setMaxDecimals(int nDec){
    maxDecimals=nDec;
  }
 /**
  Fija el mínimo de decimales.
  */
  public void setMinDecimals(int nDec){
    minDecimals=nDec;
  }
 /**
  Fija la representación del número.
  */
  public void setRepresentation(int wRepresentation){
    representation=wRepresentation;
  }
 /**
  Fija el <CODE>char</CODE> sparador decimal.
  */
  public void setDecimalSeparator(char sep){
    decimalSeparator=sep;
  }
 /**
  Fija el <CODE>char</CODE> sparador de mil.
  */
  public void setGroupingSeparator(char sep){
    groupingSeparator=sep;
  }
  public void setShowGroupingSeparator(boolean w){
    showGroupingSeparator=w;
  }
  public boolean getShowGroupingSeparator(){
    return showGroupingSeparator;
  }
  public void setNaNSymbol(String s){
    naNSymbol=s;
  }
  public String getNaNSymbol(){
    return naNSymbol;
  }
  public void setNegativePrefix(String s){
    negativePrefix=s;
  }
  public String getNegativePrefix(){
    return negativePrefix;
  }
  public void setNegativeSuffix(String s){
    negativeSuffix=s;
  }
  public String getNegativeSuffix(){
    return negativeSuffix;
  }
  public void setPositivePrefix(String s){
    positivePrefix=s;
  }
  public String getPositivePrefix(){
    return positivePrefix;
  }
  public void setPositiveSuffix(String s){
    positiveSuffix=s;
  }
  public String getPositiveSuffix(){
    return positiveSuffix;
  }
  public void setExtraPrefix(String s){
    extraPrefix=s;
  }
  public String getExtraPrefix(){
    return extraPrefix;
  }
  public void setExtraSuffix(String s){
    extraSuffix=s;
  }
  public String getExtraSuffix(){
    return extraSuffix;
  }

  /**
   * Retorna un estilo por defecto para un número con la siguiente configuración:
   * <dl>
   * <dt>Máximo de decimales</dt>                   <dd>2</dd>
   * <dt>Mínimo de decimales</dt>                   <dd>0</dd>
   * <dt>Separador decimal</dt>                     <dd>,</dd>
   * <dt>Separador de mil</dt>                      <dd>.</dd>
   * <dt>Cantidad de decimales fijos</dt>           <dd>Verdadero</dd>
   * <dt>Representación</dt>                        <dd>NORMAL</dd>
   * </dl>
   */
  public static FormatDef getDefaultFormatDef(){
    return new FormatDef();
  }
  /**
   * Retorna los valores posibles de NumberRepresentation para configurar un
   * Combo.
   */
  public static String[] getRepresentationAllowedValues(){
    // Lists only the first four representations, in constant order, so the index of a name equals
    // its constant.
    return new String[]{"NORMAL","CURRENCY","PERCENTAGE","SCIENTIFIC"};
  }
  public int getDisplayDate(){
    return displayDate;
  }
  public void setDisplayDate(int i){
    displayDate=i;
  }
  /**
   * Returns a SimpleDateFormat pattern for the representation; displayDate only matters for the
   * international kinds.
   */
  public String getDateFormatString(){
        String DFStr=null;
        switch(representation){
            case STANDARD_LONG_DATE:
                DFStr="dd-MMM-yy";
                break;
            case STANDARD_SHORT_DATE:
                DFStr="dd-MMM";
                break;
            case NON_STANDARD_SHORT_DATE:
                DFStr="MMM-dd";
                break;
            case INTERNATIONAL_SHORT_DATE:
                // Date kinds use display values 0 to 3; any other value, including the time
                // display codes, falls back to month first.
                switch(displayDate){
                    case INTERNATIONAL_DATE_DISPLAY0:
                        DFStr="MM/dd";
                        break;
                    case INTERNATIONAL_DATE_DISPLAY1:
                        DFStr="dd/MM";
                        break;
                    case INTERNATIONAL_DATE_DISPLAY2:
                        DFStr="dd.MM";
                        break;
                    case INTERNATIONAL_DATE_DISPLAY3:
                        DFStr="MM-dd";
                        break;
                    default:
                        DFStr="MM/dd";
                }
                break;
            case INTERNATIONAL_LONG_DATE:
                switch(displayDate){
                    case INTERNATIONAL_DATE_DISPLAY0:
                        DFStr="MM/dd/yy";
                        break;
                    case INTERNATIONAL_DATE_DISPLAY1:
                        DFStr="dd/MM/yy";
                        break;
                    case INTERNATIONAL_DATE_DISPLAY2:
                        DFStr="dd.MM.yy";
                        break;
                    case INTERNATIONAL_DATE_DISPLAY3:
                        DFStr="yy-MM-dd";
                        break;
                    default:
                        DFStr="MM/dd/yy";
                }
                break;
            case STANDARD_LONG_TIME:
                DFStr="KK:mm:ss a";
                break;
            case STANDARD_SHORT_TIME:
                DFStr="KK:mm a";
                break;
            case INTERNATIONAL_LONG_TIME:
                // Time kinds use display values 4 to 7; the default date display 1 falls to the
                // kk:mm:ss form here.
                switch(displayDate){
                    case INTERNATIONAL_TIME_DISPLAY4:
                        DFStr="kk:mm:ss";
                        break;
                    case INTERNATIONAL_TIME_DISPLAY5:
                        DFStr="kk.mm.ss";
                        break;
                    case INTERNATIONAL_TIME_DISPLAY6:
                        DFStr="kk,mm,ss";
                        break;
                    case INTERNATIONAL_TIME_DISPLAY7:
                        DFStr="kk'h'mm'm'ss's'";
                        break;
                    default:
                        DFStr="kk:mm:ss";
                }
                break;
            case INTERNATIONAL_SHORT_TIME:
                switch(displayDate){
                    case INTERNATIONAL_TIME_DISPLAY4:
                        DFStr="kk:mm";
                        break;
                    case INTERNATIONAL_TIME_DISPLAY5:
                        DFStr="kk.mm";
                        break;
                    case INTERNATIONAL_TIME_DISPLAY6:
                        DFStr="kk,mm";
                        break;
                    case INTERNATIONAL_TIME_DISPLAY7:
                        DFStr="kk'h'mm'm'";
                        break;
                    default:
                        DFStr="kk:mm";
                }
                break;
            case CANONICAL_DATE_TIME:
                    DFStr="E MMM dd kk:mm:ss z yyyy";
                    break;
            // Number representations also reach here, so Formatter always gets a usable pattern.
            default:
                    DFStr="dd-MM-yyyy kk:mm:ss";
        }
        return DFStr;
  }
  /**
   * Copia todos los datos de original a si-mismo.
   *
   * @param original  el objeto a copiar
   */
  protected void copyFrom(FormatDef original){
    FormatDef o=original;
    // Throws NullPointerException if the original's valueFormatAs was set to null.
    if(o.getValueFormatAs().equals(AS_NUMBER_FORMAT_TYPE)){
          // Clears the time format so a number-mode copy never keeps an old TimeFormat.
          setTimeFormat(null);
          setValueFormatAs(AS_NUMBER_FORMAT_TYPE);
          setMaxDecimals(o.getMaxDecimals());
          setMinDecimals(o.getMinDecimals());
          setDecimalSeparator(o.getDecimalSeparator());
          setGroupingSeparator(o.getGroupingSeparator());
          setRepresentation(o.getRepresentation());
          setFixed(o.isFixed());
          setDisplayDate(o.getDisplayDate());
          setExtraPrefix(o.getExtraPrefix());
          setExtraSuffix(o.getExtraSuffix());
          setNegativePrefix(o.getNegativePrefix());
          setPositivePrefix(o.getPositivePrefix());
          setNegativeSuffix(o.getNegativeSuffix());
          setPositiveSuffix(o.getPositiveSuffix());
          setNaNSymbol(o.getNaNSymbol());
          setShowGroupingSeparator(o.getShowGroupingSeparator());
    }else
    if(o.getValueFormatAs().equals(AS_TIME_FORMAT_TYPE)){
          setTimeFormat(o.getTimeFormat());
          setValueFormatAs(AS_TIME_FORMAT_TYPE);
    }
  }

}
