package dorvaza.olap.mdm;

import com.dorvaza.app.Context;

import dorvaza.olap.mdm.matrix.IntegerFrameMatrix;
import dorvaza.olap.mdm.matrix.IntegerScale;
import dorvaza.util.Constants;
import dorvaza.util.log.Log;
import dorvaza.util.matrix.MatrixIterator;
import dorvaza.util.matrix.MatrixRegion;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/**
 * Implementación del directorio asociado a una matriz esparza.
 */
public final class Directory extends IntegerFrameMatrix implements Serializable {

	/**
	 * No puede haber más de N separaciones por cada directorio.
	 * 
	 */
	private static final int MAX_SPLITS = Integer.parseInt(Context
			.getProperty("o3.maxSplits", "5"));

	/**
	 * Cantidad de divisiones en esta matriz.
	 */
	private int splitCount = 0;

	/**
	 * Última dimensión partida.
	 */
	private int lastDimension = 0;

	/**
	 * Valor que representa el nulo en esta matriz.
	 */
	private static final int EMPTY_MARKER = Integer.MIN_VALUE;

	/**
	 * Constructor del directorio. Se utiliza para matrices vac&iacute;as.
	 * 
	 * @param m
	 *            la matriz propietaria de este directorio.
	 */
	public Directory(SplitMatrix m) {
		// A directory for an empty matrix: one dimension per schema dimension, with the empty
		// marker and Integer.MAX_VALUE passed as bounds.
		super(m.getSchema().getDimensionCount(), Directory.EMPTY_MARKER,
				Integer.MAX_VALUE);
	}

	/**
	 * Constructor del directorio. Se utiliza para matrices no vac&iacute;as,
	 * este constructor necesita el intervalo definido sobre el cual empieza a
	 * funcionar el directorio.
	 * 
	 * @param m
	 *            la matriz propietaria de este directorio.
	 * @param from
	 *            los n&uacute;meros de secuencias que acotan el &iacute;ndice
	 *            inferior del directorio, uno por cada dimensi&oacute;n.
	 * @param to
	 *            los n&uacute;meros de secuencias que acotan el &iacute;ndice
	 *            superior del directorio, uno por cada dimensi&oacute;n.
	 */
	public Directory(SplitMatrix m, int[] from, int[] to) {
		super(m.getSchema().getDimensionCount(), from, to);
	}

	/**
	 * Inserta un nuevo elemento a esta matriz.
	 * 
	 * @param o
	 *            el elemento a insertar.
	 * @param processor
	 *            la estrategia para manejar el bloque que almacena la tupla
	 *            utilizada para indexar this.
	 * @param matrix
	 *            cr&oacute;nica de la operaci&oacute;n que se está realizando.
	 * @throws IOException
	 *             si hay problemas de i/o durante el acceso a los datos.
	 */
	public void put(Tuple2 o, AbstractCellProcessor processor, Session2 matrix)
			throws IOException {
		// resolve may move ref into a nested directory, so the insert goes through ref.directory
		// and not this. The bucket content is released once the tuple is added.
		Bucket ref = new Bucket(processor, matrix.owner.schema);
		resolve(o, ref, processor, matrix);
		ref.directory.putAt(o, ref, processor, matrix);
		ref.releaseBucketContent();
	}

