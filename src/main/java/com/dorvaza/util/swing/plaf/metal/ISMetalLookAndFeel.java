/*
 * Metal look and feel that makes the custom theme the current Metal theme whenever it is
 * constructed.
 */
package com.dorvaza.util.swing.plaf.metal;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class ISMetalLookAndFeel extends MetalLookAndFeel {

    /**
     * Construtor principal.
     */
    public ISMetalLookAndFeel() {
	super();
	MetalLookAndFeel.setCurrentTheme(new ISMetalTheme());
    }
}
