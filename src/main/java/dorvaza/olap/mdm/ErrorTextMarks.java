package dorvaza.olap.mdm;

/**
 * Marcas sobre un conjunto de posiciones asociado a un {@link ErrorText}.
 */
public class ErrorTextMarks {

	/**
	 * Posiciones asociadas a las marcas.
	 */
	public int[] indexes;

	/**
	 * Cantidad de marcas. 
	 */
	public int count;

	/**
	 * Indica que posiciones fueron marcadas.
	 */
	public boolean[] marks;

	private final ErrorText errorText;

	/**
	 * Crea una nueva instancia de esta clase.
	 */
	public ErrorTextMarks(ErrorText errorText, int[] indexes, int size) {
		super();
		this.errorText = errorText;
		this.indexes = indexes;
		this.marks = new boolean[size];
	}

	/** Marca una posicion. */
	public void mark(int index) {
		// count grows on every call, so marking the same position twice counts it twice.
		marks[index] = true;
		count++;
	}

}
