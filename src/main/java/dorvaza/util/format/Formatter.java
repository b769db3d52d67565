/*
 * Converts doubles, Dates, LightDate and LightTime values to text under a FormatDef. setFormatDef
 * picks a locale DecimalFormat by representation, builds a SimpleDateFormat from the definition's
 * pattern, applies decimal limits, affixes and NaN text, and derives roundingThreshold. Decimal
 * and affix edits made to the FormatDef afterwards show up only after setFormatDef runs again.
 * Results come from createFormatedNumber, which subclasses override.
 */
package dorvaza.util.format;

import dorvaza.util.date.DateUtilities;
import dorvaza.util.date.LightDate;
import dorvaza.util.date.LightTime;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Formatter implements Serializable,FormatNumberTypes{
  protected FormatDef initialFormatDef;
  private Locale locale;
  private DecimalFormat numberFormat;
  private SimpleDateFormat dateFormat;
  private String extraPrefix;
  private String extraSuffix;
  /**
   * Magnitude below which a nonzero value is not printed as it is; setFormatDef replaces this
   * default with 10 to the minus maximum fraction digits.
   */
  private double roundingThreshold=Math.pow(10,-10);
  //paquete
  static final long serialVersionUID=1L;

  public Formatter(){
    this(new FormatDef());
  }
  public Formatter(FormatDef formatDef){
    super();
    setFormatDef(formatDef);
  }
  /**
   * Formatea el número, mostrando los ceros que sean significativos;
   * trunca o redondea según corresponda de acuerdo al formato propio contenido
   * en numberFormat.
   */
	public FormatedNumber format(double n ){
      String retVal="";
      // Time mode ignores decimals and prefixes; n is truncated to a long before DateUtilities
      // renders it.
      if(initialFormatDef.getValueFormatAs().equals(AS_TIME_FORMAT_TYPE)){
        TimeFormat tf=initialFormatDef.getTimeFormat();
        FormatedNumber result;
        if(tf!=null){
          if(!tf.isAutomaticFormat()){
            //aplicar máscara sobre n
            result=createFormatedNumber(DateUtilities.getSecondsInPeriod(tf.convertMaskToFormatPeriod(),(long)n,tf.isShowZerosAsEmptyStr()));
          }else{
            result=createFormatedNumber(DateUtilities.getSecondsInPeriod((long)n,tf.isShowZerosAsEmptyStr()));
          }
        }else{
          // Without a TimeFormat, a plain locale number instance is used, not the configured
          // numberFormat.
          result=createFormatedNumber(((DecimalFormat)NumberFormat.getNumberInstance(locale)).format(n));
        }
        result.setNegative(n<0);
        return result;
      }
      boolean repIsPercentage0100=(initialFormatDef.getRepresentation()==FormatDef.PERCENTAGE_0_100);
      // Exact zero, and -0.0, print a literal "0" that bypasses numberFormat's prefixes and
      // suffixes.
      if( 0==n){
        retVal="0";
      }else{
        // With 2 max decimals the threshold is 0.01: n=0.004 lies under half of it and prints "0",
        // while n=0.007 is replaced by 0.01 before formatting.
        if(Math.abs(n)<roundingThreshold){
          if(Math.abs(n)<roundingThreshold/2){
            //Comparado con roundingThreshold, la representación sería 0 de todas formas.
            retVal="0";
          }else{
            //Forzar a que tenga por lo menos una cifra significativa
            double t=(n<0?-roundingThreshold:roundingThreshold);
            // PERCENTAGE_0_100 values are already in percent units; dividing by 100 offsets the
            // percent instance's multiplier, so n=25 becomes 0.25 and prints as 25%.
            if(repIsPercentage0100) t/=100;
            retVal=numberFormat.format(t);
          }
        }else{
          if(repIsPercentage0100) n/=100;
          retVal=numberFormat.format( n );
        }
      }
      //Ver extraPrefix y extraSuffix
      if(extraPrefix!=null){
          // Extra prefix and suffix wrap the finished text, the literal "0" included, outside
          // numberFormat's own sign affixes.
          retVal=extraPrefix+retVal;
      }
      if(extraSuffix!=null){
          retVal=retVal+extraSuffix;
      }
      FormatedNumber result=createFormatedNumber(retVal);
      // The flag follows n's sign, so -0.004 prints "0" but is still marked negative.
      result.setNegative(n<0);
      return result;
	}
  public DecimalFormat getDecimalFormat(){
      return this.numberFormat;
  }
	/**
	 * Uses the dateFormat set up in setFormatDef; for number representations that is the fallback
	 * pattern from getDateFormatString.
	 */
	public String format(Date date ){
    return dateFormat.format(date);
	}
	/**
	 * Only date representations go through dateFormat; CANONICAL_DATE_TIME and the rest fall back
	 * to LightDate's own toString.
	 */
	public String format(LightDate date ){
    int r=initialFormatDef.getRepresentation();
    String result=null;
    switch(r){
        case FormatDef.STANDARD_LONG_DATE:
        case FormatDef.STANDARD_SHORT_DATE:
        case FormatDef.NON_STANDARD_SHORT_DATE:
        case FormatDef.INTERNATIONAL_LONG_DATE:
        case FormatDef.INTERNATIONAL_SHORT_DATE:
            result=dateFormat.format(date.getDate());
            break;
        case FormatDef.CANONICAL_DATE_TIME:
        default:
            result=date.toString();
    }
    return result;
	}
	public String format(LightTime time ){
    int r=initialFormatDef.getRepresentation();
    String result=null;
    switch(r){
        case FormatDef.STANDARD_LONG_TIME:
        case FormatDef.STANDARD_SHORT_TIME:
        case FormatDef.INTERNATIONAL_LONG_TIME:
        case FormatDef.INTERNATIONAL_SHORT_TIME:
            result=dateFormat.format(time.getDate());
            break;
        default:
            result=time.toString();
    }
    return result;
	}

  /**
   * Usa <code>wFormatDef</code> como formato.
   * Si el formato es de decimales "fijos" se usan su mínima y máxima
   * cantidad de decimales; si es de decimales "significativos", el mínimo
   * es 0 y el máximo <CODE>FormatDef.MAX_DECIMALS</code>.
   */
  public void setFormatDef(FormatDef wFormatDef){
    initialFormatDef=wFormatDef;
    locale=Locale.getDefault();
    switch(initialFormatDef.getRepresentation()){
      case FormatDef.NORMAL:
        numberFormat=(DecimalFormat)NumberFormat.getNumberInstance(locale);
        break;
      case FormatDef.PERCENTAGE:
      case FormatDef.PERCENTAGE_0_100:
        numberFormat=(DecimalFormat)NumberFormat.getPercentInstance(locale);
        break;
      case FormatDef.CURRENCY:
        numberFormat=(DecimalFormat)NumberFormat.getCurrencyInstance(locale);
        break;
      case FormatDef.SCIENTIFIC:
        numberFormat=(DecimalFormat)NumberFormat.getNumberInstance(locale);
        break;
      case FormatDef.STANDARD_LONG_DATE:
      case FormatDef.STANDARD_SHORT_DATE:
      case FormatDef.NON_STANDARD_SHORT_DATE:
      case FormatDef.INTERNATIONAL_LONG_DATE:
      case FormatDef.INTERNATIONAL_SHORT_DATE:
      case FormatDef.STANDARD_LONG_TIME:
      case FormatDef.STANDARD_SHORT_TIME:
      case FormatDef.INTERNATIONAL_LONG_TIME:
      case FormatDef.INTERNATIONAL_SHORT_TIME:
      case FormatDef.CANONICAL_DATE_TIME:
        // Date and time representations set only dateFormat here; the null checks below supply
        // whichever formatter is still missing.
        dateFormat=new SimpleDateFormat(initialFormatDef.getDateFormatString(),locale);
        dateFormat.setTimeZone(TimeZone.getDefault());
        TimeZone.setDefault(TimeZone.getDefault());
        break;
      default:
        break;
    }
    if(numberFormat==null)
        numberFormat=(DecimalFormat)NumberFormat.getNumberInstance(locale);
    if(dateFormat==null)
        dateFormat=new SimpleDateFormat(initialFormatDef.getDateFormatString(),locale);
    // Fixed with min 0 and max 2 prints 1.5 as 1.5 and 1.234 as 1.23; non-fixed keeps up to 15
    // decimals without trailing zeros.
    if(wFormatDef.isFixed()){
      //Se preserva el formato de numberFormat en cuanto a la
      //máxima y mínima cantidad de decimales.
      numberFormat.setMinimumFractionDigits(initialFormatDef.getMinDecimals());
      numberFormat.setMaximumFractionDigits(initialFormatDef.getMaxDecimals());
    }else{
      //decimales "significativos": mínimo 0 y máximo FormatDef.MAX_DECIMALS
      numberFormat.setMinimumFractionDigits(0);
      numberFormat.setMaximumFractionDigits(FormatDef.MAX_DECIMALS);
    }
    initDecimalFormat();
    // Max 2 decimals give 0.01 and non-fixed gives 10^-15; for PERCENTAGE, with multiplier 100,
    // 0.01 becomes 0.0001, the smallest n shown as 0.01%.
    roundingThreshold=Math.pow(10,-numberFormat.getMaximumFractionDigits());
    // PERCENTAGE formats n times the multiplier, so the threshold is scaled back to n's units.
    if(initialFormatDef.getRepresentation()==FormatDef.PERCENTAGE)
        roundingThreshold/=numberFormat.getMultiplier();
	}

  public FormatDef getFormatDef(){
        return this.initialFormatDef;
  }
  /**
   * Copies affixes onto numberFormat only when set, so null keeps the locale's own, such as the
   * minus sign or currency symbol; extra affixes stay in fields for format to add.
   */
  protected void initDecimalFormat(){
    FormatDef
      wFormatDef=this.initialFormatDef//formato inicial
    ;
    String tmp=null;
    extraPrefix=wFormatDef.getExtraPrefix();
    if((tmp=wFormatDef.getPositivePrefix())!=null){
      numberFormat.setPositivePrefix(tmp);
    }
    if((tmp=wFormatDef.getNegativePrefix())!=null){
      numberFormat.setNegativePrefix(tmp);
    }
    extraSuffix=wFormatDef.getExtraSuffix();
    if((tmp=wFormatDef.getPositiveSuffix())!=null){
      numberFormat.setPositiveSuffix(tmp);
    }
    if((tmp=wFormatDef.getNegativeSuffix())!=null){
      numberFormat.setNegativeSuffix(tmp);
    }
    numberFormat.setGroupingUsed(wFormatDef.getShowGroupingSeparator());
    if((tmp=wFormatDef.getNaNSymbol())!=null){
      // getDecimalFormatSymbols returns a copy, so the edited symbols must be set back for the NaN
      // text to apply.
      DecimalFormatSymbols dfs=numberFormat.getDecimalFormatSymbols();
      dfs.setNaN(tmp);
      numberFormat.setDecimalFormatSymbols(dfs);
    }
  }
  /**
   * Hook overridden by subclasses; format builds every result through it.
   */
  protected FormatedNumber createFormatedNumber(String n){
    return new FormatedNumber(n);
  }
}
