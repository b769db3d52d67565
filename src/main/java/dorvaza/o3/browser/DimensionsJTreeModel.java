package dorvaza.o3.browser;

import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Member;
import dorvaza.util.event.ChangeEvent;
import dorvaza.util.event.ChangeListener;
import dorvaza.util.log.Log;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Actua como modelo de TODOS los JTree dentro de cada DimensionComboBox y de lo
 * que serian los nodos padres de los mismos
 * 
 */
public class DimensionsJTreeModel implements TreeModel, ChangeListener {
	
	/**
	 * Listeners are kept in insertion order; fireStructureChanged and dispatchContentsChangeEvent
	 * iterate a clone so a listener may add or remove itself while being notified.
	 */
	protected Vector listeners = new Vector();

	protected JTree tree;

	CubeAnalisisModel analysisModel;
	CubeViewModel viewModel;
	
	public DimensionsJTreeModel(CubeViewModel viewModel,JTree tree) {
		this.tree = tree;
		this.viewModel=viewModel;
		// The view model doubles as the analysis model, so this registers the tree model for its
		// change events and immediately refreshes every tree.
		setCubeAnalisisModel(viewModel);
	}

	/**
	 * Seteo el modelo para el cual se utiliza el modelo
	 * 
	 * @param analysisModel
	 */
	public void setCubeAnalisisModel(CubeAnalisisModel analysisModel) {
		// Detach from the previous model first so a replaced model no longer drives these trees; a
		// null model is accepted and only skips listener registration.
		if (this.analysisModel != null){
			this.analysisModel.removeChangeListener(this);
		}
		this.analysisModel = analysisModel;
		if (this.analysisModel != null) {
			this.analysisModel.addChangeListener(this);
		}

		fireStructureChanged();
		fireAxisNodesChanged();
	}

	public Object getRoot() {
		// The root is a plain String; every other node is a Member, and the String-versus-Member
		// test is how each method tells the root apart.
		return "DIMENSIONES";
	}

	public synchronized void fireStructureChanged() {
		
		Object[] path = {getRoot()};
		TreeModelEvent e = new TreeModelEvent(this, path);
		// Each listener receives both a structure change and a nodes change for the root path.
		Vector clone = (Vector) listeners.clone();
		for (int i = 0; i < clone.size(); i++) {
			((TreeModelListener) clone.elementAt(i)).treeStructureChanged(e);
			((TreeModelListener) clone.elementAt(i)).treeNodesChanged(e);
		}
	}

	public Object getChild(Object parent, int index) {
		if (parent instanceof String) {
			// Under the root, child index equals dimension number, so the visible root of
			// dimension 2 is the third child.
			return DimensionUtilities.getVisibleRoot(analysisModel.getMetadata().getDimension(index));
		} else{
			return ((Member) parent).getChild(index);
		}
	}

	public int getIndexOfChild(Object parent, Object child) {
		// Always returns 0 whatever the child, so listeners that look up a child's position get
		// the first slot.
		return 0;
	}

	public int getChildCount(Object parent) {
	
		if (parent instanceof String) {
			// Only real dimensions are counted here, which bounds the index passed to getChild at
			// the root.
			return analysisModel.getRealDimensionsCount();
		} else if (!(((Member) parent).isLeaf())) {
			return ((Member) parent).getChildsCount();
		} else {
			return 0;
		}
	}

