/*
 * Status label with a preferred size of 640 by 25, a lowered bevel and 10 pixels of left padding;
 * setMessage copies the text and icon of another JLabel.
 */
package com.dorvaza.cs.admsrv;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Status bar showing the text and icon of a message label.
 */
public class StatusBar extends JLabel {
    public StatusBar() {
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
                                                     BorderFactory.createEmptyBorder(0, 10, 0, 0)));
        setPreferredSize(new Dimension(640,25));
    }

    public void setMessage(JLabel msg) {
        setText(msg.getText());
        setIcon(msg.getIcon());
    }
}
