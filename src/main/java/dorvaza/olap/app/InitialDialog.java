/*
 * Builds and shows a splash or about window whose content all lives in a JDialog kept in a static
 * field, not in this JFrame subclass. The constructor lays out an icon, then fills a shared panel
 * with version, licence, optional powered-by and Java rows. setFonts runs only after those rows
 * exist, and dark grey labels keep their own smaller font. Listeners are added before the dialog
 * is shown. In initial mode, closing the window ends the process with System.exit; in about mode
 * it only disposes the dialog.
 */
package dorvaza.olap.app;

import com.dorvaza.app.Context;

import dorvaza.olap.OlapApp;
import dorvaza.util.I18N;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Shows About Dialog and handles exit if InitialDialog mode
 */
public class InitialDialog extends JFrame {
  /**
   * Only one JDialog instance
   */
  public static JDialog dialog;

  /**
   * InitialDialog mode
   */
  public static final int INITIAL_MODE = 0;

  /**
   * About mode
   */
  public static final int ABOUT_MODE = 1;

  /**
   * Chooses the short or complete version label, whether the Java row appears, and whether closing
   * exits the process.
   */
  protected int mode;
  protected JButton ok;
  private Dimension buttonSize = new Dimension(86, 32);
  protected JPanel licenseAndVersionPanel;

  protected static final float FACTOR = 0.85f;
  protected static final int WIDTH = 450;
  protected static final int HEIGHT = 360;
  protected static final Color BACKGROUND_COLOR = Color.white;
  protected static final int FONT_SIZE = 12;
  protected static final int FONT_STYLE = Font.BOLD;
  protected static final String FONT_TYPE = "Dialog";

  protected static final I18N rbundle = new I18N(
                                    "dorvaza.olap.app.msg.olapApp");

  /**
   * Short locale date style, used only to print the expiration date.
   */
  private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

  /**
   * Create dialog.
   * In initial mode the application exits when the dialog is closed.
   * @param owner owner frame
   * @param mode mode of dialog, can be either <code>InitialDialog.ABOUT_MODE</code>
   * or <code>InitialDialog.INITIAL_MODE</code>
   */
  public InitialDialog(Frame owner, int mode) {
    this.mode = mode;
    // Both flags must be set for the powered-by row to be added.
    boolean showPoweredBy = OlapApp.IS_OEM &&
                            OlapApp.SHOW_POWERED_BY_MESSAGE;
    // Modal for demo builds or about mode, so setVisible at the end of the constructor blocks
    // until the window closes; a non-demo initial dialog is modeless and returns at once.
    dialog = new JDialog(owner, VersionInfo.isDemo() || mode == ABOUT_MODE);
    dialog.getContentPane().setLayout(new GridBagLayout());
    dialog.getContentPane().setBackground(BACKGROUND_COLOR);
    dialog.setTitle(OlapApp.LONG_NAME);
    licenseAndVersionPanel = new JPanel(new GridBagLayout());
    licenseAndVersionPanel.setBackground(BACKGROUND_COLOR);
    ok = null;
    
    // The Class is looked up once and cached in resourceClass; the icon is then loaded relative to
    // that class.
    ImageIcon ico = GUIUtilities.getImageIcon(resourceClass != null ? resourceClass :
                                  (resourceClass = classForName("dorvaza.olap.app.InitialDialog")),
        "images/O3_LARGE_ICON.gif");
    GridBagUtilities.addComponent(dialog.getContentPane(), new JLabel(ico), 0, 0, 1, 1, 1,
      GridBagConstraints.NORTHWEST, new Insets(0, 0, 0, 0), 1, 0);

    // add license message and version
    String version = null;
    // Any mode other than the two constants leaves version null, which the concatenation below
    // prints as the text null.
    if (mode == INITIAL_MODE) {
      version = VersionInfo.getVersionNumberLabel();
    } else if (mode == ABOUT_MODE){
      version = VersionInfo.getCompleteVersionNumberLabel();
    }

    // add version
    JLabel versionLabel = new JLabel(getBundle().getString(
      "InitialDialog.versionMessage") + " " + version, SwingConstants.RIGHT);
    // Sits in column 1 of row 2, beside the expiry or licensee label that setLicensed puts in
    // column 0 of the same row.
    licenseAndVersionPanel.add(versionLabel,
      new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
        GridBagConstraints.NONE, new Insets(0, 0, 1, 5), 0, 0));

