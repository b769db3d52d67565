/*
 * Builds a lazily generated print preview on top of an editing page storage. The constructor
 * copies the source storage's panel models into a new preview-mode model, inserting a clone after
 * each expandable panel, and shows only the first page. Further pages are produced one at a time,
 * and only when refreshActual asks for a page beyond lastPageGenerated. An inactive panel can span
 * several preview pages, so each PreviewPageItem records the 0-based range of pages it covers.
 * dispose returns the source's page panels to it and leaves the object unusable, because
 * storageModel becomes null.
 */
package dorvaza.o3.report;

import dorvaza.report.pagelayout.Mapping;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JScrollPane;

public class RPreviewPageStorage extends RAbstractPageStorage
{
    /**
     * Source storage, which also supplies the back page, the reused active page items and the
     * shared pageNumerator.
     */
    protected RPanelPageStorage rPanelPageStorage;   // La pagestorage original
	/**
	 * Highest 0-based preview page generated so far; it starts at 0 because init builds page 0.
	 */
	private int lastPageGenerated = 0;
	/**
	 * Starts as the source page count plus the number of cloned expandable models, then grows in
	 * setMaxComboPages.
	 */
	private int minComboPages;							// Minima cantidad de paginas en el combo
	private RComponent[] backPageComponents;			// Borrar : No se esta usando	

	public RPreviewPageStorage(RPanelPageStorage aStorage) 
	{
		super();
		rPanelPageStorage = aStorage;
		init(rPanelPageStorage);
	}
	private void init(RPanelPageStorage aStorage)
	{
		// This scroll pane also hosts every new RPanelPage that generateNextPage creates for
		// inactive panels.
		scrollPane = new JScrollPane(this);
		RPanelPageStorageModel aModel = aStorage.getModel();
		// The preview keeps its own model, so walking or extending the page sequence leaves the
		// source model's list as it was.
		storageModel = new RPanelPageStorageModel(aModel.frame);
		storageModel.setPreviewMode(true);
		int p=0;
		
		//Cargo los RPanelModel del modelo anterior al Storage actual.
		for(int j=0; j<aModel.getRPanelCount(); j++)
		{
			RPanelModel rModel = aModel.getElementAt(j);
			storageModel.addRPanelModel(rModel);
			// Each expandable panel that has component models at index j gets a clone added
			// directly after it, so getNextRPanelModel reaches the clone next.
			if(rModel.isExpandible())
			{
				Vector components = aStorage.getExpandibleComponentModels(j);
				if(components != null)
				{
					RPanelModel clonedModel = new RPanelModel(components,rModel.getMap(),
																							getModel());
					// The clone takes the source model's map in place of the panel's own map,
					// which was passed to its constructor.
					clonedModel.setMap(aModel.getMap());

					//Si hay una página en edición, le copio los márgenes
					if ( aStorage.getActualRPanel() != null && aStorage.getActualRPanel().getRPanelModel() != null )
					{
						RPanelModel rpm = aStorage.getActualRPanel().getRPanelModel();
						clonedModel.setLeftMargin ( rpm.getLeftMargin() );
						clonedModel.setRightMargin ( rpm.getRightMargin() );	
						clonedModel.setTopMargin ( rpm.getTopMargin() );
						clonedModel.setBottomMargin ( rpm.getBottomMargin() );
                        clonedModel.setHMarginScrollPane ( rpm.getHMarginScrollPane() );
                        clonedModel.setVMarginScrollPane ( rpm.getVMarginScrollPane() );
					}
					storageModel.addRPanelModel(clonedModel);
					p++;
				}
			}
		}
		
		//Calculo la cantidad mínima esperada de éste objeto, para el Combo del StatusBar
		minComboPages = aStorage.pagesVector.size()+p;
		pagesVector = new Vector(minComboPages);
		
		//Genero la primer página
		PreviewPageItem pageToAdd = new PreviewPageItem((PageItem) aStorage.pagesVector.elementAt(0));
		pageToAdd.setFirstPage(0);
		pageToAdd.setLastPage(0);
		pageToAdd.setComplete();
		lastPageGenerated = 0;
		Mapping mapping = aStorage.getModel().getMap();
		storageModel.setMap(mapping);

		pagesVector.insertElementAt(pageToAdd, 0);
		// Adding a Swing component to this container takes it out of the source storage, which is
		// why restoreEditPages adds these panels back.
		add(pageToAdd.item.getPage().getAroundPanel(), pageToAdd.item.getIdPage());
		add(aStorage.rBackPage.getAroundPanel(),"backPage");
	}
	
	public RPanelPageStorage getPanelPageStorage()
	{
		return rPanelPageStorage;
	}
	/* Recalcula la cantidad de páginas emitidas por la vista de Print Preview */
	private void setMaxComboPages()
	{
		// The count rises only once generation reaches it; for example, a minimum of 4 with page 4
		// generated gives 5.
		if(lastPageGenerated >= minComboPages)
			minComboPages = lastPageGenerated+1;
		PropertyChangeManager.firePropertyChange(this,"PageCount",null,new Integer(minComboPages));
	}	

