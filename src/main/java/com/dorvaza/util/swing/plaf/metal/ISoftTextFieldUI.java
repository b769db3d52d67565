package com.dorvaza.util.swing.plaf.metal;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTextFieldUI;

/**
 * PLAF para apresentação de janelas.
 */
public class ISoftTextFieldUI extends MetalTextFieldUI {

    /**
     * 
     * Modifica a apresentação (PLAF) da componente.
     * 
     * @param componente Componente a formatar.
     * 
     * @return ComponentUI
     */
    public static ComponentUI createUI(JComponent componente) {

        return new ISoftTextFieldUI();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.basic.BasicTextUI#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        // Only delegates; kept as a place to react to property changes.
        super.propertyChange(evt);

    }

    /**
     * Repinta o fundo da área do componente.
     * 
     * @param g É utilizado para dar a cor ao componente.
     */
    @Override
    protected void paintBackground(Graphics g) {

        // Fills the whole component, ignoring insets and the clip.
        Graphics2D g2 = (Graphics2D) g;
        Color ltColor = new Color(220, 220, 220);
        Color shadeColor = Color.white;
        // Bounds are taken from the component size, not from the clip.
        Rectangle clip = new Rectangle(0, 0, getComponent().getWidth(), getComponent().getHeight());
        final int x = clip.x;
        final int y = clip.y;
        int width = clip.width;
        int height = clip.height;
        // The grey-to-white change finishes at 70% of the height and the rest stays white; for
        // height 20 it ends at y 14.
        final int lightl = (int) (height * 0.7);
        g2.setPaint(new GradientPaint(x, y, ltColor, x, y + lightl, shadeColor));
        g2.fillRect(x, y, width, height);
    }
}
