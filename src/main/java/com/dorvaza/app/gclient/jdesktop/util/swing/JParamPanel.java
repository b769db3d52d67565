/*
 * Contract for a titled panel whose input can be checked before it is accepted.
 */
package com.dorvaza.app.gclient.jdesktop.util.swing;

import javax.swing.JPanel;

public interface JParamPanel
{
    public JPanel getJPanel();
    public String getTitle();
    public boolean isValid();
}
