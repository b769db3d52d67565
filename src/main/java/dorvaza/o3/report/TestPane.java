/*
 * A standalone Swing test window whose desktop pane holds three internal frames: a styled text
 * pane, an "Add Title" button, and a title frame showing a label. Pressing the button or clicking
 * the label swaps the title frame's content for a text field sized like what it replaced, so the
 * title can be typed in place. The handlers read frameTitle, which only addTitleText creates, so
 * jbInit must finish before any of them can do useful work.
 */
package dorvaza.o3.report;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;

/**
 * Ventana de prueba con frames internos para editar un titulo.
 */
public class TestPane extends JFrame {
  JDesktopPane jPanel1 = new JDesktopPane();
  JLabel titLabel = new JLabel("Please, write the title here");
  JInternalFrame frameTitle;
  JButton addTit = new JButton("Add Title");
  BorderLayout borderLayout1 = new BorderLayout();


  /**
   * Any exception from jbInit is printed and swallowed, so a failed build still yields a window,
   * only partly filled.
   */
  public TestPane() {
    try {
      this.setSize( 700, 400 );
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void main(String[] args) {
    TestPane clw = new TestPane();
    clw.show();
  }

  private void jbInit() throws Exception {
    this.getContentPane().setLayout(borderLayout1);
    addTit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addTit_actionPerformed(e);
      }
    });
    this.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        this_mouseClicked(e);
      }
    });
    titLabel.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        titLabel_mouseClicked(e);
      }
    });
    this.getContentPane().add( jPanel1 ,BorderLayout.CENTER);

    JInternalFrame frame = new JInternalFrame();
    frame.getContentPane().add( createTextSquare() );
    frame.setResizable( true );
    frame.setSize( 50, 300 );

    setLocation( 400, 20 );
    frame.setVisible( true );
    jPanel1.add(frame);

    // Frames added later sit above earlier ones in the desktop, so the title frame added next is
    // on top at 0,0.
    addButton(jPanel1);

    addTitleText(jPanel1, titLabel);
  }


  JComponent createTextSquare() {
    JTextPane text = new JTextPane( new DefaultStyledDocument() );
    text.setSize( 100, 300 );
    return text;
  }

  public void addButton( Container desktop ) {
    JInternalFrame frame = new JInternalFrame();
    frame.getContentPane().add( addTit );
    frame.setResizable( true );
    frame.setSize( 150, 60 );
    frame.setVisible( true );
    desktop.add(frame);
  }

  public void addTitleText( Container desktop, JLabel comp ) {

    frameTitle = new JInternalFrame();
    frameTitle.getContentPane().setLayout( new BorderLayout() );
    frameTitle.getContentPane().add( comp, BorderLayout.NORTH );
    frameTitle.setResizable( true );
    frameTitle.setSize( 240, 60 );
    frameTitle.setLocation( 0,0 );
    frameTitle.setVisible( true );
    desktop.add(frameTitle);
  }

  /**
   * The event is never read, which is why both mouse handlers pass null. The first call removes
   * the label; each later call removes the previous text field and puts a fresh "write here" field
   * in its place.
   */
  void addTit_actionPerformed(ActionEvent e) {
    JTextField comp = new JTextField( "write here" );
    Container c = frameTitle.getContentPane();      

    // Only the first child is measured; its preferred size becomes the new field's minimum,
    // maximum and preferred size, so the title frame keeps the same layout height. With no
    // children the field keeps its own default size.
    if ( c.getComponentCount() > 0 ) {
      Component last = c.getComponent(0);
      c.removeAll();
      comp.setMinimumSize(last.getPreferredSize());
      comp.setMaximumSize(last.getPreferredSize());
      comp.setPreferredSize(last.getPreferredSize());

    }

    c.add( comp, BorderLayout.CENTER );
    comp.requestFocus();

     // validate is needed after removing and adding children, or the new field would not be laid
     // out or shown.
     frameTitle.validate();
     frameTitle.repaint();

  }

  void this_mouseClicked(MouseEvent e) {
    // A mouseClicked event carries a count of at least one, so this guard only filters odd
    // synthetic events.
    if( e.getClickCount() < 1 )
        return;
    // Only fires when the component directly under the point in this frame's own coordinates is a
    // JLabel.
    if ( getComponentAt( e.getPoint() ) instanceof JLabel )
      addTit_actionPerformed(null);
  }

  void titLabel_mouseClicked(MouseEvent e) {
    if( e.getClickCount() < 1 )
        return;
    // The looked-up component is discarded; any click on the label triggers the swap. Once the
    // swap has run the label leaves the frame, so it gets no further clicks.
    getComponentAt( e.getPoint() );
    addTit_actionPerformed(null);
  }
}
