/*
 * Draws a fixed-height title bar with its own gradient background, a coloured circle for the
 * semaphore state and the title text, plus an optional button that shows a description. init adds
 * the children and wires the listeners. edfBind then binds each child to a model reference: the
 * title field to labelRef, the description area to a fixed path, the button to "descriptionState"
 * and the semaphore to STATE_REF. paint reads the title text and the semaphore state itself before
 * painting the children. The hidden description area receives the button's change events and
 * copies its text into the button's tooltip. Clicking the button opens a modal dialog that shows
 * the same text.
 */
package com.dorvaza.scorecard.viewer;

import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.api.JeffBean;
import com.dorvaza.edf.tech.jeff.api.JeffBindListener;
import com.dorvaza.edf.tech.jeff.ui.button.XButton;
import com.dorvaza.edf.tech.jeff.ui.text.XTextArea;
import com.dorvaza.edf.tech.jeff.ui.text.XTextField;
import com.dorvaza.edf.tech.jeff.ui.text.event.TextFieldChangeEvent;

import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.MultiLineToolTip;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JToolTip;
import javax.swing.event.ChangeEvent;

public class TitleLabel extends JComponent implements JeffBean,JeffBindListener
{
    /**
     * STATE_REF is the reference the semaphore child is bound to in edfBind.
     */
    public static final String STATE_REF = "state",
                               DESCRIPTION_REF = "description";
    public static final Font DEFAULT_FONT = new Font("Dialog",Font.BOLD,12);
    /**
     * DEFAULT_HEIGHT fixes the preferred, minimum and maximum height. BUTTON_SIZE is the side of
     * the square description button. The MIN_WINDOW values are the smallest size the description
     * dialog can be resized to.
     */
    public static final int DEFAULT_HEIGHT = 32,
                            BUTTON_SIZE = 22,
                            MIN_WINDOW_WIDTH = 250,
                            MIN_WINDOW_HEIGHT = 120;
                      
    private TaskContext task = null;
    private XTextField lblTitle = new XTextField();
    private String labelRef;
    private BSCSemaphoreComponent semaphore = new BSCSemaphoreComponent();
    
    /**
     * Replaces the default tooltip with a MultiLineToolTip, so the description text shown as the
     * button's tooltip is drawn by that class.
     */
    XButton cmdDescription = new XButton()
    {
       public JToolTip createToolTip()
       {
           MultiLineToolTip toolTip = new MultiLineToolTip();
           toolTip.setComponent(this);
           return toolTip;
       }
       
    };

    /**
     * Only TextFieldChangeEvent instances are passed to the superclass handler, and each one is
     * followed by a tooltip refresh from the new text; any other ChangeEvent is dropped.
     */
    XTextArea lblDescription = new XTextArea()
    {        
        public void stateChanged(ChangeEvent e)
        {
         
            if(e instanceof TextFieldChangeEvent)
            {
                super.stateChanged(e);
                recalculateTooltip();
            }
        }
    };
    
    private boolean showDescription = true;
    
    public TitleLabel(String labelRef)
    {
        this(labelRef,true);
    }
    
    /**
     * init runs before edfBind so the children exist and are added before their references are
     * set. An exception from either call is only logged at debug level, and the component stays as
     * far as it got.
     */
    public TitleLabel(String labelRef,boolean showDescription)
    {
        this.labelRef = labelRef;
        this.showDescription = showDescription;
        try
        {
            init();
            edfBind();
        }
        catch(Exception e)
        {
            Log.debug(e);
        }

    }
    
    public void paint(Graphics g)
    {
        Graphics2D g2 = (Graphics2D)g;
        Rectangle rect = getBounds();
              
        // A horizontal gradient from dark gray to the component background covers all but the
        // rightmost 30 pixels, which holds the description button.
        g2.setPaint(new GradientPaint(0,rect.height/2,Color.darkGray,rect.width - 30,rect.height/2,getBackground()));
        g2.fill(new Rectangle(0,0,rect.width - 30,rect.height));
        
        int state = semaphore.getState();
    
        boolean nullState = false;
        Color color = Color.gray;
        
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
        
        // States 0, 1 and 2 map to red, darker yellow and darker green. Any other value draws no
        // circle and moves the text from x 32 to x 10.
        switch(state)
        {
            case 0:
            {
                color = Color.red;
                break;
            }
            case 1:
            {
                color = Color.yellow.darker();
                break;
            }
            case 2:
            {
                color = Color.green.darker();
                break;
            }
            default:
                nullState = true;
        }
        
        if(!nullState)
        {
        	// The circle is 20 by 20 at (6,6) and shades from white to the state colour.
        	// Antialiasing is switched off again once it is drawn.
        	g2.setPaint(new GradientPaint(6,6,Color.white,20,20,color));
            g2.fillOval(6,6,20,20);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_OFF);
        }

