package com.dorvaza.o3.plugin.flat;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;

/**
 * Esta clase contiene la logica y las operaciones para el funcionamiento
 * de un workstation en modo mapa plano. Contiene tanto las acciones que se
 * registran en la barra de herramientas y en el menu contextual, como las
 * respuestas a algunas operaciones internas como doble click sobre el mapa.
 * Esta clase es abstracta y no es dependiente de las clases GUI particulares
 * utilizadas en la interfaz grafica. Para lograr una perfecta integracion
 * con la GUI implementaciones particulares de esta clase deben ser creadas.
 *
 */
public abstract class FlatComponent implements FlatConstants {
    
    /** The menu actions. */
    protected FlatAction[] menuActions;
    
    /** The popup actions. */
    protected FlatAction[] popupActions;

    /** The button listener. */
    private ButtonListener buttonListener;
    
    /** The last menu index. */
    private int lastMenuIndex = -1;
    
    /** The last popup index. */
    private int lastPopupIndex = -1;

    /** The last mouse x. */
    private int lastMouseX;
    
    /** The last mouse y. */
    private int lastMouseY;
    
    /** The dragging. */
    private boolean dragging;
    
    /** The origin x. */
    private int originX;
    
    /** The origin y. */
    private int originY;
    
    /** The radius. */
    private int radius;
    
    /** The delta x. */
    private int deltaX;
    
    /** The delta y. */
    private int deltaY;
    
    /** The active tool. */
    private int activeTool;
    
    /** The rect x. */
    private int rectX;
    
    /** The rect y. */
    private int rectY;
    
    /** The Constant DRAG_CIRCLE. */
    public static final int DRAG_CIRCLE = 0;
    
    /** The Constant DRAG_RECT. */
    public static final int DRAG_RECT = 1;
    
    /** The Constant DRAG_PAN. */
    public static final int DRAG_PAN = 2;

    /**
     * Initializes the object, creating the tool bar and the popup menu.
     */
    protected void init() {
	// The listener must exist before the tool bar and popup are built, because every button and
	// item registers this same instance.
	buttonListener = new ButtonListener();
	// The tool bar is built before refresh so that updateActionStates addresses buttons that
	// already exist; menuActions is also assigned here.
	buildToolBar();
        buildPopupMenu();
	attachMouseListener();
        // Runs once after construction so that action enabled states match the current dimension
        // axis before the first paint.
        refresh();
    }

    /**
     * Returns the actions in the menu.
     *
     * @return the menu actions
     */
    protected abstract FlatAction[] getMenuActions();

    /**
     * Returns the actions in the popup menu.
     *
     * @return the popup actions
     */
    protected abstract FlatAction[] getPopupActions();

    /**
     * Creates the tool bar, given the number of menu actions (separators
     * included). This function is called before the addToolBar
     * functions are called.
     *
     * @param numberOfButtons  number of menu actions, separators included
     */
    protected abstract void createToolBar(int numberOfButtons);

    /**
     * Adds a separator to the tool bar.
     */
    protected abstract void addToolBarSeparator();

    /**
     * Adds a button to the tool bar.
     *
     * @param action  the FlatAction associated with the button.
     * @param buttonId  the index of the action in the menu actions
     * @param id  used as the action command for the button
     * @param listener  the action listener for the button
     */
    protected abstract void addToolBarButton(FlatAction action, int buttonId,
        String id, ActionListener listener);

    /**
     * Chequea que soporte esta implementacion
     * si la operacion especificada puede ser
     * realizada.
     *
     * @param operation  DBL_CLICK_OP, CIRCLE_OP, RECTANGLE_OP, or PANNING_OP
     */
    protected abstract boolean supportsOperation(int operation);

    /**
     * Adds a default button to the tool bar.
     *
     * @param buttonName  name for the button
     * @param iconFileName  name for the icon file for the button
     * @param listener  the action listener for the button
     */
    protected abstract void addDefaultButton(String buttonName,
        String iconFileName, ActionListener listener);

