package dorvaza.olap.organizer;

import dorvaza.graph.DfsGraphIterator;
import dorvaza.graph.DfsVisit;
import dorvaza.graph.Node;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 * Permae refrescar la informacion de un folder determinado 
 * o de toda la organizacion.
 */
class SincronizeFolderAction extends NodeAction implements PropertyChangeListener{ 

    protected int mode;

    //if mode=CURRENT_FOLDER the action whill inicialize the current folder
    protected static final int CURRENT_FOLDER=0;  

    // if mode=ALL_FOLDERS the action whill inicialize all the 
    // organization 
    protected static final int ALL_FOLDERS=1; 

    /**
     * Crea una instancia de SincronizeFolderAction
     *
     * @param organizer el que implementa el action <code>Organizer</code>
     */
    public SincronizeFolderAction(Organizer organizer,int _mode){
        super(organizer, "SincronizeFolderAction");
        this.mode=_mode;
        if (_mode==CURRENT_FOLDER){
            putValue(Action.LONG_DESCRIPTION,Organizer.getBundle().getString("SincronizeFolderAction.LONG_DESCRIPTION.currentFolder"));
        } else {
            putValue(Action.LONG_DESCRIPTION, Organizer.getBundle().getString("SincronizeFolderAction.LONG_DESCRIPTION.allFolders"));
        }
        
        getTreeEditor().addPropertyChangeListener(this);
        // The selection is pushed through propertyChange once so the enabled state is right before
        // the first selection event.
        propertyChange(new PropertyChangeEvent(this, "selectedPath", getSelectedPath(), getSelectedPath()));
    }

    /**
     * Actualiza los bookmarks del folder seleccionado 
     * o de toda la organizacion
     *
     * @param evt informacion sobre la accion ejecutada
     */
    public void actionPerformed(ActionEvent evt) {
        Node node;
        TreePath path=null;
        
        if(mode==ALL_FOLDERS){
            // ALL_FOLDERS walks from the local root regardless of the selection; otherwise the
            // walk starts at the selected node.
            node=getTreeEditor().getLocalRoot();
	} else {
            node=getSelectedNode();
        }//else

        DfsGraphIterator it= new DfsGraphIterator(node);
        while(it.next()){
            Node temp=((DfsVisit)it.actual()).node;
            if (temp instanceof BookMark) {
		// Refresh book mark
		BookMark bkm=(BookMark)temp;
		// Failures are only logged per bookmark; the walk continues with the rest.
		SincronizeBookMarkAction.refreshBookMark(bkm);
            }//if
        }//while

        TreeModelEvent event=null;
        if(mode==ALL_FOLDERS) {
            // The event path runs from the root to the local root so the whole local branch is
            // redrawn.
            path=new TreePath(new Object[] {getTreeEditor().getRoot(),getTreeEditor().getLocalRoot()});
            event=new TreeModelEvent(this,path);
        }else{
            event=new TreeModelEvent(this,getSelectedPath());
        }//else
	    
        getTreeEditor().fireTreeStructureChanged(event);
        getTreeEditor().save();
    }//end actionPerformed 

    public void propertyChange(PropertyChangeEvent evt) {
        if ("selectedPath".equals(evt.getPropertyName())) {
            Object obj=((TreePath)evt.getNewValue()).getLastPathComponent();
            if (obj instanceof JNDINode) {
                setEnabled(false);
	    }  else 
                if(mode == ALL_FOLDERS){
                    setEnabled(true); 
                }else {
                    Node node=(Node)obj;
                    // A path of length 1 is the tree root, so the current-folder mode is disabled
                    // there.
                    if(node instanceof Folder && ((TreePath)evt.getNewValue()).getPath().length!=1){
                        setEnabled(true);
                    }else{
	                   setEnabled(false);		    
                	}//else
		}//else
	}//if
    }//end propertyChange(...)

}//class SincronizeFolderAction
