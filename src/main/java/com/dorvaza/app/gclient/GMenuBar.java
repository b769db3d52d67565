package com.dorvaza.app.gclient;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Menu;
import dorvaza.util.app.program.MenuBar;
import dorvaza.util.app.program.MetalLAndFAction;
import dorvaza.util.app.program.MotifLAndFAction;
import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.app.program.ProgramFrame;
import dorvaza.util.app.program.ViewGroupModel;
import dorvaza.util.app.program.WindowsLAndFAction;

import com.dorvaza.app.gclient.actions.GExitAction;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Barra de menú del cliente genérico.
 */
public class GMenuBar extends MenuBar {

    /** Recursos para la internacionalización del menú. */
    protected static I18N resource = GProgramModel.getI18n();

    /** Frame principal que da formato a la aplicación. */
    private ProgramFrame programFrame;

    /** Modelo con los grupos de vistas. */
    protected ViewGroupModel viewGroupModel;

    /** Menú archivo. */
    protected Menu fileMenu;

    /** Menú edición. */
    protected Menu editMenu;

    /** Menú de opciones. */
    protected Menu optionsMenu;

    /** Menú de ayuda. */
    protected Menu helpMenu;

    /** Menú ventana. */
    protected Menu windowsMenu;

    /** Nombre del menu bar. */
    protected String name;

    /** Menú de la instancia embebida. */
    protected java.util.List localMenues;

    /** Ítems globales. */
    private HashMap globalItems;

    /**
     * Si el menu bar va a ser refrescado.
     * @see #setDynamic
     */
    private boolean dynamic;

    /**
     * A menu bar without a name.
     */
    public GMenuBar(ProgramFrame programFrame) {
        this(programFrame, null);
    }

    public GMenuBar(ProgramFrame programFrame, String name) {
        super(programFrame);
        this.programFrame = programFrame;
        this.name = name;
        localMenues = new ArrayList();
        globalItems = new HashMap();
    }

    /**
     * Añade el menú local.
     *
     * @param menu Menú
     * @return Carácter mnemónico asignado al menú.
     */
    public char addLocalMenu(Menu menu) {
        // The mnemonic is assigned when the menu is added; local menus are only placed into the
        // bar by packGMenuBar.
        char c = setMnemonicChar(menu);
        localMenues.add(menu);
        return c;
    }

    /**
     * Añade (a posteriori) separadores en menús del
     * GMenuBar, por ejemplo en el fileMenu.
     *
     * @param menu Menú.
     */
    public void addGlobalSeparator(Menu menu) {
        addGlobalMenuItem(menu, "separator");
    }

    /**
     * Añade un elemento de menú o un separador a un menú de la
     * instancia activa.
     *
     * @param menu Menú.
     * @param item Nombre de la acción o "separator".
     */
    public void addGlobalMenuItem(Menu menu, String item) {
        String menuKey = getMenuKey(menu);
        // Menus other than the file menu get the item at once; file menu items are queued by
        // menu key.
        if (!"fileMenu".equals(menuKey)) {
            // Menú distinto del de archivo: se añade directamente.
            if (item.equals("separator")) {
                menu.addSeparator();
            }
            else {
                menu.add(item);
            }
            return;
        }
        List items = (List) globalItems.get(menuKey);
        if (items == null) {
            items = new ArrayList();
            globalItems.put(menuKey, items);
        }
        // Queued items keep their order and duplicates are kept; only fileMenu items are later
        // inserted by insertGlobalFileItems.
        items.add(item);
    }

