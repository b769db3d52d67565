package com.dorvaza.util.swing.plaf.metal;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class ISoftComboBoxUI extends MetalComboBoxUI {

/**
 * Método construtor de objectos.
 * 
 * @param c Componente a formatar.
 * @return ComponentUI
 */
    public static ComponentUI createUI(JComponent c) {
	return new ISoftComboBoxUI();
    }
                    

/**
 * Pinta o fundo do valor actual com um gradiente.
 * 
 * @param g Contexto gráfico.
 * @param bounds Área a pintar.
 * @param hasFocus Indica se a componente tem o foco.
 */
    public void paintCurrentValueBackground(Graphics g, Rectangle bounds, boolean hasFocus) {
	// Darker at the top and lighter at the bottom, opposite to the buttons.
	Graphics2D g2 = (Graphics2D) g;
	Color ltColor, shadeColor;
	// A disabled combo box takes its colours from ComboBox.disabledBackground.
	if (comboBox.isEnabled()) {
	    ltColor = UIManager.getColor("ComboBox.background").brighter();
	    shadeColor = UIManager.getColor("ComboBox.background").darker();
	} else {
	    ltColor = UIManager.getColor("ComboBox.disabledBackground").brighter();
	    shadeColor = UIManager.getColor("ComboBox.disabledBackground").darker();
	}
	Rectangle clip = bounds;
	int x = clip.x;
	int y = clip.y;
	int width = clip.width;
	int height = clip.height;
	// Multiplying by 1.0 leaves the fill height equal to the bounds height.
	int gradh = (int) (height * 1.0);
        g2.setPaint(new GradientPaint(x, y, shadeColor, x, y + height, ltColor));

        g2.fillRect(x, y, width, gradh);
    }
}
