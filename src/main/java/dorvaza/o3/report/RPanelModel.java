/*
 * Holds the state of one report page: its component models, the Mapping of page layout and zoom,
 * the page margins, and the current component. Each component added gets this model as a listener,
 * and propertyChange fires the event again under the same name, so listeners here hear changes of
 * every component. A back page may be attached: listeners added here are also added to it, and
 * getAllComponents places its components ahead of this page's. Margins and scroll-pane margins
 * start in layout units and are converted in place on each reDimension.
 */
package dorvaza.o3.report;

import dorvaza.report.pagelayout.Mapping;
import dorvaza.report.pagelayout.PageLayout;
import dorvaza.report.pagelayout.Repository;
import dorvaza.util.PropertyChange;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

/**
 * Clase que sirve como modelo del panel r.
 *
 */
public class RPanelModel implements ReDimensionListener, PropertyChange, PropertyChangeListener {
    /**
     * Event names fired by this model; RPanel acts only on COMPONENT_ADDED and COMPONENT_REMOVED.
     */
    public static final String CURRENT_COMPONENT = "currentComponent";
    public static final String COMPONENT_ADDED = "componentAdded";
    public static final String COMPONENTS_ADDED = "componentsAdded";
    public static final String COMPONENT_REMOVED = "componentRemoved";
    protected transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    /**
     * True until a map is set, a component is added, or the three-argument constructor runs.
     */
    private boolean empty = true;
    private String name = new String("without use");
    private transient Mapping map;
    private Vector components;
    private transient RPanelPageStorageModel parent = null;
    private int pageNumber = -1;
    private transient RComponentModel currentComponent;
    
    private transient RPanelModel backPage = null;
    /**
     * True by default; only getAllComponents reads it.
     */
    private boolean backPageFlag = true; //indica si la página toma los componentes de la backPage

    /**
     * Gap in pixels that RPanelPage leaves around the page on each side; rescaled with the margins
     * on reDimension.
     */
    private int hMarginScrollPane = 60;
    private int vMarginScrollPane = 40;
    /**
     * Estos valores estan mapeados en el porcentaje zoomFactor.
     */
    private int rightMargin, leftMargin, topMargin, bottomMargin;

    public RPanelModel() {
        // init loads the "LETTER" layout from a new Repository and copies its margins.
        init();
    }

    /**
     * Margins are copied from the map's layout and the list starts empty, but empty stays true.
     */
    public RPanelModel(Mapping map) {
        this.map = map;
        PageLayout pl = map.getPageLayout();
        rightMargin = pl.getRightMargin();
        leftMargin = pl.getLeftMargin();
        topMargin = pl.getTopMargin();
        bottomMargin = pl.getBottomMargin();
        components = new Vector();
    }

    /**
     * Keeps the given Vector itself and listens to each element; a null Vector just skips the
     * loop.
     */
    public RPanelModel(Vector components, Mapping map, RPanelPageStorageModel parent) {
        this.components = components;
        this.map = map;
        this.parent = parent;
        empty = false;
        for (int i = 0; components != null && i < components.size(); i++)
            ((RComponentModel)components.elementAt(i)).addPropertyChangeListener(this);
    }