    /**
     * Empaqueta el menú para la instancia activa, añadiendo los
     * elementos globales.
     */
    public void packGMenuBar() {
        refreshFileMenu();
        int indx;
        int n = getMenuCount();
        // Menú de antes de Options
        for (indx = 0; indx < n; indx++) {
            JMenu menuComp = getMenu(indx);
            if (menuComp == optionsMenu) {
                break;
            }
            if (menuComp == windowsMenu) {
                break;
            }
            if (menuComp == helpMenu) {
                break;
            }
        }
        int localCount = (localMenues == null) ? 0 : localMenues.size();
        for (int i = 0; i < localCount; i++) {
            // Local menus are inserted one after another before that menu; packing twice adds them
            // again.
            add((Component) localMenues.get(i), indx++);
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Creación del menú archivo.
     *
     * @return Menu
     */
    public Menu createFileMenu() {
        // Assigns the field and returns it in one expression, so later getFileMenu calls see the
        // same menu.
        return fileMenu = new Menu(programFrame, resource.getString("fileMenu"));
    }

    /**
     * Proporciona el menú archivo.
     *
     * @return Menú.
     */
    public Menu getFileMenu() {
        return fileMenu;
    }

    /**
     * Creación del menú edición.
     *
     * @return Menú.
     */
    public Menu createEditMenu() {
        editMenu = new Menu(programFrame, resource.getString("editMenu"));
        return editMenu;
    }

    /**
     * Proporciona el menú edición.
     *
     * @return Menú.
     */
    public Menu getEditMenu() {
        return editMenu;
    }

    /**
     * Crea un menú de opciones.
     *
     * @return menú creado.
     */
    public Menu createOptionsMenu() {
        optionsMenu = new Menu(programFrame, resource.getString("optionsMenu"));
        return optionsMenu;
    }

    /**
     * Proporciona el menú de opciones.
     *
     * @return Menú.
     */
    public Menu getOptionsMenu() {
        return optionsMenu;
    }

    /**
     * Crea el menú de la ventana.
     *
     * @return Menu.
     */
    public Menu createWindowsMenu() {
        windowsMenu = new Menu(programFrame, resource.getString("windowsMenu"));
        return windowsMenu;
    }

    /**
     * Proporciona el menú de la ventana.
     *
     * @return menú
     */
    public Menu getWindowMenu() {
        return windowsMenu;
    }

    /**
     * Crea el menú de ayuda.
     *
     * @return Menú.
     */
    public Menu createHelpMenu() {
        helpMenu = new Menu(programFrame, resource.getString("helpMenu"));
        return helpMenu;
    }

    /**
     * Proporciona el menú de ayuda.
     *
     * @return menú.
     */
    public Menu getGHelpMenu() {
        return helpMenu;
    }

    public Menu createLookAndFeelMenu() {
        Menu lookAndFeelMenu = new Menu(programFrame, resource.getString("lookAndFeelMenu"));
        lookAndFeelMenu.add(MetalLAndFAction.class.getName());
        lookAndFeelMenu.add(MotifLAndFAction.class.getName());
        lookAndFeelMenu.add(WindowsLAndFAction.class.getName());
        return lookAndFeelMenu;
    }

    /**
     * Define si debe recalcularse la barra de menu.
     * @see #dynamic
     */
    public void setDynamic(boolean dyn) {
        dynamic = dyn;
    }

    /**
     * Proporciona si debe recalcularse la barra de menu.
     *
     * @return Si debe recalcularse la barra de menú.
     * @see #dynamic
     */
    public boolean isDynamic() {
        return dynamic;
    }

    /**
     * Carga el menú de ayuda.
     *
     * @param helpMenu El menú de ayuda.
     * @return El menú de ayuda.
     */
    public static Menu loadStdHelp(Menu helpMenu) {
        return helpMenu;
    }

    /**
     * Añade un separador al menú ventana y le asocia el modelo de grupos de vistas.
     *
     * @return El menú de la ventana.
     */
    public static Menu loadStdViewLayout(GMenuBar menuBar, Menu windowsMenu) {
        // The separator comes before the view group model is attached, which keeps the view
        // entries below it.
        windowsMenu.addSeparator();
        menuBar.viewGroupModel = new ViewGroupModel(menuBar.programFrame.getBook().getBookModel(), windowsMenu);
        return windowsMenu;
    }

    /**
     * Añade las interacciones globales al menú archivo.
     *
     */
    private void refreshFileMenu() {
        insertGlobalFileItems();
    }

    /**
     * Inserta interacciones en el menú fichero.
     *
     */
    private void insertGlobalFileItems() {
        if (fileMenu == null) {
            return;
        }
        // A null list means no global file items were queued; size 0 then skips the insertion
        // loop.
        List globalFileItems = (List) globalItems.get("fileMenu");
        int size = (globalFileItems == null ? 0 : globalFileItems.size());

        ProgramAction gExitAction = findProgramAction(GExitAction.class.getName());
        int index = -1;
        if (gExitAction != null) {
            String exitName = (String) gExitAction.getValue(ProgramAction.LONG_DESCRIPTION);
            // Si hay al menos un elemento o separador en el fileMenu, entre ese
            // elemento y el exit eligiremos si hay que añadir un separador.
            // Nota: que pueda existir otro elemento u objeto que no sea
            // JMenuItem.
            index = fileMenu.getMenuComponentCount();
            for (int i = 0; i < index; i++) {
                // getItem returns null for components that are not menu items, such as separators,
                // and these are skipped.
                JMenuItem item = fileMenu.getItem(i);
                String name = (item != null) ? item.getText() : null;
                if (name != null && name.startsWith(exitName)) {
                    index = i;
                    break;
                }
            }
            // With exit at position 0 the component checked is exit itself, not a preceding one.
            int indexPrev = (index > 0) ? index - 1 : index;
            if (size > 0 && !(fileMenu.getMenuComponent(indexPrev) instanceof JSeparator)) {
                // Separates the global items from exit when there are items to insert and no
                // separator already sits before exit.
                fileMenu.insertSeparator(index);
            }
            else if (fileMenu.getMenuComponent(indexPrev) instanceof JSeparator) {
                // An existing separator before exit is reused by moving the insertion point onto
                // it.
                index--;
            }
        }
        else {
            // No hay acción de salida.
            index = fileMenu.getMenuComponentCount();
        }

        // A further separator at the insertion point, after which every global item follows in
        // queue order.
        if (index > 0) {
            fileMenu.insertSeparator(index++);
        }
        for (int i = 0; i < size; i++) {
            String name = (String) globalFileItems.get(i);
            if (name.equals("separator")) {
                fileMenu.insertSeparator(index++);
            }
            else {
                fileMenu.insert(name, index++);
            }
        }
    }

    /**
     * Proporciona la clave con el nombre del menú.
     *
     * @param menu Menu a evaluar.
     * @return Nombre del menú.
     */
    private String getMenuKey(Menu menu) {
        // Compares by reference, so only the menus created by this bar count as global.
        if (menu == fileMenu) {
            return "fileMenu";
        }
        if (menu == editMenu) {
            return "editMenu";
        }
        if (menu == optionsMenu) {
            return "optionsMenu";
        }
        if (menu == helpMenu) {
            return "helpMenu";
        }
        if (menu == windowsMenu) {
            return "windowsMenu";
        }
        return null;
    }

    /**
     * Busca una acción por su nombre.
     *
     * @param actionName Nombre de la acción a buscar.
     * @return Acción encontrada.
     */
    private ProgramAction findProgramAction(String actionName) {
        Commander commander = programFrame.getProgramModel().getCommander();
        return commander.getProgramAction(actionName);
    }

}
