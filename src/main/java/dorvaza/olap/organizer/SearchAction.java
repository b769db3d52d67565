/*
 * Action that opens a search dialog over the organizer's JNDI directory context. It hands the
 * dialog a table of named listeners. The "search" listener runs a directory search with the
 * dialog's scope, filter and context, fills the dialog's table and records the searched context.
 * The other listeners work on the selected result, whose full name comes from getAbsoluteName:
 * they create a bookmark for it, show its attributes, ask the browser to open it, or pick a new
 * search context from the JNDI tree. Each activation builds a new dialog.
 */
package dorvaza.olap.organizer;

import com.dorvaza.app.Interoperation;

import dorvaza.graph.Node;
import dorvaza.olap.app.AppBasicMsg;
import dorvaza.olap.mdm.SName;
import dorvaza.util.I18N;
import dorvaza.util.StringUtilities;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TreeModelEvent;
import javax.swing.table.TableModel;

/**
 * An Action displaying a dialog that allow to search/browse in the JNDI directory.
 *  
 */
public class SearchAction extends NodeAction {
	/**
	 * Name-to-listener map passed to every SearchDialog that is created.
	 */
	protected Hashtable hashListeners = new Hashtable();
	/**
	 * Stays null until the first actionPerformed; every listener reaches it through
	 * getSearchDialog.
	 */
	protected SearchDialog searchDialog;
	protected I18N rbundle = new I18N("dorvaza.olap.organizer.msg.search");
	protected static final ImageIcon SEARCH_IMAGE = GUIUtilities.getImageIcon(SearchAction.class,"images/search.gif");

	protected ActionListener searchListener = new ActionListener() {
	  public void actionPerformed(ActionEvent e){
       Vector results = new Vector();
	   try {
		 InitialDirContext ctx = organizer.getInitialDirContext();  
		                                                            
		 SearchControls countrySearchControls = new SearchControls();
	     countrySearchControls.setSearchScope(searchDialog.getScope());
	     String searchedName = searchDialog.getFilter(); 
	     // Searches the dialog's complete context with its filter string, using the scope the
	     // dialog chose.
	     NamingEnumeration countries = ctx.search(searchDialog.getCompleteContext(), searchedName, countrySearchControls);
	     // The empty-results message appears only for a null enumeration; an empty enumeration
	     // just yields an empty table.
	     if (countries == null) {
	       String msg = StringUtilities.getStringWithFormat(getBundle().getString("SearchAction.emptyResultsJOptionPane.message"));
		   JOptionPane.showMessageDialog(organizer.getJFrame(),msg, getBundle().getString("SearchAction.emptyResultsJOptionPane.title"),JOptionPane.INFORMATION_MESSAGE);
	     }
		 while ((countries != null) && (countries.hasMoreElements())){
		 	Object o = countries.next(); 
			// Each element is cast to SearchResult before it is collected.
			results.addElement((SearchResult)o);
		 } 
	   } catch (NamingException err) {
		 String msg = StringUtilities.getStringWithFormat(getBundle().getString("SearchAction.namingExceptionMessage.message"));
		 JOptionPane.showMessageDialog(organizer.getJFrame(),msg,
			                                                   getBundle().getString("SearchAction.namingExceptionMessage.title"),
			                                                   JOptionPane.ERROR_MESSAGE);
	     return;
	   } catch (java.lang.NullPointerException ers) {
		 String msg = StringUtilities.getStringWithFormat(getBundle().getString("SearchAction.nullPointerExceptionMessage.message"));
		 JOptionPane.showMessageDialog(organizer.getJFrame(),msg,
		                                                   getBundle().getString("SearchAction.nullPointerExceptionMessage.title"),
		                                                   JOptionPane.ERROR_MESSAGE);		   
	     return;
	   }
	   // Table and last-searched name are set together after a successful search, so row names are
	   // later joined with the context that produced them.
	   getSearchDialog().setJTable(results);
	   getSearchDialog().setLastSearchedDName(getSearchDialog().getCompleteContext());
	  }
   };
	  
