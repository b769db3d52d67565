/*
 * Hosts program views as internal frames on a Swing desktop. It keeps them in a Vector in creation
 * order, next to a BookModel whose current view model follows frame activation. Every createView
 * overload ends in addView. Each DesktopView calls back into viewActivated, viewFocusLost,
 * removeView and removeOfVector as its frame activates, loses focus and closes. Layout requests
 * run arrangeViews, which either cascades the frames at fixed offsets or tiles them by halving the
 * desktop area again and again. A BookModel must be set before any view is created, because each
 * DesktopView registers its model with it while it is being built.
 */
package dorvaza.util.app.program;

import com.dorvaza.app.Context;

import dorvaza.util.DPT;
import dorvaza.util.log.Log;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JSplitPane;
import javax.swing.event.InternalFrameEvent;

public class DesktopBook extends JDesktopPane implements Book{

    /** Layout type: 1 cascade, 2 tile */
    private int layoutType=CASCADE_LAYOUT;

    /**
     * Passed to tileFrames as the first split direction. The default 0 equals BoxLayout.X_AXIS,
     * which splits the desktop height first.
     */
    private int titleType=0;

    /** Il modello del libro */
    protected BookModel bookModel;

    /** The View courrently activated */
    protected View courrentViewActivated;

    /** The last View that have lost the focus */
    protected View lastViewFocusLost;

    /**
     * Position in views of the view last activated through setViewActivated. nextView and
     * previousView step from this index.
     */
    protected int indexOfActualView;

    /** Percenteges for new views that are open maximized */
    protected double percWidth= 0;
    protected double percHeight= 0;

    /** The vector containing all the ViewPanel associated with this desktopView */
    Vector views;

    /** Name Layer of a specific Layer to ViewInternalFrame */
    public static Integer NORMAL_LAYER= new Integer(2);
    public static Integer BACK_LAYER= new Integer(1);

   /** Event fireProperty listener tag */
    public static final String VIEW_ADDED_PROPERTY= "_viewAdded";
    public static final String VIEW_CHANGED_PROPERTY= "_viewChanged";
    public static final String LAYOUT_CHANGED_PROPERTY= "_layoutChanged";
    public static final String VIEW_ACTIVATED_PROPERTY= "_viewActivated";

    /**
     * Attached to each view that addView makes after this is set. Views already on the desktop do
     * not receive it.
     */
    protected VetoableChangeListener viewListener;

    public DesktopBook() {

        // Optional drag mode read from the application context and handed to Swing through the
        // JDesktopPane.dragMode client property. Without that property, Swing's default dragging
        // is kept.
        String dragMode= Context.getProperty("dorvaza.Book.dragMode");
        if (dragMode != null){
            this.putClientProperty("JDesktopPane.dragMode", dragMode);
        }
        views= new Vector();
        // Runs arrangeViews once before any frame exists, which fires LAYOUT_CHANGED_PROPERTY.
        setLayoutType(layoutType);
        courrentViewActivated= null;
        lastViewFocusLost= null;
    }

    /**
     * Must be called before any createView. The DesktopView constructor adds its model to this
     * BookModel, and viewActivated and removeOfVector update its current view model.
     */
    public void setBookModel(BookModel model) {
        bookModel= model;
    }

    ///////////////////////////////////////////////////
    // gestione del layout
    ///////////////////////////////////////////////////

    public boolean canApplyLayoutType(int newLayoutType){
        return true;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int type) {
        this.layoutType= type;
        arrangeViews(false);
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int type) {
        this.titleType= type;
    }

    ////////////////////////////////////////////
    // Gestione activazione view

    public View getView(String id) {
        // Linear scan that compares each view's model ID with id. The first match wins, and null
        // is returned when nothing matches.
        if (views != null) {
            for(int i= 0; i<views.size(); i++){

                if (((View)views.elementAt(i)).getViewModel().getID().equals(id)) {
                    return (View)views.elementAt(i);
                }

            }
            return null;
        } else {
            return null;
        }
    }

    public void setViewActivated(String viewID){
        setViewActivated(viewID,false);
    }

