/*
 * Shows a cube grid under a header label and turns user actions on it into calls on the
 * CubeGridModel. Grid mouse events are routed into processEvent. A popup trigger builds a new
 * context menu for the clicked position, and a double click drills straight to the clicked
 * member(s). Each menu item carries its context as a CubeGridMenuItem, and actionListener
 * dispatches on its action command to drill, copy, description or options actions. xMouse/yMouse
 * are recorded when a popup opens and later place the description dialogs. When drag support is
 * on, a drop target feeds dimension drags to the grid's AxisManager and hands drops to the
 * DnDManager.
 */
package dorvaza.o3.browser;

import com.dorvaza.app.gclient.GProgramFrame;

import dorvaza.o3.browser.dnd.DimensionDragSelection;
import dorvaza.o3.browser.model.DimensionFlattenLayout;
import dorvaza.o3.schema.Member;
import dorvaza.util.I18N;
import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.format.FormatDef;
import dorvaza.util.format.Formatter;
import dorvaza.util.log.Log;
import dorvaza.util.swing.ComponentCache;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.GridBagUtilities;
import dorvaza.wt.grid.AxisManager;
import dorvaza.wt.grid.AxisPosition;
import dorvaza.wt.grid.ExpressionsCustomizer;
import dorvaza.wt.grid.Grid;
import dorvaza.wt.grid.GridController;
import dorvaza.wt.grid.GridEvent;
import dorvaza.wt.grid.GridPosition;
import dorvaza.wt.grid.GridValueAccessor;
import dorvaza.wt.grid.MouseGridAdapter;
import dorvaza.wt.grid.TablePosition;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class CubeGridPanel extends JPanel
    implements java.beans.PropertyChangeListener,
    dorvaza.wt.grid.ExpressionsCustomizer,
    dorvaza.o3.browser.PanelView {
  /**
   * Held as the concrete CubeGridModel; replaced by setModel and set to null by uninstall, after
   * which most methods would dereference null.
   */
  protected CubeGridModel model;
  protected Grid grid;
  protected GridController gridController;
  protected JLabel headerLabel;
  
  protected AxisManager axisManager;
  
  protected JPopupMenu popupMenu;
  protected JScrollPane scrollPane;
  /**
   * Panel-relative coordinates of the last popup trigger; showDescription adds them to this
   * panel's screen location to place its dialog.
   */
  protected int xMouse;
  protected int yMouse;
  
  /**
   * Rebuilt on every getGridData call; holds no state between copies.
   */
  protected Formatter formatter;  
  /**
   * One checkbox item created in createLabelsOptions and reused by every popup menu built for
   * dimension and query positions; registered in ComponentCache and removed from it in uninstall.
   */
  protected JCheckBoxMenuItem longLabel;
  
  private DnDManager dnDManager;
  
  /**
   * Shows the popup menu on a popup trigger and drills to the clicked element on a double click
   */
  MouseGridAdapter gridMouseAdapter = new MouseGridAdapter() {
    public void mouseReleased(GridEvent e) {
      processEvent(e, MouseEvent.MOUSE_RELEASED);
    }

    public void mousePressed(GridEvent e) {
      processEvent(e, MouseEvent.MOUSE_PRESSED);
    }

    public void mouseClicked(GridEvent e) {
      processEvent(e, MouseEvent.MOUSE_CLICKED);
    }

    // All three mouse kinds come here because isPopupTrigger may be true on press or on release
    // depending on the platform. Nothing happens at all while the model is not editable.
    public void processEvent(GridEvent e, int whichEvent) {
      if (!model.isEditable()) {
        return;
      }
      MouseEvent mouseEvent = e.getMouseEvent();
      boolean isPopupTriger = mouseEvent.isPopupTrigger();
      Member xMember = null, yMember = null;
      GridPosition pos = e.getGridPosition();

      if (isPopupTriger) {
        // The menu is rebuilt before it is shown, so it always matches the position under the
        // mouse.
        createPopupMenu(pos);
        xMouse = mouseEvent.getX();
        yMouse = mouseEvent.getY();
        popupMenu.show(mouseEvent.getComponent(), xMouse, yMouse);
        // Closes the grid position once the menu hides; invokeLater defers the close until the
        // current event has finished being processed.
        popupMenu.addPopupMenuListener(new PopupMenuListener() {
          public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
          public void popupMenuCanceled(PopupMenuEvent e) {}
          public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                pos.close();
              }
            });
          }
        });

        // show needs coordinates relative to the event component, so the conversion to panel
        // coordinates happens only after the menu is shown.
        Point p = SwingUtilities.convertPoint(mouseEvent.getComponent(), xMouse, yMouse, CubeGridPanel.this);
        xMouse = p.x;
        yMouse = p.y;
      }
      else if ( (whichEvent == MouseEvent.MOUSE_RELEASED) &&
               (mouseEvent.getClickCount() > 1) &&
               !pos.isClass(GridPosition.DIMENSION)) {
        // -1 marks an axis that the clicked position does not involve. For example, a double click
        // on an item of axis 1 leaves xItemNumber at -1, so xMember stays null and drillTo
        // receives (null, yMember).
        int xItemNumber = -1;
        int yItemNumber = -1;
        int xDimension = -1;
        int yDimension = -1;
        if (pos instanceof TablePosition) {
          TablePosition pl = (TablePosition) pos;
          AxisPosition ap = pl.getAxisPosition(0);
          xItemNumber = ap.getItemNumber();
          xDimension = ap.getDimension();
          ap = pl.getAxisPosition(1);
          yItemNumber = ap.getItemNumber();
          yDimension = ap.getDimension();
        }
        else if (pos instanceof AxisPosition) {
          AxisPosition ap = (AxisPosition) pos;
          if (ap.getAxis() == 0) {
            xItemNumber = ap.getItemNumber();
            xDimension = ap.getDimension();
          }
          else {
            yItemNumber = ap.getItemNumber();
            yDimension = ap.getDimension();
          }
        }
        if (xItemNumber != -1) {
          xMember = getMember(xDimension, xItemNumber);
        }
        if (yItemNumber != -1) {
          yMember = getMember(yDimension, yItemNumber);
        }
        model.drillTo(xMember, yMember);
      }
    }
  };
  
  
  /**
   * Dispatches on the action command. item stays null when the source is not a CubeGridMenuItem,
   * as for the Copy Data item and the long-label checkbox; those branches never read item.
   */
  ActionListener actionListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      String command = e.getActionCommand();
      Object source = e.getSource();
      CubeGridMenuItem item = null; 
      if (source instanceof CubeGridPanel.CubeGridMenuItem) {
        item = (CubeGridPanel.CubeGridMenuItem)source;
      }
      if (command.equals("Drill Top")) {
        model.drillTop(item.dimensionNumber);
      }
      else if (command.equals("Drill To")) {
        model.drillTo(item.xMember, item.yMember);
      }
      else if (command.equals("Drill Related")) {
        model.drillRelated(item.xMember, item.yMember);
      }
      else if (command.equals("Drill Flat")) {
        model.drillFlat(item.flatMember);
      }
      else if (command.equals("Drill Up")) {
        model.drillUp(item.xMember, item.yMember);
      }
      else if (command.equals("Copy Data")) {
        copyData();
      }
      else if (command.equals("LongLabel")) {
        // Detail level 1 means long labels and 0 short ones; createLabelsOptions uses the same
        // mapping for the initial check state.
        model.setDetailsLevel((longLabel.isSelected())?1:0);
      }
      else if (command.equals("Description")) {
        // Dimension items get their dimension number from their constructor; element items come
        // from the four-argument constructor, which sets -1, and so get the element description.
        if (item.dimensionNumber != -1) {
          showDescription(item.dimensionNumber);
        }
        else {
          showDescription(item);
        }
      }
      else if (command.equals("Top Query")) {
        model.topQuery();
      }
      else if (!command.equals("specialDrillDown")) {
        if (command.equals("editLabels")) {
          // The layout is edited in place by the dialog and written back to the analysis model
          // only when isCancelPressed returns false after setVisible returns.
          DimensionFlattenLayout df = model.cubeAnalisisModel.getDimensionFlattenPresentation(item.dimensionNumber);
          DimensionFlattenDialog dfDialog = new DimensionFlattenDialog(GUIUtilities.getFrame(CubeGridPanel.this), df);
          dfDialog.setVisible(true);
          if (!dfDialog.isCancelPressed()) {
            model.cubeAnalisisModel.setDimensionFlattenPresentation(item.dimensionNumber, df);
          }
        }
        else if (command.equals("doTest")) {
          // Both levels of the model are null-checked because the test command may fire without a
          // loaded inner model.
          if ( (model != null) && (model.model != null) ) {
            model.model.doTest();
          }
        }
      }
    }
  };

  
  /**
   * Holds the path, real path, item and item number for each of the two grid axes. X and Y are
   * instance fields with the values 0 and 1 and act as axis selectors; any other value selects the
   * Y slots. Unset paths stay null and unset items stay -1.
   */
  public static class ElementPosition {
    public int X = 0;
    public int Y = 1;
    private int[] xPath = null;
    private int[] yPath = null; 
    private int[] xRealPath = null;
    private int[] yRealPath = null;

    private int xItem = -1;
    private int yItem = -1;

    private int xItemNumber = -1;
    private int yItemNumber = -1;

    public int[] getPath(int axis) {
      return axis == X ? xPath : yPath;
    }
    
    public int[] getRealPath(int axis) {
      return axis == X ? xRealPath : yRealPath;
    }
    
    public int getItem(int axis) {
      return axis == X ? xItem : yItem;
    }

    public int getItemNumber(int axis) {
      return axis == X ? xItemNumber : yItemNumber;
    }

    public void setPath(int axis, int[] path) {
      if (axis == X) {
        xPath = path;
      }
      else {
        yPath = path;
      }
    }

    public void setRealPath(int axis, int[] path) {
      if (axis == X) {
        xRealPath = path;
      }
      else {
        yRealPath = path;
      }
    }

    
    public void setItem(int axis, int item) {
      if (axis == X) {
        xItem = item;
      }
      else {
        yItem = item;
      }
    }
    
    public void setItemNumber(int axis, int itemNumber) {
      if (axis == X) {
        xItemNumber = itemNumber;
      }
      else {
        yItemNumber = itemNumber;
      }
    }
    
  }

  
  /**
   * Menu item that carries the context actionListener needs: a position with value for
   * descriptions, members for drills, a dimension number for dimension commands, or a flat target.
   */
  public class CubeGridMenuItem extends JMenuItem {
    public ElementPosition nodePosition;

    double value;
    String stringValue;
    public int dimensionNumber;

    Member xMember;
    Member yMember;

    Member flatMember;

    /**
     * Labelled with the member's label; dimensionNumber keeps its default of 0, and only the Drill
     * Flat command reads flatMember.
     */
    public CubeGridMenuItem(Member flatMember) {
      super(flatMember.getLabel());
      this.flatMember = flatMember;
    }
    
    /**
     * Delegates with a fresh empty ElementPosition, value 0 and no string, which also sets
     * dimensionNumber to -1.
     */
    public CubeGridMenuItem(String name) {
      this(name, new ElementPosition(), 0, null);
    }
    public CubeGridMenuItem(String name, Member xMember, Member yMember) {
      this(name);
      this.xMember = xMember;
      this.yMember = yMember;
    }

    public CubeGridMenuItem(String name, ElementPosition nodePosition,
                            double value, String stringValue) {
      super(name);
      this.nodePosition = nodePosition;
      this.value = value;
      this.stringValue = stringValue;
      this.dimensionNumber = -1;
    }
    /**
     * nodePosition and the members stay null, so only dimension-based commands can use this item.
     */
    public CubeGridMenuItem(String name, int dimension) {
      super(name);
      this.dimensionNumber = dimension;
    }
  }

  
  /**
   * The listener is registered before init because init builds the grid and header from this
   * model.
   */
  public CubeGridPanel(PanelViewModel model, DnDManager dndManager) {
    this.model = (CubeGridModel)model;
    this.model.addPropertyChangeListener(this);
    dnDManager = dndManager;
    init();
  }

  public Component getDnDTarget() {
    return this;
  }

  
  /**
   * "update" refreshes only the header text; "showRules" refreshes and repaints the grid.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    String prop = evt.getPropertyName();
    Log.debug("### CubeGridPanel.propertyChanged: " + prop);
    if ("update".equals(prop)) {
      setHeader(model.getHeaderText());
      if (grid != null) {
      }
    }
    else if ("showRules".equals(prop)) {
      grid.update();
      grid.repaint();
    }
  }

  /**
   * enableOffline and disableOffline form a pair that starts and ends the grid's hourglass state.
   */
  public void enableOffline() {
    grid.prepareHourglassAction();
  }

  public void disableOffline() {
    grid.hourglassActionFinished();
  }

  /**
   * Moves the property-change registration from the previous model to the new one, so events reach
   * this panel from only one model.
   */
  public void setModel(PanelViewModel model) {
    if (this.model != null) {
      this.model.removePropertyChangeListener(this);
    }
    this.model = (CubeGridModel) model;
    this.model.addPropertyChangeListener(this);
  }


  /**
   * Releases the panel: stops listening to the model, lets the grid uninstall itself, drops
   * component references and undoes the ComponentCache registration made in createLabelsOptions.
   */
  public void uninstall() {
    if (model != null) {
      model.removePropertyChangeListener(this);
    }
    model = null;
    if (grid != null) {
      grid.unInstall();
    }
    grid = null;
    gridController = null;

    axisManager = null;

    popupMenu = null;
    scrollPane = null;

    ComponentCache.getInstance().remove(longLabel);         
    longLabel = null;
  }


  /**
   * Opens the options dialog for the browser model of the program instance registered as
   * "O3Browser", passing a three-flag array with only the first flag set.
   */
  public void customize() {
    JDialog dialog = OptionsBrowser.getDialog(GUIUtilities.getFrame(this),
                                              new boolean[] {true, false, false},
                                              ((BrowserProgramInstance) ((GProgramFrame)
                                                  AppUtilities.getProgramFrame(this)).
                                               getGProgramModel().
                                               getProgramInstance(
        "O3Browser")).getBrowserModel());
    GUIUtilities.setLocation(dialog);
    dialog.setVisible(true);
  }


  public void setGridBackground(Color color) {
    if (grid != null) {
      grid.setGridBackground(color);
    }
  }


  protected void setHeader(String header) {
    if (headerLabel != null) {
      headerLabel.setText(header);
      headerLabel.repaint();
    }
  }


  /**
   * startDrag, mouseReleased and mouseDragged simply forward to the grid's AxisManager, which
   * handles moving dimensions between axes.
   */
  protected void startDrag(int fieldNo) {
    axisManager.start(fieldNo);
  }


  protected void mouseReleased(Component target, MouseEvent event) {
    axisManager.mouseReleased(target, event);
  }


  protected void mouseDragged(Component target, MouseEvent event) {
    axisManager.mouseDragged(target, event);
  }


  /**
   * Needs model to be set, since the initial check state mirrors the model's current detail level.
   */
  protected void createLabelsOptions() {
    longLabel = new JCheckBoxMenuItem(CubeGridModel.resources.getString("longLabel"));
    longLabel.addActionListener(actionListener);
    longLabel.setActionCommand("LongLabel");
    longLabel.setSelected(model.getDetailsLevel() == 1);

    ComponentCache.getInstance().add(longLabel);
  }


  /**
   * Create the grid
   */
  protected void initGrid() {

    // The grid is built from the model's grid model. This panel is installed as the controller's
    // expressions customizer, and the shared mouse adapter is attached so that popup and drill
    // handling start here.
    grid = new Grid(model.gridModel);
    gridController = grid.getGridController();
    gridController.setExpressionsCustomizer(this);
    grid.addMouseGridListener(gridMouseAdapter);
    axisManager = grid.getAxisManager();

    setBackground(Color.white);

    headerLabel = new JLabel();
    headerLabel.setOpaque(true);
    headerLabel.setBackground(Color.white);
    headerLabel.setFont(new Font("SansSerif", Font.PLAIN, 14)); //$NON-NLS-1$
    // The minimum height of 20 keeps the header visible when the panel is squeezed.
    headerLabel.setMinimumSize(new Dimension(0, 20));
    headerLabel.setText(model.getHeaderText());

    GridBagUtilities.addComponent(this, headerLabel, 0, 0, 1, 1,
        GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
        new Insets(7, 20, 6, 0), 1, 0);

    GridBagUtilities.addComponent(this, grid, 0, 1, 1, 1,
        GridBagConstraints.BOTH, GridBagConstraints.CENTER,
        new Insets(0, 0, 0, 0), 1, 1);

    // The drop target is installed only when the DnDManager's static drag-support flag is set.
    if (DnDManager.dragSupport) {
      installDropTarget();
    }
  }

  
  /**
   * A drag is accepted only if it carries the dimension-drag flavor and the DnDManager reports
   * this panel's cube view model as current. dragOver converts the drop location into a synthetic
   * mouse event so the AxisManager shows the same feedback as an in-grid drag. dragExit sends the
   * point (-1,-1), outside the grid, then repaints. drop is fully handled by the DnDManager.
   */
  private void installDropTarget() {
    new DropTarget(grid, new DropTargetAdapter() {
      public void dragEnter(DropTargetDragEvent e) {
        if ( (!e.isDataFlavorSupported(DimensionDragSelection.
                                       dimensionDragFlavor)) ||
             (!getDnDManager(CubeGridPanel.this).isCurrentModel(model.getCubeViewModel()))) {
          e.rejectDrag();
        }
      }

      public void dragOver(DropTargetDragEvent e) {
        if ( (e.isDataFlavorSupported(DimensionDragSelection.
                                      dimensionDragFlavor)) &&
            (getDnDManager(CubeGridPanel.this).isCurrentModel(model.getCubeViewModel()))) {
          MouseEvent mouseEvent = DnDManager.createMouseEvent(grid,
              e.getLocation());
          mouseDragged(grid, mouseEvent);
        }
        else {
          e.rejectDrag();
        }
      }

      public void dragExit(DropTargetEvent e) {
        Log.debug("DRAG EXIT ON GRID");
        MouseEvent mouseEvent = DnDManager.createMouseEvent(grid,
            new Point( -1, -1));
        mouseDragged(grid, mouseEvent);
        grid.repaint();

      }

      public void drop(DropTargetDropEvent e) {
        Log.debug("DROP ON GRID");
        getDnDManager(CubeGridPanel.this).processGridDropEvent(CubeGridPanel.this,
            model.getCubeViewModel(), e);
        grid.repaint();
      }
    });
  }

  /**
   * Create popup menu
   * @param pos grid position
   */
  protected void createPopupMenu(GridPosition pos) {
    // DIMENSION marks a dimension header and QUERY the query corner; everything else is treated
    // as an element, either an axis item or a table cell.
    boolean isDimensionPos = pos.isClass(GridPosition.DIMENSION);
    boolean isQueryPos = pos.isClass(GridPosition.QUERY);
    boolean isElementPos = !isDimensionPos && !isQueryPos;
    Member xMember = null;
    Member yMember = null;
    ElementPosition elementPosition = new ElementPosition();
    I18N resources = CubeGridModel.resources;
    AxisPosition ap = null;
    TablePosition tp = null;
    // Stays -1 except at dimension positions, where it is taken from the axis position.
    int whichDimension = -1;

    if (pos instanceof AxisPosition) {
      ap = (AxisPosition) pos;
    }
    else if (pos instanceof TablePosition) {
      tp = (TablePosition) pos;
    }

    popupMenu = new JPopupMenu();
    popupMenu.setBackground(Color.lightGray);

    JMenuItem menuItem;
    // The test item is created before any member is resolved, so both of its members are null.
    if (CubeViewModel.IS_PERFORMING_TEST) {
      menuItem = new CubeGridMenuItem("Do Test...",          
          xMember, yMember);
      menuItem.addActionListener(actionListener);
      menuItem.setActionCommand("doTest");
      menuItem.setEnabled(true);
      popupMenu.add(menuItem);
    }


    // An axis position fills only the slots of its own axis. A right click on an item of axis 1
    // sets yMember and the Y slots, while xMember stays null and the X slots keep null paths and
    // -1 items. A table cell fills both axes from its axis positions 0 and 1.
    if (isElementPos) {
      if (ap != null) {
        int[] pathArray = ap.getPath();
        int[] realPathArray = ap.getRealPath();
        int axis = ap.getAxis();
        int pos1 = elementPosition.X;
        Member m = getMember(ap.getDimension(), ap.getItemNumber());
        if (axis == 0) {
          xMember = m;
        }
        else {
          yMember = m;
          pos1 = elementPosition.Y;
        }
        elementPosition.setPath(pos1, pathArray);
        elementPosition.setRealPath(pos1, realPathArray);
        elementPosition.setItemNumber(pos1, ap.getItemNumber());
        elementPosition.setItem(pos1, ap.getItem());
      }
      else {
        AxisPosition xAp = tp.getAxisPosition(0);
        xMember = getMember(xAp.getDimension(), xAp.getItemNumber());
        elementPosition.setPath(elementPosition.X, xAp.getPath());
        elementPosition.setRealPath(elementPosition.X, xAp.getRealPath());
        elementPosition.setItemNumber(elementPosition.X, xAp.getItemNumber());
        elementPosition.setItem(elementPosition.X, xAp.getItem());
        //
        AxisPosition yAp = tp.getAxisPosition(1);
        yMember = getMember(yAp.getDimension(), yAp.getItemNumber());
        elementPosition.setPath(elementPosition.Y, yAp.getPath());
        elementPosition.setRealPath(elementPosition.Y, yAp.getRealPath());
        elementPosition.setItemNumber(elementPosition.Y, yAp.getItemNumber());
        elementPosition.setItem(elementPosition.Y, yAp.getItem());
      }

      // Each drill item is added even when disabled; the model's can... checks decide only whether
      // it is enabled.
      menuItem = new CubeGridMenuItem(resources.getString("drillUp"),
                                      xMember, yMember);
      if (!model.canDrillUp(xMember, yMember)) {
        menuItem.setEnabled(false);
      }
      menuItem.addActionListener(actionListener);
      menuItem.setActionCommand("Drill Up");
      popupMenu.add(menuItem);

      menuItem = new CubeGridMenuItem(resources.getString("drillDown"),
                                      xMember, yMember);
      if (!model.canDrillDown(xMember, yMember)) {
        menuItem.setEnabled(false);
      }
      menuItem.addActionListener(actionListener);
      menuItem.setActionCommand("Drill To");
      popupMenu.add(menuItem);

      menuItem = new CubeGridMenuItem(resources.getString("drillRelated"),
                                      xMember, yMember);
      if (!model.canDrillRelated(xMember, yMember)) {
        menuItem.setEnabled(false);
      }
      menuItem.addActionListener(actionListener);
      menuItem.setActionCommand("Drill Related");
      popupMenu.add(menuItem);

    }
    else if (isDimensionPos) {
      JMenu flatMenu;
      // Dimension headers are expected to arrive as an AxisPosition; ap is used without a null
      // check here.
      whichDimension = ap.getDimension();
      menuItem = new CubeGridMenuItem(resources.getString("drillTop"),
                                      whichDimension);
      menuItem.setEnabled(model.canDrillTop(whichDimension));
      menuItem.addActionListener(actionListener);
      menuItem.setActionCommand("Drill Top");
      popupMenu.add(menuItem);

      // METADATA: Flat

      flatMenu = new JMenu(resources.getString("drillFlat"));
      menuItem = new CubeGridMenuItem(resources.getString("editLabels"),
                                      whichDimension);
      menuItem.addActionListener(actionListener);
      menuItem.setActionCommand("editLabels");
      if (!model.canDrillFlat(whichDimension)) {
        flatMenu.setEnabled(false);
        menuItem.setEnabled(false);
      }
      else {
        addDrillFlatItems(flatMenu, whichDimension);
      }

      popupMenu.add(flatMenu);
      popupMenu.add(menuItem);

    }
    else if (isQueryPos) {
      menuItem = new CubeGridMenuItem(resources.getString("topQuery"));
      menuItem.addActionListener(actionListener);
      menuItem.setActionCommand("Top Query");
      popupMenu.add(menuItem);
      popupMenu.addSeparator();
      // A plain JMenuItem, so actionListener sees no CubeGridMenuItem for Copy Data.
      menuItem = new JMenuItem(resources.getString(
          "copyData"));
      menuItem.addActionListener(actionListener);
      menuItem.setActionCommand("Copy Data");
      popupMenu.add(menuItem);
    }
    popupMenu.addSeparator();

    // Targets menu
    Vector items = gridController.getMenuComponents(pos);
    // A null list from the controller counts as zero items.
    int size = items == null ? 0 : items.size();
    for (int i = 0; i < size; i++) {
      popupMenu.add((Component) items.elementAt(i));
    }
    // The shared long-label checkbox appears only for dimension and query positions.
    if (!isElementPos) {
      popupMenu.addSeparator();
      popupMenu.add(longLabel);
    }
    if (!isQueryPos) {
      // The separator is added only when something sits above it, meaning controller items or the
      // dimension entries.
      if ( (size > 0) || (isDimensionPos)) {
        popupMenu.addSeparator();
      }
      // DESCRIPTION
      if (isDimensionPos) {
        menuItem = new CubeGridMenuItem(resources.getString("description"),
                                        whichDimension);
      }
      else {
        // NaN is the default for axis positions. For table cells the value is read at column and
        // row, and the cell's string is kept only when that value is NaN and the accessor flags a
        // special cell. isASpecialCell and getStringValue take no cell arguments and are called
        // straight after getValueAt.
        double d = Double.NaN;
        String stringCell = null;
        if (tp != null) {
          // get the value
          GridValueAccessor vAccessor = model.model.getValueAccessor();
          d = vAccessor.getValueAt(tp.getColumn(), tp.getRow());
          if (Double.isNaN(d) && vAccessor.isASpecialCell()) {
            stringCell = vAccessor.getStringValue();
          }
        }
        menuItem = new CubeGridMenuItem(resources.getString("description"),
                                        elementPosition, d, stringCell);
      }
      menuItem.addActionListener(actionListener);
      menuItem.setActionCommand("Description");
      popupMenu.add(menuItem);
    }
  }

  /**
   * One item per flat target, labelled by the member itself; a null target array leaves the
   * submenu empty.
   */
  protected void addDrillFlatItems(JMenu flatMenu, int dimensionNumber) {
    // Add a submenu item for each flat target
    Member[] flatTargetArray = model.getFlatTargets(dimensionNumber);
    int flatItemCount = flatTargetArray == null ? 0 : flatTargetArray.length;
    CubeGridMenuItem item;
    for (int i = 0; i < flatItemCount; i++) {
      item = new CubeGridMenuItem(flatTargetArray[i]);
      item.addActionListener(actionListener);
      item.setActionCommand("Drill Flat");
      item.setEnabled(true);
      flatMenu.add(item);
    }
  }

  /**
   * The dialog is placed at the panel's screen origin plus the recorded popup point; with the
   * panel at (100, 200) on screen and the click at (30, 40), it opens at (130, 240).
   */
  protected void showDescription(int dimensionNumber) {
    int xLocationOnScreen = this.getLocationOnScreen().x;
    int yLocationOnScreen = this.getLocationOnScreen().y;

    dorvaza.o3.schema.Dimension d = model.cubeAnalisisModel.getMetadata().getDimension(dimensionNumber);

    NodeDescriptionDialog dialog = new NodeDescriptionDialog(this, d,
        xLocationOnScreen + xMouse, yLocationOnScreen + yMouse);

    dialog.setVisible(true);
  }


  /**
   * The description is built from the position, value and string the item captured when the menu
   * was created, not from the grid's current state.
   */
  protected void showDescription(CubeGridMenuItem item) {
    int xLocationOnScreen = this.getLocationOnScreen().x;
    int yLocationOnScreen = this.getLocationOnScreen().y;
    ElementDescriptionImpl description =
        new ElementDescriptionImpl(model.model,
                                   item.nodePosition, item.value,
                                   item.stringValue, false);

    NodeDescriptionDialog dialog =
        new NodeDescriptionDialog(this, description, model.cubeAnalisisModel,
                                  xLocationOnScreen + xMouse,
                                  yLocationOnScreen + yMouse);

    dialog.setVisible(true);
  }


  protected void init() {
    // The layout must be set before initGrid adds the header and grid, and createLabelsOptions
    // runs afterwards because it reads the model's detail level.
    this.setLayout(new GridBagLayout());
    initGrid();
    setMinimumSize(new Dimension(0, 0));
    createLabelsOptions();
  }

  /**
   * Copies the header and the grid data to the system clipboard
   */
  public void copyData() {
    Clipboard clipBoard = this.getToolkit().getSystemClipboard();
    String gridData = getGridData();
    StringSelection content = new StringSelection(gridData);
    // The selection serves both as the transferable content and as its own clipboard owner.
    clipBoard.setContents(content, content);
  }

  protected String getGridData() {
    // The format is non-fixed, and the text is the model's header, CubeGridModel.EOL, then the
    // grid rendered with that formatter.
    FormatDef def = new FormatDef();
    def.setFixed(false);
    formatter = new Formatter(def);
    return model.getHeader() + CubeGridModel.EOL + grid.getAsString(formatter);
  }

  /**
   * Member lookup goes through the inner model by dimension and item number; callers pass the
   * values read from an AxisPosition.
   */
  private Member getMember(int dimension, int item) {
    return model.model.getMember(dimension, item);
  }

  /**
   * Static accessor the anonymous drop-target adapter uses to reach the private dnDManager of the
   * given panel.
   */
  static DnDManager getDnDManager(CubeGridPanel panel) {
    return panel.dnDManager;
  }
}