   protected ActionListener setBookMarkListener = new ActionListener() {
	  public void actionPerformed(ActionEvent e){
	   String value = getAbsoluteName();
	   BookMarkCreateDialog bookMarkCreateDialog = new BookMarkCreateDialog(getJFrame(),getTreeEditor(),BookMarkCreateDialog.DNAME);
	   bookMarkCreateDialog.setSName(new SName(value,null));
	   bookMarkCreateDialog.setVisible(true);
	   // Only on OK is the bookmark added under the chosen folder, after which the tree is
	   // notified, expanded there and saved.
	   if( bookMarkCreateDialog.getExitStatus() == JOptionPane.OK_OPTION) {
	     ((Node)bookMarkCreateDialog.getSelectionPath().getLastPathComponent()).addSuccessor(bookMarkCreateDialog.getBookMark());
		 TreeModelEvent treeEvent = new TreeModelEvent(this, bookMarkCreateDialog.getSelectionPath());
		 getTreeEditor().fireTreeStructureChanged(treeEvent);
		 getTree().expandPath(bookMarkCreateDialog.getSelectionPath());
		 getTreeEditor().save();
	   }
	  }
   };

   protected ActionListener desplayEntryListener = new ActionListener(){
	  public void actionPerformed(ActionEvent e){
	   String entry = getAbsoluteName();
	   // Opens the attributes of the selected entry; the second argument is null.
	   organizer.getJNDIPropertiesAction().modifyAttributes(entry,null);
	  }
   };
   
   protected ActionListener openListener = new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
	   String path = getAbsoluteName();
	   //	ask the browser to open the selected entry
	   Interoperation.sendMsg("dorvaza.o3.browser.BrowserLauncher", new AppBasicMsg(new SName(path,null),true));
	  }
   };

   protected ActionListener contextListener = new ActionListener() {
     public void actionPerformed(ActionEvent e) {
	     JNDINodeChooser fileChooser = new JNDINodeChooser(getJFrame(),getBundle(),getTreeEditor().getRoot());
	     fileChooser.setVisible(true);
	     // On OK, the chosen JNDI node's name becomes the dialog's search context.
	     if (fileChooser.getExitStatus() == Constants.OK) {
	       JNDINode n = (JNDINode)fileChooser.getSelectionPath().getLastPathComponent();
	       getSearchDialog().setContext(n.getName());
	     }
     }
   };
	  
   public SearchAction(Organizer organizer) {
  	 super(organizer, "SearchAction");
     String desc = rbundle.getString("SearchAction.LONG_DESCRIPTION");
     putValue("LongDescription", desc);
     putValue(ActionUtilities.TOOLTIP_TEXT, desc);
     putValue(Action.SMALL_ICON, SEARCH_IMAGE);
     hashListeners.put("search",searchListener);
     hashListeners.put("setBookMark",setBookMarkListener);
     hashListeners.put("desplayEntry",desplayEntryListener);
	 hashListeners.put("openPopup",openListener);
	 hashListeners.put("context",contextListener);
	 // The action starts disabled.
	 setEnabled(false);
   }
 	 	 
   /**
    * Invoked when the user activates the action (for exemple, select this action from the menu)
    *
    * Open the search dialog.
    */		    
   public void actionPerformed(ActionEvent e) {
     searchDialog = new SearchDialog(organizer.getJFrame(),hashListeners,getBundle());
     searchDialog.setVisible(true);	
   }

   /**
    * Get the search dialog that is open.
    */
   public SearchDialog getSearchDialog() {
	 return searchDialog;
   } 
	
   /**
	* Get the ResourceBundle of this class. 
	*/
   protected I18N getBundle() {
    return rbundle;
   }
	
   /**
    * Get the absolute name of the selected object
    */
   protected String getAbsoluteName() {
     JTable table = getSearchDialog().getJTable();
     TableModel model = table.getModel();
     int index = table.getSelectedRow();
     // Both checks are needed: no selection gives -1, and the selection is also checked against
     // the current row count.
     if ((index != -1) && (index < model.getRowCount())) {
	  String relative = getSearchDialog().getName(index);
	  // A non-empty relative name gets ", " before the searched context. For example, "cn=Sales"
	  // and "ou=Reports,o=Example" give "cn=Sales, ou=Reports,o=Example"; an empty name yields the
	  // context alone.
	  if (!"".equals(relative) && relative != null){
	    relative = relative+", ";
	  }
	  String context = getSearchDialog().getLastSearchedDName();
	  return relative+context;
	 }
	 // Without a valid selected row the listeners receive null as the name.
	 return null;
   }
	
}