    public void setViewActivated(String viewID, boolean raise){
        // An unknown ID does nothing. Otherwise the frame is activated through the desktop manager
        // and then selected, and a vetoed selection is only logged.
        DesktopView view= (DesktopView) getView(viewID);
        if (view != null) {
            view.activate();
            try{
                view.setSelected(true);
            } catch(Exception exc) {
                Log.debug(exc);
            }

            int oldIndexOfActualView= indexOfActualView;
            // Records the index of the matching view, so nextView and previousView continue from
            // the newly active one.
            for (int i = 0; i < views.size(); i++) {
                if (((DesktopView) views.elementAt(i)).getViewModel().getID().equals(viewID)) {
                    indexOfActualView = i;
                }
            }
            int actualView= indexOfActualView;
            indexOfActualView= oldIndexOfActualView;

            indexOfActualView= actualView;

            // Listeners hear of the activation only when raise is true. The one-argument overload
            // passes false.
            if (raise){
                this.firePropertyChange(VIEW_ACTIVATED_PROPERTY, null, view);
            }
        }
    }

    public void nextView(){
        // Wraps around the end of views: with 3 views and index 2, the next index is (2+1)%3 = 0.
        setViewActivated(((View)views.elementAt((indexOfActualView+1)%views.size())).getViewModel().getID());
    }

    public void previousView(){
        // Adds views.size() before subtracting so the index never goes negative: with 3 views and
        // index 0, it gives (3+0-1)%3 = 2.
        setViewActivated(((View)views.elementAt((views.size()+indexOfActualView-1)%views.size())).getViewModel().getID());
    }

    public void setViewVetoableChangeListener(VetoableChangeListener c) {
        viewListener= c;
    }

    public void setViewPercentageSize(double w, double h) {
        percWidth= w;
        percHeight= h;
    }

    private void arrangeViews(boolean forced){
        // getAllFrames returns every internal frame on the desktop, so frames not listed in views
        // are arranged too. When forced is true, frames that are not showing are included.
        JInternalFrame[] viewsArray= getAllFrames();

        switch (layoutType){
            case CASCADE_LAYOUT:

                this.firePropertyChange(LAYOUT_CHANGED_PROPERTY, null, null);
                int counter= 0;
                // Walks the frames from last to first and moves each frame it handles one step
                // further along the diagonal. For example, the third frame handled goes to (40,40)
                // at 400x300.
                for (int i= viewsArray.length-1; i>=0; i--) {
                    if (forced || (viewsArray[i]).isShowing()){
                        try {
                            // Maximized or iconified frames are restored first so the new bounds
                            // take effect. A vetoed restore is ignored, and the frame is still
                            // moved.
                            if (viewsArray[i].isMaximizable() && viewsArray[i].isMaximum()){
                                viewsArray[i].setMaximum(false);
                            }
                            if (viewsArray[i].isIconifiable() && viewsArray[i].isIcon()){
                                viewsArray[i].setIcon(false);
                            }
                        } catch(PropertyVetoException pve) {}
                    // Also orders the frame within its layer by its index in getAllFrames.
                    setPosition(viewsArray[i], i);
                    viewsArray[i].setLocation(counter*20, counter*20);
                    viewsArray[i].setSize(400,300);

                    this.firePropertyChange(VIEW_CHANGED_PROPERTY, null, viewsArray[i]);

                    counter++;
                    }
                }
                break;
            case TILE_LAYOUT:

                    this.firePropertyChange(LAYOUT_CHANGED_PROPERTY, null, null);

                    // Unless forced, only frames that are showing get tiled. They are counted
                    // first to size the array, then restored from maximized or iconified state and
                    // copied over in their original order.
                    if (forced== false) {

                        int number= 0;
                        for (int i= 0; i<viewsArray.length; i++) {
                            number= viewsArray[i].isShowing()?(number+1):number;
                        }

                        JInternalFrame[] viewsInternalArray= new JInternalFrame[number];
                        int actualNumber= 0;
                        for (int i= 0; i<viewsArray.length; i++) {
                            if (viewsArray[i].isShowing()) {
                                try {
                                    if (viewsArray[i].isMaximizable() && viewsArray[i].isMaximum()){
                                        viewsArray[i].setMaximum(false);
                                    }

                                    if (viewsArray[i].isIconifiable() && viewsArray[i].isIcon()){
                                        viewsArray[i].setIcon(false);
                                    }
                                } catch (PropertyVetoException pve) {}

                                    viewsInternalArray[actualNumber]= viewsArray[i];
                                    actualNumber++;
                                }
                            }
                            viewsArray= viewsInternalArray;
                        }
                    // Tiling always covers the whole desktop from the origin, starting with the
                    // direction stored in titleType.
                    Dimension d= this.getSize();
                    tileFrames(new Rectangle(d.width,d.height), this.getTitleType(), viewsArray);

                    break;
            default:
                DPT.abnormal();
        }

    }

