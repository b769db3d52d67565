package com.dorvaza.app.gclient.jdesktop.templates;

import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;

import dorvaza.util.app.program.DesktopBook;
import dorvaza.util.app.program.View;
import dorvaza.util.app.program.ViewModel;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * Clase con funcionalidad básica para la administración de templates. 
 */
public abstract class AbstractTemplateManager
	extends DefaultDesktopManager
	implements TemplateManager {

	/**
	 * El ProgramFrame asociado
	 */
	protected JProgramFrame jProgramFrame;
	
	/**
	 * Aplicaciones administradas por el template (índice de Id, valor es <code>Application</code>
	 */
	protected HashMap applications = new HashMap();
	
    /**
     * El handle al libro
     */
	protected DesktopBook book;
    
	/**
	 * El listener global de movimientos del puntero
	 */
	protected PointerListener pointerListener;
	
	/**
	 * El template administrado
	 */
	protected Template template;
	
	/**
	 * No visualizar el puntero especial
	 */
	protected static final int NONE = -1;
	
	/**
	 * Visualizar el puntero para mover a destino
	 */
	protected static final int MOVE_DROP_CURSOR = -2;
	
	/**
	 * Visualizar el puntero indicando operación inválida
	 */
	protected static final int INVALID_CURSOR = -3;
	
	private static Cursor moveDropCursor;
	private static Cursor invalidCursor;
    
    /**
     * Registrar la posición del puntero en los eventos de arrastre del mouse
     */
    protected boolean trackMouseDragEvents = false;
	
	static {
	    try {
			// The custom cursor may be missing on a given platform. Failures are caught separately
			// so one cursor does not block the other.
			moveDropCursor = Cursor.getSystemCustomCursor("MoveDrop.32x32");
		} catch (Exception e) {
			e.printStackTrace();
		}
	    try {
			invalidCursor = Cursor.getSystemCustomCursor("Invalid.32x32");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Si no se puede cargar el cursor personalizado...
		if (moveDropCursor == null) {
			moveDropCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
		}
		if (invalidCursor == null) {
			invalidCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
		}
	}
	
	/**
	 * @see TemplateManager#install(com.dorvaza.app.gclient.jdesktop.JProgramFrame, com.dorvaza.app.gclient.jdesktop.templates.Template)
	 */
	public void install(JProgramFrame jProgramFrame, Template template) {
		this.jProgramFrame = jProgramFrame;
		// The book must be set before createPointerListener, since the default listener converts
		// points relative to it.
		book = (DesktopBook) jProgramFrame.getGProgramFrame().getBook();
		// Each install starts with an empty cache, dropping applications from any earlier install.
		applications = new HashMap();
		this.template = template;
		
		Toolkit tk = jProgramFrame.getGProgramFrame().getToolkit();
		pointerListener = createPointerListener();
		// The listener is registered on the whole toolkit, so it receives mouse events from every
		// window until uninstall removes it.
		tk.addAWTEventListener(pointerListener,
							   AWTEvent.MOUSE_MOTION_EVENT_MASK |
							   AWTEvent.MOUSE_EVENT_MASK);
							   
		// Llamar el procesamiento específico a cada objeto Template
		template.installed(jProgramFrame);
		installButtons();
	}
    
    /**
     * Instala en cada ventana los botones de la barra de título utilizados en el template
     * (ejemplo: maximizar, minimizar)
     */
    public void installButtons() {
        for (Iterator it = jProgramFrame.getGProgramFrame().getBook().getViews().iterator(); it.hasNext();) {
            Object obj = it.next();
            // Only views that are JInternalFrames get buttons; other view types are ignored.
            if (obj instanceof JInternalFrame) {
                JInternalFrame jf = (JInternalFrame) obj;
                jf.setMaximizable(isMaximzable());
                jf.setIconifiable(isIconifiable());
            }
        }
    }
    
    /**
     * Establece si el template utiliza el botón de maximización de ventanas
     * @return boolean
     */
    public boolean isMaximzable() {
        return false; // por defecto las ventanas no son maximizables
    }
    
    /**
     * Establece si el template utiliza el botón de minimización de ventanas
     * @return boolean
     */
    public boolean isIconifiable() {
        return false; // por defecto las ventanas no son iconificables
    }
	
	/**
	 * @see TemplateManager#uninstall()
	 */
	public void uninstall() {
		// Remover el listener
		if (jProgramFrame != null) {
			Toolkit tk = jProgramFrame.getGProgramFrame().getToolkit();
			// Must remove the same instance that was added, so pointerListener is cleared only
			// after this call.
			tk.removeAWTEventListener(pointerListener);
			// Y notificar al Template
			template.uninstalled(jProgramFrame);
		}
		
		// Limpieza de variables
		jProgramFrame = null;
		book = null;
		// After uninstall, applications is null. addApplication recreates it, but getApplication
		// would throw until the next install.
		applications = null;
		pointerListener = null;
		template = null;
	}
	
	/**
	 * Establece el cursor del frame.
	 *  
	 * @param jProgramFrame El JProgramFrame
	 * @param cursorType El tipo de cursor: cualquiera de los valores
	 * 		<code>Cursor.CROSSHAIR_CURSOR</code>, <code>Cursor.DEFAULT_CURSOR</code>,
	 * 		<code>Cursor.HAND_CURSOR</code>, <code>Cursor.MOVE_CURSOR</code>,
	 * 		<code>Cursor.N_RESIZE_CURSOR</code>, <code>Cursor.NE_RESIZE_CURSOR</code>,
	 * 		<code>Cursor.E_RESIZE_CURSOR</code>, <code>Cursor.SE_RESIZE_CURSOR</code>,
	 * 		<code>Cursor.S_RESIZE_CURSOR</code>, <code>Cursor.SW_RESIZE_CURSOR</code>,
	 * 		<code>Cursor.W_RESIZE_CURSOR</code>, <code>Cursor.NW_RESIZE_CURSOR</code>,
	 * 		<code>Cursor.TEXT_CURSOR</code>, <code>Cursor.WAIT_CURSOR</code>
	 * 		ó uno de los valores, especiales para este método:
	 * 		<code>NONE</code>, <code>MOVE_DROP_CURSOR</code>, <code>INVALID_CURSOR</code>
	 */
	protected void setCursor(JProgramFrame jProgramFrame, int cursorType) {
		Component glassPane = jProgramFrame.getGProgramFrame().getGlassPane();
		// NONE hides the glass pane so mouse events reach the windows below it. Every other cursor
		// needs the pane visible to show over them.
		if (cursorType == NONE) {
			glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			if (glassPane.isVisible()) {
				glassPane.setVisible(false);
			}
		}
		else {
			if (! glassPane.isVisible()) {
				glassPane.setVisible(true);
			}

			Cursor cursor;
			switch (cursorType) {
				case MOVE_DROP_CURSOR:
					cursor = moveDropCursor;
					break;
					
				case INVALID_CURSOR:
					cursor = invalidCursor;
					break;
					
				default:
					// Any other value goes to Cursor.getPredefinedCursor, which throws
					// IllegalArgumentException for ids outside the predefined range.
					cursor = Cursor.getPredefinedCursor(cursorType);
					break;
			}

			glassPane.setCursor(cursor);
		}

	}

	/**
	 * Devuelve la aplicación con el Id indicado, recuperándola del modelo si aún no fue registrada.
	 * 
	 * @param applicationId
	 * @return Application
	 */
	protected Application getApplication(int applicationId) {
		// Applications are looked up lazily and cached by Integer id. A null result from the model
		// is also stored, so later calls get null from the cache.
		Application application = (Application) applications.get(new Integer(applicationId));
		if (application == null) {
			application = jProgramFrame.getJProgramModel().getApplication(applicationId);
			applications.put(new Integer(applicationId), application);
		}
		return application;
	}
    
    /**
     * Dada una Application, recuperar su View correspondiente.
     * 
     * @param app La Application
     * @return View
     */
    protected View getView(Application app) {
        ViewModel vm = ((app == null) ? null : app.getViewModel());
        // Returns null when the application or its view model is missing, instead of throwing.
        return (vm == null ? null : book.getView(vm.getID()));
    }
	
	/* (non-Javadoc)
	 * @see com.dorvaza.app.gclient.jdesktop.templates.TemplateManager#addApplication(com.dorvaza.app.gclient.jdesktop.Application)
	 */
	public void addApplication(Application application) {
		if (applications == null) {
			applications = new HashMap();
		}
		applications.put(new Integer(application.getId()), application);
	}

	/* (non-Javadoc)
	 * @see com.dorvaza.app.gclient.jdesktop.templates.TemplateManager#removeApplication(com.dorvaza.app.gclient.jdesktop.Application)
	 */
	public void removeApplication(Application application) {
		if (applications != null) {
			applications.remove(new Integer(application.getId()));
		}
	}
	
	/**
	 * Crea el listener global de movimientos del puntero.
	 * 
	 * Sobreescribir para definir una versión específica del listener a usar.
	 * 
	 * @return El PointerListener
	 */
	protected PointerListener createPointerListener() {
		return new PointerListener(book);
	}
	
	/**
	 * La clase que captura los movimientos del puntero.
	 */
	protected class PointerListener implements AWTEventListener {
		public Point location = new Point(0,0);
		public int modifiers;
		
		private javax.swing.JComponent component;
		
		public PointerListener(JComponent component) {
			this.component = component;
		}
		
		/**
		 * @see java.awt.event.AWTEventListener#eventDispatched(java.awt.AWTEvent)
		 */
		public void eventDispatched(AWTEvent event) {
			if (event.getID() == MouseEvent.MOUSE_PRESSED) {
				// Modifiers are captured on press so handlers see which buttons and keys started
				// the gesture.
				modifiers = ((MouseEvent) event).getModifiers(); 
			}
			else if (trackMouseDragEvents && (event.getID() == MouseEvent.MOUSE_DRAGGED)) {
				// The point is converted from the source component into the coordinates of the
				// component passed to the constructor (the book by default).
				location = SwingUtilities.convertPoint((Component) event.getSource(), 
						((MouseEvent) event).getPoint(), 
						component);
			}
		}

	}


}
