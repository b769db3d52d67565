/*
 * Builds a strip of labelled combo boxes, one per cube dimension plus one or two measure slots,
 * that shows and changes the current member of each dimension in a cube view. A new view arrives
 * through cubeViewChanged, which calls defineCombos to size and reuse the per-slot arrays and then
 * addCubeListener to attach change and drag listeners. layoutCombos places the slot panels either
 * in a wrapping grid or in one horizontally scrollable row, as chosen from the options popup. Each
 * slot is built from a header label (CompoundCombo), a combo box and an optional pair of
 * previous/next buttons (CompoundButtons). The parallel arrays, indexed by slot, are shared state
 * that all of these methods read, so they must stay the same length.
 */
package dorvaza.o3.browser;

import dorvaza.o3.browser.dnd.DimensionDragInfo;
import dorvaza.o3.browser.dnd.DimensionDragSelection;
import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.o3.schema.Member;
import dorvaza.util.I18N;
import dorvaza.util.event.ChangeEvent;
import dorvaza.util.event.ChangeListener;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.ISJComboBox;
import dorvaza.wt.layout.HorizontalScrollablePanel;
import dorvaza.wt.layout.ScrollableFlowLayout;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Swing panel that listens both for cube view replacement and for property changes on the current
 * view, and rebuilds its combos in response.
 */
public class ComboBoxPanel extends JPanel implements CubeViewChangeListener, PropertyChangeListener {
	public static final int SHOW_ALL = 1;
	public static final int SHOW_ONE_LINE = 2;
	/**
	 * Either SHOW_ALL or SHOW_ONE_LINE; layoutCombos switches on it, and any other value adds no
	 * slot panels at all.
	 */
	protected int showMode = SHOW_ALL;

	/**
	 * Small toggle button on the east edge that opens the layout options popup; it is null when
	 * showOptionsButtons(false) was called.
	 */
	private JToggleButton optionsButton;
	public static final I18N resources = new I18N ("dorvaza.o3.browser.msg.browserBundle");

	/**
	 * Analysis model of the current view, cached from model.getAnalisisModel(); null once the view
	 * is cleared.
	 */
	protected CubeAnalisisModel cubeAnalisisModel;
	protected GridLayout layout;
	/** The dnd manager for drag-and-drop handle */
	protected DnDManager dnd;

	/**
	 * Current cube view; DimensionsComboBoxModel instances and the brother buttons drill through
	 * it.
	 */
	protected CubeViewModel model;
	
	/**
	 * Built lazily on the first click by getPopupMenu and reused afterwards, so its radio items
	 * keep their selection state.
	 */
	private JPopupMenu optionsMenu;

	/** Listen to the drag events and start the drags */
	protected ComboDragListener comboDragListener;

	/** The combos panels */
	protected ISJComboBox[] dimensions;
	/**
	 * Per-slot arrow buttons; these and the arrays below are grown together by resizeCombos and
	 * share one slot index.
	 */
	protected MyButton[] previousBrother;
	protected MyButton[] nextBrother;
	/** The panels wrapping the combo  */
	protected JPanel[] dimensionsPanel;
	/**
	 * Header labels above each combo; index i matches dimensions[i] and dimModels[i].
	 */
	protected CompoundCombo[] tab;
	/**
	 * Panels holding the previous/next pair of each slot; each one hides itself when its member
	 * has at most one brother.
	 */
	protected CompoundButtons[] tabButtons;

	/**
	 * Per-slot combo models; slots beyond the current criteria count are kept but given a null
	 * model rather than dropped.
	 */
	protected DimensionsComboBoxModel[] dimModels;

	protected ImageIcon upDownIcon;
	protected ImageIcon upIcon;
	protected ImageIcon downIcon;
	protected ImageIcon measureIcon;

	protected ImageIcon upIconButton;
	protected ImageIcon downIconButton;
	protected ImageIcon upIconButtonSelected;
	protected ImageIcon downIconButtonSelected;

	/**
	 * Used only as the ImageObserver when the options button draws its icon.
	 */
	private Canvas canvas = new Canvas();

	protected static final Color MEASURES_FOREGROUND_COLOR = Color.blue;
	protected static final Color DIMENSIONS_FOREGROUND_COLOR = Color.red;
	protected static final Font DIMENSIONS_FONT = new Font("SansSerif", Font.PLAIN, 11);
	protected static final Font MEASURES_FONT = new Font("SansSerif", Font.PLAIN, 11);
	/**
	 * Pixels of screen width per grid column: a 1920-pixel-wide screen gives 1920 / 133 = 14
	 * columns in SHOW_ALL mode.
	 */
	protected static final int WIDTH_FACTOR = 133;

	/** Types of drag.*/
	public final static int DOWN = 0;
	/**
	 * UP_DOWN, UP and MEASURE, together with DOWN, select the drag image in createDragCursor2.
	 */
	public final static int UP_DOWN = 1;
	public final static int UP = 2;
	public final static int MEASURE = 3;

	/**
	 * Static and shared by all instances: each createDragCursor2 call overwrites it and the paint
	 * code of its canvas reads it.
	 */
	private static ImageIcon dragImage = null;
	/**
	 * Set by initCursor to a system cursor, falling back to the predefined move cursor.
	 */
	static Cursor moveDropCursor;

	/**
	 * Lazily filled cache of this class's Class object, passed to GUIUtilities.getImageIcon as the
	 * anchor for resource paths.
	 */
	static Class comboBoxPanelClass;

	/**
	 * Starts in SHOW_ALL mode.
	 */
	public ComboBoxPanel(DnDManager dnd) {
		this(dnd, SHOW_ALL);
	}
	
	/**
	 * Icons are loaded first because the combos and buttons built later read the icon fields. No
	 * combos exist until cubeViewChanged supplies a view.
	 */
	public ComboBoxPanel(DnDManager dnd, int showMode) {
		this.createIcons();

		setLayout(new BorderLayout());
		
		this.dnd = dnd;

		this.showMode = showMode;
		
		showOptionsButtons (true);
	}
	