    /**
     * Permite definir el cursor para la imagen sobre la
     * cual el usuario hace un doble click, circulo o
     * seleccion rectangular, o panning.
     *
     * @param cursor  the cursor to use for the image
     */
    protected abstract void setImageCursor(Cursor cursor);

    /**
     * Selecciona el boton por omision en la barra de herramientas.
     *
     * @param selectedIndex  the button index that is selected
     */
    protected abstract void selectDefaultButton(int selectedIndex);

    /**
     * Creates the popup menu, given the number of popup actions (separators
     * included). This function is called prior to the addPopupItem
     * functions.
     *
     * @param numberOfItems  number of popup actions, separators included
     */
    protected abstract void createPopupMenu(int numberOfItems);

    /**
     * Adds a separator to the popup menu.
     */
    protected abstract void addPopupSeparator();

    /**
     * Adds an item to the popup menu.
     *
     * @param action  the FlatAction associated with the item
     * @param menuItemId the index of the action in the popup actions
     * @param id  used as the action command for the item
     * @param listener  the action listener for the item
     */
    protected abstract void addPopupItem(FlatAction action, int menuItemId,
        String id, ActionListener listener);

   /**
     * Drill up the current dimension of the data set (from what it is now).
     */
    protected abstract void drillUp();

    /**
     * Drill up the to top dimension of the data set.
     */
    protected abstract void drillTop();

   /**
    * Logs a warning to the log system.
    * 
    * @param message  the message to be displayed as a warning
    */
   protected abstract void logWarning(String message);

   /**
    * Logs an abnormal behavior detected during execution to the log
    * system. This should be very severe and something was clearly going
    * unstable.
    * 
    * @param message  the message to be displayed indicating an abnormal situation
    */
   protected abstract void abnormal(String message);

   /**
    * Attaches the specified mouse listener to the image component.
    *
    * @param listener  the mouse listener
    */
   protected abstract void addImageListener(FlatMouseListener listener);

   /**
    * Repaints the imagen component.
    */
   protected abstract void refreshImage();

   /**
    * Returns the current data set dimension.
    *
    * @return  COLUMN_DIM_AXIS, ROW_DIM_AXIS, NO_AXIS
    */
   protected abstract int getDimensionAxis();

   /**
    * Establece si la acción FlatAction es enabled. El argumento
    * isMenu indica si la accion esta en la barra de herramientas
    * o en el menu popup.
    *
    * @param isMenu  true if the action is in the menu, false if popup
    * @param actionIndex  the index of the action to setup
    * @param enabled  true if the action should be enabled, false otherwise
    */
   protected abstract void setActionEnabled(boolean isMenu, int actionIndex,
                          boolean enabled);

   /**
    * Establece si una accion FlatAction es seleccionada. El argumento
    * isMenu indica si la accion esta en la barra de herramientas
    * o en el menu popup.
    *
    * @param isMenu  true if the action is in the menu, false if popup
    * @param actionIndex  the index of the action to set
    * @param selected  true to set the toogle action selected, false otherwise
    */
   protected abstract void setActionSelected(boolean isMenu, int actionIndex,
                          boolean selected);

   /**
    * Returns boolean indicating if the action has been selected.
    * 
    * @param isMenu  if TRUE check selection on toolbar,
    *                if FALSE check on popup menu
    * @param actionIndex  the index of the action to check 
    * @return  TRUE if the action has been selected, FALSE otherwise
    */
   protected abstract boolean isActionSelected(boolean isMenu, int actionIndex);
   
   /**
    * Muestra el menu popup en las coordenadas X y Y
    *
    * @param x  popup x coordinate
    * @param y  popup y coordinate
    */
   protected abstract void showPopupMenu(int x, int y);
      
   /**
    * Returns the image from the component. This is used by low level
    * operations that directly manipulate the pixels from the picture.
    *
    * @return  the image displayed in the component
    */
   protected abstract Image getMapImage();

