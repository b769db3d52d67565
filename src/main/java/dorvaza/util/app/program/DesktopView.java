/*
 * Wraps one view model in an internal frame that is resizable, closable, maximizable and
 * iconifiable and lives in a DesktopBook. The constructor links both ways: it listens to the
 * model's property changes, tells the model its view, and registers the model with the book's
 * BookModel, so the book must already have a model. Frame events flow back to the book: activation
 * sets the current view, deactivation records the loss of focus, and closing runs close(). close()
 * takes the frame off the desktop, updates the book's vector and current view, empties the content
 * and closes the model. The content methods act on the frame's content pane.
 */
package dorvaza.util.app.program;

import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class DesktopView extends JInternalFrame implements PropertyChangeListener, View {

    /**
     * Size given to frames built after a change. setViewInitialSize updates both values for every
     * later view.
     */
    public static int INITIAL_WIDTH= 400;
    public static int INITIAL_HEIGHT= 300;

    /** The view model */
    private ViewModel viewModel;

    /** The book that contains this view */
    protected DesktopBook container;

    /** The view spec used when put into environment */
    private ViewSpec viewSpec;

    public DesktopView(DesktopBook book) {
        this(new ViewModel(), book);
    }

    public DesktopView(ViewModel model, DesktopBook book) {
        this(model, book, null);
    }

    public DesktopView(ViewModel model, DesktopBook book, String title) {

        // The flags are resizable, closable, maximizable and iconifiable.
        super("", true, true, true, true);

        this.setLayer(new Integer(3));

        container= book;
        this.viewModel= model;
        // The frame follows the model's "viewName" and "close" events through propertyChange.
        viewModel.addPropertyChangeListener(this);

        if (title != null) {
            viewModel.setName(title);
            this.setTitle(title);
        }

        viewModel.setView(this);
        // Requires the book to already hold a BookModel.
        container.getBookModel().addViewModel(viewModel);

        this.setSize(INITIAL_WIDTH,INITIAL_HEIGHT);
        this.setDefaultCloseOperation( JInternalFrame.DISPOSE_ON_CLOSE);

        // notifica al book attivazione, perdita del focus e chiusura della view
        addInternalFrameListener(new InternalFrameAdapter() {

                        public void internalFrameActivated(InternalFrameEvent e) {
                                container.viewActivated(e);
                        }

                        public void internalFrameDeactivated(InternalFrameEvent e) {
                                if(container != null){
                                        container.viewFocusLost(e);
                                }
                        }

                        // The book is captured before close(), which sets container to null, so
                        // removeView still reaches the book. When close() itself fires this event
                        // through setClosed, container is already null and both book calls are
                        // skipped.
                        public void internalFrameClosed(InternalFrameEvent e) {
                                DesktopBook book = container;
                                if(container != null){
                                        container.viewFocusLost(e);
                                }
                                close();
                                if (book != null){
                                    book.removeView(DesktopView.this);
                                }
                        }

                        public void internalFrameDeconified(InternalFrameEvent e) {
                                validate();
                                repaint();
                        }
                });
    }

    public void setTitle(String title) {
        super.setTitle(title);
    }

    public void setTitleView(String title){
        super.setTitle(title);
    }

    public void setFrameIcon(ImageIcon icon){
        if(icon != null){
            // Non-null icons are scaled to 16x16 before use. A null icon is passed on as is.
            Image tempImg= icon.getImage().getScaledInstance(16,16,Image.SCALE_DEFAULT) ;
            super.setFrameIcon(new ImageIcon(tempImg));
        }else {
            super.setFrameIcon(icon);
        }
    }

    public Book getBook() {
        return container;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // String.valueOf turns a null new name into the text "null".
        if (evt.getPropertyName().equals("viewName"))
            this.setTitle(String.valueOf(evt.getNewValue()));
        else if(evt.getPropertyName().equals("close")){
            this.close();
        }
    }

    public void setIconView(Class refClass,String fileName) {
        setFrameIcon(GUIUtilities.getImageIcon(refClass,fileName));
    }

    public void setSizeView(Dimension size) {
        this.setSize(size);
    }

    public ViewModel getViewModel() {
        return viewModel;
    }

    public void setClosed(boolean b)
                        throws java.beans.PropertyVetoException {
        // Runtime exceptions during closing are logged as warnings instead of propagating. A
        // PropertyVetoException still reaches the caller.
        try{
            super.setClosed(b);
        }catch (RuntimeException re){
            Log.warning("Exception closing View");
        }
    }

    public String getTitleView(){
        return title;
    }

    public String getTitle(){
        return title;
    }

    public void activate() {

        container.getDesktopManager().activateFrame(this);
        Log.debug("ACTIVATING VIEW "+title);
        Object dummy= null;
    }

    public void deactivate() {

            container.getDesktopManager().deactivateFrame(this);
        Object dummy= null;

    }

    public void close() {
        // A null container means the view is already closed, so repeated calls do nothing.
        if (container == null) return;

        DesktopBook containerRef = container;
        // Cleared before any removal, so callbacks fired by the steps below, including the closed
        // event from setClosed, find the view already closed.
        container= null;
        containerRef.remove(this);

        // Lets the book pick a new current view if this one was current.
        containerRef.removeOfVector(this);
        viewModel.removeOfVectorViewModel();
        containerRef.validate();
        containerRef.repaint();
        // Kept so the model can still be closed after the field is set to null.
        ViewModel viewModelRef = this.viewModel;
        try {
            removeAllComp();
            viewModel= null;
        }catch (Exception e){
            Log.debug(e);
        }
        viewModelRef.close(); // closing viewModel

        try {
            // Closing the frame last fires its closed event. The listener then finds a null
            // container, and close() returns at once.
            this.setClosed(true);
        } catch(Exception exc) {
            Log.debug(exc);
        }
    }

    public static final void setViewInitialSize(int width,int height) {
        INITIAL_WIDTH= width;
        INITIAL_HEIGHT= height;
    }

    public void setVisible(boolean flag) {
        super.setVisible(flag);
    }

    public Component addComp(Component component) {

        getContentPane().add(component);
        return component;
    }

    public void addComp(Component component,Object constraints ) {

            getContentPane().add(component, constraints);
    }

    public void removeAllComp() {
            getContentPane().removeAll();
    }

    public void removeComp(Component component) {
            getContentPane().remove(component);
    }

    public int getCompCount() {
            return getContentPane().getComponentCount();
    }

    public Component getComp(int n) {
            return getContentPane().getComponent(n);
    }

    public void setCompLayout(LayoutManager mgr) {
            getContentPane().setLayout(mgr);
    }

    //////////////////////////////////////////////////////////////////////////
    //                  ViewSpec                                            //
    //////////////////////////////////////////////////////////////////////////
    public void setViewSpec(ViewSpec spec){
            viewSpec = spec;
    }

    public ViewSpec getViewSpec() {
        return viewSpec;
    }
}
