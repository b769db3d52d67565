package com.dorvaza.util.swing.plaf.metal;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalScrollBarUI;

public class ISoftScrollBarUI extends MetalScrollBarUI {
    
/**
 * Método construtor de objectos.
 * 
 * @param x Componente a formatar.
 * @return ComponentUI
 */
     public static ComponentUI createUI(JComponent x) {
		 
	// Adds nothing to Metal; registered so the theme names its own class for every scroll bar.
	return new ISoftScrollBarUI();
     }
}
