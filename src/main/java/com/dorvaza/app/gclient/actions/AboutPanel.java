package com.dorvaza.app.gclient.actions;

import com.dorvaza.app.gclient.GProgramFrame;

import dorvaza.util.swing.GUIUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * <p>Clase que permite crear un panel con informacion acerca del software</p>
 * <p> Ejemplo</p>
 * <pre>
 * AboutPanel aboutPanel = new AboutPanel(false);
 *
 * // Set the splash image
 * ImageIcon imageIcon = GUIUtilities.getImageIcon(GProgramFrame.class, aboutPanelFile);
 * String copy = " (C) Example Studio.";
 * String addtionalInfo = "Version: 1.0Beta. Informacion Adicional  \n \"AboutPanel\".\n";
 * aboutPanel.setImage(imageIcon.getImage());
 * aboutPanel.setCopyright(copy);
 * aboutPanel.setAdditionalInfo(addtionalInfo);
 * </pre>
 */
public class AboutPanel extends JComponent {
    private static final int GAP = 3;
    private static final int BORDER_WIDTH = 1;

    /**
     * Alignment codes read by paintComponent; any other value is drawn centered, the same as
     * CENTER_ALIGNMENT.
     */
    public static final int LEFT_ALIGNMENT = 0;
    public static final int CENTER_ALIGNMENT = 1;
    public static final int RIGHT_ALIGNMENT = 2;
    /**
     * Nombre de la propiedad del panel que se dispara al cerrar la ventana
     */
    public static final String CLOSE_PROPERTY = "close";
    /**
     * Derechos de autor
     */
    public final static String DEFAULT_COPYRIGHT = "Copyright(C) 2000 Example Corp. All Rights Reserved";

    // Variables de instancia
    private Image image;
    /**
     * setCopyright ignores null, so once set this field stays non-null unless changed elsewhere in
     * this class.
     */
    private String copyright = AboutPanel.DEFAULT_COPYRIGHT;
    private String additionalInfo = null;
    private boolean showCloseButton = false;
    private JButton okButton = new JButton("Ok");
    private int x = 0;
    private int y = 0;
    private Font fontCopyright = new Font("SansSerif", Font.PLAIN, 12);
    private Font fontAdditionalInfo = new Font("SansSerif", Font.PLAIN, 11);
    private int copyrightAlignment = CENTER_ALIGNMENT;
    private int additionalInfoAlignment = CENTER_ALIGNMENT;
    private boolean isHtmlAdditionalInfo = false;

    public AboutPanel() {
        this(false, false);
    }

    public AboutPanel(boolean showCloseButton) {
        this(showCloseButton, false);
    }