    public RPanelPageStorageModel getParent() {
        return parent;
    }
    public void setParent(RPanelPageStorageModel parent) {
        this.parent = parent;
    }

    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        propertyChangeSupport.addPropertyChangeListener(pcl);
        // The back page must be set before listeners are added: setBackPage does not move
        // listeners already registered.
        if (backPage != null) backPage.addPropertyChangeListener(pcl);
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        propertyChangeSupport.removePropertyChangeListener(pcl);
        if (backPage != null) backPage.removePropertyChangeListener(pcl);
    }

    public void firePropertyChange(String pn, Object oldst, Object newst) {
        propertyChangeSupport.firePropertyChange(pn, oldst, newst);
    }

    public void propertyChange(PropertyChangeEvent e) {
        // Fires the component's event unchanged from this model, so a listener cannot tell which
        // component sent it except through the values.
        firePropertyChange(e.getPropertyName(), e.getOldValue(), e.getNewValue());
    }

    /**
     * Closes each non-null component but leaves them in the list; a null list counts as zero
     * components.
     */
    public void close() {
        int componentsCount = components == null ? 0 : components.size();
        for (int i = 0; i < componentsCount; i++) {
            RComponentModel c = (RComponentModel)components.elementAt(i);
            if(c != null)
                c.close();
        }
    }

    
    public int getPageNumber() {
        return pageNumber;
    }
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    private void init() {
        Repository rep = new Repository();
        PageLayout layout = rep.getLayout("LETTER");
        map = new Mapping(layout);
        rightMargin = layout.getRightMargin();
        leftMargin = layout.getLeftMargin();
        topMargin = layout.getTopMargin();
        bottomMargin = layout.getBottomMargin();
        components = new Vector();
    }

    public Mapping getMap() {
        return map;
    }
    public void setMap(Mapping map) {
        this.map = map;
        empty = false;
    }

    public void addComponentModel(RComponentModel m) {
        empty = false;
        if (components == null)
            components = new Vector();
        // Order matters: register and append, then fire COMPONENT_ADDED, which makes RPanel build
        // the view at once. The type change from 1 to 2 for an edited back page comes after the
        // event, so listeners see the old type.
        addNewComponent(m);
        firePropertyChange(COMPONENT_ADDED, null, m);
        if(parent != null && parent.isBackPageEdited()) {
            if(m.getType() == 1) m.setType(2);
        }
    }

    public RPanelModel getBackPage() {
        return backPage;
    }
    public void setBackPage(RPanelModel backPage) {
        this.backPage = backPage;
    }
    
    public boolean isEmpty() {
        return empty;
    }

    ///////////////getters and setter
    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }
    public int getRightMargin() {
        return rightMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }
    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }
    public int getLeftMargin() {
        return leftMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }
    public int getTopMargin() {
        return topMargin;
    }

    public void setHMarginScrollPane(int hMarginScrollPane) {
        this.hMarginScrollPane = hMarginScrollPane;
    }
    public int getHMarginScrollPane() {
        return hMarginScrollPane;
    }
    public void setVMarginScrollPane(int vMarginScrollPane) {
        this.vMarginScrollPane = vMarginScrollPane;
    }
    public int getVMarginScrollPane() {
        return vMarginScrollPane;
    }

    /**
     * setMap also sets empty to false. Each margin is converted from its current value through the
     * new map's mapX or mapY, so the stored values follow the zoom scale.
     */
    public void reDimension(ReDimensionEvent evt) {
        setMap(evt.getMap());
        rightMargin = map.mapX(rightMargin);
        leftMargin = map.mapX(leftMargin);
        topMargin = map.mapY(topMargin);
        bottomMargin = map.mapY(bottomMargin);
        hMarginScrollPane = map.mapX(hMarginScrollPane);
        vMarginScrollPane = map.mapY(vMarginScrollPane);
    }

    /////Manejo de componentes
    public void removeComponent(RComponentModel component) {
        if (components != null)
            components.removeElement(component);
        if(component != null) {
            component.removePropertyChangeListener(this);
            component.close();
        }
        firePropertyChange(COMPONENT_REMOVED, null, component);
    }
    
    public boolean contains(RComponentModel c) {
        if (components == null)
            return false;
        return components.contains(c);
    }
    
    public void setComponents(RComponentModel[] components) {
        // A null array leaves the model with no list at all.
        if (components == null) {
            this.components = null;
            return;
        }
        int cc = components.length;
        // Builds a new Vector with room for one more element, and registers this model on each
        // component.
        this.components = new Vector(cc + 1);
        for (int i = 0; i < cc; i++) {
            addNewComponent(components[i]);
        }
        // RPanel ignores COMPONENTS_ADDED, so views are not built from this event.
        firePropertyChange(COMPONENTS_ADDED, null, components);
    }

    public void setComponents(Vector components) {
        this.components = components;
        for (int i = 0; i < components.size(); i++)
            ((RComponentModel)components.elementAt(i)).addPropertyChangeListener(this);
        firePropertyChange(COMPONENTS_ADDED, null, components);
    }

    public RComponentModel getComponentAt(int i) {
        // Any index outside 0 to size-1 gives null instead of throwing.
        if (i < 0 || i >= components.size())
            return null;
        return (RComponentModel)components.elementAt(i);
    }

    public RComponentModel[] getComponents() {
        int cc = components.size();
        RComponentModel[] rcs = new RComponentModel[cc];
        for (int i = 0; i < cc; i++)
            rcs[i] = (RComponentModel)components.elementAt(i);
        return rcs;
    }
    
    /* return all components and backpage components
     */
    public RComponentModel[] getAllComponents() {
        // With 2 back-page components and 3 of its own, indices 0 to 1 hold the back page's and 2
        // to 4 this page's. With no back page, or the flag off, only this page's components are
        // returned.
        int cc = components.size();
        int backcc = 0;
        if(backPage != null && backPageFlag)
            backcc = backPage.getComponentsCount();
        RComponentModel[] rcs = new RComponentModel[cc + backcc];
        for (int i = 0; i < backcc; i++)
            rcs[i] = backPage.getComponentAt(i);
        for (int i = 0; i < cc; i++)
            rcs[i + backcc] = (RComponentModel)components.elementAt(i);
        return rcs;
    }

    private void addNewComponent(RComponentModel component) {
        component.addPropertyChangeListener(this);
        components.addElement(component);
    }

    
    public RComponentModel[] getComponentArray() {
        return getComponents();
    }
    public void setComponentArray(RComponentModel[] components) {
        setComponents(components);
    }
    
    //Current component
    public void setCurrentComponent(RComponentModel component) {
        RComponentModel oldCurrent = currentComponent;
        currentComponent = component;
        // PropertyChangeSupport does not fire when old and new are equal and non-null, so setting
        // the same component again sends nothing.
        firePropertyChange(CURRENT_COMPONENT, oldCurrent, currentComponent);
    }
    
    public RComponentModel getCurrentComponent() {
        return currentComponent;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public int getComponentsCount() {
        return components.size();
    }
    
    /**
     * Starts at the bottom margin and raises it to the lowest bottom edge among type 3 components:
     * margin 50 and components ending at 80 and 120 give 120.
     */
    public int getBottomHeaderY() {
        int y = getBottomMargin();
        int compCount = components.size();
        for (int i = 0; i < compCount; i++) {
            RComponentModel c = (RComponentModel)components.elementAt(i);
            if(c.getType() == 3) {
                if(y < c.getY() + c.getHeight())
                    y = c.getY() + c.getHeight();
            }
        }
        return y;
    }

    public int getTopFooterY() {
        // Starts at page height minus bottom margin and lowers it to the smallest top Y among type
        // 4 components: height 1000 and margin 50 give 950, and a component at 900 gives 900.
        int y = getMap().getHeight() - getBottomMargin(); //no mapear pq ya llega mapeado
        int compCount = components.size();
        for (int i = 0; i < compCount; i++) {
            RComponentModel c = (RComponentModel)components.elementAt(i);
            if(c.getType() == 4) {
                if(y > c.getY())
                    y = c.getY();
            }
        }
        return y;
    }

    
    // saber si alguna componente tiene elementos expandibles
    public boolean isExpandible() {
        // True as soon as one component reports itself expandable.
        int compCount = components.size();
        for (int i = 0; i < compCount; i++) {
            RComponentModel c = (RComponentModel)components.elementAt(i);
            if (c.isExpandible())
                return true;
        }
        return false;
    }
    
    
    //devuelve si el panel tiene un solo inactiveO3 expandido
    protected boolean isInactive() {
        // True only when the page holds exactly one component and that one is expanded.
        if(getComponentsCount() == 1) {
            RComponentModel c = getComponentAt(0);
            if(c.isExpanded()) return true;
        }
        return false;
    }

    //devuelve el inactiveO3 expandido si es el único componente del panel
    protected RInactiveO3ComponentModel getInactiveComponent() {
        if(getComponentsCount() == 1) {
            RComponentModel c = getComponentAt(0);
            // Returns the single expanded component cast to RInactiveO3ComponentModel, or null in
            // every other case.
            if(c.isExpanded())
                return (RInactiveO3ComponentModel)c;
        }
        return null;
    }
}