	/**
	 * Inserta un nuevo elemento a esta matriz, teniendo como punto de partida
	 * la referencia al bloque de insercion.
	 * 
	 * @param o
	 *            el elemento a insertar.
	 * @param ref
	 *            la referencia al bloque de insercion.
	 * @param processor
	 *            la estrategia para manejar el bloque que almacena la tupla
	 *            utilizada para indexar this.
	 * @param matrix
	 *            cr&oacute;nica de la operaci&oacute;n que se está realizando.
	 * @throws IOException
	 *             si hay problemas de i/o durante el acceso a los datos.
	 */
	public void putAt(Tuple2 o, Bucket ref, AbstractCellProcessor processor,
			Session2 matrix) throws IOException {
		// Clearing bucketIndex marks the tuple as new. insertNew only checks room and splits when
		// the index is -1.
		ref.bucketIndex = -1;
		ref.tuple = null;

		/**
		 * si el directorio donde estaría ubicado el bloque está vacío (no
		 * apunta a ninguno ) se crea un nuevo bloque y se le agrega el elemento
		 * o; sino, simplemente se lo agrega al bloque actual. En cualquier caso
		 * ref debe quedar apuntando al bloque correcto.
		 **/

		if (ref.block == null)
			ref.directory.createBucket(ref, processor, matrix);
		else {
			// insertNew may split or descend, and so repoint ref to another bucket or directory.
			// The add below then goes to whichever bucket ref points at after that.
			ref.directory.insertNew(o, ref, processor, matrix);
		}
		ref.getBucketContent().add(o);
	}

	/**
	 * Almacena un nuevo elemento a esta matriz.
	 * 
	 * @param o
	 *            el elemento a almacenar.
	 * @param processor
	 *            la estrategia para manejar el bloque que almacena la tupla
	 *            utilizada para indexar this.
	 * @param matrix
	 *            cr&oacute;nica de la operaci&oacute;n que se está realizando.
	 * @throws IOException
	 *             si hay problemas de i/o durante el acceso a los datos.
	 */
	public void store(Tuple2 o, AbstractCellProcessor processor, Session2 matrix)
			throws IOException {
		// If no bucket covers the tuple, this becomes an insert. Otherwise a matching slot is
		// overwritten in place, and with no match it is inserted.
		Bucket ref = new Bucket(processor, matrix.owner.schema);
		resolve(o, ref, processor, matrix);
		if (ref.block == null) {
			ref.directory.putAt(o, ref, processor, matrix);
		} else {
			ref.directory.findSlot(o, ref);
			ref.directory.storeAt(o, ref, processor, matrix);
			ref.releaseBucketContent();
		}
	}

	/**
	 * Almacena un nuevo elemento a esta matriz, teniendo como punto de partida
	 * la referencia al bloque(que contiene al elemento); por lo tanto el
	 * elemento nuevo debe coincidir con la tupla que se puede obtener de ref
	 * con el metodo getTuple().
	 * 
	 * @param o
	 *            el elemento a almacenar.
	 * @param ref
	 *            la referencia al bloque ( que contiene el elemento ).
	 * @param processor
	 *            la estrategia para manejar el bloque que almacena la tupla
	 *            utilizada para indexar this.
	 * @param matrix
	 *            cr&oacute;nica de la operaci&oacute;n que se está realizando.
	 * @throws IOException
	 *             si hay problemas de i/o durante el acceso a los datos.
	 */
	public void storeAt(Tuple2 o, Bucket ref, AbstractCellProcessor processor,
			Session2 matrix) throws IOException {

		// bucketIndex is the one left by findSlot. At -1 the tuple is not in the bucket and gets
		// inserted.
		if (ref.bucketIndex != -1)
			ref.getBucketContent().setTuple(o, ref.bucketIndex);
		else
			ref.directory.putAt(o, ref, processor, matrix);
	}

	/**
	 * Busca un elemento en este directorio. Si el bloque donde debería estar no
	 * está en memoria lo carga.
	 * 
	 * @param o
	 *            el elemento a buscar.
	 * @param reference
	 *            un objeto que almacenar&aacute; el bloque devuelto.
	 * @param processor
	 *            la estrategia para manejar el bloque que almacena la tupla
	 *            utilizada para indexar this.
	 * @param matrix
	 *            cr&oacute;nica de la operaci&oacute;n.
	 * @return el elemento, si lo hay, de lo contrario devuelve null.
	 * @throws IOException
	 */
	public Tuple2 fetch(TupleKey o, Bucket reference,
			AbstractCellProcessor processor, Session2 matrix)
			throws IOException {
		// Returns null both when no bucket covers the key and when the bucket has no match. ref is
		// left on the bucket that was searched.
		resolve(o, reference, processor, matrix);
		if (reference.block == null)
			return null;
		reference.directory.findSlot(o, reference);
		return reference.bucketIndex != -1 ? reference.getBucketContent()
				.getTuple(reference.bucketIndex) : null;
	}