    // The demo flag is what gets passed as licensed, so demo builds show the expiry date and the
    // Java row, and other builds show the licensee name.
    setLicensed(VersionInfo.isDemo());
    if (showPoweredBy) {
      setPoweredByMessage(OlapApp.POWERED_BY_MESSAGE);
    }

    // add license/version panel
    GridBagUtilities.addComponent(dialog.getContentPane(),
      licenseAndVersionPanel, 0, 1, 1, 1,
      1, GridBagConstraints.NORTHWEST,
      new Insets(0, 0, 0, 0), 1, 1);

    // Runs after every row is added so it reaches all of them.
    setFonts(new Font(FONT_TYPE, FONT_STYLE, FONT_SIZE));

    // Packing first gives the dialog its final size before it is placed.
    dialog.pack();
    // Placed relative to the owner only when the owner is showing; otherwise placed on its own.
    if(owner != null && owner.isVisible())
      GUIUtilities.setLocation(owner, dialog);
    else
      GUIUtilities.setLocation(dialog);
    dialog.setResizable(true);

    // Must come before setVisible, because a modal dialog blocks there and a listener added
    // afterwards would miss the close.
    addListeners();
    dialog.setVisible(true);
  }

  /**
   * Closes the dialog and exits if in initial mode
   */
  private void close() {
    // Hides and disposes the window; in initial mode the JVM then exits with status 0.
    dialog.setVisible(false);
    dialog.dispose();
    if (mode == INITIAL_MODE)
      System.exit(0);
  }

  /**
   * @return the only instance of dialog
   */
  public static JDialog getDialog() {
    return dialog;
  }

  /**
   * Disposes without exiting in either mode; needs a dialog built first, since the static field
   * starts null.
   */
  public static void disposeDialog(){
    dialog.setVisible(false);
    dialog.dispose();
  }

  /**
   * Walks only the panel's direct children. Dark grey labels, such as the powered-by and Java
   * rows, are skipped so they keep their plain font two points smaller.
   */
  protected void setFonts(Font font) {
    Container panel = licenseAndVersionPanel;
    for (int i = 0; i < panel.getComponentCount(); i++) {
      Component subComp = panel.getComponent(i);
      boolean setFont = true;
      if (subComp instanceof JLabel && ((JLabel) subComp).getForeground().
          equals(Color.darkGray)) {
        setFont = false;
      }
      if (setFont) {
        subComp.setFont(font);
      }

    }
  }

  /**
   * Row 0, spanning both columns, above the licence rows.
   */
  protected void setPoweredByMessage(String poweredByMessage){
    JLabel pby = new JLabel(poweredByMessage, SwingConstants.RIGHT);
    Font f = new Font(FONT_TYPE, Font.PLAIN, FONT_SIZE - 2);
    pby.setFont(f);
    pby.setForeground(Color.darkGray);
    licenseAndVersionPanel.add(pby, new GridBagConstraints(0, 0, 2, 1, 1, 1,
            GridBagConstraints.EAST, 0, new Insets(0, 0, 2, 2), 0, 0));
  }

  /**
   * Adds the authorisation message in row 1, then the expiry date or licensee in row 2, and, for
   * the licensed case or about mode, the Java row in row 3. The licensed case appends a colon to
   * the authorisation text.
   */
  protected void setLicensed(boolean licensed){
    // add autorization message
    String autor;
    if (licensed)
      autor = getBundle().getString("InitialDialog.autorizationMessage") + ":";
    else
      autor = getBundle().getString("InitialDialog.autorizationMessage");
    JLabel autorizationMessage = new JLabel(autor,
                                          SwingConstants.LEFT);
    licenseAndVersionPanel.add(autorizationMessage,
                               new GridBagConstraints(0, 1, 2, 1, 1.0, 0,
                                                      GridBagConstraints.NORTHWEST,
                                                      0,
                                                      new Insets(3, 3, 3, 3), 0,
                                                      0));

    // add expiration date or licensee
    JLabel label = null;
    if (licensed) {
      String expire = getBundle().getString("InitialDialog.expire");
      // Expiry prefix from the bundle followed by the short-format expiration date.
      label = new JLabel(expire + dateFormat.format(VersionInfo.getExpirationDate()),
                         SwingConstants.LEFT);
    } else {
      label = new JLabel(O3App.getLicensedTo(), SwingConstants.LEFT);
    }

    licenseAndVersionPanel.add(label,
                               new GridBagConstraints(0, 2, 1, 1, 1.0, 0,
                                                      GridBagConstraints.NORTHWEST,
                                                      0,
                                                      new Insets(0, 30, 3, 20), 0, 0));

    // Java version info
    if (licensed || mode == ABOUT_MODE) {
      String version = Context.getProperty("java.version");
      String specific = Context.getProperty("java.vm.info");
      String vendor = Context.getProperty("java.vm.name");
      JLabel lblVersion = new JLabel();
      lblVersion.setForeground(Color.darkGray);
      // The vendor and build detail are added in parentheses only when both properties are
      // present; otherwise just the version is printed.
      if (specific != null && vendor != null)
        lblVersion.setText("Java Version: " + version + "(" + vendor + "  -  " + specific + ")");
      else
        lblVersion.setText("Java Version: " + version);
      Font f = new Font(FONT_TYPE, Font.PLAIN, FONT_SIZE - 2);
      lblVersion.setFont(f);
      licenseAndVersionPanel.add(lblVersion,
                                 new GridBagConstraints(0, 3, 2, 1, 0.5, 0,
                                                        GridBagConstraints.
                                                        CENTER, 0,
                                                        new Insets(0, 30, 2, 2),
                                                        0, 0));
    }

  }

  /**
   * Scales both sides by FACTOR and rounds: 450 by 360 becomes 383 by 306, since 382.5 rounds up.
   */
  protected Dimension reduce(Dimension dim) {
    int width = Math.round(new Integer(dim.width).floatValue() * FACTOR);
    int height = Math.round(new Integer(dim.height).floatValue() * FACTOR);
    return new Dimension(width, height);
  }

  /**
   * Routes the window's close button through closeDialog, so closing it exits the process in
   * initial mode.
   */
  protected void addListeners() {
    dialog.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        closeDialog(InitialDialog.this);
      }
    });

    if (ok != null)
      ok.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          closeDialog(InitialDialog.this);
        }
      });
  }

  protected static I18N getBundle() {
    return rbundle;
  }

  /**
   * Opens an about-mode dialog over a frame that is never shown, so it is placed by itself. Being
   * modal, the constructor returns only after the window closes; main then packs and shows this
   * empty frame.
   */
  public static void main(String[] args) {
    JFrame f = new JFrame("Test Frame");
    f.setDefaultCloseOperation(f.DISPOSE_ON_CLOSE);
    InitialDialog dialog = new InitialDialog(f, ABOUT_MODE);
    dialog.pack();
    dialog.show();
  }

  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError with the same message.
   */
  static Class classForName(String x0) {
    try {
      return Class.forName(x0);
    }
    catch (ClassNotFoundException x1) {
      throw new NoClassDefFoundError(x1.getMessage());
    }
  }

  /**
   * Cached result of classForName, filled the first time a dialog loads its icon.
   */
  static Class resourceClass;
  /**
   * Static hook the anonymous listeners call to reach the instance's private close.
   */
  static void closeDialog(InitialDialog d) {
    d.close();
    
  }
}