	/**
	 * Passing false drops the reference to the button, and the next layoutCombos no longer adds
	 * it; a button already on screen stays until that relayout.
	 */
	public void showOptionsButtons(boolean create) {
		if (create) {
			createOptionsButton();
		}
		else {
			this.optionsButton = null;
		}
	}
	private void createOptionsButton() {
		// Icon painted by hand inside the toggle button; it is final so the anonymous subclass
		// below can capture it.
		final ImageIcon imageIcon = GUIUtilities.getImageIcon(comboBoxPanelClass == null ? comboBoxPanelClass = classForName("dorvaza.o3.browser.ComboBoxPanel") : comboBoxPanelClass, "images/DOWN_SMALL_OPTIONS.gif");

		optionsButton = new JToggleButton ()  {
			ImageIcon disabledIcon;

			// Draws the icon two pixels from the left and four pixels above the bottom edge, after
			// the normal toggle painting: with a 24-pixel-high button and an 8-pixel icon, y = 24
			// - 8 - 4 = 12.
			public void paint(Graphics a_g) {
				super.paint(a_g);
				Rectangle lv_bounds = getBounds();
				a_g.drawImage(imageIcon.getImage(), 2, lv_bounds.height - imageIcon.getIconHeight() - 4, imageIcon.getIconWidth(), imageIcon.getIconHeight(), canvas);
			}

			// The grey version is computed on the first request and cached in disabledIcon.
			public Icon getDisabledIcon() {
				if (disabledIcon == null) {
					disabledIcon = new ImageIcon(GrayFilter.createDisabledImage(imageIcon.getImage()));
				}
				return disabledIcon;
			}
		};
		// The two line borders swap their light and dark colours, so one looks pressed and the
		// other raised.
		final MyLineBorder lv_pressedBorder = new MyLineBorder(Color.darkGray, Color.white);
		final MyLineBorder lv_hoverBorder = new MyLineBorder(Color.white, Color.darkGray);
		final EmptyBorder lv_normalBorder = new EmptyBorder(0, 0, 0, 0);
		
		// Press, click and release all show the pressed border. Hover shows the raised border only
		// while the toggle is not selected, so an open menu keeps the button looking pressed.
		optionsButton.addMouseListener(new MouseAdapter () {
			public void mouseClicked(MouseEvent e) {
				optionsButton.setBorder(lv_pressedBorder);
			}

			public void mousePressed(MouseEvent e) {
				optionsButton.setBorder(lv_pressedBorder);
			}

			public void mouseReleased(MouseEvent e) {
				optionsButton.setBorder(lv_pressedBorder);
			}

			// Hover only changes the look when the menu is closed.
			public void mouseEntered(MouseEvent e) {
				if (!optionsButton.isSelected()) {
					optionsButton.setBorder(lv_hoverBorder);
				}
			}

			// On leaving, a selected (menu open) button keeps the pressed look; otherwise the
			// border is cleared.
			public void mouseExited(MouseEvent e) {
				if (!optionsButton.isSelected()) {
					optionsButton.setBorder(lv_normalBorder);
				}
				else {
					optionsButton.setBorder(lv_pressedBorder);
				}
			}
		});
		optionsButton.setPreferredSize(new Dimension(14, 24));
		optionsButton.setMinimumSize(new Dimension(14, 24));
		optionsButton.setMargin(new Insets(1, 1, 1, 1));
		optionsButton.setFocusPainted(false);
		optionsButton.setActionCommand("options");
		optionsButton.setFocusable(false);
		optionsButton.setBorder(new EmptyBorder(0, 0, 0, 0));
		// Opens the menu under the button with its right edge lined up to the button's preferred
		// width: with a 14-pixel button and a 120-pixel menu, x = 14 - 120 = -106.
		optionsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JToggleButton lv_source = (JToggleButton)e.getSource();
				JPopupMenu lv_menu = getPopupMenu ();
				int lv_width = lv_menu.getPreferredSize().width;
				lv_menu.show(lv_source, lv_source.getPreferredSize().width - lv_width, lv_source.getHeight());
			}
		});
	}

	/**
	 * Builds the menu once. Each radio item sets showMode and relays out at once, and a
	 * ButtonGroup keeps the two items exclusive.
	 */
	private JPopupMenu getPopupMenu() {
		if (optionsMenu == null) {
			optionsMenu = new JPopupMenu ();
			optionsMenu.setFocusable(false);
			optionsMenu.setRequestFocusEnabled(false);
			optionsMenu.setLightWeightPopupEnabled(true);
	
			// The initial selection mirrors showMode at the time the menu is first built.
			final JRadioButtonMenuItem reducedItem = new JRadioButtonMenuItem (resources.getString("ComboBoxPanel.reducedSet"), showMode == SHOW_ONE_LINE);
			final JRadioButtonMenuItem completeItem = new JRadioButtonMenuItem (resources.getString("ComboBoxPanel.completeSet"), showMode == SHOW_ALL);
			
			reducedItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showMode = SHOW_ONE_LINE;
					reducedItem.setSelected(true);
					layoutCombos ();
				}
			});
	
			completeItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showMode = SHOW_ALL;
					completeItem.setSelected(true);
					layoutCombos ();
				}
			});
	
			ButtonGroup lv_buttonGroup = new ButtonGroup ();
			lv_buttonGroup.add(reducedItem);
			lv_buttonGroup.add(completeItem);
	
			optionsMenu.add(reducedItem);
			optionsMenu.add(completeItem);
			// Whenever the menu closes, the toggle is cleared and its border reset, because no
			// click on the button itself reports the close.
			optionsMenu.addPopupMenuListener(new PopupMenuListener () {
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				}
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					optionsButton.setSelected(false);
					optionsButton.setBorder(new EmptyBorder(0, 0, 0, 0));
				}
				public void popupMenuCanceled(PopupMenuEvent e) {
					optionsButton.setSelected(false);
					optionsButton.setBorder(new EmptyBorder(0, 0, 0, 0));
				}
			});
		}
		return optionsMenu;
	}

	/**
	 * Moves both listeners from the old view to the new one. With a new view the combos are built
	 * only if its analysis model already has metadata. With a null view every child is removed,
	 * the cached models are cleared and the panel collapses to zero size.
	 */
	public void cubeViewChanged(CubeViewModel lastCubeView, CubeViewModel newCubeView) {
		boolean empty = getComponentCount() <= 0;

		int dimensionCount = 0;

		if (lastCubeView != null) {
			// Detaches from the old view before anything is rebuilt, so it can no longer fire into
			// combos that are being reassigned.
			lastCubeView.removePropertyChangeListener(this);
			removeCubeListener(lastCubeView.getAnalisisModel());
		}
		else {
			empty = true;
		}
		if (newCubeView != null) {

			newCubeView.addPropertyChangeListener(this);
			model = newCubeView;
			cubeAnalisisModel = model.getAnalisisModel();

			// Without metadata there are no dimension counts, and defineCombos would fail, so the
			// slots stay as they were.
			if (cubeAnalisisModel.getMetadata() != null) {
				defineCombos();

				addCubeListener(cubeAnalisisModel);
			}
		}
		else {
			this.removeAll();

			empty = true;

			// The model is detached again when clearing the panel. Errors are only logged, so the
			// rest of the clearing still runs.
			if (model != null) {
				try {
					model.removePropertyChangeListener(this);
					removeCubeListener(model.getAnalisisModel());

				}
				catch (Exception e) {
					Log.debug(e);
				}
			}

			model = null;
			cubeAnalisisModel = null;

			// Every slot ever created is emptied, not just the ones in use, since the arrays never
			// shrink.
			dimensionCount = dimensions == null  ? 0 : dimensions.length;

			for (int i = 0; i < dimensionCount; i++) {
				this.remove(dimensionsPanel[i]);
				dimModels[i].setModel(null);
			}

			// Zero preferred and minimum sizes let the surrounding layout give the empty panel no
			// room.
			setPreferredSize(new Dimension(0, 0));
			setMinimumSize(new Dimension(0, 0));
		}
		revalidate();
		repaint();
	}

	/**
	 * Rebuilds the combos when the view's graphType property changes to or from the value 14.
	 * Listeners are removed first and added back after defineCombos, so none is registered twice.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("graphType") && ((((Integer)evt.getOldValue ()).intValue () == 14) || ((Integer)(evt.getNewValue ())).intValue () == 14)) {
			removeCubeListener(cubeAnalisisModel);
			defineCombos ();
			addCubeListener(cubeAnalisisModel);
			revalidate();
			repaint();
		}
	}

	/**
	 * Besides the panel's own UI, visible slot panels and the popup's radio items are refreshed by
	 * hand; the popup is not in the panel's component tree, and JPopupMenu.updateUI does not
	 * descend into its items.
	 */
	public void updateUI() {
		super.updateUI();
		int l = this.getComponentCount();
		int dimensionCount = dimensions == null  ? 0 : dimensions.length;
		for (int i = 0; i < dimensionCount; i++) {
			if (dimensionsPanel[i].isVisible()) {
				dimensionsPanel[i].updateUI();
			}
		}
		if (optionsMenu != null) {
			optionsMenu.updateUI();
			int lv_componentCount = optionsMenu.getComponentCount();
			for (int i = 0; i < lv_componentCount; i++) {
				if (optionsMenu.getComponent(i) instanceof JRadioButtonMenuItem) {
					((JRadioButtonMenuItem)optionsMenu.getComponent(i)).updateUI();
				}
			}
		}

	}

	/**
	 * Same as switching to no view: listeners are detached and the panel is emptied.
	 */
	public void dispose() {
		cubeViewChanged(model, null);
	}

	/**
	 * Number of grid columns the screen width allows, using WIDTH_FACTOR pixels per column.
	 */
	protected int calculateColumnsCount() {
		return Toolkit.getDefaultToolkit().getScreenSize().width / WIDTH_FACTOR;
	}

	/**
	 * Loads the small header and button icons from images/ next to this class. A
	 * NullPointerException during loading is only logged, so some icon fields may stay null.
	 */
	protected void createIcons() {
		try {

			upDownIcon = GUIUtilities.getImageIcon(comboBoxPanelClass == null ? comboBoxPanelClass = classForName("dorvaza.o3.browser.ComboBoxPanel") : comboBoxPanelClass, "images/UP_DOWN_SMALL.gif");
			upIcon = GUIUtilities.getImageIcon(comboBoxPanelClass == null ? comboBoxPanelClass = classForName("dorvaza.o3.browser.ComboBoxPanel") : comboBoxPanelClass, "images/UP_SMALL.gif");
			downIcon = GUIUtilities.getImageIcon(comboBoxPanelClass == null ? comboBoxPanelClass = classForName("dorvaza.o3.browser.ComboBoxPanel") : comboBoxPanelClass, "images/DOWN_SMALL.gif");
			measureIcon = GUIUtilities.getImageIcon(comboBoxPanelClass == null ? comboBoxPanelClass = classForName("dorvaza.o3.browser.ComboBoxPanel") : comboBoxPanelClass, "images/MEASURE_SMALL.gif");
			upIconButton = GUIUtilities.getImageIcon(comboBoxPanelClass == null ? comboBoxPanelClass = classForName("dorvaza.o3.browser.ComboBoxPanel") : comboBoxPanelClass, "images/previousBrother.gif");
			downIconButton = GUIUtilities.getImageIcon(comboBoxPanelClass == null ? comboBoxPanelClass = classForName("dorvaza.o3.browser.ComboBoxPanel") : comboBoxPanelClass, "images/nextBrother.gif");
		}
		catch (NullPointerException e) {
			Log.error("Can´t initialize the Icons");
		}

	}

	/**
	 * Grows every per-slot array to newLength, keeping existing entries at their indexes. It is
	 * only called to grow, so newLength is at least the current length; the new slots are left
	 * null for defineCombos to fill.
	 */
	protected void resizeCombos(int newLength) {
		int oldLength;
		if (dimensions == null) {
			dimensions = new ISJComboBox [newLength];
			previousBrother = new MyButton [newLength];
			nextBrother = new MyButton [newLength];
			dimensionsPanel = new JPanel [newLength];
			tab = new CompoundCombo [newLength];
			tabButtons = new CompoundButtons [newLength];
			oldLength = 0;
			dimModels = new DimensionsComboBoxModel[newLength];
		}
		else {

			oldLength = dimensions.length;

			ISJComboBox[] lv_newDimensions = new ISJComboBox[newLength];
			System.arraycopy(dimensions, 0, lv_newDimensions, 0, oldLength);
			dimensions = lv_newDimensions;

			MyButton[] lv_previousBrother = new MyButton [newLength];
			System.arraycopy(previousBrother, 0, lv_previousBrother, 0, oldLength);
			previousBrother = lv_previousBrother;

			MyButton[] lv_nexttBrother = new MyButton [newLength];
			System.arraycopy(nextBrother, 0, lv_nexttBrother, 0, oldLength);
			nextBrother = lv_nexttBrother;

			JPanel[] lv_newDimensionsPanel = new JPanel[newLength];
			System.arraycopy(dimensionsPanel, 0, lv_newDimensionsPanel, 0, oldLength);
			dimensionsPanel = lv_newDimensionsPanel;

			lv_newDimensionsPanel = new JPanel[newLength];
			System.arraycopy(dimensionsPanel, 0, lv_newDimensionsPanel, 0, oldLength);
			dimensionsPanel = lv_newDimensionsPanel;

			CompoundCombo[] lv_newTab = new CompoundCombo[newLength];
			System.arraycopy(tab, 0, lv_newTab, 0, oldLength);
			tab = lv_newTab;

			CompoundButtons[] lv_newTabButtons = new CompoundButtons[newLength];
			System.arraycopy(tabButtons, 0, lv_newTabButtons, 0, oldLength);
			tabButtons = lv_newTabButtons;

			DimensionsComboBoxModel[] cont = new DimensionsComboBoxModel[newLength];
			System.arraycopy(dimModels, 0, cont, 0, oldLength);
			dimModels = cont;

		}

	}

	/**
	 * Slot count is the dimension count plus one measure slot, or plus two when the model uses two
	 * measures: 5 dimensions with two measures give 7 slots. Slots that already exist are reused
	 * and relabelled, unused ones lose their model, and only missing slots are built from scratch
	 * before the layout is redone.
	 */
	protected void defineCombos() {
		int oldLength;
		int criteriaCount = 0;
		int dimensionCount = 0;

		dimensionCount = cubeAnalisisModel.getMetadata().getDimensionsCount();
		criteriaCount = cubeAnalisisModel.isTwoMeasures() ? dimensionCount + 2 : dimensionCount + 1;
		oldLength = dimensions == null ? 0 : dimensions.length;

		if (oldLength < criteriaCount) {
			resizeCombos(criteriaCount);
		}

		// Slots below this bound already exist and are still needed, so they only get the current
		// model and a refreshed header.
		int actions = Math.min(oldLength, criteriaCount);

		for (int i = 0; i < actions; i++) {
			dimModels[i].setModel(model);
			refreshHeader(i);
		}

		//	Unassign the models no more needed
		for (int i = actions; i < oldLength; i++) {
			dimModels[i].setModel(null);
		}

		// New slots are created in the order their parts need each other: the combo model, then
		// the combo, the arrow buttons, the wrapping panel, the button pair and the header.
		for (int i = oldLength; i < criteriaCount; i++) {
			dimModels[i] = new DimensionsComboBoxModel(model, i);

			dimensions[i] = new ISJComboBox(dimModels[i]);

			previousBrother[i] = new MyButton();
			nextBrother[i] = new MyButton();

			dimensionsPanel[i] = new JPanel(new GridBagLayout());
			tabButtons[i] = new CompoundButtons(previousBrother[i], nextBrother[i], i);

			tab[i] = new CompoundCombo(dimensions[i], i);

			EmptyBorder lv_emptyBorder = new EmptyBorder(2, 4, 2, 4);
			LineSeparatorBorder lv_lineSeparatorBorder = new LineSeparatorBorder(new int [] {LineSeparatorBorder.LEFT, LineSeparatorBorder.RIGTH});
			// The first measure slot gets only a right separator, because it sits after the
			// dimension grid's own separator; every other slot gets lines on both sides.
			if (isMeasureDimension(i, cubeAnalisisModel) && !isSecondMeasureDimension(i)) {
				dimensionsPanel[i].setBorder(new CompoundBorder ( new LineSeparatorBorder(new int [] {LineSeparatorBorder.RIGTH}), lv_emptyBorder));
			}
			else {
				dimensionsPanel[i].setBorder(new CompoundBorder ( lv_lineSeparatorBorder, lv_emptyBorder));
			}

			// Grid layout inside a slot: the header spans the top row, the combo fills the second
			// row and the arrow pair sits to its right.
			dimensionsPanel[i].add(tab[i], new GridBagConstraints(1, 1, 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			dimensionsPanel[i].add(dimensions[i], new GridBagConstraints(1, 2, 1, 1, 1, (double)0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 0, 0), 0, 0));
			dimensionsPanel[i].add(tabButtons[i], new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

			// Fixed 46-pixel height with a width free to grow, so all slot panels line up in one
			// row.
			dimensionsPanel[i].setPreferredSize(new Dimension(140, 46));
			dimensionsPanel[i].setMinimumSize(new Dimension(100, 46));
			dimensionsPanel[i].setMaximumSize(new Dimension(Integer.MAX_VALUE, 46));

		}

		layoutCombos ();
	}

	/**
	 * Brings a reused slot up to date: it recomputes whether the slot is a measure and resets its
	 * border and header text, using the same rules as slot creation in defineCombos.
	 */
	private void refreshHeader(int i) {
		EmptyBorder lv_emptyBorder = new EmptyBorder(2, 4, 2, 4);
		tab[i].measure = isMeasureDimension(i, cubeAnalisisModel);
		if (tab[i].measure && !isSecondMeasureDimension(i)) {
			dimensionsPanel[i].setBorder(new CompoundBorder ( new LineSeparatorBorder(new int [] {LineSeparatorBorder.RIGTH}), lv_emptyBorder));
			tab[i].setText (cubeAnalisisModel.isTwoMeasures() ? resources.getString("ComboBoxPanel.measureOne") : resources.getString("ComboBoxPanel.measures"));
		}
		else {
			dimensionsPanel[i].setBorder(new CompoundBorder ( new LineSeparatorBorder(new int [] {LineSeparatorBorder.LEFT, LineSeparatorBorder.RIGTH}), lv_emptyBorder));
			// A second measure slot shows the measureTwo text; an ordinary slot shows the label of
			// its dimension from the metadata.
			tab[i].setText(tab[i].measure ? resources.getString("ComboBoxPanel.measureTwo") : cubeAnalisisModel.getMetadata().getDimension(i).getLabel());
		}
	}

	/**
	 * Clears the panel and places the slot panels in the current mode. Dimension slots go in one
	 * group and measure slots in another, and a second measure slot is shown only while the model
	 * has two measures. The panel's preferred and minimum sizes are then set to the preferred size
	 * of the result.
	 */
	private void layoutCombos () {
		removeAll();
		if (optionsButton != null) {
			add (optionsButton, BorderLayout.EAST);
		}

		int dimensionCount = cubeAnalisisModel.getMetadata().getDimensionsCount();
		// Bounded by the array length because the arrays may have been built for a different slot
		// count than the metadata reports now.
		int lv_criteriaCount = Math.min(dimensionsPanel.length, cubeAnalisisModel.isTwoMeasures() ? dimensionCount + 2 : dimensionCount + 1);
		int calculateColumnsCount = calculateColumnsCount();
		// Column count is the smaller of the dimension count and the screen-based count: 5
		// dimensions on a 14-column screen give 5 columns.
		int nroColumnas = dimensionCount < calculateColumnsCount ? dimensionCount : calculateColumnsCount;

		int separatorHeight = 3;
		Dimension lv_dimension = null;

		switch (showMode) {
			case SHOW_ALL :
				JPanel lv_panel1 = new JPanel(new GridBagLayout());

				JPanel mainDimensionsPanel = new JPanel(new GridLayout(0, nroColumnas, 0, 0));
				mainDimensionsPanel.setBorder(new EmptyBorder(0, 0, 0, 0));

				// When two measures exist and the dimensions need more than one row, the measure
				// panels stack in 2 rows of 1; otherwise they sit side by side in 1 row of 2.
				JPanel jPanel = new JPanel(new GridLayout(cubeAnalisisModel.isTwoMeasures() && dimensionCount > nroColumnas ? 2 : 1, cubeAnalisisModel.isTwoMeasures() && dimensionCount > nroColumnas ? 1 : 2, 0, 0));
				jPanel.setBorder(new EmptyBorder(0, 0, 0, 0));

				for (int i = 0; i < lv_criteriaCount; i++) {
					if (!isMeasureDimension(i, cubeAnalisisModel)) {
						mainDimensionsPanel.add(dimensionsPanel[i]);
					}
					else {
						if (isSecondMeasureDimension(i)) {
							if (cubeAnalisisModel.isTwoMeasures()) {
								jPanel.add(dimensionsPanel[i]);
							}
						}
						else {
							jPanel.add(dimensionsPanel[i]);
						}
					}
				}

				// Dimension grid on the left takes all extra width, the sunken separator sits
				// between, and the measures keep their preferred size on the right.
				lv_panel1.add(mainDimensionsPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				lv_panel1.add(new MySeparator(separatorHeight), new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 1, 0, 1), 0, 0));
				lv_panel1.add(jPanel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

				lv_dimension = lv_panel1.getPreferredSize ();
				setPreferredSize(lv_dimension);
				setMinimumSize(lv_dimension);

				add(lv_panel1, BorderLayout.CENTER);
				break;
			case SHOW_ONE_LINE :
				// In one-line mode each group goes in its own flow panel, and
				// HorizontalScrollablePanel holds both groups in a single row.
				ScrollableFlowLayout lv_scrollablelLayout1 = new ScrollableFlowLayout(0, 0);
				JPanel dimensionsPanelNoMeasuresPanel = new JPanel(lv_scrollablelLayout1);

				ScrollableFlowLayout lv_scrollablelLayout2 = new ScrollableFlowLayout(0, 0);
				JPanel dimensionsPanelMeasuresPanel = new JPanel(lv_scrollablelLayout2);

				for (int i = 0; i < lv_criteriaCount; i++) {
					if (!isMeasureDimension(i, cubeAnalisisModel)) {
						dimensionsPanelNoMeasuresPanel.add(dimensionsPanel[i]);
					}
					else {
						if (isSecondMeasureDimension(i)) {
							if (cubeAnalisisModel.isTwoMeasures()) {
								dimensionsPanelMeasuresPanel.add(dimensionsPanel[i]);
							}
						}
						else {
							dimensionsPanelMeasuresPanel.add(dimensionsPanel[i]);
						}
					}
				}

				HorizontalScrollablePanel lv_scrollablePanel = new HorizontalScrollablePanel(dimensionsPanelNoMeasuresPanel, dimensionsPanelMeasuresPanel);
				lv_scrollablePanel.setBorder(new EmptyBorder(0, 0, 0, 0));

				lv_dimension = lv_scrollablePanel.getPreferredSize ();
				setPreferredSize(lv_dimension);
				setMinimumSize(lv_dimension);

				add(lv_scrollablePanel, BorderLayout.CENTER);
				break;
		}

		validate();
		repaint();
	}

	/**
	 * Undoes addCubeListener for every slot in the arrays. Header labels listen only below the
	 * measure index, and drag listeners exist only on slots that are not measures or when the
	 * model has a single measure. A null model or one without metadata is ignored.
	 */
	protected void removeCubeListener(CubeAnalisisModel cubeModel) {
		if ((cubeModel != null) && (cubeModel.getMetadata() != null)) {
			int dimensionCount = dimensions == null  ? 0 : dimensions.length;
			for (int i = 0; i < dimensionCount; i++) {
				if (i < cubeModel.getMetadata().getMeasureDimension()) {
					cubeModel.removeChangeListener(tab[i]);
				}
				if ((dnd != null)) {
					if (!isMeasureDimension(i, cubeAnalisisModel)
					||
					!cubeModel.isTwoMeasures()) {
						// Eliminar el listener del drag-and-drop
						tab[i].removeMouseMotionListener(dnd);
						tab[i].removeMouseListener(dnd);
						tab[i].uninstallListeners();
					}
				}
				cubeModel.removeChangeListener(tabButtons[i]);
			}
		}

	}

	/**
	 * Wires each slot to the analysis model. Headers below the measure index listen for member
	 * changes. Draggable headers get a drag gesture recognizer when DnDManager.dragSupport is set,
	 * or the DnD manager as a plain mouse listener otherwise. Each slot then gets its combo model,
	 * renderer, colour and font, and is refreshed once so it matches the current member.
	 */
	protected void addCubeListener(CubeAnalisisModel cubeModel) {
		int criteriaCount = cubeModel.getMetadata().getDimensionsCount();
		int parameterCount = cubeModel.isTwoMeasures() ? criteriaCount + 2 : (criteriaCount + 1);
		Object[] criteria = null;
		for (int i = 0; i < parameterCount; i++) {
			if (i < cubeModel.getMetadata().getMeasureDimension()) {
				cubeModel.addChangeListener(tab[i]);
			}
			if (dnd != null) {

				if (!isMeasureDimension(i, cubeAnalisisModel)
				||
				!cubeModel.isTwoMeasures()) {
					// One ComboDragListener, created on first need, serves every header's
					// recognizer.
					if (DnDManager.dragSupport) {

						if (comboDragListener == null) {
							createDragListener();
						}

						DragGestureRecognizer recognizer = DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
						tab[i], DnDConstants.ACTION_COPY, comboDragListener);

						tab[i].setDragGestureRecognizer(recognizer);
					}
					else {
						tab[i].addMouseMotionListener(dnd);
						tab[i].addMouseListener(dnd);
					}
				}
			}
			cubeModel.addChangeListener(tabButtons[i]);
			dimModels[i].setModel(model);

			cubeModel.getMember(i);

			// Measure slots use the measure renderer in blue; dimension slots use the dimension
			// renderer in red.
			if (isMeasureDimension(i, cubeAnalisisModel)) {
				dimensions[i].setRenderer(new MeasuresComboBoxRenderer (dimensions[i]));
				dimensions[i].setForeground(MEASURES_FOREGROUND_COLOR);
				dimensions[i].setFont(MEASURES_FONT);
			}
			else {
				dimensions[i].setRenderer(new DimensionsComboBoxRenderer (dimensions[i]));
				dimensions[i].setForeground(DIMENSIONS_FOREGROUND_COLOR);
				dimensions[i].setFont(DIMENSIONS_FONT);
			}

			// Called directly so the icon, cursor and button visibility are correct before any
			// change event arrives.
			tab[i].stateChanged(null);
			tabButtons[i].stateChanged(null);
		}
	}

	/**
	 * Slots at or after the metadata's measure index are measure slots: with measure index 5,
	 * slots 5 and 6 are measures.
	 */
	static boolean isMeasureDimension(int i, CubeAnalisisModel cubeModel) {
		return i >= cubeModel.getMetadata().getMeasureDimension();
	}

	/**
	 * Strictly after the measure index, so with measure index 5 only slot 6 counts as the second
	 * measure.
	 */
	protected boolean isSecondMeasureDimension(int i) {

		return i > cubeAnalisisModel.getMetadata().getMeasureDimension();

	}

	private void createDragListener() {
		comboDragListener = new ComboDragListener();
	}

	private void setShowMode(int n) {
		showMode = n;
	}
	
	/**
	 * Builds a drag cursor from the image matching viewType, stored in the static dragImage; any
	 * other value leaves the previously loaded image in place. The image is painted once to an
	 * off-screen buffer and awaited with a MediaTracker so it has loaded before the toolkit makes
	 * the cursor, whose hot spot is at (1, 1). An interrupted wait or an IndexOutOfBoundsException
	 * from the toolkit is printed and the method goes on, returning null in the latter case.
	 */
	public static Cursor createDragCursor2(int viewType, Component component, Toolkit toolkit){
		MediaTracker mediaTracker = new MediaTracker(component);

		switch(viewType){
			case DOWN :
				dragImage = GUIUtilities.getImageIcon(comboBoxPanelClass == null ? comboBoxPanelClass = classForName("dorvaza.o3.browser.ComboBoxPanel") : comboBoxPanelClass, "images/DOWN_DRAG_IMAGE.gif");
				break;
			case MEASURE :
				dragImage = GUIUtilities.getImageIcon(comboBoxPanelClass == null ? comboBoxPanelClass = classForName("dorvaza.o3.browser.ComboBoxPanel") : comboBoxPanelClass, "images/MEASURE_DRAG_IMAGE.gif");
				break;
			case UP_DOWN :
				dragImage = GUIUtilities.getImageIcon(comboBoxPanelClass == null ? comboBoxPanelClass = classForName("dorvaza.o3.browser.ComboBoxPanel") : comboBoxPanelClass, "images/UP_DOWN_DRAG_IMAGE.gif");
				break;
			case UP :
				dragImage = GUIUtilities.getImageIcon(comboBoxPanelClass == null ? comboBoxPanelClass = classForName("dorvaza.o3.browser.ComboBoxPanel") : comboBoxPanelClass, "images/UP_DRAG_IMAGE.gif");
				break;
		}

		
		Canvas canvas = new Canvas(){
			public void paint(Graphics g) {
				Rectangle bounds = getBounds();
				Graphics2D graphics2D = (Graphics2D)g;
				if (dragImage != null) {
					graphics2D.setColor(Color.red);
					graphics2D.fill(bounds);
					graphics2D.drawImage(dragImage.getImage(), 0, 0, 32, 32, new Color(255, 255, 255, 100), null);
				}
			}
		};

		canvas.setBounds( 0, 0,32 , 32);
		// Painting to a throwaway image starts the image load before the tracker waits on it.
		canvas.paint(new BufferedImage(canvas.getBounds().width, canvas.getBounds().height, BufferedImage.TYPE_INT_RGB).getGraphics());

		mediaTracker.addImage(dragImage.getImage(), 0);

		try {
			mediaTracker.waitForID(0);
		}
		catch (InterruptedException ie) {
			ie.printStackTrace();
		}

		Cursor comboDragCursor = null ;

		try {
			Point point = new Point(1, 1);
			comboDragCursor = toolkit.createCustomCursor(dragImage.getImage(), point, "dimension_drag");
		}
		catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return comboDragCursor;
	}

	/**
	 * Tries the system MoveDrop cursor first; any failure is printed and the predefined move
	 * cursor is used instead.
	 */
	static void initCursor() {
		try {
			moveDropCursor = Cursor.getSystemCustomCursor("MoveDrop.32x32");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Fall back to the predefined move cursor
		if (moveDropCursor == null) {
			moveDropCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
		}
	}

	/**
	 * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError so the lookup
	 * can be used inline in field initializers and expressions.
	 */
	static Class classForName (String className) {
		Class clazz;
		try {
			clazz = Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError (e.getMessage ());
		}
		return clazz;
	}
	
	/**
	 * Gray line border that draws only the sides listed in positions, each as a gray line beside a
	 * white one to give an etched look. Unknown position values are skipped.
	 */
	public static class LineSeparatorBorder extends LineBorder {
		public static final int TOP = 0;
		public static final int LEFT = 1;
		public static final int BOTTOM = 2;
		public static final int RIGTH = 3;

		private int [] positions;

		public LineSeparatorBorder(int [] a_positions) {
			super(Color.gray);
			positions = a_positions;
		}

		/**
		 * Top and left draw gray at the edge and white one pixel inside; bottom and right draw
		 * gray two pixels in and white at the outer pixel. With width 140, the right side puts
		 * gray at x + 138 and white at x + 139. The caller's colour is restored at the end.
		 */
		public void paintBorder(Component a_component, Graphics a_g, int a_x, int a_y, int a_width, int a_height) {
			Color lv_color = a_g.getColor();
			Graphics2D lv_g2d = (Graphics2D)a_g;
			int index;
			int position;
			for (index = 0; index < positions.length; index++) {
				position = positions [index];
				lv_g2d.setColor(lineColor);
				switch (position) {
					case LineSeparatorBorder.TOP :

						lv_g2d.draw(new Line2D.Double(a_x, a_y, a_x + a_width, a_y));
						lv_g2d.setColor(Color.white);
						lv_g2d.draw(new Line2D.Double(a_x, a_y + 1, a_x + a_width, a_y + 1));
						break;

					case LineSeparatorBorder.LEFT :

						lv_g2d.draw(new Line2D.Double(a_x, a_y, a_x, a_y + a_height));
						lv_g2d.setColor(Color.white);

						lv_g2d.draw(new Line2D.Double(a_x + 1, a_y, a_x + 1, a_y + a_height));
						break;

					case LineSeparatorBorder.BOTTOM :

						lv_g2d.draw(new Line2D.Double(a_x, a_y + a_height - 2, a_x + a_width, a_y + a_height - 2));
						lv_g2d.setColor(Color.white);
						lv_g2d.draw(new Line2D.Double(a_x, a_y + a_height - 1, a_x + a_width, a_y + a_height - 1));
						break;

					case LineSeparatorBorder.RIGTH :

						lv_g2d.draw(new Line2D.Double(a_x + a_width - 2, a_y, a_x + a_width - 2, a_y + a_height));
						lv_g2d.setColor(Color.white);

						lv_g2d.draw(new Line2D.Double(a_x + a_width - 1, a_y, a_x + a_width - 1, a_y + a_height));

						break;

					default :
						break;

				}
			}

			lv_g2d.setColor(lv_color);
		}

		public void setPositions(int [] positions) {
			this.positions = positions;
		}

		public int [] getPositions() {
			return positions;
		}
	}

	/**
	 * Two-colour border: top and left in the main colour, right and bottom in the shadow colour. A
	 * light main colour with a dark shadow looks raised; the reverse looks pressed.
	 */
	public class MyLineBorder extends LineBorder {
		private Color shadowColor = Color.black;

		public MyLineBorder(Color a_color, Color a_shadowColor) {
			super(a_color);

			shadowColor = a_shadowColor;
		}

		public void paintBorder(Component a_component, Graphics a_g, int a_x, int a_y, int a_width, int a_height) {
			Color lv_color = a_g.getColor();

			Graphics2D lv_g2d = (Graphics2D)a_g;

			lv_g2d.setColor(lineColor);
			int index = 1;

			lv_g2d.draw(new Line2D.Double(a_x, a_y, a_x + a_width, a_y));
			lv_g2d.draw(new Line2D.Double(a_x, a_y, a_x, a_y + a_height));

			lv_g2d.setColor(shadowColor);
			lv_g2d.draw(new Line2D.Double(a_x + a_width - 1 * index, a_y, a_x + a_width - 1 * index, a_y + a_height));
			lv_g2d.draw(new Line2D.Double(a_x, a_y + a_height - 1 * index, a_x + a_width, a_y + a_height - 1 * index));
			lv_g2d.setColor(lv_color);
		}
	}

	/**
	 * Fixed-size vertical divider. The constructor argument sets its width, and the height is
	 * fixed at SEPARATOR_HEIGHT.
	 */
	public static class MySeparator extends JComponent {
		static final int SEPARATOR_HEIGHT = 10;

		public MySeparator(int a_heigth) {
			Dimension lv_dimension = new Dimension(a_heigth, SEPARATOR_HEIGHT);
			setPreferredSize(lv_dimension);
			setMinimumSize(lv_dimension);
			setMaximumSize(lv_dimension);
			setSize(lv_dimension);
		}

		/**
		 * Draws a dark box inset three pixels from top and bottom, then white lines over its left
		 * and top edges so it looks sunken.
		 */
		public void paint(Graphics a_g) {
			Graphics2D lv_g2d = (Graphics2D)a_g;

			Rectangle lv_bounds = getBounds();

			lv_g2d.setColor(Color.darkGray);

			lv_g2d.draw(new Rectangle(0, 3, lv_bounds.width - 1, lv_bounds.height - 6));

			lv_g2d.setColor(Color.white);

			lv_g2d.draw(new Line2D.Double(0, 3, 0, lv_bounds.height - 3));
			lv_g2d.draw(new Line2D.Double(0, 3, lv_bounds.width - 1, 3));
		}
	}

	/**
	 * Previous/next pair that moves the slot's current member among its brothers, wrapping at both
	 * ends. The member, brother count and selected index are reloaded from the analysis model on
	 * each change event.
	 */
	class CompoundButtons extends JPanel implements ChangeListener {
		private JComponent previousButton;
		private JComponent nextButton;

		private Member member;
		private int selectedIndex;
		private int brothersCount;
		private int dimensionIndex;

		private Canvas canvas = new Canvas();

		public CompoundButtons(MyButton a_previousButton, MyButton a_nextButton, int a_dimensionIndex) {
			super(new GridBagLayout());
			
			dimensionIndex = a_dimensionIndex;
			previousButton = a_previousButton;
			nextButton = a_nextButton;

			a_previousButton.setIcon (upIconButton);
			a_nextButton.setIcon (downIconButton);

			add(a_previousButton, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			add(a_nextButton, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

			// Loads the member state before the mouse listeners can use it.
			stateChanged(null);

			setBorder(new MyLineBorder(Color.gray, Color.white));

			Dimension lv_dimension = new Dimension(14, 20);
			setPreferredSize(lv_dimension);
			setMinimumSize(lv_dimension);
			setMaximumSize(lv_dimension);

			a_nextButton.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					action();
				}

				public void action() {

					// Wraps from the last brother to the first: with 4 brothers, index 3 becomes
					// 0.
					if (selectedIndex == brothersCount - 1) {
						selectedIndex = 0;
					}
					else {
						selectedIndex += 1;
					}

					// The chosen brother goes through the view's drillTo, which fires the change
					// that calls stateChanged and reloads the index.
					model.drillTo(dimensionIndex, DimensionUtilities.getBrother(member, selectedIndex));
				}

			});

			a_previousButton.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					action();
				}

				public void action() {
					// Wraps from the first brother to the last: with 4 brothers, index 0 becomes
					// 3.
					if (selectedIndex == 0) {
						selectedIndex = brothersCount - 1;
					}
					else {
						selectedIndex -= 1;
					}

					model.drillTo(dimensionIndex, DimensionUtilities.getBrother(member, selectedIndex));
				}

			});
		}

		/**
		 * The pair is hidden when the member has at most one brother, since there is nothing to
		 * step to.
		 */
		public void stateChanged(ChangeEvent evt) {
			member = cubeAnalisisModel.getMember(dimensionIndex);
			brothersCount = DimensionUtilities.getBrothersCount(member);

			setVisible(brothersCount > 1);
			revalidate();

			selectedIndex = getIndexSelected(member);
		}

		/**
		 * Linear search for the member's own position among its brothers; returns 0 if it is not
		 * found.
		 */
		protected int getIndexSelected(Member a_member) {
			int lv_selectedIndex = 0;
			boolean lv_stop = false;

			for (int i = 0; i < brothersCount && !lv_stop; i++) {
				if (a_member.equals(DimensionUtilities.getBrother(a_member, i))) {
					lv_stop = true;
					lv_selectedIndex = i;
				}
			}

			return lv_selectedIndex;
		}
	}

	/**
	 * Gives MyButton a pressed border on press and a raised one on release; the other events do
	 * nothing.
	 */
	class MyMouseListener implements MouseListener {
		private Border pressedBorder = new MyLineBorder(Color.darkGray, Color.white);
		private Border releasedBorder = new MyLineBorder(Color.white, Color.darkGray);

		public void mouseClicked(MouseEvent a_mouseEvent) {
		}

		public void mousePressed(MouseEvent a_mouseEvent) {
			((MyButton)a_mouseEvent.getSource()).setBorder(pressedBorder);
		}

		public void mouseReleased(MouseEvent a_mouseEvent) {
			((MyButton)a_mouseEvent.getSource()).setBorder(releasedBorder);
		}

		public void mouseEntered(MouseEvent a_mouseEvent) {
		}

		public void mouseExited(MouseEvent a_mouseEvent) {

		}

	}
	/**
	 * Lightweight button that paints its icon centred and then its border. It has no action
	 * support: clicks are handled by mouse listeners added from outside.
	 */
	public class MyButton extends JComponent {
		private Canvas canvas = new Canvas();
		private MediaTracker tracker = new MediaTracker(canvas);
		private ImageIcon icon = null;

		public MyButton() {
			setBorder(new MyLineBorder(Color.white, Color.darkGray));
			addMouseListener(new MyMouseListener());
		}

		public void paint(Graphics a_g) {
			Graphics2D graphics2d = (Graphics2D)a_g;

			Rectangle cBounds = getBounds();

			// Centres the icon on the bounds: a 14×10 button with an 8×4 icon draws at (7 - 4, 5 -
			// 2) = (3, 3).
			if (icon != null) {

				//	coincidir los centros

				double cx = cBounds.getWidth() / 2.0;
				double cy = cBounds.getHeight() / 2.0;

				double ix = icon.getIconWidth() / 2.0;
				double iy = icon.getIconHeight() / 2.0;

				//	meter la imagen

				graphics2d.drawImage(icon.getImage(), (int)(cx - ix), (int)(cy - iy), icon.getIconWidth(), icon.getIconHeight(), canvas);

			}

			// The border is painted after the icon so the image cannot cover it.
			paintBorder(graphics2d);
		}

		public void setIcon(ImageIcon a_icon) {
			icon = a_icon;
		}

	}
 

	/**
	 * Starts a drag from a header label. It carries the slot's dimension number as the transfer
	 * data and uses a cursor that matches the current member.
	 */
	public class ComboDragListener implements DragGestureListener {

		public void dragGestureRecognized(DragGestureEvent e) {

			// Only CompoundCombo headers are given this listener, so the cast holds.
			final CompoundCombo component = (CompoundCombo)e.getComponent();

			int dimesionNumber = component.getDimensionNumber();
			DimensionDragSelection selection = new DimensionDragSelection(new DimensionDragInfo(dimesionNumber));
			Color initialColor = component.getBackground();

			// Highlights the header for as long as the drag lasts; dragDropEnd below removes the
			// highlight.
			component.setSelected(true);

			// initiate the drag
			Member lv_member = cubeAnalisisModel.getMember(dimesionNumber);
			int lv_level = lv_member.getLevel();

			// Drag type follows the member: a measure slot gives MEASURE; a member below the top
			// level with children gives UP_DOWN; a leaf gives UP; a top-level member with children
			// keeps DOWN.
			int lv_dragType = DOWN;

			if (isMeasureDimension(dimesionNumber, cubeAnalisisModel)) {
				lv_dragType = MEASURE;
			}
			else if (lv_level > 0 && lv_member.isLeaf() == false) {
				lv_dragType = UP_DOWN;
			}
			else if (lv_member.isLeaf()) {
				lv_dragType = UP;
			}

			e.getDragSource().startDrag(e,
			createDragCursor2(lv_dragType, ComboBoxPanel.this, getToolkit()),
			GUIUtilities.getImageIcon(comboBoxPanelClass == null ? comboBoxPanelClass = classForName("dorvaza.o3.browser.ComboBoxPanel") : comboBoxPanelClass, "images/INITIAL_VIEW.gif").getImage(),
			new Point(2, 2),
			selection, new DragSourceAdapter() {

				public void dragDropEnd(DragSourceDropEvent dsde) {
					/* Release the mouse and restore the original color */
					component.setSelected(false);
					// The adapter removes itself so listeners do not build up on the shared drag
					// source over repeated drags.
					dsde.getDragSourceContext().getDragSource().removeDragSourceListener(this);
				}
			});
		}

	}

	/**
	 * Header label of one slot. Its icon shows whether the member can go up, down or both, and it
	 * keeps the combo's tooltip set to the selected member's label. Drags from it are started by a
	 * recognizer or by the DnD manager's mouse listeners.
	 */
	protected class CompoundCombo extends JLabel implements ChangeListener {
		public final Font fontCombo = new Font("SansSerif", Font.PLAIN, 10);
		private JComboBox comboBox;
		private int index;
		private boolean measure = false;

		/** The drag gesture recognizer listening for any drag event */
		private DragGestureRecognizer dragRecognizer;

		/** True if this component is draggable */
		private boolean dragEnabled;

		/**
		 * The combo must already hold a selected Member, because its label becomes the first
		 * tooltip.
		 */
		CompoundCombo(JComboBox a_comboBox, int a_index) {
			comboBox = a_comboBox;
			index = a_index;

			setFont(fontCombo);
			a_comboBox.setToolTipText(((Member)a_comboBox.getSelectedItem ()).getLabel());

			// Keeps the tooltip in step with the selection, clearing it when nothing is selected.
			a_comboBox.addActionListener (new ActionListener () {
				public void actionPerformed(ActionEvent a_event) {
					JComboBox lv_comboBox = (JComboBox)a_event.getSource();
					Member lv_member = (Member)lv_comboBox.getSelectedItem ();
					if (lv_member != null) {
						lv_comboBox.setToolTipText(lv_member.getLabel());
					}
					else {
						lv_comboBox.setToolTipText(null);
					}
				}
			});

			// Measure headers get the measure icon and a fixed text; dimension headers take their
			// dimension's label and set their icon through stateChanged.
			if (isMeasureDimension(index, cubeAnalisisModel)) {
				setIcon (measureIcon);
				if (!isSecondMeasureDimension(a_index)) {
					setText (cubeAnalisisModel.isTwoMeasures() ? resources.getString("ComboBoxPanel.measureOne") : resources.getString("ComboBoxPanel.measures"));
				}
				else {
					setText(resources.getString("ComboBoxPanel.measureTwo"));
				}
				measure = true;
			}
			else {
				setText(cubeAnalisisModel.getMetadata().getDimension(a_index).getLabel());
				stateChanged(null);
			}

			// A width of 1 leaves the combo's width to the slot's GridBagLayout, which stretches
			// it horizontally.
			Dimension lv_dimension = new Dimension(1, 20);

			a_comboBox.setPreferredSize(lv_dimension);
			a_comboBox.setMaximumSize(lv_dimension);
			a_comboBox.setMinimumSize(lv_dimension);

			float lv_size = a_comboBox.getFont().getSize();
			a_comboBox.setFont(a_comboBox.getFont().deriveFont(lv_size - 1));

			// Only headers that can be dragged show the hand cursor: non-measure slots, or any
			// slot when the model has a single measure.
			if (!isMeasureDimension(a_index, cubeAnalisisModel)
			||
			!cubeAnalisisModel.isTwoMeasures()) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}

		}

		public JComboBox getComboBox() {
			return comboBox;
		}

		/**
		 * Picks the icon from the current member: measure, then up-down for a member below the top
		 * level with children, then down for top level, otherwise up (a leaf below the top level).
		 */
		public void stateChanged(ChangeEvent a_event) {
			Member lv_member = cubeAnalisisModel.getMember(index);
			int level = lv_member.getLevel();

			ImageIcon icon;

			if (isMeasureDimension(index, cubeAnalisisModel)) {
				icon = measureIcon;
			}
			else if (level > 0 && lv_member.isLeaf() == false) {
				icon = upDownIcon;
			}
			else if (level == 0) {
				icon = downIcon;
			}
			else {
				icon = upIcon;
			}

			setIcon(icon);

			/*	Actualizar el icono del cursor
			 *
			 */
			if (!isSecondMeasureDimension(index)
			||
			!cubeAnalisisModel.isTwoMeasures()) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
		}

		/**
		 * True shows the dragging highlight; false goes back to the parent's background, so the
		 * label must already have a parent.
		 */
		public void setSelected(boolean state) {
			setOpaque(true);
			if (state) {
				setBackground(new Color(68, 113, 134));
				setForeground(Color.white);
				setBorder(new LineBorder(new Color(45, 73, 87)));
			}
			else {
				setBackground(this.getParent().getBackground());
				setForeground(Color.black);
				setBorder(new EmptyBorder(0, 0, 0, 0));
			}
		}

		protected void init() {
		}

		public int getDimensionNumber() {
			return index;
		}

		public void setDragEnabled(boolean enable) {
			dragEnabled = enable;
		}

		public boolean getDragEnabled() {
			return dragEnabled;
		}

		/**
		 * Stored so uninstallListeners can later detach the shared drag listener from this
		 * recognizer.
		 */
		public void setDragGestureRecognizer(DragGestureRecognizer dragRecognizer) {
			this.dragRecognizer = dragRecognizer;
		}

		/**
		 *  Eliminar los listener del drag-and-drop
		 */
		public void uninstallListeners() {
			if (dragRecognizer != null) {
				dragRecognizer.removeDragGestureListener(comboDragListener);
				dragRecognizer = null;
			}
		}

		/**
		 * Set at construction and refreshed by refreshHeader when the slot is reused.
		 */
		public boolean isMeasure() {
			return measure;
		}
	}

}
