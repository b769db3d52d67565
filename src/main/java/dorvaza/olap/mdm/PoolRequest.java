package dorvaza.olap.mdm;

/**
 * Pooled request. These objects are reused. See RequestQueue and RequestPool
 */
public class PoolRequest extends BucketSlot {
    protected boolean flag;

    /**
     * Initializes request
     */
    public void init(AbstractCellProcessor par, int pageId, boolean flag, boolean write) {
        super.loader = par;
        super.bucketId = pageId;
        this.flag = flag;
        super.written = write;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

}
