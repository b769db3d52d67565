package dorvaza.o3.browser;

import dorvaza.chart.BasicDataChart;
import dorvaza.chart.ChartElement;
import dorvaza.chart.MouseChartEvent;
import dorvaza.o3.browser.model.RuleCheckResult;
import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Member;
import dorvaza.wt.grid.AxisReference;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Base for chart display states. All selection logic reads model.pt (item index on axis 0) and
 * model.srs (series index on axis 1), where -1 means nothing is selected on that axis; subclasses
 * supply colours and rebuilding.
 */
abstract class DataChartState {
    protected ChartModel model = null;
    protected RuleCheckResult checkResult = null;
    protected List logStatus = null;

	public DataChartState(ChartModel model) {
		this.model = model;
	}

    public abstract Color getSerieColor(int i);
    public abstract Color getColor(int i, int j);
    public abstract void remake();


    /**
     * Devuelve 0 si hay un elemento seleccionado en eje items, o 1 en
     * cualquier otro caso.
     */
    protected int getSelectedAxis() {
        // An item selection takes priority over a series selection, so 1 is also returned when
        // nothing is selected at all.
        if (model.pt != -1) return 0;
        return 1;
    }

    /**
     * Returns the leaf dimension of the axis holding the selection, preferring items over series,
     * or -1 when neither pt nor srs is set.
     */
    protected int getSelectedLeafDimension() {
		if (model.pt != -1) {
		    return model.getLeafDimension(0);
		} else if (model.srs != -1) {
	        return model.getLeafDimension(1);
		}
		return -1;
    }

	public void moveUp() {
		// With no selection, axis is -1 and the series branch below runs with srs == -1, so
		// callers must ensure something is selected.
		int axis = getSelectedLeafDimension();
		int item;
		if (model.pt != -1) item = model.axisAdapter[0].getItemNumber(model.pt);
		else item = model.axisAdapter[1].getItemNumber(model.srs);
		model.analisisModel.moveItemUp(axis, item);
	}

	public void moveDown() {
		int axis = getSelectedLeafDimension();
		int item;
		if (model.pt != -1) item = model.axisAdapter[0].getItemNumber(model.pt);
		else item = model.axisAdapter[1].getItemNumber(model.srs);
		model.analisisModel.moveItemDown(axis, item);
	}

	public boolean canMoveUp() {
		int axis = getSelectedLeafDimension();
		int item;
		if (model.pt != -1) item = model.axisAdapter[0].getItemNumber(model.pt);
		else item = model.axisAdapter[1].getItemNumber(model.srs);
		return model.analisisModel.isMovableItemUp(axis, item);
	}

	/**
	 * Same item resolution as canMoveUp; the answer comes only from the analysis model.
	 */
	public boolean canMoveDown() {
		int axis = getSelectedLeafDimension();
		int item;
		if (model.pt != -1) item = model.axisAdapter[0].getItemNumber(model.pt);
		else item = model.axisAdapter[1].getItemNumber(model.srs);
		if (model.analisisModel.isMovableItemDown(axis, item)) {
			return true;
		}
		return false;
	}

    /**
     * Actualiza el índice de punto y de serie seleccionados a partir
     * del elemento dentro del gráfico que ha sido seleccionado.
     */
	public void setChartElement(ChartElement element) {
	    // Both indices are copied as reported, so a title or background element can set pt and srs
	    // to -1 together.
	    model.pt = element.getItem();
	    model.srs = element.getSerie();
        int type = element.getType();
	    // Any type other than SERIES_TITLE and ITEMS_TITLE clears both flags.
	    model.seriesTitleSelected = (type == ChartElement.SERIES_TITLE);
	    model.itemsTitleSelected = (type == ChartElement.ITEMS_TITLE);
	}

    /**
     * Devuelve el nombre del elemento seleccionado. En caso de que no
     * haya nada seleccionado devuelve una cadena vacía.
     */
	public String getSelectedItemName() {
		if (model.pt != -1) {
			return model.axisAdapter[0].getAxisElementLabel(model.pt);
		} else if (model.srs != -1) {
			return model.axisAdapter[1].getAxisElementLabel(model.srs);
		}
		return "";
	}

    /**
     * Devuelve el valor entero que identifica internamente el elemento
     * del eje actualmente seleccionado.
     */
	public int getSelectedItemNumber() {
		// Falls back to the series axis even when srs is -1, so the result is only meaningful with
		// a selection.
		int item = 0;
		if (model.pt != -1) {
			item = model.axisAdapter[0].getItemNumber(model.pt);
		} else {
			item = model.axisAdapter[1].getItemNumber(model.srs);
		}
		return item;
    }

