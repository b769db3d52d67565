/*
 * Formatter whose results are FormatedNumberUI objects sharing its FormatDefUI.
 */
package dorvaza.util.format;

public class FormatterUI extends Formatter{
  static final long serialVersionUID=1L;

  public FormatterUI(){
      this(new FormatDefUI());
  }
  public FormatterUI(FormatDefUI formatDefUI){
      super(formatDefUI);
  }

  /**
   * The cast relies on initialFormatDef being a FormatDefUI, which both constructors pass.
   */
  protected FormatedNumber createFormatedNumber(String n){
    return new FormatedNumberUI(n,(FormatDefUI)initialFormatDef);
  }
}
