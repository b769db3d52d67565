package dorvaza.o3.browser;

import com.dorvaza.app.ContextUtils;

import dorvaza.chart.ChartElement;
import dorvaza.chart.ChartView;
import dorvaza.o3.browser.dnd.DimensionDragInfo;
import dorvaza.o3.browser.dnd.DimensionDragSelection;
import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Measure;
import dorvaza.o3.schema.Member;
import dorvaza.util.log.Log;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * This class performs DnD operations on o3 controls.
 * It monitors events on JTree and JComboBox (or classes having one of these as the <em>real</em> inner component).
 * While dragging, a popup label follows the mouse pointer.
 */

public class DnDManager extends MouseAdapter implements MouseMotionListener, MouseListener, CubeViewChangeListener, PropertyChangeListener {
	/** Current o3 model. */
  protected CubeViewModel model;

  /** Current target o3 component. */
  protected Component target;

  /** Current chart base container. */
  protected ChartElement container;

  /** Previous color before dragging. */
  protected Color previousColor;

  /** To indicate dragging is currently happening. */
  protected boolean dragging = false;

  /** Chart axis info */
  protected int axisIndex;

  /** Dragging source component. */
  protected JComponent source;

  /** Last registered dragging point. */
  protected Point p;

  protected int cont = 0;

  protected static final int NONE = -1;
  protected static final int X = 0;
  protected static final int Y = 1;

  protected static final Color HILIGHT_COLOR = Color.red;

  protected static JPopupMenu dragPopup = new JPopupMenu();
  protected static JLabel dragItem = new JLabel("Dragging");

  static final boolean dragSupport = ContextUtils.getBooleanProperty("o3.drag.support", true);

  protected static int lastX = Integer.MIN_VALUE;
  protected static int lastY;

  protected int measuresDimension;
  protected int lastValidDimension;
  private PanelViewProvider panelViewProvider;

  static {
    dragPopup.add(dragItem);
    dragItem.setForeground(Color.red);
    dragItem.setBackground(Color.white);
  }

  /**
   * Creates a drag and drop manager.
   * @param panelViewProvider Provider of panel views.
   */
  public DnDManager(PanelViewProvider panelViewProvider) {
    target = null;
    model = null;
    this.panelViewProvider = panelViewProvider;
  }

  /**
   * Reponds to cube view changes.
   * @param oldModel Old model.
   * @param newModel New model.
   */
  public void cubeViewChanged(CubeViewModel oldModel, CubeViewModel newModel) {
    target = null;
    CubeViewModel analysisModel = null;

    if (oldModel != null) {
      oldModel.removePropertyChangeListener(this);
    }

    if (newModel != null) {
      analysisModel = newModel;
      newModel.addPropertyChangeListener(this);
    }

    setCubeAnalisisModel(analysisModel);
  }

