package dorvaza.util.storage;

import java.io.IOException;

/**
 * La clase DefaultRepositoryORA es una implementación de
 * {@link RepositoryOS} que permite utilizar un {@link RepositoryRA}.
 * El método skip no valida el largo total del Repositorio.
 * 
 * @see RepositoryRA
 */
public class DefaultRepositoryORA extends RepositoryOS {

	/**
	 * RepositoryRA destino de los flujos.
	 */
	protected RepositoryRA random;

	/**
	 * Crea un Repository, a partir del RepositoryRA.
	 *
	 * @param random Repository destino de los flujos
	 */
	public DefaultRepositoryORA(RepositoryRA random) {
		// Every write and seek goes straight to random, so its position is this stream's position.
		this.random = random;
	}

	/**
	 * Obtiene la posición donde se está escribiendo.
	 *
	 * @exception IOException en caso de error
	 * @return posición donde se está escribiendo
	 */
	public long getPosition() throws IOException {
		return random.getPosition();
	}

	/**
	 * Permite saltarse hacia delante.
	 *
	 * @param n el número de elementos por los que nos adelantamos
	 * @exception IOException un problema al saltarse
	 * @return n
	 */
	public long skip(long n) throws IOException {
		// Relative seek with no check against the repository length. It returns n whatever the
		// seek reached.
		random.seek(random.getPosition() + n);
		return n;
	}

	/**
	 * Permite saltarse hacia cierta posición.
	 *
	 * @param pos lugar a donde nos queremos adelantar
	 * @exception IOException un problema al saltarse
	 * @return cuántos elementos nos tuvimos que saltar para llegar hasta donde
	 *         se le indicó
	 */
	public long skipTo(long pos) throws IOException {
		// Measured before the seek. From position 100, skipTo(40) returns -60.
		long skipped = pos - random.getPosition();
		random.seek(pos);
		return skipped;
	}

	/**
	 * Only the low 8 bits of oneByte matter for a byte stream.
	 */
	public void write(int oneByte) throws IOException {
		random.write(oneByte);
	}

	/**
	 * Escribe un arreglo de datos.
	 * 
	 * @param b datos a escribir.
	 * 
	 * @exception IOException En case de error
	 */
	public void write(byte[] b) throws IOException {
		random.write(b);
	}

	/**
	 * Escribe un arreglo de datos.
	 * 
	 * @param b datos a escribir.
	 * @param offset indica desde donde se va a copiar.
	 * @param length la cantidad de caracteres a copiar.
	 * 
	 * @exception IOException En case de error
	 */
	public void write(byte[] b, int offset, int length) throws IOException {
		random.write(b, offset, length);
	}

	public void close() throws IOException {
	}

}