	/**
	 * newPage is 1-based and items are 0-based. The method returns the card id to show, or null if
	 * that page cannot be produced.
	 */
	protected String refreshActual(int newPage)
	{
		if(newPage < 1) return null;
		
		actual = newPage;
		PreviewPageItem pageItem = getPageItem(actual -1);	
		PageItem item = (pageItem == null)? null:pageItem.item;
		if(item == null)
		{
			pageItem = generatePage(actual -1);
			if(pageItem == null)
			{		
				// Integer.MAX_VALUE is what getPageCount reports, so a request for the last page
				// arrives as MAX_VALUE. Generation runs until pages run out, and the method then
				// retries with lastPageGenerated + 1, the last real page counted from 1.
				if(actual == Integer.MAX_VALUE)
					return refreshActual(lastPageGenerated + 1);
				actual--;
				return null;
			}
			item = pageItem.item;
		}
		storageModel.setCurrentRPanel(item.getPage().getRPanelModel());
		
		RPanelModel rPanelModel = null;
		// For an expandable page, the grid of the following item (0-based index newPage) is reset.
		// For other pages, the drawable page is a 1-based offset within the item; for example,
		// with firstPage 2 and newPage 3 it is 1.
		if(item.getPage().getRPanelModel().isExpandible())
		{
			PreviewPageItem nextPageItem = getPageItem(newPage);
			if(nextPageItem != null)
			{
				PageItem nextItem = nextPageItem.item;
				if(nextItem != null)
				{
					rPanelModel = nextItem.getPage().getRPanelModel();
					RInactiveO3ComponentModel compModel = rPanelModel.getInactiveComponent();
					if(compModel != null)
						compModel.restoreGridToOrigin();
				}
			}
		}
		else
		{
			rPanelModel = item.getPage().getRPanelModel();
			RInactiveO3ComponentModel compModel = rPanelModel.getInactiveComponent();
			if(compModel != null)
				compModel.setDrawablePage(newPage - pageItem.getFirstPage());
		}
		return item.getIdPage();
	}
	/**
	 * Items can cover several pages, so an item's vector index is never above its first page. The
	 * scan therefore starts at min(ofPage, size-1) and moves down. With items [0..0], [1..3] and
	 * [4..4], page 3 starts at index 2 and matches index 1. A negative ofPage gives null.
	 */
	private PreviewPageItem getPageItem(int ofPage)
	{
		if(ofPage > lastPageGenerated)
			return null;
		int size = pagesVector.size();
		int i = (ofPage < size)? ofPage:(size -1);
		for(;i >= 0;i--)
		{
			PreviewPageItem aPageItem = (PreviewPageItem) pagesVector.elementAt(i);
			if((aPageItem.getLastPage() >= ofPage) && (ofPage >= aPageItem.getFirstPage()))
				return aPageItem;
		}
		return null;
	}
	/* En la vista previa no se agregan, insertan ni borran paginas */
	public void addNewPanelPage()
	{	
		return;
	}
	public void insertPage(RPanelPage aPage, int atIndex)
	{
		return;
	}
	public void deleteActualPage()
	{
		return;
	}
	/**
	 * refreshActual treats this value as a request for the last page.
	 */
	public int getPageCount()
	{
		return Integer.MAX_VALUE; // we don't know, this is lazy.
	}
	// Restaura las paginas del objeto principal.
	private void restoreEditPages()
	{
		// Re-adds the source storage's non-inactive page panels and its back page, which were
		// taken out when the preview added them.
		Vector aVector = rPanelPageStorage.pagesVector;
		int size = aVector.size();
		for(int i = 0; i < size;i++)
		{
			PageItem item = (PageItem) aVector.elementAt(i);
			if(!item.getPage().getRPanelModel().isInactive())
				rPanelPageStorage.add(item.getPage().getAroundPanel(), item.getIdPage());
		}
		rPanelPageStorage.add(rPanelPageStorage.rBackPage.getAroundPanel(),"backPage");
	}

