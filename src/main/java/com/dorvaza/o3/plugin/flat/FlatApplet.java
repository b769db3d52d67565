/*
 * Hosts the flat view in an applet. init creates a FlatAppletComponent bound to this applet,
 * places its toolbar in grid row 0 and its image panel in row 1, then asks the server for a
 * refresh. paint frames the applet and fills a band across its top 35 pixels, and destroy passes
 * shutdown to the component.
 */
package com.dorvaza.o3.plugin.flat;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class FlatApplet extends Applet {
    private FlatAppletComponent component;

    /**
     * Constructor for FlatApplet.
     */
    public FlatApplet() {
        super();
    }

    public void init() {
        
        this.component = new FlatAppletComponent(this);
        component.init();

        setLayout(new GridBagLayout());
        add(
            component.getMainPanel(),
            new GridBagConstraints(
                0,
                1,
                1,
                1,
                1,
                1,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5),
                0,
                0));

        // Row 0 has vertical weight 0 and no fill, so the toolbar keeps its preferred size,
        // anchored left, above the panel that takes the remaining space.
        add(
            component.getToolBar(),
            new GridBagConstraints(
                0,
                0,
                1,
                1,
                1,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5),
                0,
                0));

        refreshImage();
    }

    public void paint(Graphics graphics) {
        super.paint(graphics);
        graphics.setColor(Color.blue);
        graphics.draw3DRect(
            0,
            0,
            getSize().width,
            getSize().height,
            true);
        graphics.setColor(new Color(20, 20, 255));
        graphics.fill3DRect(0, 0, getSize().width, 35, true);
    }

    public void destroy() {
        // close session
        if (component != null)
            component.destroy();
    }

    public void refreshImage() {
        component.reload(false, "refresh");
    }

}
