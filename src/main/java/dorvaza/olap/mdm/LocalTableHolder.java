package dorvaza.olap.mdm;

import dorvaza.expr.table.LocalTable;
import dorvaza.expr.table.LocalTableContainer;
import dorvaza.expr.table.LocalTableContainerProvider;

/**
 * Holds local tables in its own container.
 * @see dorvaza.expr.table.LocalTable LocalTable
 * @see dorvaza.expr.table.LocalTableContainer LocalTableContainer
 */
public class LocalTableHolder implements LocalTableContainerProvider {

	private LocalTableContainer tables = new LocalTableContainer();
	/**
	 * The owner is only stored here; this class does not use it.
	 */
	private DataReader owner;

	public void addTable(LocalTable table) {
		tables.add(table);
	}

	/**
	 * @return the owner
	 */
	public DataReader getOwner() {
		return owner;
	}

	/**
	 * @param owner the owner to set
	 */
	public void setOwner(DataReader owner) {
		this.owner = owner;
	}

	public LocalTableContainer getLocalTableContainer() {
		return tables;
	}
}
