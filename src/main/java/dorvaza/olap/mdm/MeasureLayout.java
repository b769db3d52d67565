package dorvaza.olap.mdm;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Disposici&oacute;n de las celdas de las tuplas de un bloque: qu&eacute; medidas b&aacute;sicas
 * guarda, en qu&eacute; posiciones (slots) y con qu&eacute; tipo de almacenamiento, y el tipo de
 * las claves de cada dimensi&oacute;n. Cada nivel de redundancia usa una disposici&oacute;n.
 */
public class MeasureLayout {
	/** Posici&oacute;n de esta disposici&oacute;n en el esquema. */
	public int ordinal;
	/** Medidas b&aacute;sicas que guarda. */
	public boolean[] measureUsed;
	/** Medidas guardadas ya agregadas (comprimidas). */
	public boolean[] isAggregate;
	/** Dimensiones cuyas claves se guardan. */
	public boolean[] keyMap;
	/** N&uacute;meros de las medidas guardadas. */
	public int[] usedMeasures;
	/** Cantidad de tuplas de un bloque. */
	public int rowCount;
	/** Cantidad de posiciones de valores por tupla. */
	public int totalSlots;
	/** Cantidad de valores que se leen y escriben por tupla. */
	public int valueCount;
	/** Tipo de almacenamiento de cada posici&oacute;n: 0 entero, 1 punto fijo, 2 doble. */
	public int[] storageTypes;
	/** Escala de cada posici&oacute;n de punto fijo. */
	public double[] scales;
	/** Tipo de almacenamiento de la clave de cada dimensi&oacute;n: 1 entero, 6 corto, 7 byte. */
	public int[] storageTypesPerScale;

	private CubeSchema schema;
	private int[][] cellIndexes;

	public MeasureLayout(CubeSchema schema, int ordinal, boolean[] measures, boolean[] compressed,
			boolean[] keyMap) {
		this.schema = schema;
		this.ordinal = ordinal;
		// The arrays are copied, so later changes by the caller do not reach the layout.
		this.measureUsed = measures.clone();
		// A null compressed array means no measure is aggregated.
		this.isAggregate = compressed == null ? new boolean[measures.length] : compressed.clone();
		this.keyMap = keyMap == null ? null : keyMap.clone();
		// Only this constructor runs setup; a layout read from DataInput has no slots until setup
		// is called.
		setup(schema.cubeDef, true);
	}

	/** Lee la disposici&oacute;n escrita por {@link #save(DataOutput)}. */
	public MeasureLayout(CubeSchema schema, DataInput input) throws IOException {
		this.schema = schema;
		ordinal = input.readInt();
		measureUsed = readFlags(input);
		isAggregate = readFlags(input);
		// keyMap is read only when its presence flag is set, matching save.
		keyMap = input.readBoolean() ? readFlags(input) : null;
	}

	/**
	 * Calcula las posiciones de cada medida guardada a partir de los tipos de almacenamiento de
	 * sus definiciones.
	 */
	public void setup(CubeDef def, boolean fresh) {
		int measureCount = measureUsed.length;
		cellIndexes = new int[measureCount][];
		int slots = 0;
		int used = 0;
		// A first pass counts measures and slots to size the arrays; the second fills them.
		for (int i = 0; i < measureCount; i++) {
			if (measureUsed[i]) {
				used++;
				// A measure takes one slot per storage type: measures 0 and 2 with 1 and 2 types
				// take slots 0 and 1-2, 3 in all.
				slots += def.getMeasureDef(i).getStorageType().length;
			}
		}
		usedMeasures = new int[used];
		storageTypes = new int[slots];
		scales = new double[slots];
		int slot = 0;
		used = 0;
		for (int i = 0; i < measureCount; i++) {
			if (!measureUsed[i])
				continue;
			usedMeasures[used++] = i;
			MeasureDef md = def.getMeasureDef(i);
			int[] types = md.getStorageType();
			cellIndexes[i] = new int[types.length];
			for (int k = 0; k < types.length; k++) {
				cellIndexes[i][k] = slot;
				storageTypes[slot] = types[k];
				// A scale of 0 is stored as 1.
				scales[slot] = md.getScale() == 0 ? 1 : md.getScale();
				slot++;
			}
		}
		// Every slot is read and written, so both counts are equal.
		totalSlots = valueCount = slots;
		int dims = schema.getDimensionCount();
		storageTypesPerScale = new int[dims];
		for (int d = 0; d < dims; d++)
			storageTypesPerScale[d] = 1;
		// A block holds at least 2 tuples, whatever baseSize is.
		rowCount = Math.max(2, schema.baseSize);
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getBucketCapacity() {
		return rowCount;
	}

	public int getTotalSlots() {
		return totalSlots;
	}

	/** Las posiciones de la medida, o null si no se guarda. */
	public int[] getCellIndexes(int measure) {
		// Requires setup to have run; null for a measure not stored.
		return cellIndexes[measure];
	}

	/** Marcas de medidas evaluadas de un bloque reci&eacute;n cargado: ninguna. */
	public boolean[] getNullMask() {
		return new boolean[measureUsed.length];
	}

	/**
	 * Las posiciones de las medidas que se guardan pero no llegan de la fuente activa, que hay
	 * que iniciar con su valor neutro; null si no hay.
	 */
	public int[] getGuide(boolean[] measureActive) {
		int count = 0;
		for (int i = 0; i < measureUsed.length; i++) {
			// measureActive must be at least as long as measureUsed.
			if (measureUsed[i] && !measureActive[i])
				count += cellIndexes[i].length;
		}
		if (count == 0)
			return null;
		int[] guide = new int[count];
		count = 0;
		for (int i = 0; i < measureUsed.length; i++) {
			if (measureUsed[i] && !measureActive[i]) {
				for (int k = 0; k < cellIndexes[i].length; k++)
					guide[count++] = cellIndexes[i][k];
			}
		}
		return guide;
	}

	/** Inicia en cero (el neutro de la suma y la cuenta) las posiciones de la gu&iacute;a. */
	public void initDefaults(TupleMeasures tm, int[] guide) {
		for (int i = guide.length; --i >= 0;)
			tm.values[guide[i]] = 0.0d;
	}

	public boolean matchesFlags(boolean[] measures, boolean[] compressed) {
		return java.util.Arrays.equals(measureUsed, measures)
				&& java.util.Arrays.equals(isAggregate, compressed == null ? new boolean[measures.length] : compressed);
	}

	public PooledEvaluator borrowCell() {
		return schema.index.borrow(this);
	}

	public void releaseCell(PooledEvaluator eval) {
		schema.index.giveBack(eval);
	}

	public void save(DataOutput output) throws IOException {
		output.writeInt(ordinal);
		writeFlags(output, measureUsed);
		writeFlags(output, isAggregate);
		// A presence flag precedes keyMap; the reading constructor expects this same order.
		output.writeBoolean(keyMap != null);
		if (keyMap != null)
			writeFlags(output, keyMap);
	}

	private static boolean[] readFlags(DataInput input) throws IOException {
		boolean[] flags = new boolean[input.readInt()];
		for (int i = 0; i < flags.length; i++)
			flags[i] = input.readBoolean();
		return flags;
	}

	private static void writeFlags(DataOutput output, boolean[] flags) throws IOException {
		output.writeInt(flags.length);
		for (int i = 0; i < flags.length; i++)
			output.writeBoolean(flags[i]);
	}
}