    /**
     * Halves both the frame list and the rectangle, recursing into each half with the other split
     * direction until each frame has its own cell. Example: direction 0, an 800x600 desktop and 3
     * frames. The frames split into [f0,f1] and [f2], and the area into two 800x300 bands at y=0
     * and y=300. The first band then splits into 400x300 cells at x=0 and x=400, while f2 takes
     * the whole lower band.
     */
    private void tileFrames(Rectangle rect, int direction, JInternalFrame[] viewsVector) {

        if (viewsVector.length == 0) {
            return;
        }

        // Leaf case: the frame takes the whole cell. The frame must be a DesktopView because of
        // the cast.
        if (viewsVector.length == 1) {
            ((DesktopView)viewsVector[0]).setLocation(rect.x, rect.y);
            ((DesktopView)viewsVector[0]).setSize(rect.width, rect.height);
            this.firePropertyChange(VIEW_CHANGED_PROPERTY, null, viewsVector[0]);
        } else {

            // Separa il vettore delle View in due vettori di uguale grandezza
            ViewCouple viewCouple= splitFrames(viewsVector);

            // Separa il rettangolo in due rettangoli di uguale grandezza
            RectangleCouple rectangleCouple= splitRectangle(rect, direction);

            // Ogni meta' delle view viene disposta ricorsivamente nel proprio
            // rettangolo, alternando la direzione di divisione
            int newDirection;
            // Direction is compared with BoxLayout axes here but with JSplitPane.HORIZONTAL_SPLIT
            // in splitRectangle. Since X_AXIS is 0 and HORIZONTAL_SPLIT is 1, X_AXIS splits the
            // height and Y_AXIS splits the width.
            if (direction == BoxLayout.X_AXIS) {
                newDirection= BoxLayout.Y_AXIS;
            }
            else {
                newDirection= BoxLayout.X_AXIS;
            }

            tileFrames(rectangleCouple.getRectangleA(), newDirection, viewCouple.getViewsA());
            tileFrames(rectangleCouple.getRectangleB(), newDirection, viewCouple.getViewsB());

        }

    }

    /**
     * Holds the two halves produced by splitRectangle.
     */
    private class RectangleCouple{

        protected Rectangle rectangleA;

        protected Rectangle rectangleB;

        public RectangleCouple(Rectangle a, Rectangle b){
            rectangleA= a;
            rectangleB= b;
        }

        protected Rectangle getRectangleA(){
            return rectangleA;
    }

        protected Rectangle getRectangleB(){
            return rectangleB;
        }
    }

    /**
     * Holds the two halves of a frame array produced by splitFrames.
     */
    private class ViewCouple{

        protected JInternalFrame[] viewsA;

        protected JInternalFrame[] viewsB;

        public ViewCouple(JInternalFrame[] a, JInternalFrame[] b){
            viewsA= a;
            viewsB= b;
        }

        protected JInternalFrame[] getViewsA(){
            return viewsA;
        }

        protected JInternalFrame[] getViewsB(){
            return viewsB;
        }

    }

    /**
     * Halves use integer division, so an odd size loses one pixel. A width of 801 gives two halves
     * 400 wide at x and x+400, which leaves one column unused.
     */
    private RectangleCouple splitRectangle(Rectangle rect, int direction){
        Rectangle oldRect1= new Rectangle();
        Rectangle oldRect2= new Rectangle();

        if (direction == JSplitPane.HORIZONTAL_SPLIT) {

            oldRect1.width= rect.width/2;
            oldRect2.width= rect.width/2;
            oldRect1.height= rect.height;
            oldRect2.height= rect.height;
            oldRect1.x= rect.x;
            oldRect1.y= rect.y;
            oldRect2.x= rect.x+oldRect1.width;
            oldRect2.y= rect.y;
        } else {
            oldRect1.width= rect.width;
            oldRect2.width= rect.width;
            oldRect1.height= rect.height/2;
            oldRect2.height= rect.height/2;
            oldRect1.x= rect.x;
            oldRect2.x= rect.x;
            oldRect1.y= rect.y;
            oldRect2.y= rect.y+ oldRect1.height;
        }

        return new RectangleCouple(oldRect1, oldRect2);
    }

