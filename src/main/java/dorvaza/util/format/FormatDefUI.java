/*
 * Extends the format definition with how negative values look (color, alignment and font style),
 * plus a general StringStyle. Every copy runs copyFromUI after the base copy, which gives the copy
 * its own StringStyle clone.
 */
package dorvaza.util.format;

import dorvaza.util.awt.StringStyle;

import java.awt.Color;
import java.awt.Font;

import javax.swing.SwingConstants;

/**
 * Clase que determina los valores de formateo visuales, incluidos los de los
 * números negativos.
 */
public class FormatDefUI extends FormatDef implements Cloneable{
  private Color negativeColor;
  private int negativeAlignment;
  private int negativeStyle;
  private StringStyle stringStyle;
  //paquete
  static final long serialVersionUID=1L;
  /**
   * Crea el formato por defecto.
   */
  public FormatDefUI(){
    super();
    setDefaults();
  }
  /**
   * Crea una nueva instancia como una copia del argumento
   */
  public FormatDefUI(FormatDef original){
    super(original);
    // The base constructor copied only the FormatDef fields; a plain FormatDef source gets the UI
    // defaults instead.
    if(original instanceof FormatDefUI)
      copyFromUI((FormatDefUI)original);
    else
      setDefaults();
  }

  public Object clone(){
    // Object.clone leaves the StringStyle reference shared; copyFromUI below replaces it with a
    // clone.
    FormatDefUI res=(FormatDefUI)super.clone();
    res.copyFromUI(this);
    return res;
  }
  public Color getNegativeColor(){
    return negativeColor;
  }
  public int getNegativeAlignment(){
    return negativeAlignment;
  }
	public void setNegativeAlignment(int align){
		negativeAlignment=align;
	}
	public void setNegativeColor(Color c){
		negativeColor=c;
	}
  public int getNegativeStyle(){
    return negativeStyle;
  }
	public void setNegativeStyle(int style){
		negativeStyle=style;
	}
	public StringStyle getStringStyle(){
    // Created on first use and cached, so this never returns null.
    StringStyle res;
    if(stringStyle!=null)
      res=stringStyle;
    else
      res=stringStyle=new StringStyle(true);
		return res;
	}
	public void setStringStyle(StringStyle ss){
		stringStyle=ss;
	}

  protected void setDefaults(){
    negativeColor=Color.black;
    negativeAlignment=SwingConstants.RIGHT;
    negativeStyle=Font.PLAIN;
  }

  /**
   * Copia todos los datos de original a si-mismo.
   */
  protected void copyFromUI(FormatDefUI original){
    negativeColor=original.getNegativeColor();
    negativeAlignment=original.getNegativeAlignment();
    negativeStyle=original.getNegativeStyle();
    // Going through the getter makes the original create its style first, so clone is never called
    // on null.
    stringStyle=(StringStyle)original.getStringStyle().clone();
  }
}