	public boolean isLeaf(Object node) {
		if (node instanceof String)
			return false;
		else
			return ((Member) node).isLeaf();
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	public void addTreeModelListener(TreeModelListener l) {
		listeners.addElement(l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listeners.removeElement(l);
	}

	public void stateChanged(ChangeEvent e) {
		// The selected path is refreshed on every change before the axis or drill specific paths.
		dispatchContentsChangeEvent();
		if (e instanceof AxisEvent) {
			processAxisEvent((AxisEvent) e);
		} else if (e instanceof DrillEvent) {
			processDrillEvent((DrillEvent) e);
		}
	}

	protected void dispatchContentsChangeEvent() {
		//Se crea el event con el path seleccionado
		TreePath selectedPath = tree.getSelectionPath();

		// The default event path holds only the root and the first node below it, so the whole
		// selected branch is refreshed from the dimension level.
		Object[] path = {null,null};
		boolean structureChanged=false;
		int pathCount=2;
		
		/*
		 * Puede pasar que al visualizar las raices alternativas, el nodo
		 * seleccionado sea el Root(es decir nivel=0) de la jerarquia
		 * principal (el path tendria 2=[root,raiz jerrquia]) y un nivel por
		 * debajo el root de la jerarquia habilitada (el subpath tendria 3=[root,Jerarquia Principal,Jerarquia Alternativa]).
		 * En este caso hay que forzar que se le envie los 3 nodos, para que la
		 * clase DimensionJTree, actualize todos los paths para ese rama.
		 */
		if(selectedPath!=null && selectedPath.getPathCount()>1){
			if (selectedPath.getPathComponent(1) instanceof Member) {
				//El Nodo asociado al root debe ser un dimension con roots alternativas
				Member member=(Member)(selectedPath.getPathComponent(1));
				if(analysisModel.getMetadata().getDimension(member.getDimensionNumber()).
					getAlternateRootsCount()>0){
					if(selectedPath.getPathCount()>2){
						// With alternate roots and a selection deeper than the dimension root,
						// three components are sent: root, main hierarchy root and the alternate
						// root, so every path on that branch is updated.
						pathCount++;
						path= new Object[pathCount];
					}else{
						//El TreePath corresponde a un nodo root de la hierarquia
						structureChanged=true;
					}	
				}
			}	
		}
		for (int i = 0; i < pathCount; i++) {
			// Only components that exist in the selected path are copied, so the loop stays in range.
			if (selectedPath != null && selectedPath.getPathCount()>i) {
				path[i] = selectedPath.getPathComponent(i);
			}	
		}
		//No se puede crear el TreePatchEvent con todos los datos en null
		if (selectedPath == null || selectedPath.getPathCount() < 2) {
			// TreeModelEvent cannot be built from a path holding nulls, so with no selection or
			// only the root selected, only the root is sent.
			path = new Object[] { getRoot() };
		}	
		
		//Crea el evento con el path a actualizar
		TreeModelEvent e = new TreeModelEvent(this, path);
		Vector clone = (Vector) listeners.clone();
		for (int i = 0; i < clone.size(); i++) {
			// When the selection is the hierarchy root of a dimension with alternate roots,
			// listeners get a structure change instead of a nodes change.
			if(structureChanged){
				((TreeModelListener) clone.elementAt(i)).treeStructureChanged(e);
			}else{
				((TreeModelListener) clone.elementAt(i)).treeNodesChanged(e);
			}
		}
	}

	protected void processAxisEvent(AxisEvent axisEvent) {
		fireDimensionPathsChanged(axisEvent.getPreviousDimensions());
		fireDimensionPathsChanged(axisEvent.getNextDimensions());
	}

	protected void processDrillEvent(DrillEvent drillEvent) {
		fireNodesChanged(drillEvent.getPreviousMember());
		fireNodesChanged(drillEvent.getNextMember());
	}

	/**
	 * Arma el path de los miembros(hasta la raiz) del Member <code>member</code>, y le indico al jTree asociado
	 * a la dimension que contiene a <code>member</code>, que lo actualice comenzando por los el
	 * Member<code>member</code>. 
	 *  
	 * @param member
	 */
	protected void fireNodesChanged(Member member) {
		// The member path runs from the hierarchy root down; prefixing the string root gives a
		// full tree path, for example [root, m0, m1, m2] for a path of three members.
		Member[] memberPath = analysisModel.getPath(member.getDimensionNumber(),
				member);
		Object[] path = new Object[memberPath.length + 1];
		System.arraycopy(memberPath, 0, path, 1, memberPath.length);
		path[0] = getRoot();		
		
		fireTreeNodesChanged(path);
	}

	/**
	 * Actualiza todos los nodos asociados a los ejes X e Y
	 *  
	 */
	protected void fireAxisNodesChanged() {
		// Axis 0 and axis 1 are the X and Y axes; each of their dimensions gets its path
		// refreshed.
		fireDimensionPathsChanged(analysisModel.getAxisDimensions(0));
		fireDimensionPathsChanged(analysisModel.getAxisDimensions(1));
	}

	/**
	 * Para cada dimension <code>d[i]</code> de las indicadas por <code>dimensionNumbers</code>, se actualiza en el JTree(TODOS los JTree cuelgan del JTree
	 * que mantiene a este DimensionsJTreeModel como modelo) TODOS los paths desde el root del jTree
	 * principal del modelo(no de las alternativas) hasta el miembro CURRENT de la
	 * dimension di[i] 
	 * 
	 * @param dimensionNumbers[] : Dimensiones a actualizar
	 */
	private synchronized void fireDimensionPathsChanged(int dimensionNumbers[]) {
		int dimensionNumbersLenght=dimensionNumbers.length;
		for (int i = 0; i < dimensionNumbersLenght; i++) {
			// Se utiliza un subpath para que se actualice el TreePath y todos sus hijos.
			Object[] subPath =null;

			//Se obtiene la dimension i-esima a realizar la actualizacion
			Dimension dimension = analysisModel.getMetadata().getDimension(
					dimensionNumbers[i]);
			
			//Si la dimension tiene alternate roots, se debe obtener el subPath en
			//la jerarquia alternativa de la dimension(si es que el miembro CURRENT tiene
			//uno en la misma).En caso contrario se obtiene el subPath dentro de 
			//la jerarquia por defecto (la primera que se agrego al esquema).
			if (dimension.getAlternateRootsCount() > 0) {
				//Se obtiene el miembro CURRENT correspondiente a la dimension
				Member member = analysisModel.getMember(dimensionNumbers[i]);
				//Se obtiene el path del miembro CURRENT en el jTree principal del Model(Jerarquia por defecto)
				Member[] memberPath = analysisModel.getPath(
						member.getDimensionNumber(), member);
				//Si el miembro CURRENT pertenece a la jerarquia por Defecto
				if(memberPath.length>1){
					// A path longer than one member means the CURRENT member lies in the default
					// hierarchy, so the event covers the dimension root and its first level.
					subPath=new Object[3];
					subPath[0] = getRoot();
					subPath[1] = memberPath[0];
					subPath[2] = memberPath[1];	
				}else{//Si el miembrt CURRENT tiene otro miembro asociado en una de las roots alternativas
					// Otherwise the CURRENT member is shown through an alternate hierarchy, so the
					// event path is root, dimension root, main root.
					subPath=new Object[3];
					subPath[0] = getRoot();
					subPath[1] = dimension.getRoot();
					//Jerarquia alternativa por la cual se visualiza el member Current de la dimension
					subPath[2] = dimension.getMainRoot();	
				}	
			}else{
				//La dimension no tiene alternate roots
				subPath=new Object[2];
				subPath[0] = getRoot();
				subPath[1] = dimension.getMainRoot();
			}
					
			Log.debug("Path is "+subPath);
			for (int j = 0; j < subPath.length; j++) {
			Log.debug("===>PATH ELEMENT "+j+ " is " +subPath[j]);				
			}
			//Crea el evento con el path a actualizar
			fireTreeNodesChanged(subPath);

		}
	}

	/**
	 * Crea el evento con el path a actualizar
	 * 
	 * @param subPath
	 */
	private final void fireTreeNodesChanged(Object[] subPath) {
		TreeModelEvent e = new TreeModelEvent(this, subPath);

		// Unlike the other fire methods this walks the live vector, so listeners must not add or
		// remove themselves during the callback.
		for (int j = 0, listenerCount = listeners.size(); j < listenerCount; j++) {
			((TreeModelListener)listeners.elementAt(j)).treeNodesChanged(e);
		}
	}
}