    /**
     * For an odd count the first half gets the extra frame: 5 frames give 3 in viewsA and 2 in
     * viewsB, in their original order.
     */
    private ViewCouple splitFrames(JInternalFrame[] original){
        int halfLength= original.length/2;

        if (original.length%2 == 0) {

            JInternalFrame[] viewsA= new JInternalFrame[halfLength];
            JInternalFrame[] viewsB= new JInternalFrame[halfLength];
            System.arraycopy(original, 0, viewsA, 0, halfLength);
            System.arraycopy(original, halfLength, viewsB, 0, halfLength);
            return new ViewCouple(viewsA, viewsB);
        } else {
            JInternalFrame[] viewsA= new JInternalFrame[halfLength+1];
            JInternalFrame[] viewsB= new JInternalFrame[halfLength];
            System.arraycopy(original, 0, viewsA, 0, halfLength+1);
            System.arraycopy(original, halfLength+1, viewsB, 0, halfLength);
            return new ViewCouple(viewsA, viewsB);
        }
    }

    /**
     * Arranges without the showing check, so hidden frames are placed too. In the cascade branch,
     * every frame is also restored from maximized or iconified state.
     */
    public void forceLayout(int newPosition) {
        this.layoutType= newPosition;
        arrangeViews(true);
    }

    ////////////////////////////////////////////////////////
    // Eventi generati

    // Gestisce l'evento di Attivazione di una view
    void viewActivated(InternalFrameEvent e) {

        // Called by each DesktopView's frame listener. The activated frame becomes the current
        // view, and its model becomes the book model's current one.
        ViewModel oldModel = bookModel.getCurrentViewModel();
        courrentViewActivated = (View) e.getSource();

        if (courrentViewActivated != null) {
            bookModel.setCurrentViewModel(courrentViewActivated.getViewModel());
        }

    }

    void viewFocusLost(InternalFrameEvent e) {

        // Kept so that removeOfVector can drop the reference when this view closes.
        lastViewFocusLost = (View)e.getSource();

    }

    // rimuove una view per chiuderla
    void removeView(View view) {
        // Only takes the frame off the desktop. The views vector and the current-view bookkeeping
        // are handled by removeOfVector, which DesktopView.close calls.
        remove((DesktopView)view);
    }

    //////////////////////////////////
    // Gestione create View
    public void createView(ViewModel box) {
        // Gives no title, the normal layer and immediate showing.
        createView(box, (String)null);
    }

    public Vector getViews() {
        return views;
    }

    public void removeOfVector(View view) {
        // The index is taken before removal.
        int index = views.indexOf(view);

        views.removeElement(view);
        if (courrentViewActivated == view) {
            int newSize = views.size();
            DesktopView frame;
            // When the last view is gone, the book model and the current view are both cleared.
            if (newSize == 0) {
                bookModel.setCurrentViewModel(null);
                courrentViewActivated = null;
            } else {
                if (newSize >= index) {
                    // The first remaining view becomes the new current one. It is de-iconified and
                    // selected before the book model is updated. A veto leaves the current view
                    // unchanged and is only logged.
                    frame = (DesktopView)views.elementAt(0);
                } else {
                    frame = (DesktopView)views.elementAt(index);
                }
                try {
                    if (frame.isIcon()) {
                        frame.setIcon(false);
                    }
                    frame.setSelected(true);
                    courrentViewActivated = (View)frame;
                    ViewModel old = (view == null) ? null : view.getViewModel();
                    ViewModel selected = (frame == null) ? null : frame.getViewModel();
                    bookModel.setCurrentViewModel(selected);
                }
                catch (PropertyVetoException pve) {
                    Log.debug("Cannot set current View to "+frame);
                }
            }
        }

        // Drops the focus-lost reference so the closed view is not kept.
        if (lastViewFocusLost == view) {
            lastViewFocusLost = null;
        }

    }

    public void createView(ViewModel box, String frameTitle) {
        createView(box, frameTitle, NORMAL_LAYER);
    }