	/**
	 * Escribe esta matriz (y sus/o subselecciones tambi&eacute;n) a un flujo de
	 * datos.
	 * 
	 * @param out
	 *            el flujo de salida.
	 * @throws IOException
	 *             si hay problemas de i/o durante el acceso a los datos.
	 */
	public void write(DataOutput out) throws IOException {
		// Directories are written breadth-first, each header followed by one int per cell. The
		// codes are: Integer.MIN_VALUE for null; -1 for a sub-directory, whose own block follows
		// later in queue order; a value >= 0 for a bucket key; and -(prev + 2) for a copy of an
		// earlier cell. readFrom decodes this in the same order, and any key >= 0 is read back as
		// a bucket.
		Vector subs = new Vector();
		subs.addElement(this);

		while (subs.size() > 0) {

			Directory root = (Directory) subs.elementAt(0);
			subs.removeElementAt(0);
			root.writeHeader(out);

			Object map[] = root.elements;

			for (int index = 0, e = map.length; index < e; index++) {
				int prev = 0;

				// verifica que alguno de los elementos adyacentes a este
				// no sea el mismo ( que no se repita )
				int dim = 0;
				for (; dim < numberOfDimensions; dim++) {
					// Only earlier cells (prev >= 0) are checked, and only by identity. The first
					// dimension whose previous cell holds the same object wins.
					prev = root.previous(index, dim);

					if (prev >= 0 && map[prev] == map[index])
						break;
				}

				// escribe el valor para references a directory o la key de
				// bucket

				if (map[index] == null) {
					Log.warning("Null directory found.");
					out.writeInt(Integer.MIN_VALUE);
					continue;
				}

				// dim equal to numberOfDimensions means no earlier neighbour shares the object, so
				// it is written in full. Otherwise the back reference is written; for example prev
				// 3 is written as -5.
				if (dim == numberOfDimensions)
					if (map[index] instanceof Bucket2) {
						out.writeInt(((Bucket2) map[index]).value); // una
																	// referencia
																	// a un
																	// bucket
					} else {
						out.writeInt(-1); // una referencia a un directory
						subs.addElement(map[index]);
					}
				else
					out.writeInt((prev * -1) - 2);
			}
		}
	}

	/**
	 * Devuelve un directorio recuperado de un repositorio.
	 * 
	 * @param in
	 *            el recurso desde donde se recupera el directorio.
	 * @return el directorio.
	 * @throws IOException
	 *             si hay problemas de i/o durante el acceso a los datos.
	 */
	public static Directory readFrom(DataInput in, SplitMatrix matrix)
			throws IOException {
		// Sub-directories are created empty and queued, then filled when taken from the queue.
		// This matches the breadth-first order write used.
		Directory root = new Directory();
		Vector subs = new Vector();
		subs.addElement(root);

		while (subs.size() > 0) {

			Directory sub = (Directory) subs.elementAt(0);
			subs.removeElementAt(0);
			sub.readHeader(in);

			Object map[] = sub.elements;

			for (int index = 0, e = map.length; index < e; index++) {
				int value = in.readInt();

				// recupero la info correcta del archivo
				if (value == Integer.MIN_VALUE) {
					Log.warning("Null directory found.");
					map[index] = null;

				} else if (value < -1) {
					// Decodes a back reference; for example -2 copies cell 0. The slot gets the
					// same object, so shared directories and buckets stay shared after loading.
					map[index] = map[-1 * value - 2];

				} else if (value == -1) {
					map[index] = new Directory();
					subs.addElement(map[index]);

				} else {
					map[index] = new Bucket2(value);
				}
			}
		}
		return root;
	}

