package dorvaza.olap.mdm;

/**
 * Implemented by objects that carry a ResourceInfo.
 */
public interface InfoElement {
	public abstract void setInfo(ResourceInfo info);
	public abstract ResourceInfo getInfo();
}
