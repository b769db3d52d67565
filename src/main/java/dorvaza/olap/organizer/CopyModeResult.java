package dorvaza.olap.organizer;

import dorvaza.graph.Node;

/**
 * Copy mode chosen by CopyAction and, for MODE_REUSE, the node to copy.
 */
class CopyModeResult {
    /**
     * Set from the CopyAction mode constants.
     */
    int mode;
    /**
     * Null except for MODE_REUSE.
     */
    Node node;
    private final CopyAction action;

    CopyModeResult(CopyAction action, int mode) {
        this(action, mode, null);
    }

    CopyModeResult(CopyAction action, int mode, Node node) {
        this.action = action;
        this.mode = mode;
        this.node = node;
    }
}
