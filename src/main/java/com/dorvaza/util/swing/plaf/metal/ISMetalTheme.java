/*
 * Metal theme that supplies fixed SansSerif fonts and greyish primary colours, and fills the
 * defaults table with some colours, a scroll bar width, a toggle button border and the package's
 * own UI delegate class names. Swing reads the font and colour getters and calls
 * addCustomEntriesToTable while the look and feel builds its defaults, so these values take effect
 * only when the look and feel is installed.
 */
package com.dorvaza.util.swing.plaf.metal;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class ISMetalTheme extends DefaultMetalTheme {

    /**
     * Bold 12-point font shared by the control, menu and window-title getters, so changing it
     * changes all three.
     */
    private final FontUIResource controlTextFont = new FontUIResource("SansSerif", Font.BOLD, 12);
    private final FontUIResource systemTextFont = new FontUIResource("SansSerif", Font.PLAIN, 12);
    private final FontUIResource userTextFont = new FontUIResource("SansSerif", Font.PLAIN, 12);
    private final FontUIResource subTextFont = new FontUIResource("SansSerif", Font.PLAIN, 10);

    /**
     * Returned by getPrimary1 through getPrimary3, from darkest to lightest.
     */
    private final ColorUIResource primary1Color = new ColorUIResource(112, 112, 112);
    private final ColorUIResource primary2Color = new ColorUIResource(152, 152, 152);
    private final ColorUIResource primary3Color = new ColorUIResource(210, 210, 230);

    @Override
    public String getName() {
	return "Presentation";
    }

    @Override
    public FontUIResource getControlTextFont() {
	return controlTextFont;
    }

    @Override
    public FontUIResource getSystemTextFont() {
	return systemTextFont;
    }

    @Override
    public FontUIResource getUserTextFont() {
	return userTextFont;
    }

    @Override
    public FontUIResource getMenuTextFont() {
	return controlTextFont;
    }

    @Override
    public FontUIResource getWindowTitleFont() {
	return controlTextFont;
    }

    @Override
    public FontUIResource getSubTextFont() {
	return subTextFont;
    }

    @Override
    protected ColorUIResource getPrimary1() {
	return primary1Color;
    }

    @Override
    protected ColorUIResource getPrimary2() {
	return primary2Color;
    }

    @Override
    protected ColorUIResource getPrimary3() {
	return primary3Color;
    }

    /**
     * Regista as cores, bordas e classes de UI próprias do tema.
     * 
     * @param table Tabela de valores por omissão a completar.
     */
    @Override
    public void addCustomEntriesToTable(UIDefaults table) {

	// The super call runs first so each put below replaces any value it stored under the same key.
	super.addCustomEntriesToTable(table);

	table.put("Viewport.background", new Color(220, 220, 220));
	table.put("ScrollBar.background", new Color(220, 220, 220));
	table.put("Label.background", new Color(220, 220, 220));
	table.put("ScrollBar.width", new Integer(16));
	// The bevel uses whatever Button.background UIManager returns while this method runs, not a
	// later value of that key.
	table.put("ToggleButton.border", BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, UIManager
		.getColor("Button.background"), Color.darkGray, UIManager.getColor("Button.background")));
	// Values are fully qualified class names; Swing loads each class and calls its static
	// createUI, so every name must match a class in this package.
	String classBaseName = "com.dorvaza.util.swing.plaf.metal.";
	table.put("TextFieldUI", classBaseName + "ISoftTextFieldUI");
	table.put("ButtonUI", classBaseName + "ISoftButtonUI");
	table.put("ScrollBarUI", classBaseName + "ISoftScrollBarUI");
	table.put("ComboBoxUI", classBaseName + "ISoftComboBoxUI");
	table.put("ToggleButtonUI", classBaseName + "ISoftToggleButtonUI");
	table.put("ToolBarUI", classBaseName + "ISToolBarUI");
	table.put("TabbedPaneUI", classBaseName + "ISTabbedPaneUI");
    }
}