    /**
     * Devuelve en forma de vector la ruta completa hasta el elemento
     * del eje actualmente seleccionado.
     */
    public int[] getSelectedItemPath() {
        int[] path = null;
        if (model.pt != -1) {
            path = model.axisAdapter[0].getItemPath(model.pt);
        } else {
            path = model.axisAdapter[1].getItemPath(model.srs);
        }
        return path;
    }

    /**
     * Devuelve el nombre del nivel del eje seleccionado. Si no hay ningún
     * elemento seleccionado devuelve una cadena vacía.
     */
	public String getSelectedLeafName() {
	    if (model.pt != -1) {
	        return model.axisAdapter[0].getAxisLeafLabel(model.pt);
	    } else if (model.srs != -1) {
	        return model.axisAdapter[1].getAxisLeafLabel(model.srs);
	    }
	    return "";
	}

    /**
     * Procesa el evento de click del ratón.
     */
	public void mouseClicked(MouseChartEvent e) {
        // Clicks outside any chart element are ignored, including the popup listener.
        ChartElement element = e.getChartElement();
        CubeViewModel m = model.analisisModel;
        if (element != null) {
            int type = element.getType();
			setChartElement(element);

            MouseEvent ev = e.getMouseEvent();
            // The popup listener receives every click on an element before the drill handling
            // below.
            model.popupMouseListener.mouseClicked(ev);

			int count = ev.getClickCount();
			int modifiers = ev.getModifiers();

        	// Only a double click with exactly the left button and no modifier keys drills; any
        	// extra modifier makes the mask differ.
        	if (count > 1 && modifiers == InputEvent.BUTTON1_MASK) {
        	    if (type == ChartElement.VALUE) {
					// A VALUE drills both axes inside one batch so the view refreshes once; chart
					// type 14 skips the series axis.
					model.analisisModel.startBatchOperation();
            		if (model.chartType != 14) {
                		if (model.axisAdapter[1].canDrillDown(model.srs)) {
		                    model.axisAdapter[1].drillTo(model.srs);
						}
            		}
                    if (model.axisAdapter[0].canDrillDown(model.pt)) {
                        model.axisAdapter[0].drillTo(model.pt);
                    }
            		model.analisisModel.endBatchOperation();
        	    } else if (type == ChartElement.LABEL) {
                    if (model.axisAdapter[1].canDrillDown(model.srs)) {
                        model.axisAdapter[1].drillTo(model.srs);
                    }
        	    } else if (type == 8) {
                    if (model.axisAdapter[0].canDrillDown(model.pt)) {
                        model.axisAdapter[0].drillTo(model.pt);
                    }
                } else {
					model.analisisModel.startBatchOperation();
            	    if (model.axisAdapter[0].canDrillUp()) {
	                    model.axisAdapter[0].drillUp();
	                }
            	    if (model.axisAdapter[1].canDrillUp()) {
	                    model.axisAdapter[1].drillUp();
	                }
					model.analisisModel.endBatchOperation();
				}
		    }
		}
	}

    /**
     * Inicializa un objeto ElementDescription con información sobre el
     * elemento seleccionado en el gráfico.
     */
    public ElementDescription getElementDescription() {
        CubeViewModel m = model.analisisModel;
        AxisReference item = null, series = null;
        double value = Double.NaN;
        if (model.pt != -1) {
            item = model.axisAdapter[0].getReference(model.pt);
        }
        if (model.srs != -1)
        {
            series = model.axisAdapter[1].getReference(model.srs);
        }
        // A value exists only when both a point and a series are selected; otherwise it stays NaN.
        if (model.pt != -1 && model.srs != -1) {
            // The model is cast to BasicDataChart to read raw series data, so concrete models must
            // extend it.
            value = ((BasicDataChart) model).getSerie(model.srs)[model.pt];
        }
        // Checked after the lookups, so with no selection the result is null rather than an empty
        // description.
        if (model.pt == -1 && model.srs == -1) { return null; }
        return new ElementDescriptionImpl(m, item, series, value, null, true);
    }

    /**
     * Devuelve el objeto miembro para el elemento actualmente seleccionado
     * del gráfico.
     */
    public Member getMember() {
        if (model.pt != -1) {
            return model.analisisModel.getMember(0, model.pt);
        } else if (model.srs != -1) {
            return model.analisisModel.getMember(1, model.srs);
        }
        return null;
    }

