/*
 * Client side of the flat view, which fetches images from an image servlet over HTTP and shows
 * them in a panel, with toolbar buttons and popup items on top of the inherited FlatComponent
 * logic. The constructor reads the applet parameters. init then loads a serialized
 * FlatServerPluginInfo, calls the superclass init, looks up the browser script window and requests
 * a 450x350 image. Each gesture becomes a reload call whose command string is sent as the cmnd
 * query parameter, and each reply carries the axis and the image bytes. destroy sends a close
 * command for the same pluginId.
 */
package com.dorvaza.o3.plugin.flat;

import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.ImageObserver;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

public class FlatAppletComponent extends FlatComponent {
    /**
     * Set by buildToolBar through reflection. scriptEnabled is true only when both the window and
     * eval were found, and buildPopupMenu checks it.
     */
    private Object scriptWindow = null;
    private Method evalMethod = null;
    private boolean scriptEnabled = false;
    private Panel mainPanel;
    private Panel toolBar;
    private int selectedButton = -1;
    private int pressedButton = -1;
    private int imageHeight;
    private int imageWidth;
    private FlatApplet applet;
    private String imageServletUrl;
    private String refreshUrl;
    private String refreshTarget;
    /**
     * Axis value read as the first int of each reload reply and returned by getDimensionAxis.
     */
    private int dimensionAxis;

    /**
     * Indexed by the index passed to addToolBarButton. createToolBar must allocate it first, or
     * storing a button throws NullPointerException.
     */
    private ToolBarButton[] toolBarButtons;

    private MenuItem[] popupItems;

    /**
     * Per-operation flags from the server info. It stays null if initial info could not be loaded.
     */
    private boolean[] supportedOperations;

    /**
     * Created on the first addDefaultButton call and kept in insertion order. A button's position
     * in this list is the operation number used by performStandardOperation.
     */
    private Vector defaultButtons;

    private String pluginId;

    private GroupButtonListener buttonListener2;

    private PopupMenu popupMenu;

    private Image mapImage;

    private URL codeBase;

    public FlatAppletComponent(FlatApplet flatApplet) {
        applet = flatApplet;
        codeBase = flatApplet.getCodeBase();
        pluginId = flatApplet.getParameter("plugin.id");
        refreshUrl = flatApplet.getParameter("refresh.url");
        refreshTarget = flatApplet.getParameter("refresh.target");

        imageServletUrl = flatApplet.getParameter("image.servlet");

        // With no servlet URL no image can be fetched, so abnormal throws an Error and
        // construction stops before any panel is built.
        if (imageServletUrl == null || imageServletUrl.length() == 0) {
            abnormal("Image servlet not specified");
            // not possible to get image
            return;
        } else {
            try {
                // A relative value such as servlet/image is resolved against the code base. If
                // that throws, the two strings are concatenated instead.
                imageServletUrl =
                    new URL(codeBase, imageServletUrl).toExternalForm();
            } catch (Exception ex) {
                ex.printStackTrace();
                // relative to page, just put it on
                imageServletUrl = codeBase + imageServletUrl;
            }
        }
        // Paints the latest map image at the top-left after normal painting. The panel is the
        // image observer, so it repaints as the image loads.
        mainPanel = new Panel() {
            public void paint(Graphics g) {
                super.paint(g);
                g.drawImage(mapImage, 0, 0, this);
            }
        };
        mainPanel.setBackground(Color.white);
        toolBar = new Panel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        toolBar.setBackground(Color.lightGray);

        popupMenu = new PopupMenu();
        // The popup is attached to the image panel because PopupMenu.show needs its origin
        // component inside the popup's parent.
        mainPanel.add(popupMenu);

        buttonListener2 = new GroupButtonListener();
    }

    public void init() {

        // If the request fails, fspi is null and the three fields are left unset.
        FlatServerPluginInfo fspi = loadInitialInfo();
        if (fspi != null) {
            supportedOperations = fspi.getSupportedOperations();
            menuActions = fspi.getMenuActions();
            popupActions = fspi.getPopupActions();
        }
        // The action arrays are assigned before the superclass init is called, so any use it makes
        // of them sees the server's values.
        super.init();

        // look up the JavaScript window used for page refreshes
        buildToolBar();

        // The size travels inside the command string, giving cmnd=resize&width=450&height=350 in
        // the query.
        reload(false, "resize&width=450&height=350");

        mainPanel.validate();
        mainPanel.repaint();

    }

