package dorvaza.o3.report;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * Report designer component. It has three visual states: plain, selected (one click) and editable
 * (double click). Selected and editable are never both set: setEditable unselects first, and
 * selected(true) is ignored while editable.
 */
public class RComponent extends JPanel implements
											   			ReDimensionListener, ContainerListener, PropertyChangeListener {
	private int testZoom = 10;

	public static Color RESIZE_COMPONENTS_COLOR = Color.blue;
	public static Color MOVE_COMPONENTS_COLOR = Color.lightGray;
	public static Color moveComponentsColor = MOVE_COMPONENTS_COLOR;

	protected RComponentModel compModel;
	private JPanel leftBorderPanel, rightBorderPanel, topBorderPanel,
								 bottomBorderPanel;
	// para redibujar en el Drag...
	private Rectangle auxRect = new Rectangle(0, 0);
	private int borderWidth = 7;

	// El panel padre.
	protected RPanel parent;

	// Es el estado "seleccionado" en el diseñador de Reporte.
	// Hay 3 estados en el diseñador: Seleccionado-NO Seleccionado, Activo-NO Activo.
	private boolean selected = false;

	// Es el estado "activo" en el diseñador de Reporte.
	// El estado es activo cuando se ubica el foco en el componente y se puede editar.
	private boolean editable = false;

	//  Indica si es el componente con el foco dado click 1 vez.
	private boolean current = false;

	private boolean draggedState = false;
	private Border border = LineBorder.createBlackLineBorder();
	private Border emptyBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1); //Borde transparente
  static final int SWING_BORDER_WIDTH = 2;

	/**
	 * Handles drag and resize gestures on this component. Mouse drag and release events go to it
	 * only while the component is selected.
	 */
	BorderPanel borderHelp = new BorderPanel(this);

	private final Cursor moveCur = new Cursor(Cursor.MOVE_CURSOR);

	// Indica si esta en el estado draggenging.
	private boolean draggedSize = false;


	/**
	 * Mouse listeners are attached to this panel and, recursively, to every child, so a click on
	 * any child still selects or edits the component.
	 */
	public RComponent() {
		addMouseProcessor(this);
		setLayout( new BorderLayout() );
		setToolTipText("Press click to edit");
	}

	public RComponent(RComponentModel compModel, RPanel parent) {
		this();
		this.parent = parent;
		// setModel registers this component as a property listener on the model, so "changedSize"
		// events from the model resize it.
		setModel(compModel); //Este metodo hace esto.addPropertyChangeListener(this);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if(evt.getPropertyName().equals("changedSize")) {
			changedSize((Rectangle) evt.getNewValue());
		}
	}

	/**
	 * Sets the cursor on the whole child tree, so a child cannot show a different cursor while the
	 * component is selected.
	 */
	private void setStateCursor(Component c, Cursor cur) {
		c.setCursor(cur);
		if (c instanceof Container) {
			// es llamado en el caso que el cursor default este para un
			// MOVE_CURSOR en el proximo evento mouseEntered.
			Component[] list = ((Container) c).getComponents();
				for (int i = 0; i < list.length; i++) {
					setStateCursor(list[i], cur);
				}
			}
		}

	public int getAroundBorderWidth() {
		return borderWidth;
	}

	/**
	 * Grows the bounds by borderWidth on every side and adds the four border panels. The bounds
	 * are grown before the panels are built because addBorders sizes them from getWidth and
	 * getHeight.
	 */
	protected void select() {
		moveComponentsColor = parent.getBackground();
		selected = true;
		compModel.select();
		setStateCursor(this, moveCur);
		setBounds(toSelected(getBounds()));
		addBorders();
		setBorder(true, true);
	}

	/**
	 * Reverses select(): the bounds shrink by borderWidth on each side. Calling it twice in a row
	 * would shrink the bounds twice, which is why the callers check the selected flag first.
	 */
	protected void unSelect() {
		setStateCursor(this, Cursor.getDefaultCursor());
		selected = false;
		compModel.unSelect();
		setBounds(toUnSelected(getBounds()));
		removeBorders();
		setBorder(true, false);
	}

	protected void editable() {
		editable = true;
		compModel.editable();
		moveComponentsColor = Color.lightGray;
		setBounds(toSelected(getBounds()));
		addBorders();
		setBorder(true, true);
	}

	protected void unEditable() {
		editable = false;
		compModel.unEditable();
		setBounds(toUnSelected(getBounds()));
		removeBorders();
		setBorder(true, false);
	}

	void setCurrent(boolean val) {
		current = val;
		if ( ! val) {
			unCurrent();
		}
	}

	protected void unCurrent() {
		selected(false);
		setEditable(false);
	}

	/**
	 * BorderPanel instances are skipped, so the selection borders never trigger select or edit
	 * clicks themselves. This component also listens for added and removed children, so later
	 * children get the same listeners.
	 */
	public void addMouseProcessor(Component c) {
		if (c instanceof BorderPanel)
			return;
		c.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) { 
				if(isSelect()){//este isSelect considera todo seleccionado solo terminada la selección
					borderHelp.released(e);
				}
			}
			public void mousePressed(MouseEvent e) {
				pressed(e);
			}
			public void mouseClicked(MouseEvent e) {
				clicked(e);
			}
		});

		c.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				if(isSelect()){//este isSelect considera todo seleccionado solo terminada la selección
					borderHelp.dragged(e, DraggingRectangle.MOVE_MODE);
				}
			}
		});

		if (c instanceof Container) {
			Container cont = (Container) c;
			cont.addContainerListener(this);
			Component[] list = cont.getComponents();
			for (int i = 0; i < list.length; i++) {
				addMouseProcessor(list[i]);
			}
		}
	}

	public void componentAdded(ContainerEvent e) {
		Component c = e.getChild();
		addMouseProcessor(c);
	}

	public void componentRemoved(ContainerEvent e) {
		Component c = e.getChild();
		removeMouseProcessor(c);
	}

	/**
	 * Only the container listeners are removed here; the mouse listeners added by
	 * addMouseProcessor stay on the child.
	 */
	public void removeMouseProcessor(Component c) {
		if (c instanceof Container) {
			Container cont = (Container) c;
			cont.removeContainerListener(this);
			Component[] list = cont.getComponents();
			for (int i = 0; i < list.length; i++) {
				removeMouseProcessor(list[i]);
			}
		}
	}

	public void setModel(RComponentModel model) {
		this.compModel = model;
		model.addPropertyChangeListener(this);
		setBorder(true, false);
  }

	public RComponentModel getModel() {
		return this.compModel;
	}

	// Agrega o quita el ancho del borde de seleccion alrededor del rectangulo.
	private Rectangle toSelected(Rectangle r) {
		r.x -= borderWidth; r.y -= borderWidth;
		r.width += 2 * borderWidth; r.height += 2 * borderWidth;
		return r;
	}

	private Rectangle toUnSelected(Rectangle r) {
		r.x += borderWidth; r.y += borderWidth;
		r.width -= 2 * borderWidth; r.height -= 2 * borderWidth;
		return r;
	}

	/**
	 * Moves the origin in by SWING_BORDER_WIDTH but reduces the size by only one width.
	 * toUnDragged reverses this exactly.
	 */
	private Rectangle toDragged(Rectangle r) {
		r.x += SWING_BORDER_WIDTH; r.y += SWING_BORDER_WIDTH;
		r.width -= SWING_BORDER_WIDTH; r.height -= SWING_BORDER_WIDTH;
		return r;
	}

	private Rectangle toUnDragged(Rectangle r) {
		r.x -= SWING_BORDER_WIDTH; r.y -= SWING_BORDER_WIDTH;
		r.width += SWING_BORDER_WIDTH; r.height += SWING_BORDER_WIDTH;
		return r;
	}


	/**
	 * auxRect is reused across drags, so the drag rectangle receives this shared instance, not a
	 * copy.
	 */
	void startDragged(DraggingRectangle r) {
		auxRect.x = getBounds().x; auxRect.y = getBounds().y;
		auxRect.width = getBounds().width; auxRect.height = getBounds().height;
		r.setIniReactangle(toDragged(auxRect));
		parent.startDragged(r);

	}

	void dragged(DraggingRectangle r) {
		parent.draggedRComponent(r);
	}

	/**
	 * A selected or editable component first drops its state, then takes the new bounds, then
	 * regains the state. This rebuilds the border panels at the new size and keeps the border
	 * offset applied only once.
	 */
	private void changedSize(Rectangle newSize) {
		Rectangle rect = new Rectangle(newSize);
		if (isSelect()) {
			unSelect();
			setBounds(rect);
			select();
		} else if (isEditable()) {
			unEditable();
			setBounds(rect);
			editable();
		} else {
			setBounds(rect);
		}
		validate();
		repaint();
		validate();
		repaint();
	}

	void endDragged(DraggingRectangle r) {
		parent.endDragged(r);
		// Removes the drag offset and then the selection border, so the model stores the bounds of
		// the content only.
		Rectangle rect = toUnSelected(toUnDragged(r.getIniRectangle()));
		compModel.setRectangle(rect);
	}

	/**
	 * Se usa para cambiar el estado entre "selected" y "No selected" desde fuera del componente.
	 * Cuandoo el estado activo es false debe ser false!!
	 */
	void selected(boolean state) {
		// Ignored while editable, so the two states stay exclusive.
		if(state && !selected && !isEditable()) {
			select();
			validate(); repaint();
		}
		if ( ! state && selected) {
			unSelect();
			parent.validate(); repaint();
		}
	}

	// Se usa para cambiar el estado entre "Editable" y "No Editable" desde fuera del componente.
	// Cuando un componente esta activo su estado seleccionado es NO seleccionado
	void setEditable(boolean state) {
		if(state && !editable) {
			if (isSelect()) {
				unSelect();
			}
			editable();
			this.validate(); repaint();
			requestFocus();
		}
		if ( ! state && editable) {
			unEditable();
			this.validate(); repaint();
		}
	}

	public boolean isSelect() {
		return selected;
	}
	
	public boolean isEditable() {
		return editable;
	}

	public boolean isCurrent() {
		return current;
	}


	private void addBorders() {
		leftBorderPanel =
			new VerticalBorderPanel(this, true, borderWidth, getHeight() - 2 * borderWidth);
		rightBorderPanel =
			new VerticalBorderPanel(this, false, borderWidth, getHeight() - 2 * borderWidth);
		topBorderPanel =
			new HorizontalBorderPanel(this, true, getWidth(), borderWidth);
		bottomBorderPanel =
			new HorizontalBorderPanel(this, false, getWidth(), borderWidth);

		add(topBorderPanel, BorderLayout.NORTH);
		add(bottomBorderPanel, BorderLayout.SOUTH);
		add(leftBorderPanel, BorderLayout.WEST);
		add(rightBorderPanel, BorderLayout.EAST);
	}

	private void removeBorders() {
		remove(leftBorderPanel);
		remove(rightBorderPanel);
		remove(topBorderPanel);
		remove(bottomBorderPanel);
	}

	final void pressed(MouseEvent e) {
	}
	private void released(MouseEvent e) { }

	
	final void clicked(MouseEvent e) {
		// no se considera aqui que hago con el click, tengo que delegar la responsabilidad
		// y eso se resuelve por el estado activo.

		// acepta los eventos o no??
		if( ! parent.activeMouse())
			return;

		// este es el foco!!
		// antes de llamar a selected(true), tengo que liberar a
		// el que me lo paso y me deja ser "current".
		// Caso:
		//			component1.selected(true);
		//			component2.selected(true);
		// el "component1" queda con el foco!!!!
		// entonces:
		//			component1.linpiar.......
		//			component2.selected(true);
		if( ! isCurrent()) {
			// The parent must clear the previously current component before this one is selected.
			// Otherwise both components would keep the focus.
			parent.setCurrent(this);
		}

		// A double click arrives as a second event with a count of 2, so it first selects the
		// component and then makes it editable. Counts of 3 or more are ignored.
		int clics = e.getClickCount();
		switch (clics) {
			case 1:
				//clik solamente.
				selected(true);
				break;
			case 2:
				//clik doble.
				setEditable(true);
				break;
		}
	}

	//Asi funciona un reDimension sobre un objeto
	public void reDimension(ReDimensionEvent e) {
		
		// The state is dropped before mapping so that the selection border is not mapped and
		// stored in the model. The state is then restored around the new bounds.
		if(isSelect()) {
			selected(false);
			Rectangle rect = getBounds();
			rect = e.getMap().mapRectangle(rect);
			setBounds(rect);
			compModel.setX(rect.x);
			compModel.setY(rect.y);
			compModel.setWidth(rect.width);
			compModel.setHeight(rect.height);
			selected(true);
		} else if(isEditable()) {
			setEditable(false);
			Rectangle rect = getBounds();
			rect = e.getMap().mapRectangle(rect);
			setBounds(rect);
			compModel.setX(rect.x);
			compModel.setY(rect.y);
			compModel.setWidth(rect.width);
			compModel.setHeight(rect.height);
			setEditable(true);
		} else {
			Rectangle rect = getBounds();
			rect = e.getMap().mapRectangle(rect);
			setBounds(rect);
			compModel.setX(rect.x);
			compModel.setY(rect.y);
			compModel.setWidth(rect.width);
			compModel.setHeight(rect.height);
		}
	}

	public void print(Graphics g) {
	}

	public void toPrinter(Graphics g) {
		// este método es sobreescrito por las subclases
	}

	//El paint de los hijos
	public void printChildren(Graphics g) {
		int nchilds = getComponentCount();

		java.awt.Rectangle clip = g.getClipBounds();
		for (int i = nchilds - 1; i >= 0; --i) {
			Component child = getComponent(i);
			if (child != null) {
				java.awt.Rectangle cbounds = child.getBounds();
				if ((clip == null) || cbounds.intersects(clip)) {
					Graphics cg = g.create(cbounds.x, cbounds.y, cbounds.width, cbounds.height);
					try {
						child.print(cg);
					} finally {
						cg.dispose();
					}
				}
			}
		}
	}

	public void paint(Graphics g) {
		super.paint(g);
	}

	/**
	 * An empty model, or a selected or editable state, gets a transparent one-pixel border;
	 * otherwise there is no border. The temp argument must be true for either case.
	 */
	private void setBorder(boolean temp, boolean state) {
		if (temp && compModel.isEmpty() || 
				 temp && state)
			setBorder(emptyBorder);
		else
			setBorder(null);
	}


	public boolean isExpandible() {
		return compModel.isExpandible();
	}

	/**
	 * Always false here, so setExpandible changes the model only in subclasses that override this
	 * method.
	 */
	public boolean isPotentiallyExpandible() {
		return false;
	}

	public void setExpandible(boolean expandible) {
		if (isPotentiallyExpandible())
			compModel.setExpandible(expandible);
	}
	
		
}
