package dorvaza.util.format;

/**
 * Formatted text plus a negative flag, set by Formatter from the source value's sign.
 */
public class FormatedNumber{
  //El número que took el Formatter y lo transformó
  private String number;
  private boolean negative;

  public FormatedNumber(String n){
    super();
    number=n;
  }
  public String getNumber(){
    return number;
  }
  public boolean isNegative(){
    return negative;
  }
  public void setNegative(boolean b){
    negative=b;
  }
}