  /**
   * Property changes. Used to hear twoMeasures property changes.
   *
   * @param evt Change event.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    if (evt.getPropertyName().equals("twoMeasures")) {
      obtainTarget((CubeViewModel) evt.getSource());

      if ((Boolean) evt.getNewValue()) {
        lastValidDimension = measuresDimension + 1;
      } else {
        lastValidDimension = measuresDimension;
      }
    }
  }

  /**
   * Handles mouse drags.
   * @param event Drag event.
   */
  public void mouseDragged(MouseEvent event) {
		MouseEvent realEvent;
		int dimensionNumber = NONE;

    if (model == null) {
      return;
    }

    // The target is looked up again on every drag event, because the panel view for the model can
    // change between drags.
    obtainTarget(model);

    // The first drag event only records the source and sets the popup text. The popup is shown
    // from the second event on.
    if (!dragging) {
      source = (JComponent) event.getComponent();
      // A compound combo is a wrapper, and the inner combo box is the component that holds the
      // selection.
      if (source instanceof ComboBoxPanel.CompoundCombo) {
        source = ((ComboBoxPanel.CompoundCombo) source).getComboBox();
      }

			Log.debug(new StringBuffer().append("DND: Source is: ").append(source.getClass()).toString());

      if (source instanceof JTree && ((JTree) source).getSelectionPath() != null) {
        Member selected = (Member) ((JTree) source).getSelectionPath().getLastPathComponent();

        // Members that are refused (see isAcceptableMember) leave dragging false, so the next drag
        // event checks again.
        if (!isAcceptableMember(selected)) {
          return;
        }

        dimensionNumber = selected.getDimensionNumber();
      } else if (source instanceof JComboBox && ((JComboBox) source).getSelectedItem() != null) {
        dimensionNumber = ((Member) ((JComboBox) source).getSelectedItem()).getDimensionNumber();
      }

      // NONE (-1) is rejected here. This covers a source that is neither a tree nor a combo box,
      // and a combo box with nothing selected.
      if (!isValidDimension(dimensionNumber)) {
        return;
      }

      Dimension dimension = model.getMetadata().getDimension(dimensionNumber);
      dragItem.setText(new StringBuffer().append("  ").append(dimension.getLabel()).append(" ").toString());
    }
    else {
      dragPopup.show(event.getComponent(), event.getX(), event.getY());
    }

    // The point and the event are mapped into the target's coordinates, so the chart or grid can
    // hit-test them. This assumes target is not null.
    p = SwingUtilities.convertPoint(source, event.getX(), event.getY(), target);
    realEvent = SwingUtilities.convertMouseEvent(event.getComponent(), event, target);

		if (target instanceof ChartView) {
			((ChartView) target).setDragOn();
			container = ((ChartView) target).getChartContainer(realEvent);
		}
		else if (target instanceof CubeGridPanel) {
			CubeGridPanel panel = (CubeGridPanel) target;

			// startDrag is only called on the first drag event, so the grid receives the dimension
			// once per gesture.
			if (!dragging)
				panel.startDrag(dimensionNumber);

			panel.mouseDragged(realEvent.getComponent(), realEvent);
		}

		// This is set last, so every step above that checks !dragging sees the first event of the
		// gesture.
		dragging = true;
	}

  /**
   * Mouse moves are ignored.
   * @param event Mouse event.
   */
  public void mouseMoved(MouseEvent event) {
  }

  /**
   * Handles mouse release, applying the dragged element to the current target.
   * @param event Mouse event.
   */
  public void mouseReleased(MouseEvent event) {
		MouseEvent realEvent;
		int area = -1;

		// The chart area is read before the dragging check, so drag mode on the chart is switched
		// off even if no drag ever started.
		if (target instanceof ChartView) {
			((ChartView) target).setDragOff();
			if (container != null)
				area = container.getType();
    }

		if (dragging) {
      dragPopup.setVisible(false);

			if (source instanceof ComboBoxPanel.CompoundCombo) {
				source = ((ComboBoxPanel.CompoundCombo) source).getComboBox();
			}

			if (source instanceof JComboBox) {
				if (target instanceof ChartView) {
					// Area type 10 always sets the X axis. Type 13 sets X only for graph types 3
					// and 8, and Y for every other type.
					if (area == 10)
  					model.setAxis(X, ((Member) ((JComboBox) source).getSelectedItem()).getDimensionNumber());
					else if (area == 13) {
						if (model.getGraphType() == 3 || model.getGraphType() == 8)
							model.setAxis(X, ((Member) ((JComboBox) source).getSelectedItem()).getDimensionNumber());
  					else
							model.setAxis(Y, ((Member) ((JComboBox) source).getSelectedItem()).getDimensionNumber());
					}
				}
				else if (target instanceof CubeGridPanel) {
					realEvent = SwingUtilities.convertMouseEvent(event.getComponent(), event, target);
					((CubeGridPanel) target).mouseReleased(realEvent.getComponent(), realEvent);
				}
			}
			else if (source instanceof JTree && (target instanceof ChartView || target instanceof CubeGridPanel)) {
				TreePath path = ((JTree) source).getSelectionPath();

				if (path != null) {
					Member selected = (Member) path.getLastPathComponent();

					if (target instanceof ChartView) {
  					// The drill and the axis change are grouped in one batch operation, so
  					// listeners see them as a single change.
  					model.startBatchOperation();

						if (area == 10) {
  						model.drillTo(selected.getDimensionNumber(), selected);
  						model.setAxis(X, selected.getDimensionNumber());
						}
						else if (area == 13) {
							if (model.getGraphType() == 3 || model.getGraphType() == 8) {
								model.drillTo(selected.getDimensionNumber(), selected);
  							model.setAxis(X, selected.getDimensionNumber());
							}
  						else {
								model.drillTo(selected.getDimensionNumber(), selected);
  							model.setAxis(Y, selected.getDimensionNumber());
							}
						}

						model.endBatchOperation();
					}
					else if (target instanceof CubeGridPanel) {
						realEvent = SwingUtilities.convertMouseEvent(event.getComponent(), event, target);
						// On the grid, the release is passed on inside the batch operation first,
						// and the drill follows.
						model.startBatchOperation();
						((CubeGridPanel) target).mouseReleased(realEvent.getComponent(), realEvent);
						model.drillTo(selected.getDimensionNumber(), selected);
						model.endBatchOperation();
					}
				}
			}

			// reset uses source, so source must be set whenever dragging is true.
			reset();
		}
	}

