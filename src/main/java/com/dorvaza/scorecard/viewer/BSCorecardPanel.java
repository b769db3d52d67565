/*
 * Panel whose image is images/putImage.gif, loaded relative to this class and given to ISPanel.
 */
package com.dorvaza.scorecard.viewer;

import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.ISPanel;

public class BSCorecardPanel extends ISPanel
{
    public BSCorecardPanel()
    {
        super(GUIUtilities.getImageIcon(BSCorecardPanel.class, "images/putImage.gif").getImage());
    }
}
