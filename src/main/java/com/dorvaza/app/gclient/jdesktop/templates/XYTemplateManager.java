/*
 * Lays out the internal frames of an XY template from their stored locations and writes every
 * move, resize, maximize and iconify back into the same location records, so the arrangement
 * persists in the template spec. Frames belonging to template applications are dragged and resized
 * here by updating the template's bounds and re-applying them; other frames fall through to the
 * superclass. Holding Ctrl when a drag starts switches to drop tracking: the frame is not moved,
 * and at the end the pointer position picks a drop index handed to the program frame. install must
 * run first because it sets the template. currentApplication is set by the begin calls and cleared
 * by the end calls.
 */
package com.dorvaza.app.gclient.jdesktop.templates;

import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlXYLocation;

import dorvaza.util.app.program.View;
import dorvaza.util.app.program.ViewSpec;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

public class XYTemplateManager extends AbstractTemplateManager {
    /** The template to manage. */
    private XYTemplate template;
    /** The application being dragged or resized. */
    private Application currentApplication;
    /**
     * Frame size captured when a drag starts, so moves keep the size fixed.
     */
    private int dragWidth;
    private int dragHeight;
    /**
     * Set when Ctrl is held at drag start; frame drags then pick a drop position instead of moving
     * the frame.
     */
    private boolean dropTracking;
    /**
     * Integer.MIN_VALUE means there is no valid drop position.
     */
    private int dropIndex;
    private boolean droppedOutside;

    public boolean isMaximzable() {
        return true;
    }

    public boolean isIconifiable() {
        return true;
    }

    public void install(JProgramFrame f, Template t) {
        super.install(f, t);
        this.template = (XYTemplate) t;
    }

    public void uninstall() {
        super.uninstall();

        this.template = null;
    }

    /**
     * After the loop, currentApplication still refers to the last application laid out.
     */
    public void distributeViews() {
        int[] appIds;

        appIds = template.getApplications();
        for (int i=0; i < appIds.length; i++) {
            currentApplication = getApplication(appIds[i]);

            applyLocation(currentApplication, template.getBounds(appIds[i]));
        }
    }

    private void applyLocation(Application app, XmlXYLocation xyLocation) {
        if (null == app) return;

        View appView;
        JInternalFrame f;

        appView = getView(app);
        // The view is assumed to be a JInternalFrame; any other View type throws
        // ClassCastException.
        f = (JInternalFrame) appView;
        if (null != f) {
	        boolean maximized;
    	    boolean minimized;
	        int x;
    	    int y;
        	int w;
        	int h;
        	ViewSpec vspec;
    
            // A flag that is absent from the record counts as false.
            maximized = xyLocation.hasMaximized() && xyLocation.getMaximized();
            minimized = xyLocation.hasMinimized() && xyLocation.getMinimized();
    
            f.setMaximizable(isMaximzable());
            f.setIconifiable(isIconifiable());
            // Vetoed state changes are ignored and the frame keeps its current state.
            try {
                f.setIcon(minimized);
            } catch (PropertyVetoException exc) { }
            try {
                f.setMaximum(maximized);
            } catch (PropertyVetoException exc) { }
    
            // A maximized or minimized frame keeps the geometry Swing gave it, and the stored
            // bounds are not applied.
            if (minimized || maximized)
                return;
    
            w = xyLocation.getWidth();
            h = xyLocation.getHeight();
            // Falls back to the view's preferred size, else to a share of the desktop. For
            // example, a 1000x800 desktop with both percents at 0.7 gives 700x560.
            if (w < 0 || h < 0) {
                vspec = appView.getViewSpec();
                if (null != vspec && null != vspec.getPreferredSize()) {
                    w = vspec.getPreferredSize().width;
                    h = vspec.getPreferredSize().height;
                } else {
                    w = (int) (f.getDesktopPane().getWidth()
                        * XYTemplateImpl.X_VIEW_PERCENT);
                    h = (int) (f.getDesktopPane().getHeight()
                        * XYTemplateImpl.Y_VIEW_PERCENT);
                }
            }
            x = xyLocation.getX();
            y = xyLocation.getY();
    
            // Goes through this class's override, which also writes the bounds back into the
            // record.
            setBoundsForFrame(f, x, y, w, h);
        }
    }
    
