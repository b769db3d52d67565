/*
 * Maps grid cells to rule-condition results and display styles. getCondition turns a grid row and
 * column into member item numbers through axis models 1 and 0 and asks the current rule result
 * which condition failed there. getConditionStyle turns that index into a portal StringStyle. A
 * negative index gets the default style. A condition whose action has no format definition gets
 * the red failed style. Otherwise the style is copied from the format definition. close drops the
 * cube view model, so neither lookup may be called after it.
 */
package com.dorvaza.o3.portal.impl;

import com.dorvaza.o3.portal.api.O3PortalRuleModel;
import com.dorvaza.o3.portal.api.gui.StringStyle;

import dorvaza.o3.browser.CubeViewModel;
import dorvaza.util.format.FormatDef;
import dorvaza.util.format.FormatDefUI;
import dorvaza.wt.grid.AxisReference;

import java.awt.Color;
import java.awt.Font;

public class RuleModelImpl implements O3PortalRuleModel
{
  private CubeViewModel cubeViewModel;
  private static final StringStyle defaultStyle = new StringStyle(
      Color.white.getRGB(), Color.black.getRGB(), 0, 0, "SansSerif",
      Font.PLAIN, 12);
  private static final StringStyle failedStyle = new StringStyle(
      Color.red.getRGB(), Color.white.getRGB(), 0, 0, "SansSerif",
      Font.PLAIN, 12);

  public RuleModelImpl( CubeViewModel cubeViewModel )
  {
    this.cubeViewModel = cubeViewModel;
  }

  public int getCondition( int row, int col )
  {
    // -1 is also what comes back whenever no rule is active, and getConditionStyle maps it to
    // defaultStyle.
    int conditionIndex = -1;
    if (cubeViewModel.isCurrentRuleActive())
    {
      AxisReference columnRef = new AxisReference();
      AxisReference rowRef = new AxisReference();
      // Axis 0 resolves columns and axis 1 resolves rows; fillReference turns a grid position into
      // the member item number the rule result is indexed by.
      cubeViewModel.getAxisModel( 0 ).fillReference( columnRef, col );
      cubeViewModel.getAxisModel( 1 ).fillReference( rowRef, row );
      int memIdx0 = columnRef.getItemNumber();
      int memIdx1 = rowRef.getItemNumber();
      conditionIndex = cubeViewModel.getCurrentRuleResult().getFailedCondition( memIdx0, memIdx1 );
    }
    return conditionIndex;
  }

  public StringStyle getConditionStyle( int condition )
  {
    // Any negative index, including -1 from getCondition, gets a white background with black
    // 12-point SansSerif text.
    if( condition < 0 ) return defaultStyle;
    FormatDef formatDef = cubeViewModel.getCurrentRule().getConditions( condition ).getAction().getFormatDef();
    // The condition exists but carries no formatting, so it falls back to a red background with
    // white text.
    if (formatDef == null) return failedStyle;
    FormatDefUI formatDefUI;
    // A plain FormatDef is wrapped so that its string style can be read the same way.
    if( formatDef instanceof FormatDefUI ) formatDefUI = (FormatDefUI)formatDef;
    else formatDefUI = new FormatDefUI( formatDef );
    return createStringStyle( formatDefUI );
  }

  public void close()
  {
    this.cubeViewModel = null;
  }

  /**
   * Copies the colors as RGB ints, both alignments and the font name, style and size into the
   * portal's own StringStyle, so callers never receive the formatting library's style objects.
   */
  private StringStyle createStringStyle( FormatDefUI formatDefUI )
  {
    int backgroundColor = formatDefUI.getStringStyle().getBackground().getRGB();
    int fontColor = formatDefUI.getStringStyle().getForeground().getRGB();
    int alignHorizontal = formatDefUI.getStringStyle().getHorizontalAlignment();
    int alignVertical = formatDefUI.getStringStyle().getVerticalAlignment();
    String fontName = formatDefUI.getStringStyle().getFontDescriptor().getName();
    int fontStyle = formatDefUI.getStringStyle().getFontDescriptor().getStyle();
    int fontSize = formatDefUI.getStringStyle().getFontDescriptor().getSize();
    return new StringStyle( backgroundColor, fontColor, alignHorizontal, alignVertical,
        fontName, fontStyle, fontSize );
  }

}