    /**
     * Crea un nuevo AboutPanel
     *
     * @param showCloseButton boolean. Si es True muestra un boton
     * @param closeOnClick boolean. Si es True un click en el panel lo cierra
     */
    public AboutPanel(boolean showCloseButton, boolean closeOnClick) {
        super();
        // Null layout: the Ok button is placed by hand in computeSize, which is why it gets a
        // fixed size below.
        this.setLayout(null);
        this.setOpaque(true);
        this.setBackground(new Color(220, 220, 220));
        this.showCloseButton = showCloseButton;
        if (showCloseButton) {
            okButton.setFocusPainted(false);
            // Takes the first letter of the label as the mnemonic; a label change must keep it
            // non-empty or charAt(0) throws.
            okButton.setMnemonic(okButton.getText().charAt(0));
            okButton.setSize(70, 25);
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    // Dispara la propiedad close para informar que se apreto el
                    // boton ok
                    AboutPanel.this.firePropertyChange(CLOSE_PROPERTY, false, true);
                }
            });
            this.add(okButton);
        } else {
            // Click-to-close is only wired when there is no Ok button, so both are never active
            // together.
            if (closeOnClick)
                this.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        AboutPanel.this.firePropertyChange(CLOSE_PROPERTY, false, true);
                    }
                });
        }
    } // end AboutPanel

    /**
     * Metodo que se invoca automaticamente. Se encarga de pintar el panel
     *
     * @param g Graphics
     */
    public void paintComponent(java.awt.Graphics g) {
        Graphics2D g2d = (Graphics2D) g.create();
        // Activa el antialiasing por defecto
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Text antialiasing is switched off here even though shape antialiasing is on; changing it
        // changes the text bounds used for alignment.
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

        // getBounds is in parent coordinates; drawing uses only its width and height sensibly when
        // the panel sits at the origin of its parent.
        Rectangle rectangle = this.getBounds();

        g2d.setColor(this.getBackground());
        g2d.fill3DRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height, true);

        TextLayout textLayoutCopyright = null;

        if (copyright != null && copyright.length() > 0)
            textLayoutCopyright = new TextLayout(copyright, fontCopyright, g2d.getFontRenderContext());

        TextLayout[] textLayoutAdditionalInfo = null;

        if (additionalInfo != null) {
            // Blank lines are dropped by splitLines, so "a\n\nb" paints two rows, not three.
            ArrayList lines = splitLines(additionalInfo);

            textLayoutAdditionalInfo = new TextLayout[lines.size()];
            int i = 0;

            for (Iterator iter = lines.iterator(); iter.hasNext(); ) {
                String line = String.valueOf(iter.next());

                // An empty token cannot reach this point, so TextLayout is never built from ""
                // here.
                textLayoutAdditionalInfo[i] = new TextLayout(line, fontAdditionalInfo, g2d.getFontRenderContext());
                i++;
            }
        }

        // Pinta la imagen del splash o un mensaje si no se encontro
        int imgWidth, imgHeight;

        if (image != null) {
            // Pinta la imagen
            imgWidth = image.getWidth(this);
            imgHeight = image.getHeight(this);
            // Image is drawn at its natural size, offset by BORDER_WIDTH; if it has not loaded yet
            // getWidth returns -1 and the layout below shifts until the observer repaints.
            g2d.drawImage(image, BORDER_WIDTH, BORDER_WIDTH, imgWidth, imgHeight, Color.red, this);
        } else {
            // Pinta un rectangulo
            imgWidth = 400;
            imgHeight = 200;

            g2d.setColor(Color.lightGray);
            g2d.draw3DRect(0, 0, imgWidth, imgHeight, true);

            // Pinta el mensaje
            String toolTip = "No Image Found";
            TextLayout textLayout = new TextLayout(toolTip, fontCopyright.deriveFont(16f), g2d
                    .getFontRenderContext());

            // Centers the message horizontally; e.g. a 120 px wide text gives 200 - 60 = 140.
            float xTips = imgWidth / 2f - (float) textLayout.getBounds().getWidth() / 2f;
            float yTips = (imgHeight) / 2f;

            g2d.setColor(Color.black);
            textLayout.draw(g2d, xTips + 2, yTips + 2);
        }

        // Pinta en copyright del packete
        g2d.translate(0, imgHeight + GAP);

        double textWidth = 0.0d;
        double textHeight = 0.0d;

        if (textLayoutCopyright != null) {
            // Pinta el Copyright del paquete
            textWidth = textLayoutCopyright.getBounds().getWidth();
            // Text height is taken as ascent plus baseline offset, used both as the baseline y and
            // in the step to the next row.
            textHeight = textLayoutCopyright.getAscent() + textLayoutCopyright.getBaseline();

            g2d.setColor(Color.black);

            Point2D point = new Point2D.Float(0, 0);

            switch (copyrightAlignment) {
                case LEFT_ALIGNMENT:
                    point.setLocation(0, textHeight);
                    break;

                case CENTER_ALIGNMENT:
                    // imgWidth / 2 is integer division, e.g. 401 / 2 = 200, so centering can be
                    // half a pixel left.
                    point.setLocation((imgWidth / 2) - (textWidth / 2), textHeight);
                    break;

                case RIGHT_ALIGNMENT:
                    point.setLocation(imgWidth - textWidth, textHeight);
                    break;

                default:
                    point.setLocation((imgWidth / 2) - (textWidth / 2), textHeight);
                    break;
            }

            textLayoutCopyright.draw(g2d, (float) point.getX(), (float) point.getY());

            // Calcula la posicion donde va a pintar la informacion adicional
            g2d.translate(0, textHeight + textLayoutCopyright.getDescent() + GAP);
        }

        if (textLayoutAdditionalInfo != null) {
            for (int row = 0; row < textLayoutAdditionalInfo.length; row++) {
                textWidth = textLayoutAdditionalInfo[row].getBounds().getWidth();
                textHeight = textLayoutAdditionalInfo[row].getAscent() + textLayoutAdditionalInfo[row].getBaseline();

                Point2D point = new Point2D.Float(0, 0);

                switch (additionalInfoAlignment) {
                    case LEFT_ALIGNMENT:
                        point.setLocation(0, textHeight);
                        break;

                    case CENTER_ALIGNMENT:
                        point.setLocation((imgWidth / 2) - (textWidth / 2), textHeight);
                        break;

                    case RIGHT_ALIGNMENT:
                        point.setLocation(imgWidth - textWidth, textHeight);
                        break;

                    default:
                        point.setLocation((imgWidth / 2) - (textWidth / 2), textHeight);
                        break;
                }

                textLayoutAdditionalInfo[row].draw(g2d, (float) point.getX(), (float) point.getY());

                // Each row moves the origin down by its own height, so rows of different fonts or
                // contents stack without overlap.
                g2d.translate(0, textHeight + textLayoutAdditionalInfo[row].getDescent() + GAP);
            }
        }

        // The button is a child painted after this method; this asks for it to be redrawn over the
        // background just filled.
        if (showCloseButton) {
            // Repinta el boton de cierre
            okButton.repaint();
        }
        g2d.dispose();
    } // end paintComponent

    /**
     * Define la informacion del Copyright a mostrar.
     *
     * @param value String
     */
    public void setCopyright(String value) {
        if (value != null) {
            copyright = value;
        }
    } // end setCopyright

    /**
     * Define la imagen del splash
     *
     * @param value Image
     */
    public void setImage(Image value) {
        image = value;
    } // end setImage

    /**
     * Define un String que contiene informacion adicional a mostrarse debajo
     * del Copyright
     *
     * @param value String
     */
    public void setAdditionalInfo(String value) {
        additionalInfo = value;
    } // end setAdditionalInfo

    /**
     * Sets both alignments to the same code; values other than the three constants are drawn
     * centered.
     */
    public void setTextAlignment(int value) {
        copyrightAlignment = value;
        additionalInfoAlignment = value;
    }

    public void setCopyrightAlignment(int value) {
        copyrightAlignment = value;
    }

    public void setAdditionalInfoAlignment(int value) {
        additionalInfoAlignment = value;
    }

    /**
     * Define el tipo de Font del Copyright
     *
     * @param value Font
     */
    public void setFontCopyright(Font value) {
        fontCopyright = value;
    } // end setFontCopyright

    /**
     * Define el tipo de Font a utilizar para la informacion adicional
     *
     * @param value Font
     */
    public void setFontAdditionalInfo(Font value) {
        fontAdditionalInfo = value;
    } // end setFontAdditionalInfo

    /**
     * Redefine el valor predeterminado del getPreferredSize() del panel
     *
     * @return Dimension
     */
    public Dimension getPreferredSize() {
        // Preferred, minimum and maximum sizes are all the same, so layouts cannot stretch or
        // shrink the panel.
        return computeSize();
    } // end getPreferredSize

    /**
     * Redefine el valor predeterminado del getMinimumSize()
     *
     * @return Dimension
     */
    public Dimension getMinimumSize() {
        return computeSize();
    } // end getMinimumSize

    /**
     * Redefine el valor predeterminado del getMaximumSize()
     *
     * @return Dimension
     */
    public Dimension getMaximumSize() {
        return computeSize();
    } // end getMaximumSize

    /**
     * Obtiene el Font del copyright
     *
     * @return Font
     */
    public Font getFontCopyright() {
        return fontCopyright;
    } // end getFontCopyright

    /**
     * Obtiene el Font de la informacion adicional
     *
     * @return Font
     */
    public Font getFontAdditionalInfo() {
        return fontAdditionalInfo;
    } // end getFontAdditionalInfo

    /**
     * Computa el tamanio del panel segun la imagen y texto pasado.
     *
     * @return Dimension
     */
    private Dimension computeSize() {
        int imgWidth, imgHeight;

        if (image != null) {
            // Tamanio de la imagen
            imgWidth = image.getWidth(this) + (2 * BORDER_WIDTH);
            // Height counts only one border width plus GAP, while paint uses GAP below the image;
            // the extra pixels come from these terms.
            imgHeight = image.getHeight(this) + GAP + BORDER_WIDTH;
        } else {
            // Tamanio del rectangulo
            imgWidth = 400;
            imgHeight = 200;
        }

        if ((copyright != null) && (!copyright.trim().equals(""))) {
            imgHeight += getFontMetrics(fontCopyright).getHeight() + GAP;
        }

        // Height is one font line plus GAP per non-blank line, e.g. 2 lines at height 14 add 2 *
        // (14 + 3) = 34.
        if ((additionalInfo != null) && (!additionalInfo.trim().equals(""))) {
            ArrayList lines = splitLines(additionalInfo);

            imgHeight += (getFontMetrics(fontAdditionalInfo).getHeight() + GAP) * lines.size();
        } else if (showCloseButton) {
            imgHeight += okButton.getHeight() + GAP + 2;
        }

        // Side effect: every size query repositions the button 5 px inside the bottom right
        // corner.
        okButton.setLocation(imgWidth - okButton.getWidth() - 5, imgHeight - okButton.getHeight() - 5);

        return new Dimension(imgWidth, imgHeight);
    } // end computeSize

    /**
     * Splits on "\n" only; empty tokens are skipped, so leading, trailing or doubled newlines add
     * no rows.
     */
    private static ArrayList splitLines(String s) {
        ArrayList ret = new ArrayList();
        StringTokenizer tokens = new StringTokenizer(s, "\n", false);

        while (tokens.hasMoreTokens()) {
            ret.add(String.valueOf(tokens.nextToken()));
        }

        return ret;
    }

    /**
     * Para probar el panel
     */
    public static void main(String[] args) {
        // Crea una nueva instancia de AboutPanel
        AboutPanel aboutPanel = new AboutPanel();

        // Define el splash
        String aboutPanelFile = "images/appSplash.gif";

        // Define el copyright
        String copy = " (C) Example Studio.";

        // Define cierta informacion adicional
        String addtionalInfo = "Version: 1.0Beta. Informacion Adicional  \n \"AboutPanel\".\n";

        // Establece la imagen a mostrarse
        ImageIcon imageIcon = GUIUtilities.getImageIcon(GProgramFrame.class, aboutPanelFile);
        // getImageIcon's result is dereferenced directly; the panel itself handles a null image by
        // drawing the placeholder.
        aboutPanel.setImage(imageIcon.getImage());

        // Agrega informacion adicional de la aplicacion
        aboutPanel.setAdditionalInfo(addtionalInfo);

        // Crea un frame para mostrar el panel
        JFrame frame = new JFrame("About...");
        frame.getContentPane().add(aboutPanel);

        // Agrega un property listener para que cuando se presiona ok cierra el
        // programa
        aboutPanel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent ev) {
                if (ev.getPropertyName().equals(CLOSE_PROPERTY)) {
                    // Exits on the close property, which only fires if the panel was built with a
                    // button or click-to-close.
                    System.exit(0);
                }
            }
        });

        // Agrega un window listener para cuando se cierra la ventana cierra el
        // programa
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent ev) {
                System.exit(0);
            }
        });

        // Empaqueta el frame y lo hace visible
        frame.pack();
        frame.setVisible(true);
    } // end main


} // end AboutPanel