	public static void dump(Directory matrix) throws IOException {
		StringBuffer buf = new StringBuffer();
		buf.append("Directory " + System.identityHashCode(matrix) + " size: ");
		int size[] = matrix.getSize();

		for (int i = 0; i < size.length; i++)
			buf.append(size[i] + " ");
		buf.append(Constants.LINE_SEPARATOR);
		buf.append("\tScales:" + Constants.LINE_SEPARATOR);
		for (int i = 0; i < size.length; i++) {
			buf.append("\t\tDimension " + i + ":"
					+ matrix.getScale(i).toString());
			buf.append(Constants.LINE_SEPARATOR);
		}
		Log.debug(buf.toString());

		int dirCount = 0;
		int blockCount = 0;

		// iterate
		MatrixIterator m = new MatrixIterator(matrix);
		m.setUnique(false);
		while (m.next()) {
			Object o = m.actual();

			Log.debug("\tAt [");
			int index[] = m.index();
			for (int i = 0; i < index.length; i++)
				Log.debug(index[i] + " ");

			if (o instanceof Directory) {
				dirCount++;
				Log.debug("] Directory #" + System.identityHashCode(o));

			} else if (o instanceof Bucket2) {
				blockCount++;
				Log.debug("] Bucket #" + ((Bucket2) o).value);
			}
			Log.debug(Constants.LINE_SEPARATOR);
		}
		Log.debug("\tTotal: " + dirCount + " dirs, " + blockCount + " blocks.");
	}

	/**
	 * Constructor para recuperar desde un repositorio.
	 */
	protected Directory() {
	}

	/**
	 * Configura el &iacute;ndice de corte en el divisor a partir de su valor.
	 */
	void setCell(SplitDefinition r) {
		// Turns the split value into the frame index on the scale of the split dimension.
		r.index = super.scales[r.dimension].frameOf(r.value);
	}

	/**
	 * Resuelve la indireccion directorio->...->directorio->bucket. La idea es
	 * acceder a ref.block.getBucket() lo antes posible.
	 * 
	 * @param tuple
	 * @param ref
	 * @param processor
	 * @param matrix
	 * @throws IOException
	 */
	private void resolve(TupleKey tuple, Bucket ref,
			AbstractCellProcessor processor, Session2 matrix)
			throws IOException {
		// The same measureIndexes are turned into frame indexes at each nested directory, down to
		// the first cell that is not a Directory. ref.directoryIndex is filled in place.
		Object next = null;
		ref.directory = this;

		int[] measureIndexes = ref.measureIndexes;

		ref.directory.toFrameIndexesInto(measureIndexes, ref.directoryIndex);
		while ((next = ref.directory.elementAt(ref.directoryIndex)) instanceof Directory) {
			ref.directory = (Directory) next;
			ref.directory
					.toFrameIndexesInto(measureIndexes, ref.directoryIndex);
		}

		ref.block = (Bucket2) next;

		if (ref.block != null) {
			Bucket3 bucket = ref.getBucketContent();
			// The bucket is reloaded only when the cached content is missing or has another id.
			// processor must be a CachedBucketLoader or the cast fails.
			if (bucket == null || bucket.id != ref.block.value) {
				ref.setBucketContent(((CachedBucketLoader) processor)
						.loadBucket(ref.block.value));
			}
		} else {
			ref.setBucketContent(null);
		}
	}

	/**
	 * Intenta encontrar el elemento dado en el bloque apuntado por ref.
	 * 
	 * @param o
	 *            el elemento a buscar.
	 * @param ref
	 *            la referencia donde se realizar&aacute; la b&uacute;squeda.
	 * @return true si lo encontr&oacute;, sino false.
	 */
	private boolean findSlot(TupleKey o, Bucket ref) {
		// ref must have been resolved to this directory.
		if (ref.directory != this)
			throw new MdmRuntimeException("ref.directory != this");

		ref.bucketIndex = -1;

		// el bloque no tiene la info, por lo tanto no va a estar.
		if (ref.getBucketContent() == null)
			return false;

		ref.bucketIndex = ref.getBucketContent().findMatch(o);
		return ref.bucketIndex != -1;
	}