   /**
    * Returns the image observer for this component.
    *
    * @return  image observer for the component
    */
   protected abstract ImageObserver getImageObserver();

   /**
    * Returns the graphic interface for the image component.
    *
    * @return  graphics for the image component
    */
   protected abstract Graphics getImageGraphics();

   /**
    * Called when the user has double clicked on the image at the
    * point specified by the x, y parameters.
    *
    * @param x  image x coordinate
    * @param y  image y coordinate
    */
   protected abstract void doubleClick(int x, int y);

   /**
    * Called when the user has completed a selection of a circular 
    * area on the image. The x and y parameters indicate the center
    * and the radius indicate the circle radius.
    *
    * @param x  x coordinate in the image
    * @param y  y coordinate in the image
    * @param radius  the radius of the selected circular area
    */
   protected abstract void selectedCircle(int x, int y, int radius);

   /**
    * Called when the user has completed a selection of a rectangular
    * area on the image. The x and y parameters indicate the upper left
    * corner of the rectangle and the width and height indicate the size
    * of the rectangle.
    *
    * @param x  x coordinate of the left corner
    * @param y  y coordinate of the top corner
    * @param width  width of the selected area
    * @param height  height of the selected area
    */
   protected abstract void selectedRectangle(int x, int y, int width,
                           int height);

   /**
    * Called when the user has panned the image from the point ( 0, 0 )
    * to the resulting point ( x, y ). All of the pan generated exposed
    * areas must be filled by this method.
    *
    * @param deltaX  horizontal displacement
    * @param deltaY  vertical displacement
    */
   protected abstract void panning(int deltaX, int deltaY);

   /**
    * Executes the menu item in the menu corresponding to the specified index.
    *
    * @param actionIndex  the action index that is to be executed
    */
   protected abstract void execMenuAction(int actionIndex);

   /**
    * Executes the popup menu item in the popup menu corresponding to the
    * specified index.
    *
    * @param actionIndex  the action index to execute
    * @param x  x coordinate of where the popup menu is requested
    * @param y  y coordinate of where the popup menu is requested
    */
   protected abstract void execPopupAction(int actionIndex, int x, int y);