    public void createView(ViewModel box, String frameTitle, Integer layer) {
        // Values of -1 mean no preferred location or size. addView then falls back to percentage
        // sizing or the frame's initial bounds.
        createView(box, frameTitle, true, layer, -1, -1,-1 ,-1);
    }

    public void createView(ViewModel box, String frameTitle, boolean activate) {
        createView(box, frameTitle, activate, NORMAL_LAYER);
    }

    public void createView(ViewModel box, String frameTitle, boolean activate, Integer layer) {
        createView(box, frameTitle, activate, layer, -1, -1,-1 ,-1);
    }

    public void createView(ViewModel box, ViewSpec viewSpec) {

        // Builds a view from a ViewSpec without showing it at once. A missing location becomes
        // (-1,-1), a missing preferred size falls back to the component's preferred size, and a
        // layer of zero or less means NORMAL_LAYER. A null spec gives an untitled view that is not
        // shown.
        if(viewSpec != null){
            Component comp = viewSpec.getComponent();
            Point newLocation = (viewSpec.getPreferredLocation() == null ? new Point(-1, -1) : viewSpec.getPreferredLocation());
            Dimension newSize = (viewSpec.getPreferredSize() == null ? comp.getPreferredSize() : viewSpec.getPreferredSize());
            int viewSpecLayer = viewSpec.getLayer();
            addView(box,
                    viewSpec.getTitle(),
                    false,
                    (viewSpecLayer <=0 ? NORMAL_LAYER : new Integer(viewSpecLayer)),
                    newLocation.x,
                    newLocation.y,
                    newSize.width,
                    newSize.height,
                    viewSpec);

            // The view is found again by its model ID. That ID must be unique among the views for
            // the component to land in the new frame.
            View view = getView(box.getID());
            view.addComp(comp);

            if (viewSpec.showWhenCreated()){
                showView(view);
            }

        }else {
            createView(box, "", false);
        }

    }

    public void createView(ViewModel box, String frameTitle, boolean activate, Integer layer, int x, int y,int width ,int height) {
        addView(box, frameTitle, activate, layer, x, y , width, height,null);
    }

    /** Used by createView */
    private void addView(ViewModel viewModel, String frameTitle, boolean activate, Integer layer, int x, int y , int width, int height,ViewSpec viewSpec) {
        // Creates the frame, sizes and places it, and registers it in views and on the desktop. It
        // then shows the frame if asked, attaches the spec and fires VIEW_ADDED_PROPERTY.
        DesktopView view;
        view = new DesktopView(viewModel, this, frameTitle);

        boolean mustBeMaximized = false;

        // An explicit size wins. Otherwise, for activated views with both percentages set, the
        // size is a share of the desktop: 0.5 and 0.5 on a 1000x800 desktop give 500x400. Only 1
        // and 1 make the frame open maximized.
        if((width != -1) && (height != -1)){
            // Active because is present a preferredSize
            view.setSize(width,height);
            mustBeMaximized = false;
        }else {
            if (activate && (percWidth != 0) &&(percHeight != 0)) {
                Dimension d= getSize();
                view.setSize((int)(percWidth*d.width), (int)(percHeight*d.height));
                mustBeMaximized = ((percWidth == 1) && (percHeight == 1));
            }
        }

        // Both coordinates must be set. x is capped at the desktop width minus 20, so on a
        // 1000-wide desktop x=1200 becomes 980, while y is used as given.
        if ((x!= -1)&&(y!=-1)){
            view.setLocation(Math.min(x,this.getSize().width-20),y);
        }

        if (viewListener != null)
            view.addVetoableChangeListener(viewListener);

        int index = views.size();

        // views keeps creation order, so activatedLastView reaches the newest frame.
        views.addElement(view);

        add(view, layer);

        // Views that are not activated stay unshown until showView is called.
        if(activate){
            showView(view,mustBeMaximized);
        }

        if(view != null){
            view.setViewSpec(viewSpec);
        }

        // Before a frame closes, a maximized frame is restored to normal size. Failures here are
        // logged and never veto the close.
        view.addVetoableChangeListener(new VetoableChangeListener(){
            public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException{
                if(evt.getPropertyName().equals("closed")){
                    try {
                        if(evt.getSource() instanceof DesktopView){
                            DesktopView closingView = (DesktopView) evt.getSource();
                            if(closingView.isMaximum()){
                                try{
                                    closingView.setMaximum(false);
                                }catch (Exception e){
                                }
                            }
                        }
                    }catch (Exception e){
                        Log.debug("Closing View we have Exception",e);
                    }
                }
            }
        });
        this.firePropertyChange(VIEW_ADDED_PROPERTY, null, view);
    }