	/**
	 * Se fija si tengo espacio suficiente en el bloque, sino intenta partir
	 * este elemento y listo.
	 * 
	 * @param o
	 *            el elemento a insertar.
	 * @param ref
	 *            la referencia donde se insertar&aacute; el elemento.
	 * @param processor
	 *            el procesador de celdas.
	 * @param matrix
	 *            el cubo propietario de esta arquitectura.
	 * @throws IOException
	 * @see dorvaza.olap.mdm.Directory#resolve
	 */
	private void insertNew(Tuple2 o, Bucket ref,
			AbstractCellProcessor processor, Session2 matrix)
			throws IOException {
		// Does nothing when the bucket has room; the caller adds the tuple. Otherwise it tries the
		// cheapest remedy first. Splitting the existing region needs no new scale line. Adding a
		// split line is limited by MAX_SPLITS. Descending to a new directory level is the last
		// resort.
		if (ref.directory != this)
			throw new MdmRuntimeException("ref.directory != this");

		/**
		 * si no hay espacio se debe partir el bloque y agregar el elemento al
		 * bloque correspondiente, sino solamente agrego o al bloque
		 */

		if (ref.bucketIndex == -1
				&& !ref.getBucketContent().hasRoom(o)) {

			// partir el directorio
			if (splitRegion(ref, processor, matrix))
				return;

			// tengo alguna dimension pendiente?
			TupleKey t = o;

			if (splitDimension(ref, t, processor, matrix))
				return;

			// este bloque ya no se puede partir por ningun lado
			// bajo de nivel
			descend(ref, t, processor, matrix);
		}
	}

	/**
	 * Crea un nuevo bloque.
	 * 
	 * @param ref
	 *            la referencia donde se insertar&aacute; el elemento.
	 * @param processor
	 *            el procesador de celdas.
	 * @param matrix
	 *            el cubo propietario de esta arquitectura.
	 * @throws IOException
	 */
	private void createBucket(Bucket ref, AbstractCellProcessor processor,
			Session2 matrix) throws IOException {
		// Creating a bucket counts in the session's splits. The bucket is prepared for the
		// session's level.
		if (ref.directory != this)
			throw new MdmRuntimeException("ref.directory != this");

		// crear el bloque vacio
		Bucket3 newBucketContent = ((CachedBucketLoader) processor)
				.prepareBucket(matrix.level);

		// The new bucket's key goes into the directory cell at ref.directoryIndex.
		matrix.splits++;
		ref.setBucketContent(newBucketContent);

		// creo la referencia al nuevo bloque y la pongo en su lugar
		ref.block = new Bucket2(newBucketContent);
		setElementAt(ref.directoryIndex, ref.block);
	}

