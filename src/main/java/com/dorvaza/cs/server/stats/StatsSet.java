package com.dorvaza.cs.server.stats;

import com.dorvaza.cs.server.Container;

/**
 * 
 * Se utiliza para almacenar una coleccion de estadisticas.
 * 
 */

public class StatsSet extends Container {

	/**
	 * Reusable probe for removeElement so removing by key needs no new Entry per call; the key is
	 * cleared afterwards so the set keeps no reference to it.
	 */
	private Entry keyHolder=new Entry(null, null);

	public StatsSet() {
		super();
	}

	/**
	 * Crea un set con un solo elemento.
	 * 
	 * @param key Objeto que servird como clave de busqueda para la entrada.
	 * @param stats Estadistica a almacenar para el objeto key.
	 */
	public StatsSet(Object key, Stats stats) {
		this();
		addEntry(key, stats);
	}

	public void addEntry(Object key, Stats stats) {
		addElement(new Entry(key, stats));
	}
	
	/**
	 * Removal matches through Entry.equals, which compares the stored key against the argument, so
	 * the probe entry itself must hold the key.
	 */
	public void removeEntry(Object key) {
		keyHolder.key=key;
		removeElement(keyHolder);
		keyHolder.key=null;
	}
	
	/**
	 * Linear search returning the first entry whose key equals the given key; null when none
	 * matches.
	 */
	public Stats getStats(Object key) {
		int cnt=size();
		for (int i = 0; i < cnt; i++) {
			Entry tmp=(Entry)elementAt(i);
			if (tmp.equals(key))
				return tmp.stats;
		}
		return null;
	}

	public static class Entry {

		public Object key;
		public Stats stats;

		public Entry(Object key, Stats stats) {
			this.key=key;
			this.stats=stats;
		}
		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		public boolean equals(Object obj) {
			if (obj instanceof Entry)
				obj=((Entry)obj).key;
			return key.equals(obj);
		}

	}

}