    public void activatedLastView(){
        // Hands the newest view to the desktop manager. This requires at least one view.
        getDesktopManager().activateFrame((DesktopView) views.elementAt(views.size()-1));
    }

    public void showView(View view){
        showView(view, false);
    }

    public void showView(View view, boolean mustBeMaximized){

        // A ViewSpec on the frame overrides its location, size, layer, content and title. After
        // that the frame is made visible, optionally maximized, and selected.
        DesktopView desktopView = (DesktopView) view;
        ViewSpec viewSpec = desktopView.getViewSpec();
        if (viewSpec != null){

            Point newLocation = viewSpec.getPreferredLocation();
            Dimension newSize = (viewSpec.getPreferredSize() == null ? desktopView.getSize() : viewSpec.getPreferredSize());
            int viewSpecLayer = viewSpec.getLayer();
            // With a parent view the view is centred over it and then pulled back inside the
            // desktop; this needs a parent view with that ID.
            if (viewSpec.getParentViewId() !=  null){
                // FIXME locate in the center of the parent view, but is not a good behavior
                if (newLocation == null) newLocation = new Point();
                DesktopView parentView = (DesktopView) getView(viewSpec.getParentViewId());
                // Centres the frame over its parent: a 400x300 parent at (100,100) and a 200x100
                // frame give (100+200-100, 100+150-50) = (200,200).
                newLocation.x = parentView.getX()+ parentView.getWidth()/2 - newSize.width/2;
                newLocation.y = parentView.getY() + parentView.getHeight()/2 - newSize.height/2;

                // A left or top overflow is moved to 0. A right or bottom overflow moves the frame
                // back by the excess, but never past 0 when the frame is larger than the desktop.
                if (newLocation.x<0){
                    newLocation.x = 0;
                } else if (newLocation.x+newSize.width > this.getSize().width){
                    newLocation.x = this.getSize().width - newSize.width;
                    newLocation.x = (newLocation.x<0 ? 0 : newLocation.x);
                }
                if (newLocation.y<0){
                    newLocation.y = 0;
                } else if (newLocation.y+newSize.height > this.getSize().height){
                    newLocation.y = this.getSize().height - newSize.height;
                    newLocation.y = (newLocation.y < 0 ? 0 : newLocation.y);
                }
            }

            if (newLocation != null) desktopView.setLocation(newLocation);
            desktopView.setSize(newSize);
            if (viewSpecLayer > 0){
                desktopView.setLayer(new Integer(viewSpecLayer));
            }
            // the viewSpec can contain a component that is not yet inserted in the frame
            // and that must be added
            if (viewSpec.getComponent() != null && desktopView.getCompCount() == 0){
                desktopView.addComp(viewSpec.getComponent());
            }
            if (viewSpec.getTitle() != null){
                desktopView.setTitleView(viewSpec.getTitle());
            }


        }

        // Any failure to show, maximize or select is logged, and the rest of the block is skipped.
        try {
            desktopView.setVisible(true);
            if(mustBeMaximized){
                desktopView.setMaximum(true);
            }
            desktopView.setSelected(true);
        }catch (Exception e){
            Log.debug("Cannot Maximize or select view");
            Log.debug(e);
        }
    }

    public void closeAllViews() {
        // Iterates over a copy because each close calls removeOfVector, which removes from views
        // while the loop runs.
        Vector toClose = (Vector) views.clone();
        int numberOfViews = (toClose == null)? 0 : toClose.size();
        for ( int i = 0;i<numberOfViews; i++){
            ((View)toClose.elementAt(i)).close();
        }
        // The vector is cleared again and the current view reset, whatever the close calls left
        // behind.
        if ( views != null){
            views.removeAllElements();
        }
        bookModel.setCurrentViewModel(null);
        courrentViewActivated = null;
    }

    public BookModel getBookModel() {
        return bookModel;
    }

    /** Returns the current View */
    public View getCourrentView() {
            return courrentViewActivated;
    }

}