	private void restoreGrid()
	{
		PreviewPageItem actualRPP = getPageItem(actual-1);
		for(int i = 0; i < pagesVector.size();i++)
		{	
			PreviewPageItem pageItem = (PreviewPageItem)pagesVector.elementAt(i);
			Component[] comps = pageItem.item.getPage().getComponents();
			for(int j = 0; j < comps.length; j++)
			{
				if(comps[j] instanceof RComponent)
				{
					RComponent rComp = (RComponent) comps[j];
					// The cast assumes that every non-expandable component with an expanded model
					// is an InactiveO3Component.
					if(!rComp.isExpandible() && rComp.getModel().isExpanded())
						((RInactiveO3ComponentModel)(((InactiveO3Component)rComp).getModel())).restoreGridToOrigin();
				}
			}
		}
	}
	/**
	 * Grids are restored and source panels returned while pagesVector is still filled. Inactive
	 * pages are then emptied, and the model leaves preview mode before it is disposed.
	 */
	protected void dispose()
	{
		restoreGrid();
		restoreEditPages();
		int size = pagesVector.size();
		for(int i=0; i < size; i++)
		{
			PageItem pageToDelete = ((PreviewPageItem)pagesVector.elementAt(i)).item;   
			if(pageToDelete.getPage().getRPanelModel().isInactive())
				pageToDelete.getPage().removeAll();
		}
		storageModel.setPreviewMode(false);
		pagesVector.removeAllElements();
		scrollPane.removeAll();
		storageModel.dispose();
		storageModel = null;
	}
	/**
	 * This is called only for a page beyond lastPageGenerated. Pages are appended in order, so on
	 * success the last element covers ofPage.
	 */
	private PreviewPageItem generatePage(int ofPage)
	{
		while(lastPageGenerated < ofPage)
			if(!generateNextPage())
			{
				setMaxComboPages();
				return null;
			}
		setMaxComboPages();
		return (PreviewPageItem) pagesVector.lastElement();
	}

	/**
	 * Adds exactly one preview page and returns false only when no panel model follows. An
	 * incomplete inactive item is extended by one page, and it is marked complete when its
	 * component reports no further page. Otherwise the next panel model gets a new item: a fresh
	 * page numbered from the source's shared pageNumerator if it is inactive, or the source's
	 * existing item if it is active.
	 */
	private boolean generateNextPage()
	{
		PreviewPageItem lastItem = (PreviewPageItem) pagesVector.lastElement();
 		RPanelModel rPanelModel = lastItem.item.getPage().getRPanelModel();
		if(rPanelModel.isInactive() && (!lastItem.isComplete()))
		{
			RInactiveO3ComponentModel compModel = rPanelModel.getInactiveComponent();
			if(!compModel.generateNextPage())
			{
				lastItem.setLastPage(++lastPageGenerated);
				lastItem.setComplete();
			}
			else
			{
				lastItem.setLastPage(++lastPageGenerated);
			}
		}
		else
		{	
			PageItem newItem = null;
			boolean isComplete = false;
			RPanelModel nextPanelModel = storageModel.getNextRPanelModel(rPanelModel);
			if(nextPanelModel == null)
				return false;
			RPanelPage newPanelPage = null;

			if(nextPanelModel.isInactive())
			{
				newPanelPage = new RPanelPage(scrollPane);
				nextPanelModel.setBackPage(rPanelPageStorage.getModel().getBackPage());
				newPanelPage.setModel(nextPanelModel);	
				newItem = new PageItem(newPanelPage,rPanelPageStorage.pageNumerator++);
				RInactiveO3ComponentModel compModel = nextPanelModel.getInactiveComponent();
				isComplete = (!compModel.generateNextPage())? true:false;
			}
			else
			{
				newItem = rPanelPageStorage.getItem(nextPanelModel);
				isComplete = true;
			}
			PreviewPageItem newpPageItem = new PreviewPageItem(newItem);
			// The counter is advanced before the range is set, so the new item covers exactly the
			// new page.
			lastPageGenerated++;
			pagesVector.addElement(newpPageItem);
			newpPageItem.setFirstPage(lastPageGenerated);
			newpPageItem.setLastPage(lastPageGenerated);
			if(isComplete)
				newpPageItem.setComplete();
			// The item is registered under its id, which is the value refreshActual returns.
			add(newpPageItem.item.getPage().getAroundPanel(),newpPageItem.item.getIdPage());
		}
		return true;
	}
	public int getComboPages()
	{
		return minComboPages;
	}

	/**
	 * Returns null while the current page has not been generated or actual is below 1.
	 */
	public RPanelPage getCurrentPage()
	{
		PreviewPageItem aPageItem = getPageItem(actual-1);
		if(aPageItem == null)
			return null;
		else
			return aPageItem.item.getPage();
	}
	/**
	 * Wraps a PageItem with an inclusive 0-based range of preview pages (-1 until set). complete
	 * means no more pages will be appended to this item.
	 */
	private class PreviewPageItem
	{
		private int firstPage, lastPage;
		private boolean complete;
		private PageItem item;
		public PreviewPageItem(PageItem aPageItem)
		{
			item = aPageItem;
			firstPage = lastPage = -1;
			complete = false;
		}
		public void setFirstPage(int auxFirstPage)
		{
			firstPage = auxFirstPage;
		}
		public void setLastPage(int auxLastPage)
		{
			lastPage = auxLastPage;
		}
		public int getFirstPage()
		{
			return firstPage;
		}
		public int getLastPage()
		{
			return lastPage;
		}
		public void setComplete()
		{
			complete = true;
		}
		public boolean isComplete()
		{
			return complete;
		}
	}
}
