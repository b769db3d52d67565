/*
 * Abstract Swing container that stacks a report's page panels in a CardLayout so that one page
 * shows at a time, keeps the current page number in actual, and handles zoom. Navigation methods
 * ask the subclass's refreshActual for the card name of a target page; a null name leaves the view
 * as it is, otherwise that card is shown and PAGE_SELECTED is broadcast through the static
 * PropertyChangeManager. Zoom changes update the model's Mapping, then resize the model and every
 * page.
 */
package dorvaza.o3.report;

import dorvaza.report.pagelayout.Mapping;
import dorvaza.util.app.program.View;

import java.awt.CardLayout;
import java.awt.Container;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/** La implementación de esta clase es el contéiner que almacena los paneles de las páginas que componen un reporte.<p>
*/
public abstract class RAbstractPageStorage extends JPanel
{

	protected boolean isSelected = false;
	protected RPanelPageStorageModel storageModel;
	protected JScrollPane scrollPane = null;
	protected int actual = 0;

	protected String name;
	protected Vector pagesVector = new Vector();
	protected static final int NULL_PAGE_NUMBER = -1;

	/**
	 * Static, so one counter is shared by every storage instance.
	 */
	protected static int pageNumerator = 1;

	public RAbstractPageStorage() {
		this.setLayout(new CardLayout());
	}

	public abstract RPanelPageStorage getPanelPageStorage();

	/**
	 * Repeating the current value returns early, so selecting an already selected storage fires no
	 * events again.
	 */
	public final void setSelected(boolean selected) {
		if (selected == isSelected) {
			return;
		}
		isSelected = selected;

		if (selected) {
			selected();
		} else {
			unSelected();
		}
	}

	private void selected() {
		fireEvents();
	}

	private void unSelected() {
	}

	/**
	 * Old values are null, so PropertyChangeManager's equality check never drops these events;
	 * passing this as source skips this storage if it is itself a listener.
	 */
	private void fireEvents() {
		int zoomFactor = getActualZoomFactor();
		int actualPageNumber = getActualPageNumber();
		int pageCount = getComboPages();

		PropertyChangeManager.firePropertyChange(this, PropertyChangeManager.ZOOM_FACTOR, null, new Integer(zoomFactor));
		PropertyChangeManager.firePropertyChange(this, PropertyChangeManager.PAGE_COUNT, null, new Integer(pageCount));
		PropertyChangeManager.firePropertyChange(this, PropertyChangeManager.PAGE_SELECTED, null, new Integer(actualPageNumber));

	}

	public void init() {
	}

	public final RPanelPageStorageModel getModel() {
		return storageModel;
	}

	/**
	 * The event reports the field actual, so it carries whatever page number refreshActual left
	 * there.
	 */
	private void redraw(String pageName) {
		if(pageName!=null) {
			((CardLayout)getLayout()).show(this, pageName);
			PropertyChangeManager.firePropertyChange(this, PropertyChangeManager.PAGE_SELECTED, null, new Integer(actual));
		}
	}

	public final void firstPage() {
		redraw(refreshActual(1));
	}

	public final void lastPage() {
		redraw(refreshActual(getPageCount()));
	}

	/**
	 * Returns false when refreshActual gives no page name; PrintReportPDF relies on this to end
	 * its page loop.
	 */
	public final boolean nextPage() {
		String pageName = refreshActual(actual + 1);
		if(pageName!=null) {
			redraw(pageName);
			return true;
		} else {
			return false;
		}
	}

	public final void prevPage() {
		redraw(refreshActual(actual - 1));
	}

	public final void goToPage(int pageNumber) {
		redraw(refreshActual(pageNumber));
	}

	public abstract RPanelPage getCurrentPage();

	/**
	 * Returns the first direct child that is an RPanelPage, or null if there is none.
	 */
	public static RPanelPage getRPanelPage(Container pane) {
		for (int i = 0, s = pane.getComponentCount(); i < s; i++) {
			if (pane.getComponent(i) instanceof RPanelPage) {
				return (RPanelPage)pane.getComponent(i);
			}
		}
		return null;
	}