    /**
     * Records the new bounds in the template unless the frame is maximized, so a maximized frame's
     * full-screen size is never stored, then lets Swing move the frame.
     */
    public void setBoundsForFrame(JComponent appView, int x, int y, int w, int h) {
        if (appView instanceof JInternalFrame) {
            int index;
    
            // indexOfFrame returns an application id, not a list position; that id is what
            // getBounds expects.
            index = indexOfFrame((JInternalFrame) appView);
            if (index != -1 && !((JInternalFrame) appView).isMaximum()) {
                XmlXYLocation xyLocation;
    
                // The id came from the template's own application list, so a record exists.
                xyLocation = template.getBounds(index);
                xyLocation.setHeight(h);
                xyLocation.setWidth(w);
                xyLocation.setX(x);
                xyLocation.setY(y);
            }
        }

        super.setBoundsForFrame(appView, x, y, w, h);
    }

	/**
	 * Only the flag is set; the stored bounds stay as they were, to be used when the frame is
	 * restored.
	 */
	public void maximizeFrame(JInternalFrame f) {
		int index;

		index = indexOfFrame(f);

		if (index != -1) {
			XmlXYLocation xyLocation;

			xyLocation = template.getBounds(index);
			xyLocation.setMaximized(true);
		}

		super.maximizeFrame(f);
	}

	/**
	 * Clears the maximized flag first. It stores bounds only after the superclass has restored the
	 * frame, so the record captures the restored geometry.
	 */
	public void minimizeFrame(JInternalFrame f) {
        int index;
        XmlXYLocation xyLocation;
        
        index = indexOfFrame(f);
        
        xyLocation = index==-1 ? null : template.getBounds(index);
        if (null != xyLocation)
            xyLocation.setMaximized(false);
        
        super.minimizeFrame(f);
        
        if (null != xyLocation)
            storeFrameBounds(xyLocation, f);
	}

	/**
	 * Marks the location minimized, so a later applyLocation iconifies the frame instead of
	 * placing it.
	 */
	public void iconifyFrame(JInternalFrame f) {
		int index;

		index = indexOfFrame(f);

		if (index != -1) {
			XmlXYLocation xyLocation;

			xyLocation = template.getBounds(index);
			xyLocation.setMinimized(true);
		}

		super.iconifyFrame(f);
	}

	/**
	 * Bounds are stored after the superclass restores the frame, so they reflect the de-iconified
	 * geometry.
	 */
	public void deiconifyFrame(JInternalFrame f) {
        int index;
        XmlXYLocation xyLocation;
        
        index = indexOfFrame(f);
        
        xyLocation = index==-1 ? null : template.getBounds(index);
        if (null != xyLocation)
            xyLocation.setMinimized(false);
        
        super.deiconifyFrame(f);
        
        if (null != xyLocation)
            storeFrameBounds(xyLocation, f);
	}

	/**
	 * The Ctrl state comes from the inherited pointer listener. For a template application, the
	 * frame size is captured and the method returns without starting the superclass drag, so
	 * dragFrame moves it through the template.
	 */
	public void beginDraggingFrame(JComponent appView) {
		if ((pointerListener.modifiers & InputEvent.CTRL_MASK) != 0) {
			dropTracking = true;
            trackMouseDragEvents = true;
            setCursor(jProgramFrame, INVALID_CURSOR);
        }
        else {
            dropTracking = false;
            trackMouseDragEvents = false;
        }

        // On a match the loop returns and leaves currentApplication pointing at that application.
        for (int i=0, appIds[]=template.getApplications(); i < appIds.length; i++) {
            currentApplication = getApplication(appIds[i]);

            if (getView(currentApplication) == appView) {
                dragWidth = appView.getWidth();
                dragHeight = appView.getHeight();

                return;
            }
        }
        
        currentApplication = null;
        
        super.beginDraggingFrame(appView);
    }