	public void mousePressed(MouseEvent evt) {
	}

  /**
   * Sets the panel view provider.
   *
   * @param panelViewProvider Provider of panel views.
   */
  public void setPanelViewProvider(PanelViewProvider panelViewProvider) {
    this.panelViewProvider = panelViewProvider;
  }

  /**
   * Returns whether a model is the same as the current analysis one.
   *
   * @param model Model to find.
   * @return <code>true</code> if current analysis model is associated with <code>model</code>.
   */
  public boolean isCurrentModel(CubeViewModel model) {
    return (model == this.model);
  }

  /**
   * Processes a drop over an axis label in a chart. The drop contains information about the move.
   * If something wrong happens, the operation is cancelled.
   *
   * @param event Drop event.
   * @param model Current model.
   * @param view Chart view we are working on.
   */
  public void processChartDropEvent(ChartView view, CubeViewModel model, DropTargetDropEvent event) {
    // The drop location is wrapped in a synthetic drag event, because getChartContainer hit-tests
    // a MouseEvent.
    ChartElement element = view.getChartContainer(createMouseEvent(view, event.getLocation()));
    boolean reject = true;

    // Drops that carry another model's data are rejected.
    if (element != null && model == this.model) {
      int area = element.getType();
      int axis = -1;

      switch (area) {
        case 10:
          axis = X;
          break;
        case 13:
          if (this.model.getGraphType() == 3 || this.model.getGraphType() == 8) {
            axis = X;
          }
          else {
            axis = Y;
          }

          break;
      }

      // Area types other than 10 and 13 leave axis at -1, and the drop is rejected.
      if (axis != -1) {
        DimensionDragInfo info = getDimensionDragInfo(event);

        if (info != null) {
          int dim = info.getDimensionNumber();

          if (isValidDimension(dim)) {
            // A dimension drag only moves the dimension to an axis. A member drag also drills to
            // the member that was carried.
            if (info.getType() == DimensionDragInfo.DRILL_TO_DIMENSION_TYPE) {
              this.model.setAxis(axis, dim);
              reject = false;
            }
            else {
              Member drop = info.getMember();

              if (isAcceptableMember(drop)) {

                // An alternate root is replaced by the dimension's main root before drilling.
                if (isAlternateRoot(drop)) {
                  int dimension = drop.getDimensionNumber();
                  drop = this.model.getMetadata().getDimension(dimension).getMainRoot();
                }

                this.model.startBatchOperation();
                this.model.drillTo(dim, drop);
                this.model.setAxis(axis, dim);
                this.model.endBatchOperation();
                reject = false;
              }
            }
          }
        }
      }
    }

    // Each path that fails leaves reject true, so the drop is refused exactly once at the end.
    if (reject) {
      event.rejectDrop();
    }
  }

