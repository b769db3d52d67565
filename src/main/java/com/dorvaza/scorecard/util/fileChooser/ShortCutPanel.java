/*
 * Builds a fixed vertical toolbar of toggle buttons that act as mutually exclusive shortcuts.
 * Colors come from the look and feel, with fallbacks. The toolbar and button backgrounds depend on
 * whether the look-and-feel ID starts with "Windows", equals "Motif", or is anything else.
 */
package com.dorvaza.scorecard.util.fileChooser;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

class ShortCutPanel extends JToolBar {
    /**
     * Built once when the class loads, from the UIManager colors in effect at that moment.
     */
    public static BevelBorder loweredBevelBorder =
        new BevelBorder(
         BevelBorder.LOWERED,
         UIManager.getColor("ToolBar.highlight"),
         UIManager.getColor("ToolBar.background"),
         UIManager.getColor("ToolBar.darkShadow"),
         UIManager.getColor("ToolBar.shadow"));

    public ShortCutPanel(JToggleButton[] btns)
    {
        super(JToolBar.VERTICAL);
        this.setBorder(loweredBevelBorder);

        this.setFloatable(false);
        putClientProperty(
            "JToolBar.isRollover", Boolean.TRUE);
        Color c1 = UIManager.getColor("ToolBar.shadow");
        Color c2 = UIManager.getColor("List.selectionForeground");
        // UIManager returns null for keys the current look and feel does not define, so fixed
        // colors stand in.
        if(c1 == null) c1 = Color.gray;
        if(c2 == null) c2 = Color.white;
        String lnf = 
            UIManager.getLookAndFeel().getID();
        if(lnf.startsWith("Windows"))
            this.setBackground(c1);
        else if(lnf.equals("Motif"))
            this.setBackground(Color.black);
        else this.setBackground(Color.lightGray);

        // Equal preferred and maximum sizes of 106x78 stop the vertical toolbar from stretching
        // the buttons. The ButtonGroup lets only one be selected at a time.
        Dimension btnDim = new Dimension(106, 78);
        ButtonGroup group = new ButtonGroup();
        for(int i=0; i<btns.length; i++)
        {
            btns[i].setForeground(c2);
            if(lnf.startsWith("Windows"))
                btns[i].setBackground(c1);
            else if(lnf.equals("Motif"))
                this.setBackground(Color.black);
            else 
            {
                btns[i].setForeground(Color.white);
                btns[i].setBackground(Color.gray);
            }
            // Places the text centered below the icon.
            btns[i].setHorizontalTextPosition(JButton.CENTER);
            btns[i].setVerticalTextPosition(JButton.BOTTOM);
            btns[i].setAlignmentX(0.5f);

            btns[i].setPreferredSize(btnDim);
            btns[i].setMaximumSize(btnDim);
            this.add(btns[i]); 
            group.add(btns[i]);
        }
    }
}