    public void destroy() {
        URLConnection urlConnection = null;

        try {

            // getInputStream is what actually sends the close request. The body is read to the end
            // and discarded, and any failure is only printed.
            urlConnection =
                new URL(
                    imageServletUrl
                        + "?pluginId="
                        + pluginId
                        + "&cmnd=close"
                        + "&ts="
                        + System.currentTimeMillis())
                    .openConnection();
    
            // read and discard the response
            BufferedReader d =
                new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream()));
            String line;
            while ((line = d.readLine()) != null) {
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reload(String command) {
        reload(false, command);
    }

    public void reload(boolean refreshView, String command) {
        URLConnection urlConnection = null;
        DataInputStream input = null;

        try {
            // The command is appended without encoding, so commands such as "panning&x=3&y=4"
            // arrive as separate query parameters. ts changes every millisecond, so repeated
            // identical commands produce different URLs.
            urlConnection =
                new URL(
                    imageServletUrl
                        + "?pluginId="
                        + pluginId
                        + "&cmnd="
                        + command
                        + "&ts="
                        + System.currentTimeMillis())
                    .openConnection();

            // The reply is a big-endian int axis, then an int byte count, then that many image
            // bytes.
            input =
                new DataInputStream(
                    urlConnection.getInputStream());

            // image axis
            dimensionAxis = input.readInt();

            byte[] b = new byte[input.readInt()];
            // If the stream ends early, the rest of the array stays zero and the image is still
            // decoded from the whole array.
            readBytes(b, input);
            mapImage = Toolkit.getDefaultToolkit().createImage(b);
        } catch (Exception e) {
            // On any failure the previous mapImage and axis are kept, and the view is still
            // refreshed and repainted below.
            e.printStackTrace();
        }
        refreshView(refreshView);

        mainPanel.invalidate();
        mainPanel.repaint();
    }

    public static int readBytes(byte b[], InputStream in)
        throws IOException {
        return readBytes(b, in, b.length);
    }

    /**
     * Loops because a single read can return fewer bytes than requested, and stops once length
     * bytes are read or read returns 0 or -1. For example, reads of 3 and 2 bytes with length 5
     * return 5. If nothing was read, including when length is 0, it returns -1.
     */
    public static int readBytes(
        byte b[],
        InputStream in,
        int length)
        throws IOException {
        int len = -1, count = 0;

        while (count < length) {
            len = in.read(b, count, length - count);
            if (len <= 0) {
                break;
            } else {
                count += len;
            }
        }

        return ((count == 0) ? -1 : count);
    }

    /**
     * Unlike reload, this URL carries no cmnd or ts, and the reply is a single Java-serialized
     * object. Any failure, including a failed cast, is printed and gives null.
     */
    public FlatServerPluginInfo loadInitialInfo() {
        URLConnection urlConnection = null;
        ObjectInputStream input = null;
        try {
            urlConnection =
                new URL(
                    imageServletUrl
                        + "?pluginId="
                        + pluginId
                        + "&initialinfo=true")
                    .openConnection();

            input =
                new ObjectInputStream(urlConnection.getInputStream());
            FlatServerPluginInfo fspi = null;
            // read the plugin info object
            fspi = (FlatServerPluginInfo) input.readObject();
            input.close();

            return fspi;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    public void refreshMap() {
        reload("refresh");
    }

    public Panel getToolBar() {
        return toolBar;
    }

    public Panel getMainPanel() {
        return mainPanel;
    }

    protected FlatAction[] getMenuActions() {
        return menuActions;
    }

    protected FlatAction[] getPopupActions() {
        return popupActions;
    }

    protected void createToolBar(int numActions) {
        toolBarButtons = new ToolBarButton[numActions];
    }

    protected void addToolBarSeparator() {
        // add an empty label to give some space
        toolBar.add(new Label(""));
    }

    protected void addToolBarButton(
        FlatAction action,
        int index,
        String command,
        ActionListener buttonListener) {
        Image buttonImage;

        // A missing image is replaced on the action itself by an empty array, so the button is
        // built from bytes that decode to nothing.
        if (action.getImage() == null) {
            // no image available
            logWarning(
                "image is null for action "
                    + (action.getName())
                    + " ("
                    + action.getLabel()
                    + ")");
            // force a blank image
            action.setImage(new byte[0]);
        }

        buttonImage =
            Toolkit.getDefaultToolkit().createImage(action.getImage());

        ToolBarButton tb;

        // Toggle actions start in their default selected state. Plain actions use the one-argument
        // button.
        if (action.isToggleAction()) {
            tb =
                new ToolBarButton(
                    buttonImage,
                    action.isToggleDefaultSelected());
        } else {
            tb = new ToolBarButton(buttonImage);
        }

        tb.setActionCommand(command);
        tb.addActionListener(buttonListener);
        toolBar.add(tb);

        toolBarButtons[index] = tb;
    }

    /**
     * Throws NullPointerException if initial info was not loaded, and
     * ArrayIndexOutOfBoundsException for an operation past the server's array.
     */
    protected boolean supportsOperation(int operation) {
        return supportedOperations[operation];
    }

    /**
     * Loads the image by URL from the images folder under the code base. The button gets the
     * caller's listener plus buttonListener2, which selects it and deselects the other default
     * buttons.
     */
    protected void addDefaultButton(
        String command,
        String imageName,
        ActionListener buttonListener) {

        // notice that toggle is false

        ToolBarButton tb =
            new ToolBarButton(
                Toolkit.getDefaultToolkit().getImage(
                    buildImageUrl(imageName)),
                false);
        tb.setActionCommand(command);
        tb.addActionListener(buttonListener);
        if (defaultButtons == null) {
            defaultButtons = new Vector();
        }
        defaultButtons.addElement(tb);
        toolBar.add(tb);
        tb.addActionListener(buttonListener2);
    }

    protected void setImageCursor(Cursor cursor) {
        mainPanel.setCursor(cursor);
    }

    /**
     * Here operation is a position in defaultButtons, not a toolbar index.
     */
    protected void selectDefaultButton(int operation) {
        performStandardOperation(operation);
    }

    protected void createPopupMenu(int numItems) {
        popupItems = new MenuItem[numItems];
    }

    protected void addPopupSeparator() {
        popupMenu.addSeparator();
    }

    protected void addPopupItem(
        FlatAction action,
        int index,
        String command,
        ActionListener buttonListener) {
        MenuItem mi;
        if (action.isToggleAction()) {
            mi =
                new CheckboxMenuItem(
                    action.getLabel(),
                    action.isToggleDefaultSelected());
        } else {
            mi = new MenuItem(action.getLabel());
        }
        mi.addActionListener(buttonListener);
        mi.setActionCommand(command);
        popupMenu.add(mi);

        popupItems[index] = mi;
    }

    protected void drillUp() {
        reload(true, "drillUp");
    }

    protected void drillTop() {
        reload(true, "drillTop");
    }

    protected void logWarning(String message) {
        System.out.println("Warning: " + message);
    }

    /**
     * Prints the message and then throws an Error, so the caller never continues past this call.
     */
    protected void abnormal(String message) {
        System.out.println("Abnormal Condition: " + message);
        throw new Error("Abnormal Condition: " + message);
    }

    protected void addImageListener(FlatMouseListener mouseListener) {
        mainPanel.addMouseListener(mouseListener);
        mainPanel.addMouseMotionListener(mouseListener);
    }

    protected int getDimensionAxis() {
        return dimensionAxis;
    }

    /**
     * action is the index given to addToolBarButton or addPopupItem, depending on isToolBar.
     */
    protected void setActionEnabled(
        boolean isToolBar,
        int action,
        boolean enabled) {
        if (isToolBar) {
            toolBarButtons[action].setEnabled(enabled);
        } else {
            popupItems[action].setEnabled(enabled);
        }
    }

    protected void setActionSelected(
        boolean isToolBar,
        int action,
        boolean selected) {
        // A popup item must have been built from a toggle action, as a CheckboxMenuItem, or the
        // cast throws ClassCastException.
        if (isToolBar) {
            toolBarButtons[action].setSelected(selected);
        } else {
            ((CheckboxMenuItem) popupItems[action]).setState(selected);
        }
    }

    protected boolean isActionSelected(boolean isToolBar, int action) {
        boolean selected;
        if (isToolBar) {
            selected = toolBarButtons[action].isSelected();
        } else {
            selected = ((CheckboxMenuItem) popupItems[action]).getState();
        }
        return selected;
    }

    protected void showPopupMenu(int x, int y) {
        popupMenu.show(mainPanel, x, y);
    }

    protected Image getMapImage() {
        return mapImage;
    }

    protected ImageObserver getImageObserver() {
        return mainPanel;
    }

    protected Graphics getImageGraphics() {
        return mainPanel.getGraphics();
    }

    /**
     * doubleClick and selectedCircle pass true, so after loading they also run the page script
     * refresh. Rectangles, panning and menu or popup actions pass false.
     */
    protected void doubleClick(int x, int y) {
        reload(true, "doubleClick" + "&x=" + x + "&y=" + y);
    }

    /**
     * The radius is sent under the query parameter name ratio.
     */
    protected void selectedCircle(int x, int y, int radius) {
        reload(
            true,
            "selectedCircle"
                + "&x="
                + x
                + "&y="
                + y
                + "&ratio="
                + radius);
    }

    protected void selectedRectangle(int x, int y, int width, int height) {
        reload(
            false,
            "selectedRectangle"
                + "&x="
                + x
                + "&y="
                + y
                + "&width="
                + width
                + "&height="
                + height);
    }

    protected void panning(int x, int y) {
        reload(false, "panning" + "&x=" + x + "&y=" + y);
    }

    protected void execMenuAction(int operation) {
        reload(false, "menuAction" + "&action=" + operation);
    }

    protected void execPopupAction(int operation, int x, int y) {
        reload(
            false,
            "popupAction"
                + "&action="
                + operation
                + "&x="
                + x
                + "&y="
                + y);
    }

    /**
     * Always refreshes through the superclass. When checkButtons is true it also calls
     * buildPopupMenu, which runs the page script refresh rather than changing the menu.
     */
    private void refreshView(boolean checkButtons) {
        super.refresh();
        if (checkButtons) {
            buildPopupMenu();
        }

    }

    /**
     * Image width and height are -1 while the image is still loading, so both sizes can be -1
     * until loading completes.
     */
    protected void refreshImage() {
        if (mapImage != null) {
            ImageObserver ob = getImageObserver();
            imageWidth = mapImage.getWidth(ob);
            imageHeight = mapImage.getHeight(ob);
        } else {
            logWarning("Image is null in refreshImage");
        }
    }

    /**
     * Selects the button at position operation and deselects all others, so an operation outside
     * 0..count-1 deselects every button. Throws NullPointerException if no default button was ever
     * added.
     */
    private void performStandardOperation(int operation) {
        int count = defaultButtons.size();

        for (int i = 0; i < count; i++) {
            ((ToolBarButton) defaultButtons.elementAt(i)).setSelected(
                (i == operation) ? true : false);
        }
    }

    /**
     * Returns null if the URL cannot be built.
     */
    private URL buildImageUrl(String fileName) {
        URL url = null;
        try {
            url =
                new URL(
                    codeBase + "com/dorvaza/o3/plugin/flat/images/" + fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Loads netscape.javascript.JSObject by reflection, so the class is needed only at run time.
     * getWindow(applet) returns the page window and eval is kept for buildPopupMenu. Any
     * exception, including a missing class, leaves scripting disabled.
     */
    private void buildToolBar() {

        try {

            Class jsObjectClass =
                Class.forName("netscape.javascript.JSObject");

            Method getWindowMethod =
                jsObjectClass.getMethod(
                    "getWindow",
                    new Class[] { appletClass == null ? (appletClass = classForName("java.applet.Applet")) : appletClass });

            scriptWindow =
                getWindowMethod.invoke(
                    null,
                    new Object[] { applet });

            evalMethod =
                jsObjectClass.getMethod("eval", new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass });
            scriptEnabled = scriptWindow != null && evalMethod != null;

        } catch (Exception e) {
            System.out.println("Exception invoking JavaScript method:");
            e.printStackTrace();
            scriptEnabled = false;
        }
    }

    /**
     * Evaluates target.location.replace('url') in the page. For example, target main and url
     * view.jsp give main.location.replace('view.jsp'). It does nothing unless scripting is enabled
     * and both parameters were supplied, and errors are printed rather than rethrown.
     */
    private void buildPopupMenu() {
        // Call to the current javaScript window

        if (scriptEnabled) {
            try {

                if (refreshUrl != null && refreshTarget != null) {
                    evalMethod.invoke(
                        scriptWindow,
                        new Object[] {
                            refreshTarget
                                + ".location.replace('"
                                + refreshUrl
                                + "')" });
                }

            } catch (Exception e) {
                System.out.println("Unable to invoke JavaScript method");
                e.printStackTrace();
            }
        }
    }

    static Image mapImageOf(FlatAppletComponent component) {
        return component.mapImage;
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the call
     * can sit inside an expression.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Static access into a component's private state, used by the inner listener.
     */
    static Vector buttonsOf(FlatAppletComponent component) {
        return component.defaultButtons;
    }

    static void selectButtonIn(
        FlatAppletComponent component,
        int operation) {
        component.performStandardOperation(operation);
    }

    /**
     * Makes the default buttons act as a radio group. The clicked button's position in
     * defaultButtons is the operation, and sources not in the list give -1 and are ignored.
     */
    class GroupButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            int operation = buttonsOf(FlatAppletComponent.this).indexOf(e.getSource());
            if (operation != -1) {
                selectButtonIn(FlatAppletComponent.this, operation);
            }
        }
    }

    private static Class appletClass;

    private static Class stringClass;

}
