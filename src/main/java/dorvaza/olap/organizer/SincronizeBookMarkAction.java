package dorvaza.olap.organizer;

import dorvaza.graph.Node;
import dorvaza.olap.mdm.MdmException;
import dorvaza.olap.mdm.SName;
import dorvaza.util.log.Log;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.naming.NamingException;
import javax.swing.Action;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 * Permite refrescar la informacion del bookmark 
 * seleccionado. Esta informacion puede haber sido modificada
 * desde que se abrio el bookmark
 */
class SincronizeBookMarkAction extends NodeAction implements PropertyChangeListener{ 

	/**
	 * Crea una instancia de SincronizeBookMarkAction
	 *
	 * @param organizer el que implementa el action <code>Organizer</code>
	 */
	public SincronizeBookMarkAction(Organizer organizer){
		super(organizer, "SincronizeBookMarkAction");
		putValue(Action.LONG_DESCRIPTION,Organizer.getBundle().getString("SincronizeBookMarkAction.LONG_DESCRIPTION"));
		getTreeEditor().addPropertyChangeListener(this);
		// The selection is pushed through propertyChange once so the enabled state is right before
		// the first selection event.
		propertyChange(new PropertyChangeEvent(this, "selectedPath", getSelectedPath(), getSelectedPath()));
	}

	/**
	 * Refreshes the selected bookmark and notifies the tree of the change. 
	 *
	 * @param evt information about the action that was performed
	 */
	public void actionPerformed(ActionEvent evt) {
		Node  actualNode=getSelectedNode();
		if((actualNode instanceof BookMark)==false){
			return;
		}
		BookMark bookMark = (BookMark)actualNode;
		refreshBookMark(bookMark); 
		TreePath parentPath;
		// The path without its last element is the bookmark's parent; the structure change is
		// fired on the parent so the refreshed bookmark is redrawn.
		Object[] path = new Object[getSelectedPath().getPath().length-1];
		for(int i=0;i<path.length;i++){
			path[i]=getSelectedPath().getPath()[i];
		}
		parentPath=new TreePath(path);		
		TreeModelEvent event=new TreeModelEvent(this,parentPath);		
		getTreeEditor().fireTreeStructureChanged(event);
		// The tree is saved even if refreshBookMark failed and only logged it.
		getTreeEditor().save();
	}//end actionPerformed

	/**
	 * Actualiza la informacion de un bookmark 
	 *
	 * @param bookMark the bookmark to refresh
	 */
	protected static void refreshBookMark(BookMark bookMark){
		// Refresh book mark
		try{
			// Each failure is logged and swallowed, so the bookmark keeps its old info and callers
			// are not told.
			bookMark.setObjectInfo(BookMarkCreateDialog.open((SName)bookMark.getObjectInfo().getSName()));
		} catch(MalformedURLException mfe){ 
			Log.trace("organizer\\SincronizeBokMarkAction:"
				+"NO ES POSIBLE ABRIR el cubo:"+mfe);
		} catch(IOException ioe){ 
			Log.trace("organizer\\SincronizeBokMarkAction:"
				+"NO ES POSIBLE ABRIR el cubo:"+ioe);
		} catch(ClassNotFoundException cnfe){ 
			Log.trace("organizer\\SincronizeBokMarkAction:"
				+"NO ES POSIBLE ABRIR el cubo:"+cnfe);
		} catch(NamingException ne){ 
			Log.trace("organizer\\BokMarkCreateDialog:"
				+"NO ES POSIBLE ABRIR EL CUBO"+ne);
		} catch(MdmException me){ 
			Log.trace("organizer\\BokMarkCreateDialog:"
				+"NO ES POSIBLE ABRIR EL CUBO"+me);
		} catch(InterruptedException ie){ 
			Log.trace("organizer\\BokMarkCreateDialog:"
				+"NO ES POSIBLE ABRIR EL CUBO"+ie);
		}//catch
	}//end refreshBookMark

    public void propertyChange(PropertyChangeEvent evt) {
        
        if ("selectedPath".equals(evt.getPropertyName())) {
            Object obj=((TreePath)evt.getNewValue()).getLastPathComponent();
                if (obj instanceof JNDINode) {
	        	// Directory nodes never allow synchronising; folders disable it and only bookmarks
	        	// enable it. Other node types leave the state unchanged.
	        	setEnabled(false);
            	}  else {
            	Node nodo=(Node)obj;
			if(nodo instanceof Folder){
				setEnabled(false);
			}else if (nodo instanceof BookMark){
				setEnabled(true);
			}
		}

	}//if
    }//end propertyChange

}//class Sincronize