    /**
     * Devuelve el objeto dimensión asociado con el elemento actualmente
     * seleccionado.
     */
    public Dimension getDimension() {
        int dim;
        // Only title selections give a dimension; a selected point or series returns null.
        if (model.itemsTitleSelected) {
            dim = model.getLeafDimension(0);
            return model.analisisModel.getMetadata().getDimension(dim);
        } else if (model.seriesTitleSelected) {
            dim = model.getLeafDimension(1);
            return model.analisisModel.getMetadata().getDimension(dim);
        }
        return null;
    }

    /**
     * Devuelve /true/ si es posible hacer drill-up por encima del elemento
     * que esté actualmente seleccionado.
     */
    protected boolean canDrillUp() {
        boolean cou0 = false, cou1 = false;
        // An axis counts when it has a selected element or its title is selected; true if either
        // counted axis can drill up.
        if (model.pt > -1 || model.itemsTitleSelected) cou0 = model.axisAdapter[0].canDrillUp();
        if (model.srs > -1 || model.seriesTitleSelected) cou1 = model.axisAdapter[1].canDrillUp();
        if (!cou0 && !cou1) {
            return false;
        }
        return true;
    }

    /**
     * Devuelve /true/ si es posible ejecutar drill-down sobre el elemento
     * actualmente seleccionado.
     */
    protected boolean canDrillDown() {
        // The flags hold "cannot drill down", defaulting to true for unselected axes; the result
        // is true when any selected axis can drill down.
        boolean cdd0 = true, cdd1 = true;
        if (model.srs > -1) cdd1 = !model.axisAdapter[1].canDrillDown(model.srs);
        if (model.pt > -1) cdd0 = !model.axisAdapter[0].canDrillDown(model.pt);
        if (cdd0 == false || cdd1 == false) return true;
        return false;
    }

    /**
     * Indica si se permite ejecutar el drill-related sobre el elemento
     * actualmente seleccionado.
     */
    protected boolean canDrillRelated() {
        // Series take priority over items here, the reverse of most selection lookups in this
        // class.
        if (model.srs > -1) {
            return model.axisAdapter[1].canDrillRelated(model.srs);
        } else if (model.pt > -1) {
            return model.axisAdapter[0].canDrillRelated(model.pt);
        }
        return false;
    }

    /**
     * Indica si es posible ejecutar el drill-flat desde el elemento
     * actualmente seleccionado en el gráfico.
     */
    protected boolean canDrillFlat() {
        if (model.seriesTitleSelected) {
            return model.axisAdapter[1].canDrillFlat();
        } else if (model.itemsTitleSelected) {
            return model.axisAdapter[0].canDrillFlat();
        }
        return false;
    }

    /**
     * Devuelve los miembros hacia los que es posible hacer drill-flat
     * desde el elemento actualmente seleccionado, o null si no es
     * posible ningún drill-flat.
     */
    protected Member[] getFlatTargets() {
        if (model.seriesTitleSelected) {
            return model.axisAdapter[1].getFlatTargets();
        } else if (model.itemsTitleSelected) {
            return model.axisAdapter[0].getFlatTargets();
        }
        return null;
    }

    /**
     * Devuelve true si es posible ejecutar "Hide" en el elemento actualmente
     * seleccionado en el gráfico.
     */
    protected boolean canHide(int nmdd0, int nmdd1) {
        // With a series selected nmdd0 must be at least 2, and with a point selected nmdd1 must be
        // at least 2; with no selection this is true.
        return ((model.srs <= -1 || nmdd0 >= 2) && (model.pt <= -1 || nmdd1 >= 2));
    }

    /**
     * Devuelve /true/ si es posible ejecutar sort en el elemento
     * actualmente seleccionado del gráfico.
     */
    protected boolean canSortBy() {
        if (model.srs > -1) {
            return !model.axisAdapter[1].isSpecialItem(model.srs);
        } else if (model.pt > -1) {
            return !model.axisAdapter[0].isSpecialItem(model.pt);
        }
        return false;
    }

    /**
     * Ejecuta el drill-top en los dos ejes o en el eje seleccionado donde
     * esté el elemento actualmente seleccionado.
     */
    protected void drillTop() {
        // Runs when at least one axis has neither an element nor its title selected; then only the
        // other axis, if any, drills to top.
        if ((model.pt == -1 && !model.itemsTitleSelected)
                || (model.srs == -1 && !model.seriesTitleSelected)) {
            // Si no se ha seleccionado los items, se tendrá que hacer sólo por las series
            if (model.pt != -1 || model.itemsTitleSelected) {
                model.axisAdapter[0].drillTop();
            } else {
                if (model.srs != -1 || model.seriesTitleSelected) {
                    model.axisAdapter[1].drillTop();
                }
            }
        } else { // Hay que conseguir que se refresque el panel sólo una vez
            // Both axes are selected, so both drill inside one batch to refresh the panel once.
            model.analisisModel.startBatchOperation();
            model.axisAdapter[0].drillTop();
            model.axisAdapter[1].drillTop();
            model.analisisModel.endBatchOperation();
        }
    }