	/**
	 * Takes the first JScrollPane in the view and returns the component shown in its viewport.
	 */
	public static RAbstractPageStorage getRAbstractPageStorage(View actualView) {
		//obtener el panel de papel...
		for (int i = 0, s = actualView.getCompCount(); i < s; i++) {
			if (actualView.getComp(i) instanceof JScrollPane) {
				JScrollPane jsp = (JScrollPane)actualView.getComp(i);
				for (int j = 0, k = jsp.getComponentCount(); j < k; j++) {
					if (jsp.getComponent(j) instanceof JViewport) {
						return (RAbstractPageStorage)((JViewport)jsp.getComponent(j)).getView();
					}
				}
			}
		}
		return null;
	}

	protected abstract String refreshActual(int nextPageNumber);

	public abstract void addNewPanelPage();

	public abstract void insertPage(RPanelPage p, int newPageNumber);

	public abstract void deleteActualPage();

	/**
	 * Steps by 25 and is guarded on the previous factor, so 100 becomes 125, while a factor
	 * already at 200 stays unchanged.
	 */
	public final void zoomIn(Object source) {
		Mapping map = storageModel.getMap();
		int prevZoomFactor = map.getPrevFactor();
		int newZoomFactor = prevZoomFactor + 25;
		if (prevZoomFactor < 200) {
			map.setZoomFactorG(newZoomFactor);
			reDimensionAllPages(new ReDimensionEvent(source, map));
			PropertyChangeManager.firePropertyChange(this, PropertyChangeManager.ZOOM_FACTOR, null, new Integer(newZoomFactor));
		}
	}

	/**
	 * Steps down by 25: 50 becomes 25, and a factor at 25 stays unchanged.
	 */
	public final void zoomOut(Object source) {
		Mapping map = storageModel.getMap();
		int prevZoomFactor = map.getPrevFactor();
		int newZoomFactor = prevZoomFactor - 25;
		if (prevZoomFactor > 25) {
			map.setZoomFactorG(newZoomFactor);
			reDimensionAllPages(new ReDimensionEvent(source, map));
			PropertyChangeManager.firePropertyChange(this, PropertyChangeManager.ZOOM_FACTOR, null, new Integer(newZoomFactor));
		}
	}

	/**
	 * Accepts 25 to 200 inclusive; unlike zoomIn and zoomOut, it fires no ZOOM_FACTOR event.
	 */
	public final void setZoomFactor(Object source, int newZoomFactor) {
		if (newZoomFactor < 25 || newZoomFactor > 200) {
			return;
		}
		Mapping map = storageModel.getMap();
		int prevZoomFactor = map.getPrevFactor();
		// Do not reformat if same factor
		if (prevZoomFactor == newZoomFactor) {
			return;
		}
		map.setZoomFactorG(newZoomFactor);
		reDimensionAllPages(new ReDimensionEvent(source, map));
	}

	/**
	 * The storage model is resized first, then each child holding an RPanelPage resizes its
	 * components; children without one are skipped.
	 */
	public final void reDimensionAllPages(ReDimensionEvent event) {
		storageModel.reDimension(event);
		for (int i = 0; i < getComponentCount(); i++)
		{
			RPanelPage pane = getRPanelPage((Container)getComponent(i));
			if (pane != null)
			{
				pane.reDimensionAllComponents(event);
				pane.validate();
			}
		}
	}

	public abstract int getPageCount();

	/**
	 * Supplies the PAGE_COUNT value in fireEvents; it defaults to getPageCount.
	 */
	public int getComboPages() {
		return getPageCount();
	}

	public final int getActualZoomFactor() {
		return storageModel.getMap().getZoomFactor();
	}

	public final int getActualPageNumber() {
		return actual;
	}

	public final JScrollPane getScrollPane() {
		return scrollPane;
	}

	public void delete() {
	}

	public final void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