    /**
     * Frames not owned by the template are moved by the superclass.
     */
    public void dragFrame(JComponent appView, int x, int y) {
        if (null == currentApplication) {
            super.dragFrame(appView, x, y);
            
            return;
        }
        
        if (dropTracking) {
            Point location;

            location = pointerListener.location;
            // only a pointer within the strip just above the frame gives a drop position
            dropIndex = location.y <= -1 && location.y >= -26 ? location.x : Integer.MIN_VALUE;

            droppedOutside = false;
            // The program frame decides whether the index lies over a container; if it does not,
            // the drop is marked outside and the cursor shows it as invalid.
            if (!jProgramFrame.dragOverContainer(dropIndex)) {
                droppedOutside = true;
                dropIndex = Integer.MIN_VALUE;
            }
            setCursor(jProgramFrame, droppedOutside ? INVALID_CURSOR : MOVE_DROP_CURSOR);
        }
        else if (null != currentApplication) {
            // Keeps the size captured at drag start and moves only the origin; re-applying goes
            // through setBoundsForFrame, which moves the frame.
            template.setBounds(currentApplication.getId(), x, y, dragWidth, dragHeight);
            applyLocation(currentApplication, template.getBounds(currentApplication.getId()));
        }
    }

    /**
     * For a template frame the position is already applied during the drag, so only a pending drop
     * is delivered and the tracking state is reset.
     */
    public void endDraggingFrame(JComponent appView) {
        if (null == currentApplication) {
            if (dropTracking) {
                setCursor(jProgramFrame, NONE);

                dropTracking = false;
                trackMouseDragEvents = false;
            }
            super.endDraggingFrame(appView);

            return;
        }
        
        if (dropTracking) {
            if (!droppedOutside)
                jProgramFrame.dropOverContainer(currentApplication.getId(), dropIndex);
            setCursor(jProgramFrame, NONE);

            dropTracking = false;
            trackMouseDragEvents = false;
        }

        currentApplication = null;
    }

	/**
	 * A template application is resized by resizeFrame through the template, so the superclass
	 * resize is not started for it.
	 */
	public void beginResizingFrame(JComponent appView, int direction) {
		for (int i=0, appIds[]=template.getApplications(); i < appIds.length; i++) {
			currentApplication = getApplication(appIds[i]);

			if (getView(currentApplication) == appView) {
				return;
			}
		}

		currentApplication = null;

		super.beginResizingFrame(appView, direction);
	}

	public void resizeFrame(JComponent appView, int x, int y, int w, int h) {
		if (null != currentApplication) {
			// Writes the new bounds and re-applies them, which also clears any maximized or
			// minimized flag on the record.
			template.setBounds(currentApplication.getId(), x, y, w, h);
			applyLocation(currentApplication, template.getBounds(currentApplication.getId()));
		} else {
			super.resizeFrame(appView, x, y, w, h);
		}
	}

	/**
	 * currentApplication is cleared in both cases, so the next drag or resize starts from a fresh
	 * lookup.
	 */
	public void endResizingFrame(JComponent appView) {
		if (null == currentApplication) {
			super.endResizingFrame(appView);
		}

		currentApplication = null;
	}

	/**
	 * Returns the matching application's id, or -1 when no application of the template owns this
	 * frame.
	 */
	private int indexOfFrame(JInternalFrame f) {
        int[] appIds;
        int index;

        index = -1;
        appIds = template.getApplications();
        for (int i=0; i < appIds.length; ++i) {
            Application app;
            app = getApplication(appIds[i]);

            if (getView(app) == f) {
                index = app.getId();
                break;
            }
        }

        return index;
    }
    
    /**
     * Copies the frame's current geometry into the record.
     */
    private void storeFrameBounds(XmlXYLocation xylocation, JInternalFrame f) {
        xylocation.setX(f.getX());
        xylocation.setY(f.getY());
        xylocation.setWidth(f.getWidth());
        xylocation.setHeight(f.getHeight());
    }
}