    /**
     * Ejecuta el drill-to sobre los dos ejes o sobre el eje donde se
     * encuentre el elemento seleccionado.
     */
    protected void drillTo() {
        if (model.pt != -1 && model.srs != -1) {
            model.analisisModel.startBatchOperation();
            // Chart type 14 never drills its series axis when a point is also selected.
            if (model.chartType != 14) {
                model.axisAdapter[1].drillTo(model.srs);
            }
            model.axisAdapter[0].drillTo(model.pt);
            model.analisisModel.endBatchOperation();
        } else if (model.pt != -1) {
            model.axisAdapter[0].drillTo(model.pt);
        } else if (model.srs != -1) {
            model.axisAdapter[1].drillTo(model.srs);
        }
    }

    /**
     * Ejecuta el drill-related sobre el elemento seleccionando en alguno
     * de los dos ejes.
     */
    protected void drillRelated() {
        // Drill-related runs only when exactly one axis has a selection; with both selected
        // nothing happens.
        if (model.pt == -1 || model.srs == -1) {
            if (model.pt != -1) {
                model.axisAdapter[0].drillRelated(model.pt);
            } else if (model.srs != -1) {
                model.axisAdapter[1].drillRelated(model.srs);
            }
        }
    }

    /**
     * Ejecuta el drill-up sobre el elemento seleccionado en alguno de
     * los dos ejes.
     */
    protected void drillUp() {
        if (model.pt != -1 && model.srs != -1) {
            model.analisisModel.startBatchOperation();
            model.axisAdapter[0].drillUp();
            model.axisAdapter[1].drillUp();
            model.analisisModel.endBatchOperation();
        } else if (model.pt != -1) {
            model.axisAdapter[0].drillUp();
        } else if (model.srs != -1) {
            model.axisAdapter[1].drillUp();
        }
    }

    /**
     * Hides the selected node on each axis that has one, without batching.
     */
    protected void hideNode() {
        if (model.pt != -1) {
            model.axisAdapter[0].hideNode(model.pt);
        }
        if (model.srs != -1) {
            model.axisAdapter[1].hideNode(model.srs);
        }
    }

    /**
     * Configura el título del panel del gráfico y completa el valor
     * de los títulos de los ejes y del título principal en función de
     * los nombres de los elementos cargados en esos ejes en ese momento.
     */
    protected void setGraphTitles() {
        ((BasicDataChart) model).setMeasuresTitle(
			model.getLabel(model.analisisModel.getMeasure()));

		String xName = model.axisAdapter[0].getAxisName();
		if (model.axisAdapter[0].getDimCount() == 1) {
			String leaf = model.axisAdapter[0].getActualLabel();
			// Adds the current level label when it differs from the axis name, e.g. "Time: Month";
			// with several dimensions only the name is shown.
			if (!xName.equals(leaf)) {
				((BasicDataChart) model).setItemsTitle(xName + ": " + leaf);
			} else {
	            ((BasicDataChart) model).setItemsTitle(xName);
	        }
		} else {
	        ((BasicDataChart) model).setItemsTitle(xName);
		}
		String yName = model.axisAdapter[1].getAxisName();
		if (model.axisAdapter[1].getDimCount() == 1) {
			String leaf = model.axisAdapter[1].getActualLabel();
			if (!yName.equals(leaf)) {
				((BasicDataChart) model).setSeriesTitle(yName + ": " + leaf);
			} else {
	            ((BasicDataChart) model).setSeriesTitle(yName);
	        }
		} else {
            ((BasicDataChart) model).setSeriesTitle(yName);
		}
        ((BasicDataChart) model).setTitle(xName + " / " + yName);
	}


	protected void setRuleCheckResult(RuleCheckResult crit) {
	    checkResult = crit;
	}

	abstract public int calcCondition(int first, int second);

