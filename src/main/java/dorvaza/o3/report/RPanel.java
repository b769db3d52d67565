/*
 * Displays and edits the components of a report page: a Swing panel with no layout manager that
 * shows one RComponent view per component model of an RPanelModel and keeps the two in step
 * through property-change events. setModel must run before the zoom, selection, drag and
 * add/remove methods, because they all read panelModel. Zooming changes the model's Mapping, then
 * sends one ReDimensionEvent to the model, the glass, each child and the panel itself. Adding a
 * model goes through RPanelModel, whose COMPONENT_ADDED event comes back into propertyChange; that
 * builds the view and leaves it in lastRComp so the adding method can select it.
 */
package dorvaza.o3.report;

import dorvaza.report.pagelayout.Mapping;
import dorvaza.util.DPT;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Clase que sirve para desplegar y editar los componentes de un reporte.
 *
 */
public class RPanel extends JPanel implements ReDimensionListener, PropertyChangeListener {
    /**
     * Set by inhibitMouse and restoreMouse and read through activeMouse; nothing in this class
     * checks it.
     */
    private transient boolean mouseEnabled = true;
    protected RPanelModel panelModel;

    /**
     * Static, so all panels share it; each constructor replaces it when the resource is found, and
     * it stays null if the resource is missing.
     */
    private static ImageIcon backImageBorder = null;

    private int x = 40;
    private int y = 40;
    private int m = 0;

    private Hashtable components = null;

    private boolean draggedState = false;

    private RComponent current, lastRComp;
    private Glass glass;
    private boolean setGlass = false;

