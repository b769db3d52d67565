package dorvaza.o3.rules;

import java.io.Serializable;

/**
 * Scope given by the path from the root member down to the scope member, which is its last entry.
 */
public class DimensionScope implements Serializable, Cloneable {
	public static final int SINGLETON_SCOPE_TYPE = 0;
	public static final int BROTHERS_SCOPE_TYPE = 1;
	private int dimension;
	//memberPath: Arreglo que contiene los miembros de la ruta que empieza en el miembro raiz y llega
	//            al  scope member
	private String[]  memberPath;
	private int       scopeType;

	public DimensionScope() {
	}

	/**
	 * @param dimension
	 * @param memberPath Arreglo que contiene los miembros de la ruta que empieza en el miembro raiz y llega
	 *               al  scope member
	 */
	public DimensionScope(int dimension, String[] memberPath ) {
		this.dimension = dimension;

		this.memberPath = memberPath;

		// New scopes start with the singleton type.
		this.scopeType = SINGLETON_SCOPE_TYPE;
	}

	public int getScopeType() {
		return scopeType;
	}

	public void setScopeType(int i) {
		scopeType = i;
	}

	/**
	 * Retorna un arreglo que contiene los miembros de la ruta que empieza en el miembro raiz y llega
	 *  al  scope member que es el ultimo miembro del arreglo.
	 * @return String[]
	 */
	public String[] getMemberPath() {
		return memberPath;
	}

	public String getMemberPath(int index) {
		return memberPath[index];
	}

	/**
	 * Throws if the path is null or empty.
	 */
	public String getLastMember() {
		return memberPath[memberPath.length - 1];
	}

	/**
	 * @param memberPath Arreglo que contiene los miembros de la ruta que empieza en el miembro raiz y 
	 * 					 llega al scope member
	 */
	public void setMemberPath(String[] memberPath) {
		this.memberPath = memberPath;
	}

	public int getDimension() {
		return dimension;
	}

	public void setDimension(int i) {
		dimension = i;
	}

	/**
	 * Copies the path array so the clone can be changed without affecting this scope.
	 */
	public Object clone() throws CloneNotSupportedException {
		DimensionScope scope = (DimensionScope) super.clone();

		if(memberPath != null) {
			int ni, nii;
			nii = memberPath.length;
			scope.memberPath = new String[nii];
			for(ni = 0; ni < nii; ni++) {
				scope.memberPath[ni] = new String(memberPath[ni]);
			}
		}
		return scope;
	}

}