   /**
    * Creates the tool bar with the specified actions, using the
    * specified action listener.
    */
   private void buildToolBar() {

       menuActions = getMenuActions();
       // A null action array is treated as empty; createToolBar is still called with zero so a bar
       // always exists.
       int numberOfActions = (menuActions == null) ? 0 : menuActions.length;

       FlatAction action;

       createToolBar(numberOfActions);
       for (int i = 0; i < numberOfActions; i++) {

           action = menuActions[i];
           // A null entry in the action array stands for a separator, and it still takes up an
           // index, so indexes stay aligned with menuActions.
           if(action == null)
           {
            addToolBarSeparator();
           }
           else
           {
            // build toolbar buttons
            addToolBarButton(action, i, "T" + i, buttonListener);
           }
       }
       
       boolean supportsCircleOp = supportsOperation(CIRCLE_OP);
       boolean supportsRectangleOp = supportsOperation(RECTANGLE_OP);
       boolean supportsPanningOp = supportsOperation(PANNING_OP);
       // The drag tool group, with its leading separator, is added only when at least one drag
       // operation is supported.
       if (supportsCircleOp || supportsRectangleOp || supportsPanningOp) {

           // Build the image component drag buttons
           addToolBarSeparator();
           // Only the first supported tool increments buttonCount, so activeToolButton is always 0
           // when any tool is supported.
           int buttonCount = 0;
           int activeToolButton = -1;
	   
	   // Add circle button
           if (supportsCircleOp) {
               // The button name doubles as its action command, and ButtonListener matches on
               // exactly "Circle", "Rectangle" and "Panning".
               addDefaultButton("Circle", "circle.gif", buttonListener);
               activeToolButton = buttonCount++;
               activeTool = DRAG_CIRCLE;
               setImageCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
           }
	   // Add rectangle button
           if (supportsRectangleOp) {
               addDefaultButton("Rectangle", "rectangle.gif", buttonListener);
	       // The first supported tool in the order circle, rectangle, panning becomes the default,
	       // along with its cursor.
	       if(activeToolButton == -1)
	       {
        	       activeToolButton = buttonCount++;
        	       activeTool = DRAG_RECT;
	               setImageCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
	       }
           }
	   // Add panning button
           if (supportsPanningOp) {
               addDefaultButton("Panning", "panning.gif", buttonListener);
	       if(activeToolButton == -1)
	       {
            	   activeToolButton = buttonCount++;
            	   activeTool = DRAG_PAN;
            	   // Panning uses the move cursor, while both selection tools use a crosshair.
            	   setImageCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));	       
            }
           }
           // Select the 1st active tool as default
           selectDefaultButton(activeToolButton);
       }
   }
   
   

   /**
    * Creates the popup menu with the specified actions, using the specified
    * action listener.
    */
   private void buildPopupMenu() {

     popupActions = getPopupActions();
     // Unlike the tool bar, no popup menu is created at all when there are no popup actions.
     int numberOfActions = ( popupActions == null ) ? 0 : popupActions.length;

     if ( numberOfActions == 0 ) {
        return;
     }

     FlatAction action;

     createPopupMenu( numberOfActions );
     for ( int i = 0; i < numberOfActions; i++ ) {

        action = popupActions[i];
	// A null entry is a separator, and the index still counts, so "P" plus the index matches
	// popupActions.
	if(action == null)
	{
		addPopupSeparator();
	}
	else
	{
        	// Build the popup menu items
        	addPopupItem(action, i, "P" + i, buttonListener);
	}

     }
   }
  
   


   /**
    * Performs a standard operation by invoking the corresponding
    * OLAP dimension operation.
    *
    * @param standardOperation  drill up or drill top
    */
   private void performStandardOperation(int standardOperation) {

      // Only drill up and drill top are handled here; any other standard operation id is logged as
      // a warning and ignored.
      switch (standardOperation) {

         case DRILL_UP_RESPONSE:
            drillUp();
            break;

         case DRILL_TOP_RESPONSE:
            drillTop();
            break;

         default:
            logWarning("Ignoring standard operation: " + standardOperation +
                ". Not supported");
      }
   }


   /**
    * Attaches a mouse listener to the image component.
    */
   private void attachMouseListener() {
      addImageListener(new FlatMouseListener());
   }
   
   /**
    * Refresca el componente del browser.
    * Este se debe llamar cuando:
    * 1 - Un doble click ocurrio.
    * 2 - Condiciones de OLAP cambiaron (drilling)
    * 3 - La seleccion se modifico (rectangulo o circulo)
    * 4 - El panning se modifico.
    */
   protected void refresh(){
      
      // Update the action states, indicating which actions
      // are enabled.
      updateActionStates();
      
      // Update image
      refreshImage();
   }

   /**
    * Actualiza el estado de enabled de cada accion.
    * True indica que la accion es enabled y puede ser ejecutada.
    * False indica que la accion no es enabled y no puede
    * ser ejecutada. Esto es importante para habilitar
    * operaciones OLAP normales por dimension.
    */
   private void updateActionStates() {

      // Both arrays are read after init has filled them; before that they are null and get skipped
      // as empty.
      updateActionsEnabled( menuActions, true );
      updateActionsEnabled( popupActions, false );
   }
   
   /**
    * Internal usada para actualizar si una accion es enabled.
    * Esto se basa en la definicion de eje de la accion
    * y las condiciones OLAP actuales en el cubo.
    * Actualiza la accion tanto en el menu como en el popup menu
    *
    * @param actions   actions array
    * @param isMenu    TRUE if the action is in the menu, FALSE if popup
    */
   private void updateActionsEnabled( FlatAction[] actions, boolean isMenu ) {

      int nbActions = ( actions == null ) ? 0 : actions.length;

      for ( int i = 0; i < nbActions; i++ ) {

         // Separators, which are null entries, count as always enabled and are never touched.
         int enabledOnAxis = ( actions[i] == null ) ?
            ENABLED_ALWAYS : actions[i].getEnabledOnAxis();
         // Dimension axis: 0 none, 1 column, 2 row
         int dimensionAxis = getDimensionAxis();
         // Axis values 0, 1 and 2 mean none, column and row, following the comment above.
         // ENABLED_ALWAYS leaves the current state unchanged instead of forcing it on.
         switch ( enabledOnAxis ) {

            case ENABLED_ALWAYS:
               break;

            case ENABLED_ON_X:
               setActionEnabled(isMenu, i, (dimensionAxis == AXIS_X));
               break;

            case ENABLED_ON_Y:
               setActionEnabled(isMenu, i, (dimensionAxis == AXIS_Y) );
               break;

            case ENABLED_ON_BOTH:
               setActionEnabled( isMenu, i,
                  ( dimensionAxis != AXIS_NONE ) );
               break;

            case ENABLED_ON_NONE:
               setActionEnabled( isMenu, i,  
                  ( dimensionAxis == AXIS_NONE ) );
               break;

            default:
               // An unknown mode is reported but does not stop the loop, so later actions still
               // get updated.
               abnormal( "Unknown enabled on axis mode: " + enabledOnAxis );
         }
      }
   }
   
    /**
     * ButtonListener, implementacion de ActionListener dirigida
     * a todos los botones y popup items.
     */
    class ButtonListener implements ActionListener {

       final private FlatComponent owner;

       ButtonListener() {
         owner = FlatComponent.this;
       }

       public void actionPerformed(ActionEvent e) {
       
          //    Tool buttons are identified by name; any other command
          //    is "T" (tool bar) or "P" (popup) followed by the action index.

          String id = e.getActionCommand();
          // Tool names are checked first so that they never reach the index parsing below, which
          // would fail on them.
          if(id.equals("Circle")) {
	    activeTool = DRAG_CIRCLE;
            owner.setImageCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));           
          } else if(id.equals("Rectangle")) {
            activeTool = DRAG_RECT;
            owner.setImageCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));           
          } else if(id.equals("Panning")) {
	    activeTool = DRAG_PAN;
	    owner.setImageCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
          } else {
             // The first character is the "T" or "P" prefix, and the rest is the array index, for
             // example "P12" gives 12.
             int actionIndex = Integer.parseInt( e.getActionCommand().substring(1) );
             boolean isPopup = e.getActionCommand().startsWith( "P" );
         
             FlatAction action = (isPopup) ? popupActions[actionIndex] : 
                  menuActions[actionIndex];
             
             // Standard actions bypass toggle handling and exec callbacks entirely.
             if( action.isStandardAction() )
             {
                 performStandardOperation( action.getStandardOperation() );
             }
             else {               
               
                 // When a toggle action is selected, its inverse actions are deselected in the
                 // same container, tool bar or popup, before the action runs.
                 if( action.isToggleAction() && 
                     owner.isActionSelected( !isPopup, actionIndex) ) {               
                     
                     int [] inversedActions = action.getInverseActions();
                     int nbInversedActions = ( inversedActions == null ) ?
                                                        0 : inversedActions.length;
                     for( int n=0; n < nbInversedActions; n++ ) {
                         int inversedActionIndex = inversedActions[n];
                         FlatAction inversedAction = (isPopup) ? 
                                 popupActions[inversedActionIndex] : 
                                 menuActions[inversedActionIndex];  
                         boolean isInversedActionMenu = !isPopup;
                         owner.setActionSelected( isInversedActionMenu, inversedActionIndex, false);               
                     }
                 }
                 
                 if (isPopup) {
                     // Popup actions receive the coordinates saved when the popup was last shown
                     // in mousePressed or mouseReleased.
                     owner.execPopupAction( actionIndex, lastMouseX, lastMouseY );
                 }
                 else {
                     owner.execMenuAction( actionIndex );                     
                 }
             }
          }
       }
    }

    
    /**
     * FlatMouseListener, implementacion de la interfaz MouseListener
     * y de la interfaz MouseMotionListener dirigida a todas las operaciones
     * de doble click, seleccion circular, seleccion rectangular y panning.
     */
    class FlatMouseListener extends MouseAdapter implements MouseMotionListener {
       
       final private FlatComponent owner;

       FlatMouseListener() {
         owner = FlatComponent.this;
       }

       /*
       ** MouseListener
       */
         
       /**
        * Shows the popup menu on platforms whose popup trigger is the press.
        */
       public void mousePressed( MouseEvent e )
       {
          if ( e.isPopupTrigger() ) {
             owner.showPopupMenu( lastMouseX = e.getX(), lastMouseY = e.getY() );
          }
       }

       /**
        * Invoked when a mouse button has been released on a component.
        */
       public void mouseReleased( MouseEvent e )
       {
          // Save the mouse coordinates and show the popup menu
          if ( e.isPopupTrigger() ) {
             // The click position is stored so that a later popup action can run at the point
             // where the menu opened.
             owner.showPopupMenu( lastMouseX = e.getX(), lastMouseY = e.getY() );
          }
          else if ( e.getClickCount() > 1 ) {
             // Handle double click
             owner.doubleClick( e.getX(), e.getY() );
          }
          else if ( dragging == true ) {
             // Finish dragging operation
             Graphics pad = owner.getImageGraphics();
             // Drawing in XOR mode again over the same shape erases it, so the final outline is
             // removed before the selection is reported.
             pad.setXORMode(Color.blue);
             pad.setColor(Color.red);
             switch(activeTool) {
               case DRAG_CIRCLE:
                 // Redraw at last mouse location to erase selected circle
                 int size = radius*2;
                 pad.drawArc(originX-radius, originY-radius, size, size, 0, 360);
                 // Circles with a radius of 5 pixels or less count as accidental drags and are not
                 // reported.
                 if ( radius > 5 ) {
                    owner.selectedCircle( originX, originY, radius );
                 }
                 break;

               case DRAG_RECT:
                 // Redraw at last mouse location to erase selected rectangle
                 pad.drawRect( rectX, rectY, deltaX, deltaY );

                 // Both sides must exceed 5 pixels; a 10 by 3 drag is discarded.
                 if ( ( deltaX > 5 ) && ( deltaY > 5 ) ) {
                    owner.selectedRectangle( rectX, rectY, deltaX, deltaY );
                 }
                 break;
                 
               case DRAG_PAN:
                 // Panning reports the total offset from the drag origin, so the implementation
                 // has to fill the exposed areas.
                 owner.panning( deltaX, deltaY );
                 break;
               default:
                 break;
             }
             pad.setPaintMode();
             // Clearing the flag makes the next drag event start a new operation with a fresh
             // origin.
             dragging = false;
          }  
       }
       
       /*
       ** MotionListener
       */


       /**
        * Invoked when the mouse button has been moved on a component.
        */
       public void mouseMoved(MouseEvent e) {
          // ignore
       }

       /**
        * Invoked when a mouse button is pressed on a component and then dragged. 
        */
       public void mouseDragged(MouseEvent e) {

          int mouseX = e.getX();
          int mouseY = e.getY();
          // The first drag event only records the origin and draws nothing, so the first erase in
          // the else branch draws a zero-size shape.
          if (dragging == false) {
             // Start drag operation, save drag origin
             dragging = true;
             rectX = originX = mouseX;
             rectY = originY = mouseY;
             radius = deltaX = deltaY = 0;
             
          } else {

             Graphics pad = owner.getImageGraphics();
             pad.setXORMode(Color.blue);
             pad.setColor(Color.red);

             switch(activeTool) {
               case DRAG_CIRCLE:
                 // The previous circle is XOR-drawn again to erase it before the new radius is
                 // drawn.
                 int size = radius*2;
                 // Clear last circle
                 pad.drawArc(originX-radius, originY-radius, size, size, 0, 360);

                 // Calculate selected radius
                 double r2 = Math.pow((mouseX - originX), 2) + Math.pow((mouseY - originY), 2);
                 // The radius is the distance to the origin, truncated; a drag of (3,4) gives 5.
                 radius = (int) Math.sqrt(r2);

                 size = radius*2;
                 // Draw new circle
                 pad.drawArc(originX-radius, originY-radius, size, size, 0, 360);
                 break;

               case DRAG_RECT:
      
                 // Clear last rectangle
                 pad.drawRect( rectX, rectY, deltaX, deltaY );
                 // Width and height are kept non-negative, and the top-left corner moves to the
                 // mouse position when dragging left or up, because drawRect expects a positive
                 // size.
                 deltaX = mouseX - originX;

                 if (deltaX < 0) {

                    rectX = mouseX;
                    deltaX *= -1;
                 } else {

                    rectX = originX;
                 }

                 deltaY = mouseY - originY;
                 if (deltaY < 0) {

                    rectY = mouseY;
                    deltaY *= -1;
                 } else {

                    rectY = originY;
                 }
      
                 // Draw new rectangle
                 pad.drawRect( rectX, rectY, deltaX, deltaY );
                 
                 break;

               case DRAG_PAN:
                 Image mapImage = owner.getMapImage();         
                 ImageObserver imageObserver = owner.getImageObserver();

                 int wid = mapImage.getWidth( imageObserver );
                 int high = mapImage.getHeight( imageObserver );
      
                 // A size of -1 means the image is not loaded yet, so the pan frame is skipped.
                 if ( wid != -1 && high != -1 )
                 {
                    deltaX = mouseX - originX;
                    deltaY = mouseY - originY;
                 
                    boolean negativeDeltaX = (deltaX<0);  
                    boolean negativeDeltaY = (deltaY<0);  
               
                    // Crop the map 2D
                    int destX1 = (negativeDeltaX)? 0 : deltaX;
                    // Source and destination rectangles are shifted by the delta. With wid 100 and
                    // deltaX -20, source x runs 20 to 100 and destination x runs 0 to 80.
                    int destX2 = (negativeDeltaX)? wid + deltaX : wid;
                    int destY1 = (negativeDeltaY)? 0 : deltaY;
                    int destY2 = (negativeDeltaY)? high + deltaY : high;
                    int specX1 = (negativeDeltaX)? -deltaX : 0;
                    int specX2 = (negativeDeltaX)? wid : wid - deltaX;                             
                    int specY1 = (negativeDeltaY)? -deltaY : 0;
                    int specY2 = (negativeDeltaY)? high : high - deltaY;
                 
                    // Switch back to paint mode
                    pad.setPaintMode();
                 
                    // Clears the exposed bands
                    int xClear = 0;
                    // The vertical gap is at the bottom when panning up and at the top when
                    // panning down; with high 80 and deltaY -10, the band at y 70 with height 10
                    // is cleared.
                    int yClear = (negativeDeltaY)? high + deltaY : 0;
                    int wClear = wid;
                    int hClear = Math.abs(deltaY);
                    pad.clearRect(xClear,yClear,wClear,hClear);
                 
                    // The horizontal gap is at the right when panning left and at the left when
                    // panning right.
                    xClear = (negativeDeltaX)? wid + deltaX : 0;
                    yClear = 0;
                    wClear = Math.abs( deltaX );
                    hClear = high;
                    pad.clearRect(xClear,yClear,wClear,hClear);
                 
                    pad.drawImage( mapImage, destX1, destY1, destX2, destY2, 
                                              specX1, specY1, specX2, specY2, imageObserver );                                         
                 }
                 break;
               default:
                 break;
             }       
             // Leaves the shared graphics in paint mode for other drawing.
             pad.setPaintMode();
          }
       }

   }
}
