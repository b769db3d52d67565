package com.dorvaza.cs.admsrv;

import dorvaza.util.env.AccessReq;
import dorvaza.util.env.AccessReqGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**

 This class is the main launcher of the server administrator.
 It contains an AdmServer panel as well as a status bar.  This is the
 top level designer frame component.  The menubar is actually owned by this
 frame since it cannot be hidden.

*/

public class AdmServerLauncher extends JFrame {
   protected AdmServer designerPanel;
   protected dorvaza.util.swing.StatusBar statusBar;
   protected boolean isO3;
   /**
    * Read by the constructor as the window title, so changes must happen before a launcher is
    * built.
    */
   protected static String DESIGNER_NAME = "O3 Server Administrator";


   /**
    * @param o3 Indicates if this is launcher is being used by O3Manager
    */
   public AdmServerLauncher(boolean o3) {
      super(DESIGNER_NAME);
      // init runs before isO3 is assigned, so nothing in init can see the real flag value.
      init();
      isO3 = o3;
   } /*
    *  AdmServerLauncher */


   public AccessReq getAccessReq() {
      return new AccessReqGUI(this);
   } /*
    *  getAccessReq */


   /**
    * Method which sets the look and feel of the application
    *
    */
   public static void setLookAndFeel() {
      // Failures only print a message; the default look and feel stays in effect.
      try {
         UIManager.setLookAndFeel((UIManager.getSystemLookAndFeelClassName()));
      } catch (ClassNotFoundException cnfe) {
         System.out.println("problemas en O3Manager," +
                            "setLookAndFeel:" + cnfe);
      } catch (InstantiationException cnfe) {
         System.out.println("problemas en O3Manager," +
                            "setLookAndFeel:" + cnfe);
      } catch (UnsupportedLookAndFeelException cnfe) {
         System.out.println("problemas en O3Manager," +
                            "setLookAndFeel:" + cnfe);
      } catch (IllegalAccessException cnfe) {
         System.out.println("problemas en O3Manager," +
                            "setLookAndFeel:" + cnfe);
      }
   }


   public dorvaza.util.swing.StatusBar getStatusBar() {
      return statusBar;
   }


   /**
    This method initializes each of the GUI elements.
    */
   protected void init() {
      //
      // before running something else set a nicer look and feel.
      //
      setLookAndFeel();
      setBackground(Color.lightGray);
      getContentPane().setLayout(new BorderLayout());
      statusBar = new dorvaza.util.swing.StatusBar();
      // The status bar must exist before the panel, whose selection listener calls getStatusBar.
      designerPanel = new AdmServer(this);
      getContentPane().add("Center", designerPanel);
      getContentPane().add("South", statusBar);
      addWindowListener(new frameListener());
   }


   protected AdmServer getDesignerPanel() {
      return designerPanel;
   }


   protected void setDesignerPanel(AdmServer panel) {
      // Remove before add so the center area never holds two panels.
      getContentPane().remove(designerPanel);
      designerPanel = panel;
      getContentPane().add("Center", designerPanel);
      validate();
      repaint();
   }


   /**
    This class listens for window closing action so as to gracefully
    quit the application.

    */
   protected final class frameListener extends WindowAdapter {
      public void windowClosing(WindowEvent e) {

         // The connect panel is closed before the JVM exits, since exit skips later cleanup.
         ConnectPanel.close();
         System.exit(0);
      }
   }


}
