package com.dorvaza.app.gclient.jdesktop.templates;

import com.dorvaza.app.gclient.jdesktop.Container;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.event.ContainerEvent;
import com.dorvaza.app.gclient.jdesktop.event.ContainerListener;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;

/**
DesktopManager for ProgramFrame.

El JDesktopManager implementa las operaciones relacionadas con las vistas y ventanas y que son manejadas por un DesktopPane.
Logicamente el manager necesita las notificaciones
de cambios que ocurren en el DesktopPane, que esta en el Container activo. Estas permiten el armado inicial de los componentes y su rearmado
cuando hay cambios en las relaciones de componentes en la libreta.

*/
public class JDesktopManager
	extends DefaultDesktopManager
{

	/**
	 * Escucha los cambios de propiedades del container activo.
	 */
	protected PropertyChangeListener propertyChangeListener;

	/**
	 * Receives notice of views added to or removed from the active container.
	 */
	protected ContainerListener containerListener;

	private JProgramFrame programFrame;

	private Container activeContainer;
	private TemplateManager templateManager;

	/**
	Construtor
	*/
	public JDesktopManager(JProgramFrame _g)
	{
		super();
		programFrame = _g;
		installListeners();
	}



	 /**
	  * Every frame operation goes to the installed template manager when one exists, otherwise to
	  * the default Swing behaviour.
	  */
	 public void setBoundsForFrame(JComponent f, int _x, int _y, int _w, int _h)
	 {
		if (templateManager != null) {
			templateManager.setBoundsForFrame(f, _x, _y, _w, _h);
		}
		else {
			super.setBoundsForFrame(f, _x, _y, _w, _h);
		}
	 }
	 public void activateFrame(JInternalFrame f)
	{
		if (templateManager != null) {
			templateManager.activateFrame(f);
		}
		else {
			super.activateFrame(f);
		}
	}
	public void deactivateFrame(JInternalFrame f)
	{
		if (templateManager != null) {
			templateManager.deactivateFrame(f);
		}
		else {
			super.deactivateFrame(f);
		}
	}
	public void openFrame(JInternalFrame f)
	{
		if (templateManager != null) {
			templateManager.openFrame(f);
		}
		else {
			super.openFrame(f);
		}
	}
	public void closeFrame(JInternalFrame f)
	{
		if (templateManager != null) {
			templateManager.closeFrame(f);
		}
		else {
			super.closeFrame(f);
		}
	}
	public void maximizeFrame(JInternalFrame f)
	{
		if (templateManager != null) {
			templateManager.maximizeFrame(f);
		}
		else {
			super.maximizeFrame(f);
		}
	}
	public void minimizeFrame(JInternalFrame f)
	{
		if (templateManager != null) {
			templateManager.minimizeFrame(f);
		}
		else {
			super.minimizeFrame(f);
		}
	}
	public void iconifyFrame(JInternalFrame f)
	{
		if (templateManager != null) {
			templateManager.iconifyFrame(f);
		}
		else {
			super.iconifyFrame(f);
		}
	}
	public void deiconifyFrame(JInternalFrame f)
	{
		if (templateManager != null) {
			templateManager.deiconifyFrame(f);
		}
		else {
			super.deiconifyFrame(f);
		}
	}
	public void beginDraggingFrame(JComponent f)
	{
		if (templateManager != null) {
			templateManager.beginDraggingFrame(f);
		}
		else {
			super.beginDraggingFrame(f);
		}
	}

	public void dragFrame(JComponent f, int newX, int newY)
	{
		if (templateManager != null) {
			templateManager.dragFrame(f, newX, newY);
		}
		else {
			super.dragFrame(f, newX, newY);
		}
	}
	public void endDraggingFrame(JComponent f)
	{
		if (templateManager != null) {
			templateManager.endDraggingFrame(f);
		}
		else {
			super.endDraggingFrame(f);
		}
	}
	public void beginResizingFrame(JComponent f, int direction)
	{
		if (templateManager != null) {
			templateManager.beginResizingFrame(f,direction);
		}
		else {
			super.beginResizingFrame(f, direction);
		}
	}
	public void resizeFrame(JComponent f, int newX, int newY, int newWidth, int newHeight)
	{
		if (templateManager != null) {
			templateManager.resizeFrame(f,newX,newY,newWidth,newHeight);
		}
		else {
			super.resizeFrame(f, newX, newY, newWidth, newHeight);
		}
	}
	public void endResizingFrame(JComponent f)
	{
		if (templateManager != null) {
			templateManager.endResizingFrame(f);
		}
		else {
			super.endResizingFrame(f);
		}
	}

	/**
	Crea el listener al cambio de propiedad.
	*/
	protected PropertyChangeListener createPropertyChangeListener()
	{
		return new PropertyChangeListener() {
			// The listener acts only on events from the container that is currently active.
			private final JDesktopManager owner = JDesktopManager.this;
			public void propertyChange(PropertyChangeEvent e)
			{
				if( containerOf(owner)!=e.getSource() ) return;
				if ("template".equals(e.getPropertyName())) {
					// A template change reinstalls the manager by calling setActiveContainer on
					// the same container.
					owner.setActiveContainer(containerOf(owner));
					// Solo rehago la distribucion si hay un template manager instalado.
					if( templateManagerOf(owner)!=null ) {
						templateManagerOf(owner).distributeViews();
					}
				}
			}
		};
	}

	/**
	Crea el listener al cambio en el container
	*/
	protected ContainerListener createContainerListener()
	{
		return new ContainerListener()
		{
			private final JDesktopManager owner = JDesktopManager.this;

			public void applicationAdded(ContainerEvent e)
			{
				if( templateManagerOf(owner)!=null )
				{
					templateManagerOf(owner).addApplication(e.getApplication());
					templateManagerOf(owner).distributeViews();
				}
			}

			public void applicationRemoved(ContainerEvent e)
			{
				if( templateManagerOf(owner)!=null )
				{
					templateManagerOf(owner).removeApplication(e.getApplication());
					templateManagerOf(owner).distributeViews();
				}
			}

		};
	}
	/**
	Instala un listener que se le toca con el redimensionaminto de la libreta.
	*/
	protected void installListeners()
	{
		ComponentListener listener = createComponentListener();
		// The layout is redone whenever the book is resized.
		JComponent book = (JComponent)programFrame.getGProgramFrame().getBook();
		book.addComponentListener(listener);

	}

	/**
	Crea un listener que escucha por los cambios de tamanio y mueve los componentes.
	*/
	protected ComponentListener createComponentListener()
	{
		return new ComponentAdapter()
		{
			private final JDesktopManager owner = JDesktopManager.this;
			public void componentResized(ComponentEvent e)
			{
				if( templateManagerOf(owner)!=null ) templateManagerOf(owner).distributeViews();
			}
		};
	}

	/**
	Este metodo se usa para que cuando cambie el container activo notificarle de eso
	al manager y asi se hagan los cambios pertinentes.

	@param _c Container a manejar.

	@pre _c!=null
	@post 	this.activeContainer==_c
			DesktopPane's cambio acorde
			templateManager apunta a un TemplateManager dependiendo el tipo de template en _c.
	*/
	public void setActiveContainer(Container _c)
	{
		// Quitar los listeners del activeContainer si fuera distinto de
		// null.
		if (propertyChangeListener == null) {
			// The listeners are created lazily and reused, so that the same instances can later be
			// removed.
			propertyChangeListener = createPropertyChangeListener();
		}
		if (containerListener == null) {
			containerListener = createContainerListener();
		}

		// Listeners are removed from the previous container before being added to the new one, so
		// no events arrive twice.
		if (activeContainer != null) {
			activeContainer.removePropertyChangeListener(propertyChangeListener);
			activeContainer.removeContainerListener(containerListener);
		}

		// A null container leaves the current container and manager unchanged.
		if( _c!=null )
		{
			_c.addPropertyChangeListener(propertyChangeListener);
			_c.addContainerListener(containerListener);
			// Si el container es nulo no hacer nada
			if( _c==null ) return;
			activeContainer = _c;

			// Mantengo un puntero al manejador de template y otro al template.
			// Desinstalo el template manager actual.
			if( templateManager!=null ){
				templateManager.uninstall();
			}
			
			Template template = activeContainer.getTemplate();
			// The factory may return null (the null template has no manager), and then
			// DefaultDesktopManager behaviour applies.
			templateManager = TemplateFactory.getTemplateManager(programFrame, template);
			if (templateManager != null) {
				templateManager.install(programFrame, template);
				templateManager.distributeViews();
			}
		}
	}
	
	/**
	Con este metodo se puede obtener siempre el active container.

	@post 	JDesktopManager.getActiveContainer()==activeContainer
			&&	JDesktopManager.getActiveContainer().equals(activeContainer)
	@return Container activo.
	*/
	public Container getActiveContainer()
	{
		return activeContainer;
	}


	/**
	 * Static accessors used by the inner listeners, so that they always read the current fields.
	 */
	static Container containerOf( JDesktopManager owner )
	{
		return owner.activeContainer;
	}

	static TemplateManager templateManagerOf( JDesktopManager owner )
	{
		return owner.templateManager;
	}
}