  /**
   * Processes a 'dropping' over a CubeGridPanel. The drop contains information about the operation.
   * If something wrong happens, the operation is cancelled.
   *
   * @param event Drop event.
   * @param model Current model.
   * @param grid Grid we are working on.
   */
  public void processGridDropEvent(CubeGridPanel grid, CubeViewModel model, DropTargetDropEvent event) {
    MouseEvent mappedEvent = createMouseEvent(event.getDropTargetContext().getComponent(), event.getLocation());
    boolean reject = true;
    DimensionDragInfo info = getDimensionDragInfo(event);

    if (info != null && model == this.model) {
      int dim = info.getDimensionNumber();

      if (isValidDimension(dim)) {
        if (info.getType() == DimensionDragInfo.DRILL_TO_DIMENSION_TYPE) {
          grid.startDrag(dim);
          grid.mouseReleased(mappedEvent.getComponent(), mappedEvent);
          reject = false;
        }
        else {
          Member drop = info.getMember();
          if (isAcceptableMember(drop)) {

            if (isAlternateRoot(drop)) {
              int dimension = drop.getDimensionNumber();
              drop = this.model.getMetadata().getDimension(dimension).getMainRoot();
            }

            this.model.startBatchOperation();
            // startDrag followed by mouseReleased replays a complete grid drag, using the drop
            // point as the release point.
            grid.startDrag(dim);
            grid.mouseReleased(mappedEvent.getComponent(), mappedEvent);
            this.model.drillTo(drop.getDimensionNumber(), drop);
            this.model.endBatchOperation();
            reject = false;
          }
        }
      }
    }

    if (reject) {
      // On rejection, a drag to (-1, -1) is sent first, outside the grid, and the drop is refused
      // after it.
      mappedEvent = createMouseEvent(mappedEvent.getComponent(), new Point(-1, -1));
      grid.mouseDragged(mappedEvent.getComponent(), mappedEvent);
      event.rejectDrop();
    }
  }

  public static MouseEvent createMouseEvent(Component c, Point point) {
    // Uses a zero timestamp, no modifiers, a click count of 0 and no popup trigger. Only the
    // component and the point matter here.
    return new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0L, 0, point.x, point.y, 0, false);
  }

  /**
   * Obtains the target who should receive the information we're dragging.
   * @param model Current analysis model.
   */
  protected void obtainTarget(CubeViewModel model) {
    // target is cleared first, so with no provider or no panel view it stays null.
    target = null;

    if (panelViewProvider != null) {
      PanelView panelView = panelViewProvider.getPanelView(model);
      target = (panelView == null) ? null : panelView.getDnDTarget();
    }
  }

  /**
   * Returns null when the flavor is not supported, or when the transfer throws. Exceptions are
   * logged at debug level only.
   */
  protected DimensionDragInfo getDimensionDragInfo(DropTargetDropEvent event) {
    if (event.isDataFlavorSupported(DimensionDragSelection.dimensionDragFlavor)) {
      try {
        Transferable transfer = event.getTransferable();
        return (DimensionDragInfo) transfer.getTransferData(DimensionDragSelection.dimensionDragFlavor);
      }
      catch (Exception ex) {
        Log.debug(ex);
      }
    }

    return null;
  }

  /**
   * Sets the current analysis model.
   * @param model Analysis model to reference.
   */
  protected void setCubeAnalisisModel(CubeViewModel model) {
    this.model = model;

    if (model != null && model.getMetadata() != null) {
      measuresDimension = model.getMetadata().getMeasureDimension();
      // This default is replaced by propertyChange once the twoMeasures property changes.
      lastValidDimension = model.getRealDimensionsCount();
    }
  }

  /**
   * Resets dragging information.
   */
  protected void reset() {
    dragging = false;
    source.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  private boolean isAlternateRoot(Member member) {
    int dimension = member.getDimensionNumber();
    Dimension dim = model.getMetadata().getDimension(dimension);
    // A member counts as an alternate root only if it is the dimension's root and the dimension
    // has alternate roots.
    if (dim.getAlternateRootsCount() > 0) {
      if (member == dim.getRoot()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Outside two-measures mode every member is accepted. In two-measures mode, measures and parents
   * whose first child is a measure are refused, except alternate roots.
   */
  private boolean isAcceptableMember(Member member) {
    if (isAlternateRoot(member)) {
      return true;
    }
    else if (!(member instanceof Measure) && (member.isLeaf() || member.getChild(0) == null || !(member.getChild(0) instanceof Measure)) || !model.isTwoMeasures()) {
      return true;
    }

    return false;
  }

  private boolean isValidDimension(int dim) {
    // Valid dimensions lie below a cut-off. With twoMeasures false and measuresDimension 4, the
    // numbers 0 to 4 are valid, and -1 never is.
    int lastDimension = model.isTwoMeasures() ? measuresDimension : measuresDimension + 1;
    return (dim != -1 && dim < lastDimension);
  }
}
