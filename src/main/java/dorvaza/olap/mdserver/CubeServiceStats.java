/*
 * Statistics node listing a CubeStats child for each active entry in the server cache. setCache
 * registers this node with the cache and then builds the children.
 */
package dorvaza.olap.mdserver;

import dorvaza.config.BasicConfig;
import dorvaza.util.I18N;

import java.util.Iterator;
import java.util.Vector;

public class CubeServiceStats extends BasicConfig{
	private ServerCache cache;
	
	public static I18N  i18n = new I18N("dorvaza.olap.mdserver.msg.Config");
	
	public CubeServiceStats() {
		super("Cubes");
		setLabel(i18n.getString("Cubes"));
	};
	
	public void setCache(ServerCache cache){
		this.cache=cache;
		cache.setCubeServiceStats(this);
		refresh();
	}
	
	public void refresh(){
            // Each refresh discards the old children and rebuilds the list.
            childs=new Vector();
		Iterator it=cache.getUsedEntries();
		
		while(it.hasNext()){
			CacheEntry cEntry=(CacheEntry)it.next();
			// Paired with afterRead in finally, so the entry is released even when skipped.
			cEntry.beforeRead();
			try{
				if(!cEntry.isActive())
				{
					continue;
				}
				// Entries whose name already has a child are not added again.
				if(getChildIndex(cEntry.getName())==-1){
					addChild(new CubeStats(cEntry));
				}				
			}finally{
				cEntry.afterRead();
			}
		}
	}
	
	public boolean isRemoveableChild(int idx){
		return false;
	}
	
	public CubeQueryStats getStatsFor(String cubeName){
		int idx=getChildIndex(cubeName);
		if(idx!=-1){
			return ((CubeStats)childs.elementAt(idx)).getCubeQueryStats();
		}
		// Unknown cube names give null.
		return null;
	}
	
}
