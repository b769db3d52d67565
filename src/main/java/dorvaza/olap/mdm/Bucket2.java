package dorvaza.olap.mdm;

import java.io.Serializable;

/**
 * Esta clase act&uacute;a de puntero por los distintos niveles del directorio.
 * 
 * 
 */
public class Bucket2 implements Serializable {
	/** clave del bloque. */
	int value;

	/**
	 * Constructor. Crea una instancia que apunta al bloque dado.
	 * @param bc el bloque apuntado por esta referencia.
	 */
	public Bucket2(Bucket3 bc) {
		// The id is copied when the object is built. A later change to bc.id is not seen here.
		value = bc.id;
	}

	/**
	 * Constructor. Crea una instancia con la clave del bloque.
	 * @param num clave del bloque apuntado por esta referencia.
	 */
	public Bucket2(int num) {
		value = num;
	}

	/**
	 * Devuelve la clave del bloque apuntado por esta referencia.
	 * @return la clave del bloque.
	 */
	public int getValue() {
		return value;
	}

	/**
	 * Configura la clave del bloque apuntado por esta referencia.
	 * @param v clave del bloque.
	 */
	public void setValue(final int v) {
		value = v;
	}

	/**
	 * A Bucket2 equals another Bucket2 or a Bucket3 when the keys match: value against value, or
	 * value against id. Any other type, null included, gives false.
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o instanceof Bucket2) {
			return ((Bucket2) o).value == value;
		} else if (o instanceof Bucket3) {
			return ((Bucket3) o).id == value;
		}
		return false;
	}

	/**
	 * The hash is the key itself, so two Bucket2 with the same key hash alike, as equals requires.
	 */
	public int hashCode() {
		return value;
	}
}