	/**
	 * Intenta partir el rango que est&aacute; en el directorio apuntado por
	 * ref. Intenta varias dimensiones.
	 * 
	 * @param ref
	 *            la referencia donde se insertar&aacute; el elemento.
	 * @param processor
	 *            el procesador de celdas.
	 * @param matrix
	 *            el cubo propietario de esta arquitectura.
	 * @return true si el bloque apuntado por la referencia se pudo partir por
	 *         el rango.
	 * @throws IOException
	 */
	private boolean splitRegion(Bucket ref, AbstractCellProcessor processor,
			Session2 matrix) throws IOException {
		// Tries each dimension once, in turn, starting at lastDimension. It walks the frame
		// boundaries inside the region that shares this bucket. It stops at the first boundary
		// that isSplit accepts; otherwise the best ranked one is used. lastDimension is not
		// changed here.
		if (ref.directory != this)
			throw new MdmRuntimeException("ref.directory != this");

		MatrixRegion r = new MatrixRegion(ref.directory, ref.directoryIndex);
		SplitDefinition result = new SplitDefinition();
		int d = lastDimension;
		Bucket3 bn = ref.getBucketContent();

		// recorre todas las dimensiones, empezando por la última partida
	main: for (int tried = 0; tried < numberOfDimensions; tried++) {
			// buscar la dimension con mejor valor de corte

			int scaleCount = r.to[d];

			IntegerScale scale = super.scales[d];

			for (int frame = r.from[d]; frame < scaleCount; frame++) {
				result.update(d, frame, scale.values[frame + 1],
						bn.overlapPercent(d, scale.values[frame + 1],
								matrix.owner.levelIndex));

				if (result.isSplit()) {
					break main;
				}
			}
			d = (d + 1) % numberOfDimensions;
		}

		if (result.isRanked()) {

			// dividir el area en dos
			MatrixRegion select = r.split(result.dimension, result.index);
			// partir el bloque en dos
			Bucket3 splitContent = bn.split(result,
					matrix.owner.levelIndex, processor);

			// la región separada apunta al nuevo bloque
			matrix.splits++;
			// The selected half of the region points to the new bucket. ref follows it when its
			// index in the split dimension is at or below the split frame; otherwise the new
			// content is only made sure to be loaded.
			Bucket2 newBlock = new Bucket2(splitContent);
			setElementAt(select, newBlock);

			// ref tiene que referenciar al nuevo bloque o al viejo tambien
			if (ref.directoryIndex[result.dimension] <= result.index) {
				ref.block = newBlock;
				ref.setBucketContent(splitContent);
			} else
				processor.ensureLoaded(splitContent);
			return true;
		}
		// No existe dimension para partir el rango actual.
		return false;

	}

	/**
	 * Intenta partir en una dimensi&oacute;n que la referencia ref. Si lo
	 * consigue el directory se vuelve mas alto tambi&eacute;n.
	 * 
	 * @param ref
	 *            la referencia donde se insertar&aacute; el elemento.
	 * @param processor
	 *            el procesador de celdas.
	 * @param matrix
	 *            el cubo propietario de esta arquitectura.
	 * @return true si el bloque apuntado por la referencia se pudo partir.
	 * @throws IOException
	 */
	private boolean splitDimension(Bucket ref, TupleKey tuple,
			AbstractCellProcessor processor, Session2 matrix)
			throws IOException {

		// Adds a new split line to this directory's scales, at most MAX_SPLITS per directory. The
		// slice at result.index is then filled with copies of the next slice, so every other
		// region keeps its target. Only the part of ref's region on one side gets the new bucket.
		SplitMatrix cube = matrix.owner;

		if (ref.directory != this)
			throw new MdmRuntimeException("ref.directory != this");

		// no comprobe si el bloque puede partirse en alguna dimension

		if (this.splitCount < Directory.MAX_SPLITS) {
			SplitDefinition result = ref.getBucketContent().findSplit(
					lastDimension, numberOfDimensions, cube.levelIndex);
			setCell(result);

			// creo los dos directorios
			int from[] = new int[this.numberOfDimensions];
			int to[] = new int[this.numberOfDimensions];

			Directory monolith = this;
			for (int dim = 0; dim < numberOfDimensions; dim++) {
				if (dim != result.dimension) {
					from[dim] = 0;
					to[dim] = monolith.size[dim] - 1;
				} else {
					from[dim] = result.index;
					to[dim] = result.index;
				}
			}

			MatrixRegion splitter = new MatrixRegion(from, to);
			MatrixRegion rgn = new MatrixRegion(monolith, ref.directoryIndex);

			// partir el monolith en dos
			MatrixRegion r1 = splitter.split(result.dimension, result.index);
			MatrixRegion r2 = rgn.split(result.dimension, result.index);

			// agregar una split al metadato
			super.addSplit(result.dimension, result.value, result.index);

			// partir el bloque en dos
			Bucket3 splitContent = ref.getBucketContent().split(result,
					cube.levelIndex, processor);
			Bucket2 newBlock = new Bucket2(splitContent);

			// rellenar el directory de r2 con referencias al directory de r1
			// (partir los inicio en dos y replicar el directory mas alto)
			int[] idx = new int[this.numberOfDimensions];

			MatrixIterator it = new MatrixIterator(monolith, r1, 0);
			while (it.next()) {
				// Copies from the neighbour at index + 1 in the split dimension into the slice
				// being filled.
				System.arraycopy(it.index(), 0, idx, 0, numberOfDimensions);
				idx[result.dimension] += 1;
				monolith.setElementAt(it.index(), monolith.elementAt(idx));
			}

			// la región separada apunta al nuevo bloque
			monolith.setElementAt(r2, newBlock);

			// definir cual de las cuadrantes para la referencia cur
			// mientras sea anterior al punto de partida
			// .... comparar el key con el valor de corte en la dimension
			// de corte actual.
			int s;
			// Without a level index for the dimension, the raw tuple key is compared with the
			// split value.
			if (cube.levelIndex[result.dimension] == null)
				s = tuple.keys[result.dimension];
			else
				s = cube.levelIndex[result.dimension][tuple.keys[result.dimension]];
			// A key above the split value stays with the old bucket in the next slice. Otherwise
			// ref takes the new bucket.
			if (s > result.value) {
				ref.directoryIndex[result.dimension] += 1;
				processor.ensureLoaded(splitContent);
			} else {
				ref.block = newBlock;
				ref.setBucketContent(splitContent);
			}
			// recordar la dimensión partida
			lastDimension = result.dimension;
			this.splitCount++;
			return true;
		}
		return false;
	}

