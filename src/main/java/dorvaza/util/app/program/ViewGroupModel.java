/*
 * Keeps one menu item per view of a book in step with the book's view list. A views change
 * (stateChanged) or a view-name change (propertyChange) rebuilds the items through recalcMenu. A
 * current-view change (newCurrentView) moves the selection mark. checkNames gives views that share
 * a name numbered view names. The lists viewModels and menuItems are parallel, so the item at
 * index i belongs to the view at index i, and selectedIndex points into both.
 */
package dorvaza.util.app.program;

import dorvaza.util.log.Log;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** ViewGroupModel. Keeps the menu entries of the views of a book. */

 public class ViewGroupModel implements ChangeListener,
        BookListener,
        PropertyChangeListener
{
  protected Menu menu;
  protected Commander commander;
  protected BookModel bookModel;
  /**
   * Last list read from the book model; it stays null until the first rebuild, which the early
   * returns in newCurrentView rely on.
   */
  Vector viewModels;  
  /**
   * Only grows: actions are reused by index across rebuilds, so surplus actions stay here when the
   * view count shrinks.
   */
  Vector viewGroupActions = new Vector();
  Vector menuItems = new Vector();
  
  /**
   * Index of the selected item, or -1 when there is no current view or it is not in the list.
   */
  int selectedIndex = -1;

  /** ViewGroupModel constructor */ 
  public ViewGroupModel(BookModel bookModel, Menu menu)
  {
    this.menu = menu;
    this.bookModel = bookModel;
    commander = bookModel.getProgramModel().getCommander();
    // Registers for both views-list changes and book events; nothing is shown in the menu until
    // the first views change triggers recalcMenu.
    bookModel.addViewsChangeListener(this);
    bookModel.addBookListener(this);
  } 
  
  public void newCurrentView(BookEvent ev)
  {
      if (menu == null || viewModels == null)
          return;

      // Clears the mark on the previous view's item, found by its position in the view list; a
      // view no longer in the list gives -1 and is skipped.
      if (ev.getPreviusViewModel() != null) {
          int index = viewModels.indexOf(ev.getPreviusViewModel());
          if (index != -1) {
              JMenuItem item = (JMenuItem) menuItems.elementAt(index);
              item.setSelected(false);
          }
      }
      
      setCurrentViewSelected(ev.getCurrentViewModel());
       
      // checkNames calls setViewName, which fires view-name events back into propertyChange, so it
      // is kept on the Swing event thread.
      runOnSwingThread(new Runnable(){
        public void run(){
            checkNames(viewModels);    
        }
      });
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
      // Only view-name changes rebuild the menu; setName also reaches here, because it calls
      // setViewName.
      if (evt.getPropertyName().equals(ViewModel.VIEW_NAME_PROPERTY))
      {
        // recalculate the menu and make the necessary name changed
        recalcMenu();
        checkNames(viewModels);   
        
        if (selectedIndex != -1)
        {
           JMenuItem item = (JMenuItem)menuItems.elementAt(selectedIndex);
           item.setSelected(true);         
        }
      }
  }

  public void stateChanged(ChangeEvent e)
  {
      recalcMenu();
      runOnSwingThread(new Runnable(){
        public void run(){
            checkNames(viewModels);    
        }
      });
      return;
  }

  /**
   * Removes the old items before reading the new list, and moves the property listeners off the
   * old views before attaching them to the new ones, so a dropped view no longer triggers
   * rebuilds.
   */
  protected void recalcMenu()
  {
    if (menu == null)
         return;

    removeOldItem();

    detachViewListeners();
    viewModels = bookModel.getViewsModels();
    attachViewListeners();

    loadNewsItem(viewModels);

    // find selected item
    setCurrentViewSelected(bookModel.getCurrentViewModel());
  }

  protected void removeOldItem()
  {
    int maxIndex = (menuItems == null)? 0: menuItems.size();

    for (int index=0; index<maxIndex; index++)
    {
         JMenuItem item = (JMenuItem)menuItems.elementAt(index);
         menu.remove(item);
    }

    if (menuItems != null)
        menuItems.removeAllElements();
  }

  /**
   * Indexes 0 to 9 get a number prefix, so index 3 with name Notes gives "3 Notes", while index 12
   * gives just "Notes".
   */
  protected String getMenuDescription(String name,int index)
  {        
      if (index < 10)
          return index+" "+name;
     else
          return name;         
  }
  
  /**
   * With 2 stored actions and 3 views, indexes 0 and 1 reuse and relabel the old actions and index
   * 2 creates a new one. Each action is added to the menu and its returned item is stored at the
   * same index.
   */
  protected void loadNewsItem(Vector vect)
  {
      int size = vect.size();
      int sizeOldViewActions = (viewGroupActions == null) ? 0 : viewGroupActions.size();
      JMenuItem newItem;
      ViewGroupAction action;
      ViewModel vm;
      
      for (int index=0; index < size; index++)
      {
         vm = (ViewModel)vect.elementAt(index); 
         
         if (index < sizeOldViewActions)
         {
             action = (ViewGroupAction)viewGroupActions.elementAt(index);
             action.setDescription(getMenuDescription(vm.getViewName(),index));
             action.setID(vm.getID());
         } else {
             action = new ViewGroupAction(commander, 
                                          getMenuDescription(vm.getViewName(), index),
                                          vm.getID());
            viewGroupActions.addElement(action);
         }
         
         newItem = menu.add(action);
         menuItems.addElement(newItem);
      }
  }

  /** Check the views names and rename to avoid duplicate names */
  protected void checkNames(Vector vectorViewModels)
  {     
      int i, j;
      int countEquals;
      String orgName = null;    // viewModel original name 
      int nrViewModels = (vectorViewModels == null)? 0 : vectorViewModels.size();
      int equalNr;
      ViewModel viewModelI;
      ViewModel viewModelJ;
      
      // A view whose duplicates were found while an earlier index was examined is marked here and
      // skipped later. For the names A, B, A, A: at i=0 the matches at j=2 and j=3 get "A [2]" and
      // "A [3]", and i=0 gets "A [1]"; i=1 stays "B". Later views with a null name are skipped.
      boolean alreadyExaminedByViewModel[] = new boolean[nrViewModels];
      String viewNames[] = new String[nrViewModels];
      
      
      // First pass
      for (i=0; i<nrViewModels; i++)
      {
          if (alreadyExaminedByViewModel[i] == true)
              continue;
          
          viewModelI = (ViewModel)vectorViewModels.elementAt(i);
          orgName = viewModelI.getName();
          viewNames[i] = orgName;
          
          equalNr = 1;
          countEquals = 0;

          for (j= (i + 1); j<nrViewModels; j++)
          {
              viewModelJ = (ViewModel)vectorViewModels.elementAt(j);
              
              if (viewModelJ.getName() == null)
                  continue;
              
              if ( viewModelJ.getName().equals(orgName) )
              {
                  viewNames[i] = orgName + " [" + 1 + "]";
                  viewNames[j] = orgName + " [" + ++equalNr + "]";
                  alreadyExaminedByViewModel[j] = true;
                  countEquals++;                   
              }
          }
          
          if (countEquals > 0)
              viewNames[i] = orgName + " [" + 1 + "]";
          else
              viewNames[i] = orgName;
      }
      
      //Second pass. Change the names
      for (i=0; i<viewNames.length; i++)
      {
          viewModelI = (ViewModel)vectorViewModels.elementAt(i);
          viewModelI.setViewName(viewNames[i]);
      }
    
      if (nrViewModels == 1)
      {
          viewModelI = (ViewModel)vectorViewModels.elementAt(0);
          orgName = viewModelI.getName();
          if (orgName != null)
              viewModelI.setViewName(orgName);          
      }
  }

  /////////////////////////////////////////////////////////////////////////////
  // private methods.
  
  private void detachViewListeners()
  {
      int index;
      int oldSize = (viewModels == null)? 0: viewModels.size();
      
      for (index = oldSize - 1; index >= 0; index--)
      {
         ((ViewModel)viewModels.elementAt(index)).removePropertyChangeListener(this);
      }
  }
  
  private void attachViewListeners()
  {
      int index;
      int oldSize = (viewModels == null)? 0: viewModels.size();
      
      for (index = oldSize - 1; index >= 0; index--)
      {
         ((ViewModel)viewModels.elementAt(index)).addPropertyChangeListener(this);
      }
  }  
  
  private void setCurrentViewSelected(ViewModel currentViewModel)
  {
      if (currentViewModel != null) {
          int index = viewModels.indexOf(currentViewModel);
        
          if (index != -1) {
              JMenuItem item = (JMenuItem)menuItems.elementAt(index);
              item.setSelected(true);
          }
          // A current view missing from the list also leaves selectedIndex at -1.
          selectedIndex = index;
      } else
          selectedIndex = -1;  
  }
  
    /**
     * On the event thread the task runs at once; from any other thread it is queued, so it may
     * finish after the caller returns.
     */
    private void runOnSwingThread(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            try {
                SwingUtilities.invokeLater(r);
            } catch (Exception e) {
                Log.debug(e);
            }
        }
    }
}
