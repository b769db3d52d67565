package dorvaza.olap.mdm;

import dorvaza.o3.schema.Member;
import dorvaza.util.DPT;

import java.io.Serializable;
import java.util.Vector;

/**
 * La classe DimensionNodeIterator representa un cursore 
 * all'interno di una gerarchia di nodi. 
 * 
 * Puo' essere utilizzata per navigare all'interno della 
 * gerarchia, spostandosi da un nodo all'altro. 
 */
public class DimensionNodeIterator implements Serializable {

 
	/**
	 * Membro contenente il percorso dalla radice fino al nodo corrente.
	 */
    protected Vector path; 
                
	/**
	 * Costante che identifica il movimento a sinistra nella gerarchia. 
	 */
    protected static final int LEFT = 0;

	/**
	 * Costante che identifica il movimento a destra nella gerarchia. 
	 */
    protected static final int RIGHT = 1;


	/**
	 * Costruttore. Inizializza il cursore richiedendo come parametro il nodo iniziale. 
	 * 
	 * @param initialNode Nodo dal quale iniziare la navigazione. 
	 */
    public DimensionNodeIterator(Member initialNode) {
		this(initialNode, 0);
	}

	/**
	 * Costruttore. Inizializza il cursore richiedendo come parametri il nodo iniziale e
	 * la profondita' minima di risalita. 
	 * 
	 * @param initialNode Nodo dal quale iniziare la navigazione. 
	 * @param unwindDepth Profondita' minima di risalita. 
	 */
     public DimensionNodeIterator(Member initialNode, int unwindDepth) {
		// path[0] is the highest ancestor kept and the last element is the current node. For
		// example, a level 3 node with unwindDepth 1 gives the nodes at levels 1, 2 and 3. When
		// the level is not above unwindDepth, only the node itself is kept.
		path = new Vector();

		path.addElement(initialNode);
		Member ts = initialNode;
		
		int x = initialNode.getLevel();
		for (; x > unwindDepth; x--) {
			ts = initialNode.getParent();
			path.insertElementAt(ts, 0);
			initialNode = ts;
		}
	}

	/**
	 * Permette di muovere il cursore verso il basso (verso le foglie), comandandolo di
	 * spostarsi nel nodo identificato dall'indice passato come parametro. 
	 * 
	 * @param index Indice del figlio. 
	 */
    public void moveDown(int index) {
		// The current node must have a child at index.
		path.addElement(((Member) path.elementAt(path.size() - 1)).getChild(index));
	}

	/**
	 * Ritorna il nodo del percorso alla profondita' specificata come parametro, sul
	 * nodo corrente.    
	 * 
	 * @param level Livello del nodo da cercare. 
	 * 
	 * @return Nodo alla profondita' richiesta. 
	 */
    public Member getNode2(int level) {
		// The level is an index into path, so 0 is the highest kept ancestor and not necessarily
		// the hierarchy root.
		return (Member) path.elementAt(level);
	}

	/**
	 * Ritorna il nodo corrente. 
	 * 
	 * @return Nodo corrente. 
	 */
    public Member getActualNode() {
		return (Member) path.elementAt(path.size() - 1);
	}

	/**
	 * Permette di ricavare la profondita' corrente del nodo, rispetto alla 
	 * radice dell'istanza corrente della gerarchia. 
	 *   
	 * @return Profondita' corrente. 
	 */
    public int getDepth() {
		// This counts nodes, so it is one more than the index of the current node.
		return path.size();
	}

	/**
	 * Comanda al cursore di posizionarsi sul nodo precedente allo stesso livello della 
	 * gerarchia. 
	 * 
	 * @return <I>true</I> se il movimento e' stato possibile, <I>false</I> altrimenti. 
	 */
    public boolean moveLeft() {
		return moveSibling(LEFT);
	}

	/**
	 * Comanda al cursore di posizionarsi sul nodo successivo allo stesso livello della 
	 * gerarchia. 
	 * 
	 * @return <I>true</I> se il movimento e' stato possibile, <I>false</I> altrimenti. 
	 */
    public boolean moveRight() {
		return moveSibling(RIGHT);
	}

	/**
	 * Allinea la posizione corrente del cursore rispetto all'offset specificato all'offset 
	 * rappresentato dal cursore passato come parametro. 
	 * 
	 * @param other Cursore da utilizzare. 
	 * @param offset Offset rispetto al quale allineare la posizione. 
	 */
    public void alignTo(DimensionNodeIterator other, int offset) {
		// copio sul cursore corrente i nodi dall'offset in poi 
		// di other
		int size = other.path.size() - 1;
		// The child numbers from other's path are replayed on this path starting at offset, and
		// this path is extended where it is shorter. Entries beyond other's length are left as
		// they are. This path needs at least offset+1 entries.
		for (int x = offset; x < size; x++) {
			Member s1 = other.getNode2(x);
			Member s2 = other.getNode2(x + 1);
			int s2num = s2.getChildNumber();
			Member v = (Member) path.elementAt(x);
			Member son = v.getChild(s2num);
			if (x + 1 < path.size())
				path.setElementAt(son, x + 1);
			else
				path.addElement(son);
		}
	}

