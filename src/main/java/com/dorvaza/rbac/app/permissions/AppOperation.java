package com.dorvaza.rbac.app.permissions;

import java.io.Serializable;

/**
 * An operation of an application that can be granted or denied to a role: the product, the
 * component of the product, the unit inside the component and the operation on the unit, e.g.
 * ("istore", "scorecard", "sales/q1.bsc", "read").
 */
public class AppOperation implements Serializable {

    private String productId;
    private String componentId;
    private String unitId;
    private String operationId;

    public AppOperation(String productId, String componentId, String unitId, String operationId) {
        this.productId = productId;
        this.componentId = componentId;
        this.unitId = unitId;
        this.operationId = operationId;
    }

    public String getProductId() {
        return productId;
    }

    public String getComponentId() {
        return componentId;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getOperationId() {
        return operationId;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AppOperation)) {
            return false;
        }
        AppOperation op = (AppOperation) obj;
        // String.valueOf maps null to "null", so two null ids match, and a null id also matches
        // the text "null".
        return String.valueOf(productId).equals(String.valueOf(op.productId))
            && String.valueOf(componentId).equals(String.valueOf(op.componentId))
            && String.valueOf(unitId).equals(String.valueOf(op.unitId))
            && String.valueOf(operationId).equals(String.valueOf(op.operationId));
    }

    public int hashCode() {
        // Built from the same "null" renderings as equals. For example, ("istore", null, "a",
        // "read") hashes "istore|null|a|read".
        return (productId + '|' + componentId + '|' + unitId + '|' + operationId).hashCode();
    }

    public String toString() {
        // For example, istore/scorecard/sales/q1.bsc:read. The unit may itself contain slashes.
        return productId + '/' + componentId + '/' + unitId + ':' + operationId;
    }
}