    public RPanel() {
        // With a null layout, children appear only where setBounds puts them, which is the
        // rectangle stored in their model.
        setLayout(null);
        glass = new Glass();
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // A press on the panel's own background, not on a child view, clears the
                // selection.
                setCurrent(null);
            }
        });
        URL urlImage = this.getClass().getResource("backborder.gif");
        if (urlImage != null)
            backImageBorder = new ImageIcon(urlImage);
    }

    public void setModel(RPanelModel model) {
        panelModel = model;
        // getAllComponents puts the back page's components first, so their views are added before
        // this page's own.
        RComponentModel[] models = model.getAllComponents();
        for (int i = 0; i < models.length; i++) {
            RComponentModel m = models[i];
            RComponent c = null;
            // Picks the view class by model type; the four types tried here are more than addRComp
            // handles, which leaves out the inactive kind.
            if (m instanceof RTextComponentModel) c = new RTextComponent(m, this);
            else if (m instanceof RO3ComponentModel) c = new RO3Component(m, this);
            else if (m instanceof RImageComponentModel) c = new RImageComponent((RImageComponentModel) m, this);
            else if (m instanceof RInactiveO3ComponentModel) c = new InactiveO3Component((RInactiveO3ComponentModel) m, this);
            DPT.assertion(c != null);
            addRComponent(c);
        }
        // The listener is added after the initial views are built, so loading the model fires no
        // COMPONENT_ADDED events. It is also added to any back page that is already set.
        panelModel.addPropertyChangeListener(this);
        //Es recomendable validar el panel para que los componentes sean
        //colocados en correspondencia con sus posiciones y tamanos.
        validate();
        repaint();
    }

    /**
     * Does nothing here; RPanelPage overrides it to resize the page.
     */
    public void reDimension(ReDimensionEvent e) {
    }

    public void zoomIn(Object source) {
        final int STEP = 25;
        Mapping m = panelModel.getMap();
        // Adds 25 to the previous factor, so 100 becomes 125.
        int newGlobalFactor = m.getPrevFactor() + STEP;
        m.setZoomFactorG(newGlobalFactor);
        ReDimensionEvent e = new ReDimensionEvent(source, m);
        reDimensionAllComponents(e);

    }

    public void zoomOut(Object source) {
        final int STEP = 25;
        Mapping m = panelModel.getMap();
        int globalFactor = m.getPrevFactor();
        // The factor drops only while it is above 25: 50 becomes 25, and at 25 nothing changes.
        if (globalFactor > STEP) {
            m.setZoomFactorG(globalFactor - STEP);
            ReDimensionEvent e = new ReDimensionEvent(source, m);
            reDimensionAllComponents(e);
        }
    }

    /**
     * The model goes first because its margins and scroll-pane margins are rescaled there, and a
     * subclass's reDimension, called last, reads them.
     */
    public void reDimensionAllComponents(ReDimensionEvent e) {
        panelModel.reDimension(e);
        glass.reDimension(e);
        for (int i = 0; i < getComponentCount(); i++) {
            // The cast expects every child to be an RComponent.
            RComponent c = (RComponent) getComponent(i);
            c.reDimension(e);
        }
        this.reDimension(e);
    }

    protected void startDragged(DraggingRectangle drr) {
        // Shifts the drag rectangle by the panel's location, out of panel coordinates into the
        // parent's, before the glass receives it.
        drr.translate(getLocation().x, getLocation().y);
        glass.startDragged(drr);
    }

    protected void draggedRComponent(DraggingRectangle drr) {
        glass.setDraggingRectangle(drr);
    }

    protected void endDragged(DraggingRectangle drr) {
        glass.setDraggingRectangle(drr);
        glass.endDragged();
    }

    public void setCurrent(RComponent current) {
        if (this.current != null)
            this.current.setCurrent(false);
        this.current = current;
        if (this.current != null) {
            panelModel.setCurrentComponent(current.getModel());
            // selected runs before setCurrent(true) because it returns at once if the view is
            // already marked current.
            selected(this.current);
            this.current.setCurrent(true);
            glass.setComponent(this);
            glass.setGlass();
            repaint();
        } else
            panelModel.setCurrentComponent(null);
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (e.getPropertyName().equals(RPanelModel.COMPONENT_ADDED))
            addRComp((RComponentModel) e.getNewValue());
        if (e.getPropertyName().equals(RPanelModel.COMPONENT_REMOVED))
            removeRComponent((RComponentModel) e.getNewValue());
    }

    public RComponent getSelected() {
        if (current != null && current.isCurrent())
            return current;
        return null;
    }

    public RComponent getCurrent() {
        if (current != null && current.isCurrent())
            return current;
        return null;
    }

    /**
     * Rebuilds the child list with c at index 0, the position Swing paints on top and tests first
     * for the mouse.
     */
    private void selected(RComponent c) {
        if (c.isCurrent())
            return;
        Component[] cs = getComponents();
        removeAll();
        add(c);
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] != c)
                add(cs[i]);
        }
        repaint();
    }

    private void addRComponent(RComponent c) {
        add(c);
        c.setBounds(c.getModel().getRectangle());
    }

    /**
     * addComponentModel fires COMPONENT_ADDED at once, so addRComp has set lastRComp before the
     * check below. For an unsupported type no view is built and nothing is selected.
     */
    public void addRComponent(RComponentModel model) {
        panelModel.addComponentModel(model);
        if (lastRComp != null) {
            setCurrent(lastRComp);
            lastRComp.selected(true);
            lastRComp = null;
        }
        validate();
        repaint();
    }

    /**
     * Before selecting the new view, rescales it with a fresh Mapping of the same page layout set
     * to originalZoomFactor; the event's source is the model.
     */
    public void addRComponentWithZoom(RComponentModel model, int originalZoomFactor) {
        panelModel.addComponentModel(model);
        if (lastRComp != null) {
            Mapping map = new Mapping(panelModel.getMap().getPageLayout());
            map.setZoomFactor(originalZoomFactor);
            ReDimensionEvent e = new ReDimensionEvent(model, map);
            lastRComp.reDimension(e);
            setCurrent(lastRComp);
            lastRComp.selected(true);
            lastRComp = null;
        }
        validate();
        repaint();
    }

    private void addRComp(RComponentModel model) {
        RComponent c = null;
        if (model instanceof RTextComponentModel)
            c = new RTextComponent(model, RPanel.this);
        else if (model instanceof RO3ComponentModel) {
            c = new RO3Component(model, RPanel.this);
        } else if (model instanceof RImageComponentModel)
            c = new RImageComponent((RImageComponentModel) model, RPanel.this);
        if (c == null)
            return;
        add(c);
        c.setBounds(c.getModel().getRectangle());
        // Passes the new view to the public add methods, which select it and reset this to null.
        lastRComp = c;
    }

    public void removeRComponent(RComponentModel model) {
        for (int i = 0; i < getComponentCount(); i++) {
            Component c = getComponent(i);
            if (c instanceof RComponent) {
                RComponent rc = (RComponent) c;
                // Matches by identity (==), not equals.
                if (rc.getModel() == model)
                    removeRComponent(rc);
            }
        }
        this.revalidate();
        this.repaint();
    }

    private void removeRComponent(RComponent c) {
        this.remove(c);
        // Detaches the view from its model's events once it leaves the panel.
        c.getModel().removePropertyChangeListener(c);
    }

    public static ImageIcon getBackImageBorder() {
        return backImageBorder;
    }

    public RPanelModel getRPanelModel() {
        return panelModel;
    }

    public void inhibitMouse() {
        mouseEnabled = false;
    }

    public void restoreMouse() {
        mouseEnabled = true;
    }

    public boolean activeMouse() {
        return mouseEnabled;
    }

}
