/*
 * Holds one directory queued for a breadth-first walk, with its depth and a log indent that each
 * grow by one per level from the parent task.
 */
package dorvaza.olap.mdm;

class DirectoryTask 
{
	Directory directory;
	int depth;
	String indent;
	private final GridFileLoader owner;
	
	DirectoryTask(GridFileLoader gridFileLoader, Directory directory) 
	{
		owner = gridFileLoader;
		this.directory = directory; 
		depth = 0;
		indent = "";
	}
	
	DirectoryTask(GridFileLoader gridFileLoader, DirectoryTask mother, Directory directory) 
	{
		owner = gridFileLoader;
		this.directory = directory;
		depth = mother.depth+1;
		indent = mother.indent + " "; 
	}
}