	/**
	 * Returns the failed rule condition for a cell, or -1 for special items or when no rule result
	 * is set. first is on the given axis, second on the other; indices are mapped to item numbers
	 * so itemX is always axis 0 and itemY axis 1.
	 */
	protected final int calcConditionInternal(int first, int axis, int second) {
	    // Calcular la condición incumplida a partir de las condiciones
	    if (model.axisAdapter[axis].isSpecialItem(first)) {
	        return -1;
	    } else if (checkResult != null) {
			int axis2 = (axis == 0) ? 1 : 0;
			if (!model.axisAdapter[axis2].isSpecialItem(second)) {
			    int itemX, itemY;
				if (axis == 0) {
				    itemX = model.axisAdapter[axis].getItemNumber(first);
				    itemY = model.axisAdapter[axis2].getItemNumber(second);
				} else {
				    itemY = model.axisAdapter[axis].getItemNumber(first);
				    itemX = model.axisAdapter[axis2].getItemNumber(second);
				}
				return checkResult.getFailedCondition(itemX, itemY);
			}
	    }
	    return -1;
	}

	/**
	 * Colour precedence: special items get a fixed colour, then rule results when present, then a
	 * member's "_color_" user data, then a colour chosen by the member's child position.
	 */
	protected final Color getGridColor(int first, int axis, int second) {
	    // Calcular el color a partir de las condiciones
	    if (model.axisAdapter[axis].isSpecialItem(first)) {
	        if (checkResult != null) {
	            return model.getConditionColor(-1);
	        } else {
	            return model.getGenColor(10);
	        }
	    } else if (checkResult != null) {
			int axis2 = (axis == 0) ? 1 : 0;
			if (!model.axisAdapter[axis2].isSpecialItem(second)) {
			    int itemX, itemY;
				if (axis == 0) {
				    itemX = model.axisAdapter[axis].getItemNumber(first);
				    itemY = model.axisAdapter[axis2].getItemNumber(second);
				} else {
				    itemY = model.axisAdapter[axis].getItemNumber(first);
				    itemX = model.axisAdapter[axis2].getItemNumber(second);
				}
				return model.getConditionColor(checkResult.getFailedCondition(itemX, itemY));
			}
	    }
	    // Also reached when checkResult is set but second is a special item on the other axis.
	    Member member = model.axisAdapter[axis].getMember(first);
	    Object color = member.getUserData("_color_");
	    if (color != null) {
	        return (Color) color;
	    }
	    return model.getGenColor(member.getChildNumber());
	}

	protected final Color getSearchColor(int first, int axis, int second,
		boolean isBackground) {
	    return Color.black;
	}

	public int getSearchAxis() {
		return 1;
	}

	public List getLogStatus() {
		return logStatus;
	}

	/**
	 * The array must have at least three entries: NaN, negative filter and negative absolute. Each
	 * warning is sent to the analysis model and kept, either set or with the extra argument 1 when
	 * off. The kept list is rebuilt on each call.
	 */
	protected void fireLogStatus(boolean[] logStatus) {
		if (this.logStatus == null) {
			this.logStatus = new ArrayList();
		} else {
			this.logStatus.clear();
		}
		if (logStatus[0]) {
			model.analisisModel.logStatus(
				new WarningEvent(WarningEvent.NaN_WARNING));
			this.logStatus.add(new WarningEvent(WarningEvent.NaN_WARNING));
		} else {
			model.analisisModel.logStatus(
				new WarningEvent(WarningEvent.NaN_WARNING, 1));
			this.logStatus.add(new WarningEvent(WarningEvent.NaN_WARNING, 1));
		} if (logStatus[1]) {
			model.analisisModel.logStatus(
				new WarningEvent(WarningEvent.NEGATIVE_FILTER_WARNING));
			this.logStatus.add(new WarningEvent(WarningEvent.NEGATIVE_FILTER_WARNING));
		} else {
			model.analisisModel.logStatus(
				new WarningEvent(WarningEvent.NEGATIVE_FILTER_WARNING, 1));
			this.logStatus.add(new WarningEvent(WarningEvent.NEGATIVE_FILTER_WARNING, 1));
		} if (logStatus[2]) {
			model.analisisModel.logStatus(
				new WarningEvent(WarningEvent.NEGATIVE_ABSOLUTE_WARNING));
			this.logStatus.add(new WarningEvent(WarningEvent.NEGATIVE_ABSOLUTE_WARNING));
		} else {
			model.analisisModel.logStatus(
				new WarningEvent(WarningEvent.NEGATIVE_ABSOLUTE_WARNING, 1));
			this.logStatus.add(new WarningEvent(WarningEvent.NEGATIVE_ABSOLUTE_WARNING, 1));
		}
	}
}
