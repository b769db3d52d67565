package dorvaza.util.storage;

import java.io.IOException;

/**
 * DefaultRepositoryIRA es una implementación de {@link RepositoryIS}
 * que se puede apoyar en un {@link RepositoryRA}. No hace ningún control a la
 * hora de hacer seek.
 * 
 * @see RepositoryRA
 */
public class DefaultRepositoryIRA extends RepositoryIS {

	/**
	 * El flujo origen.
	 */
	protected RepositoryRA random;

	/**
	 * Package-private, so only this package builds it over a RepositoryRA.
	 */
	DefaultRepositoryIRA(RepositoryRA random) {
		this.random = random;
	}

	/**
	 * Retorna la posición actual del flujo.
	 * 
	 * @exception IOException en caso de error
	 * 
	 * @return la posición actual.
	 */
	public long getPosition() throws IOException {
		return random.getPosition();
	}

	/**
	 * Hace un seek a la posicion indicada.
	 * 
	 * @param pos la posición.
	 * 
	 * @exception IOException en caso de error
	 * 
	 * @return la distancia desde la posición anterior hasta <code>pos</code>
	 */
	public long skipTo(long pos) throws IOException {
		// Measured before the seek, since afterwards the position already equals pos. The result
		// is negative for a backward move.
		long skipped = pos - random.getPosition();
		random.seek(pos);
		long position = pos + skipped;
		return skipped;
	}

	/**
	 * Permite avanzar en el flujo haciendo seek en el random.
	 * 
	 * @param n la cantidad de caracteres a avanzar.
	 * 
	 * @exception IOException En case de error
	 * @return <code>n</code>
	 */
	public long skip(long n) throws IOException {
		// Relative seek with no check against the repository length.
		random.seek(random.getPosition() + n);
		return n;
	}

	/**
	 * Lee un character del flujo origen.
	 * 
	 * @exception IOException En case de error
	 * @return the character read, or -1.
	 */
	public int read() throws IOException {
		// No buffering: every call goes to the repository.
		return random.read();
	}

	/**
	 * Lee un arreglo de caracteres del flujo origen.
	 * 
	 * @param b arreglo donde se copiarán los caracteres.
	 * 
	 * @exception IOException En case de error
	 * @return la cantidad de caracteres leidos.
	 */
	public int read(byte[] b) throws IOException {
		return random.read(b);
	}

	/**
	 * Lee un arreglo de caracteres del flujo origen.
	 * 
	 * @param b arreglo donde se copiarán los caracteres.
	 * @param offset indica desde donde se va a copiar.
	 * @param length la cantidad de caracteres a copiar.
	 * 
	 * @exception IOException En case de error
	 * @return la cantidad de caracteres leidos.
	 */
	public int read(byte[] b, int offset, int length) throws IOException {
		return random.read(b, offset, length);
	}
	
	public void close() throws IOException {
	}

}
