package com.dorvaza.app.gclient.jdesktop.util.swing;

import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * File chooser accessory that shows a preview of the selected file as an image.
 */
public class IconPreviewer extends JComponent implements PropertyChangeListener
{
    /** The image loaded for preview */
    private ImageIcon icon = null;
    /** The file corresponding with the image */
    private File file = null;

    /**
     * Constructor based on JFileChooser
     *
     * @param chooser the file chooser we are attached to
     */
    public IconPreviewer(JFileChooser chooser)
    {
        super();
        // Width of 100 leaves room for images scaled to 90 plus the 5-pixel left margin used in
        // paint.
        setPreferredSize(new Dimension(100,50));
        chooser.addPropertyChangeListener(this);
    }

    /**
     * Loads the preview image into an ImageIcon
     */
    public void loadImage()
    {
        // If we have a file, try to load it
        if (file != null) {
            ImageIcon tmpIcon = new ImageIcon(file.getPath());
            // If we have a really big image, scale it...
            if (tmpIcon.getIconWidth() > 90) {
                // Width 90 with height -1 keeps the aspect ratio. Example: a 180x120 image becomes
                // 90x60.
                icon = new ImageIcon(tmpIcon.getImage().getScaledInstance(90,-1,java.awt.Image.SCALE_DEFAULT));
            }
            else {
                // ... else use it as is
                icon = tmpIcon;
            }
        }
    }

    /**
     * Implements PropertyListener interface. This get called by the
     * JFileChooser when the user picks a file. This way we can
     * update the preview image.
     *
     * @param e PropertyChangeEvent that fired this call
     */
    public void propertyChange(PropertyChangeEvent e)
    {
        // Get the property that changed
        String prop = e.getPropertyName();
        // If the selected file changed, update the preview
        if (prop == JFileChooser.SELECTED_FILE_CHANGED_PROPERTY) {
            // New value may be null when the selection is cleared; the previous icon is then kept
            // and painted.
            file = (File) e.getNewValue();
            // While hidden, loading is deferred until paint finds no icon.
            if (isShowing()) {
                loadImage();
                repaint();
            }
        }
    }

    /**
     * Overrides JComponent.paint()
     *
     * @param g graphics context
     */
    public void paint(Graphics g)
    {
        // If there is no image, load it up
        if (icon == null) {
            loadImage();
        }
        // If we loaded a valid image
        if (icon != null) {
            int x = getWidth()/2 - icon.getIconWidth()/2;
            int y = getHeight()/2 - icon.getIconHeight()/2;
            // Clamp so tall or wide images start at the top edge and 5 pixels from the left
            // instead of being cut off.
            if (y < 0) {
                y = 0;
            }
            if (x < 5) {
                x = 5;
            }
            icon.paintIcon(this, g, x, y);
        }
    }
}