	/**
	 * Ritorna il nodo di intersezione tra la posizione corrente del cursore (this) e quella del cursore passato come parametro. 
	 * 
	 * @param other Cursore rispetto al quale calcolare l'intersezione. 
	 * 
	 * @return Nodo di intersezione. 
	 */
    public Member getIntersectionNode(DimensionNodeIterator other) {
		DPT.abnormal("Not yet implemented: " + "TreeCursor.getIntersectionNode(TreeCursor)");
		return null;
	}

	/**
	 * Comanda al cursore di trascurare la "profondita'" oltre la specificata 
	 * come parametro. 
	 * 
	 * @param profondita Profondita' massima da mantenere. 
	 */
    public void truncateTo(int profondita) {
		int prof = path.size() - 1;
		// Indices 0 to profondita are kept; for example, 5 nodes truncated to 2 leave 3.
		for (int x = prof; x > profondita; x--) {
			path.removeElementAt(x);
		}
	}

	/**
	 * Tronca il percorso oltre la profondita' indicata dal secondo parametro
	 * e rimuove dalla radice il numero di nodi indicato dal primo parametro. 
	 * 
	 * @param profondita Numero di nodi da rimuovere a partire dalla radice. 
	 * @param offset Profondita' massima da mantenere. 
	 */
    public void reduceDepth(int profondita, int offset) {
		// Truncating comes first because removing from the front shifts the indices. For example,
		// 6 nodes with (2, 3) keep indices 0 to 3 and then drop 2, leaving 2 nodes.
		truncateTo(offset);
		for (int x = 0; x < profondita; x++)
			path.removeElementAt(0);
	}
  

	/**
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		DimensionNodeIterator tc = new DimensionNodeIterator();
		// The copied Vector shares the same Member objects.
		tc.path = (Vector) this.path.clone();
		return tc;
	}


	/**
	 * Permette di ricavare l'indice del membro specificato rispetto al membro 
	 * genitore passato come parametro.  
	 * 
	 * @param naturalFather Membro genitore. 
	 * @param son Membro figlio. 
	 * 
	 * @return Indice del membro specificato rispetto al suo genitore. 
	 */
    public static int getChildIndex(Member naturalFather, Member son) {
		// cerco il figlio i.mo  e ritorno i
		int length = naturalFather.getChildsCount();
		// Children are compared by identity; -1 means son is not a child of naturalFather.
		for (int x = 0; x < length; x++)
			if (naturalFather.getChild(x) == son)
				return x;
		return -1;
	}

    /**
     * Costruttore di default (da evitare). 
     *
     */
	private DimensionNodeIterator() {
		// utilizzato dalla clone
	}

	/**
	 * Permette di muovere il cursore a sinistra o a destra della
	 * gerarchia. Tutti i nodi "subordinati" al nuovo nodo corrente
	 * sono mossi fino a raggiungere il nodo piu' a sinistra o piu'
	 * a destra dalla profondita' corrente del percorso fino alla 
	 * profondita' massima del livello. 
	 * 
	 * 
	 * @param bridge LEFT sinistra, RIGHT destra
	 */
	protected boolean moveSibling(int bridge) {
		// The walk goes up from the current node and never moves index 0. If no level can move,
		// false is returned and path is unchanged.
		int bottom = path.size() - 1;
		for (int x = bottom; x > 0; x--) {
			Member ts = (Member) path.elementAt(x);
			Member tsFather = ts.getParent();
			int pos = ts.getChildNumber();

			if (pos == (bridge == LEFT ? 0 : tsFather.getChildsCount() - 1)) {
				continue;
			}
			Member father = tsFather.getChild((bridge == LEFT ? pos - 1 : pos + 1));
			path.setElementAt(father, x);

			// Deeper entries are refilled with the last child when moving left and the first child
			// when moving right. Moving right from the last child of A therefore lands on the
			// first child of A's next sibling.
			for (x++; x <= bottom; x++) {
				father =
					(bridge == LEFT
						? father.getChild(father.getChildsCount() - 1)
						: father.getChild(0));
				path.setElementAt(father, x);
			}
			return true;
		}
		return false;
	}

}