	/**
	 * Crea un directorio inferior para el rango de this que contiene al bloque
	 * apuntado por ref, lo llena con ese bloque y reintenta la partici&oacute;n
	 * en el nuevo directorio.
	 * 
	 * @param ref
	 *            la referencia donde se insertar&aacute; el elemento.
	 * @param processor
	 *            el procesador de celdas.
	 * @param matrix
	 *            el cubo propietario de esta arquitectura.
	 * @throws IOException
	 */
	private void descend(Bucket ref, TupleKey tuple,
			AbstractCellProcessor processor, Session2 matrix)
			throws IOException {
		// Replaces the region sharing ref's bucket with a child directory over the same bounds,
		// with every child cell pointing to that bucket. ref restarts at the child's origin. A
		// fresh child has splitCount 0, so the split below takes place whenever MAX_SPLITS is
		// above zero.
		if (ref.directory != this)
			throw new MdmRuntimeException("ref.directory != this");

		// asignar los limites al siguiente nivel de directorio
		int[] from = new int[this.numberOfDimensions];
		int[] to = new int[this.numberOfDimensions];
		int[] directoryIndex = new int[this.numberOfDimensions];

		MatrixRegion region = new MatrixRegion(this, ref.directoryIndex);

		super.getBoundsRange(region.from, region.to, from, to);

		// crear un directory nuevo
		Directory monolith = new Directory(matrix.owner, from, to);
		setElementAt(region, monolith);

		MatrixIterator it = new MatrixIterator(monolith);
		while (it.next())
			monolith.setElementAt(it.index(), ref.block);

		// referenciar al nuevo directory recien creado
		// (punta desde el subcuadrante (0,0,..)
		ref.directory = monolith;
		int[] ref_next = new int[this.numberOfDimensions];
		for (int i = 0; i < numberOfDimensions; i++)
			ref_next[i] = 0;
		ref.directoryIndex = ref_next;

		// intentar una vez más
		monolith.splitDimension(ref, tuple, processor, matrix);
	}

	/**
	 * Field order here and in readHeader must match. The element count is written last so the
	 * reader can size the elements array.
	 */
	private void writeHeader(DataOutput out) throws IOException {
		super.write(out);
		out.writeInt(splitCount);
		out.writeInt(lastDimension);
		out.writeInt(this.elements.length);
	}

	private void readHeader(DataInput in) throws IOException {
		super.read(in);
		splitCount = in.readInt();
		lastDimension = in.readInt();
		this.elements = new Object[in.readInt()];
	}
}