        String text = lblTitle.getText();
        if(text != null)
        {
        	g2.setColor(Color.white);
            g2.setFont(DEFAULT_FONT);
            // The baseline is centred using half the font height minus 3 pixels. With a height of
            // 32 and a font height of 15, y = 16 + 7 - 3 = 20.
            g2.drawString(text,(nullState)?10:32,rect.height/2 + g2.getFontMetrics().getHeight()/2 - 3);
        }
        // Children are painted last, on top of the custom drawing.
        super.paint(g2);
    }
    
    public BSCSemaphoreComponent getSemaphore()
    {
        return semaphore;
    }
    
    public void setTaskContext(TaskContext task)
    {
        this.task = task;
    }
    
    protected void init()
    {
        // A width of 0 with a fixed height of DEFAULT_HEIGHT keeps the bar 32 pixels tall in any
        // layout. Because the layout is null, a child only gets bounds when they are set by hand;
        // the resize listener below does this for the button.
        Dimension size = new Dimension(0,DEFAULT_HEIGHT);
                		
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
		setLayout(null);
        
		cmdDescription.setPreferredSize(new Dimension(BUTTON_SIZE,BUTTON_SIZE));
		cmdDescription.setBorder(BorderFactory.createLineBorder(Color.white));
        cmdDescription.setFocusPainted(false);
        add(lblTitle);
        
        // With showDescription false, the button and text area are still created, wired and (for
        // the button) bound, but they are not added to the bar.
        if(showDescription)
        {
           add(cmdDescription);
           add(lblDescription);
        }
       
        add(semaphore);
        
        cmdDescription.setIcon(GUIUtilities.getImageIcon(TitleLabel.class,"images/description.gif"));
        setBorder(BorderFactory.createEtchedBorder());
       
        //View Description
        cmdDescription.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                JFrame frame = GUIUtilities.getFrame(TitleLabel.this);
                // The dialog is modal, so setVisible at the end blocks until the user closes it.
                JDialog dialog = new JDialog(frame,"Description Method",true);
                dialog.addComponentListener(new ComponentAdapter()
                {
                    // Pushes any width or height below the minimum back up to it. count skips
                    // setSize when both sizes are already large enough; for example, 200x300
                    // becomes 250x300.
                    public void componentResized(ComponentEvent e)
                    {
                        JDialog dlg = (JDialog)e.getComponent();
                        Dimension size = e.getComponent().getSize();
                        int width = size.width,
                            height = size.height,
                            count = 0;
                        
                        if(size.width < MIN_WINDOW_WIDTH)
                        {
                            width = MIN_WINDOW_WIDTH;
                            count++;
                        }
                        
                        if(size.height < MIN_WINDOW_HEIGHT)
                        {
                            height = MIN_WINDOW_HEIGHT;
                            count++;
                        }
                        
                        if(count > 0)
                        {
                            dlg.setSize(width,height);
                        }
                    }
                });
                dialog.setSize(MIN_WINDOW_WIDTH,MIN_WINDOW_HEIGHT);
                
                JButton source = (JButton)e.getSource();
                Point location = source.getLocationOnScreen();
                // Lines the dialog's right edge up with the button's right edge plus one pixel and
                // places its top just below the button. With the initial width of 250 and a
                // 22-pixel button, x = button x - 250 + 23.
                int x = location.x - dialog.getSize().width + source.getSize().width + 1;
                int y = location.y + source.getSize().height;
                
                JTextArea text = new JTextArea();
                text.setEditable(false);
                text.setWrapStyleWord(true);
                text.setLineWrap(true);
                text.setText(lblDescription.getText());
                text.setSelectedTextColor(Color.black);
                text.setSelectionColor(Color.white);
                text.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
                dialog.getContentPane().setLayout(new BorderLayout());
                dialog.getContentPane().add(text,BorderLayout.CENTER);
                dialog.setLocation(x,y);
                dialog.setVisible(true);
            }
        });
        
        addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                JComponent source = (JComponent)e.getSource();
                // Keeps the button 5 pixels in from the right edge and centred vertically. With a
                // height of 32 and a button height of 22, y = (32 - 22) / 2 = 5.
                cmdDescription.setBounds(TitleLabel.this.getBounds().width - BUTTON_SIZE - 5,
                                         (int)Math.ceil((TitleLabel.this.getBounds().height - cmdDescription.getPreferredSize().height)/2),
                                         cmdDescription.getPreferredSize().width,
                                         cmdDescription.getPreferredSize().height);
            }
        });

        // Para el tooltip dinámico.
        lblDescription.setVisible(false);
        // The hidden description area gets the button's change events through its stateChanged
        // override above.
        cmdDescription.addChangeListener(lblDescription);
    }
    
    private void edfBind()
    {
        lblTitle.setRef(labelRef);
        if(showDescription)
        {
            // The description text is bound only when it is shown; the title, button and semaphore
            // are always bound.
            lblDescription.setRef("method.descriptionMethod");
        }
        cmdDescription.setRef("descriptionState");
        semaphore.setRef(STATE_REF);
    }

    final void recalculateTooltip()
    {
        // Called after every accepted text change, so the tooltip follows the bound description.
        cmdDescription.setToolTipText(lblDescription.getText());
    }
    
    public void rebindStarted()
    {
        // Both start callbacks refresh the tooltip from the description text as it stands when
        // binding begins; the finished callbacks do nothing.
        cmdDescription.setToolTipText(lblDescription.getText());
    } 

    public void rebindFinished()
    {
    } 
    
    public void bindStarted()
    {   
        cmdDescription.setToolTipText(lblDescription.getText());
    } 
    
    public void bindFinished()
    {
    } 
}
