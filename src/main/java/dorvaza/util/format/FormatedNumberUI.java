/*
 * A formatted string paired with a FormatDefUI, turned into either a StringStyle or a JLabel whose
 * look switches to the negative settings when isNegative is true.
 */
package dorvaza.util.format;

import dorvaza.util.awt.StringStyle;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

public class FormatedNumberUI extends FormatedNumber{
  private Color color;
  private int alignment;
  protected FormatDefUI formatDef;
/** Estilo del número negativo */
  protected StringStyle styleNeg;

  public FormatedNumberUI(String n){
    this(n,new FormatDefUI());
  }
  public FormatedNumberUI(String n, FormatDefUI fmtDef){
    super(n);
    formatDef=fmtDef;
  }
  public FormatDefUI getFormatDefUI(){
    return formatDef;
  }
	/**
	 * Positive values return the definition's own style; negative ones reuse styleNeg, refreshed
	 * on each call from that style with color, horizontal alignment and font style overridden.
	 */
	public StringStyle getStringStyle(){
    StringStyle
      res//el resultado a devolver
      ,ssUI=formatDef.getStringStyle()//El estilo por defecto
    ;
		if(isNegative()){
      boolean nullStyleNeg=(styleNeg==null);
      if(nullStyleNeg){
        styleNeg=new StringStyle(true);
      }
      styleNeg.setBackground(ssUI.getBackground());
      styleNeg.setForeground(formatDef.getNegativeColor());
      styleNeg.setHorizontalAlignment(formatDef.getNegativeAlignment());
      styleNeg.setVerticalAlignment(ssUI.getVerticalAlignment());
      styleNeg.setBorder(ssUI.getBorder());
      styleNeg.setBorderColor(ssUI.getBorderColor());
      styleNeg.setInsets(ssUI.getInsets());
      Font font=ssUI.getFont()
        ,nFont=new Font(font.getName(),formatDef.getNegativeStyle(),font.getSize());
      styleNeg.setFont(nFont);
      res=styleNeg;
    }else res=ssUI;
    return res;
	}
  /**
   * Builds a new label on each call from the same settings, without touching styleNeg; border and
   * insets are not applied.
   */
  public JLabel createLabel(){
    JLabel label=new JLabel();
    StringStyle ss=formatDef.getStringStyle();
    boolean n=isNegative();
    label.setText(getNumber());
    label.setForeground(n?formatDef.getNegativeColor():ss.getForeground());
    label.setBackground(ss.getBackground());
    label.setHorizontalAlignment(n?formatDef.getNegativeAlignment():ss.getHorizontalAlignment());
    label.setVerticalAlignment(ss.getVerticalAlignment());
    Font font=ss.getFont();
    if(n){
      font=new Font(font.getName(),formatDef.getNegativeStyle(),font.getSize());
    }
    label.setFont(font);
    // A JLabel paints its background only when opaque.
    label.setOpaque(true);
    return label;
  }
}
