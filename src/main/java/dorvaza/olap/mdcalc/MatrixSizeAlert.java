/*
 * Describes one matrix-size warning as a small value object. Each static factory creates an
 * instance through the private constructor with one type constant and fills only the fields that
 * case reports, leaving the rest at zero or false. The getters expose those fields, and toString
 * formats a message chosen by the type.
 */
package dorvaza.olap.mdcalc;

import dorvaza.o3.schema.MatrixSizeWarning;

import java.io.Serializable;

public class MatrixSizeAlert implements MatrixSizeWarning, Serializable {

	public static MatrixSizeAlert serverExceeded( int matrixSize, int serverSize) {
		MatrixSizeAlert w = new MatrixSizeAlert(SERVER_SIZE_EXCEEDED);
		w.matrixSize = matrixSize;
		w.maxServerSize = serverSize;
		return w;
	}

	public static MatrixSizeAlert compressed( int matrixSize, int nonEmpties) {
		MatrixSizeAlert w = new MatrixSizeAlert(MATRIX_COMPRESSED);
		w.matrixSize = matrixSize;
		w.nonEmptiesCount = nonEmpties;
		return w;
	}

	/**
	 * The compressed flag is kept here only; toString does not print it.
	 */
	public static MatrixSizeAlert clientExceeded( int matrixSize, int maxClientSize, int nonEmpties, boolean compressed) {
		MatrixSizeAlert w = new MatrixSizeAlert(CLIENT_SIZE_EXCEEDED);
		w.matrixSize = matrixSize;
		w.maxClientSize = maxClientSize;
		w.nonEmptiesCount = nonEmpties;
		w.compressed = compressed;
		return w;
	}

	/**
	 * Builds the copy through the private constructor and copies every field; all fields are
	 * primitives, so the copy shares nothing with this instance.
	 */
	public Object clone() {
		MatrixSizeAlert r = new MatrixSizeAlert(type);
		r.matrixSize = this.matrixSize;
		r.maxClientSize = this.maxClientSize;
		r.maxServerSize = this.maxServerSize;
		r.nonEmptiesCount = this.nonEmptiesCount;
		r.compressed = this.compressed;
		return r;
	}



	private int type, matrixSize, maxServerSize, nonEmptiesCount, maxClientSize;
	private boolean compressed;

	private MatrixSizeAlert(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public int getMatrixSize() {
		return matrixSize;
	}

	public int getMaxServerSize() {
		return maxServerSize;
	}

	public int getNonEmptiesCount() {
		return nonEmptiesCount;
	}

	public int getMaxClientSize() {
		return maxClientSize;
	}

	public boolean isCompressed() {
		return compressed;
	}

	static final long serialVersionUID = 0x0000000000000001L;

	/**
	 * Each branch prints only the fields its factory sets; a type outside the three constants
	 * falls to the default text.
	 */
	public String toString() {
		switch(type) {
			case SERVER_SIZE_EXCEEDED:
				return "Server Size Exceeded, matrixsize=" + matrixSize + " serverSize=" + maxServerSize;

			case CLIENT_SIZE_EXCEEDED:
				return "Client Size Exceeded, matrixSize=" + matrixSize + " maxClientMatrixSize=" + maxClientSize +" nonEmpties=" + nonEmptiesCount;

			case MATRIX_COMPRESSED:
				return "Compressed Matrix, matrixSize=" + matrixSize +" nonEmpties=" + nonEmptiesCount;

			default:
				return "<UNKNOWN>";
		}
	}

}
