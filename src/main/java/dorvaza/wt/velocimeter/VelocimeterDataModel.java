package dorvaza.wt.velocimeter;

import java.io.Serializable;

/**
 * Data of a velocimeter: the value, the objective (goal) and the bands around it. Method 0 (goal
 * and tolerance), as the scorecard computes states: with operation "min" the objective is a floor,
 * values at or over it are good and values down to objective - margin acceptable; with "max" it is
 * a ceiling, the other way round. Method 1 (goal radius and tolerance): values within goalRadius
 * of the objective are good, within margin acceptable.
 * Margin and radius may be percentages of the objective.
 */
public class VelocimeterDataModel implements Serializable {
    /** Outside every band. */
    public static final int BAD = 0;
    /** Within the tolerance. */
    public static final int TOLERABLE = 1;
    /** On the goal. */
    public static final int GOOD = 2;

    protected float value;
    protected float objective;
    protected float margin;
    protected float goalRadius;
    /**
     * Any method other than 1 means goal and tolerance.
     */
    protected int method;
    /**
     * getState treats every operation other than "min" as "max".
     */
    protected String operation = "max";
    protected boolean toleranceAsPercentage;
    protected boolean goalRadiusAsPercentage;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getObjective() {
        return objective;
    }

    public void setObjective(float objective) {
        this.objective = objective;
    }

    public float getMargin() {
        return margin;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public float getGoalRadius() {
        return goalRadius;
    }

    public void setGoalRadius(float goalRadius) {
        this.goalRadius = goalRadius;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public boolean getToleranceAsPercentage() {
        return toleranceAsPercentage;
    }

    public void setToleranceAsPercentage(boolean toleranceAsPercentage) {
        this.toleranceAsPercentage = toleranceAsPercentage;
    }

    public boolean getGoalRadiusAsPercentage() {
        return goalRadiusAsPercentage;
    }

    public void setGoalRadiusAsPercentage(boolean goalRadiusAsPercentage) {
        this.goalRadiusAsPercentage = goalRadiusAsPercentage;
    }

    /** The tolerance in the units of the value. */
    public float getMarginWidth() {
        float m = Math.abs(margin);
        // A percentage takes the objective's sign: 10% of objective -50 gives -5, which is why
        // callers take abs.
        return toleranceAsPercentage ? m / 100 * objective : m;
    }

    /** The goal radius in the units of the value. */
    public float getRadiusWidth() {
        float r = Math.abs(goalRadius);
        return goalRadiusAsPercentage ? r / 100 * objective : r;
    }

    /** BAD, TOLERABLE or GOOD for the value x. */
    public int getState(float x) {
        // abs, because a percentage of a negative objective comes out negative.
        float tol = Math.abs(getMarginWidth());
        if (method == 1) {
            float d = Math.abs(x - objective);
            // The radius is checked first, so a radius wider than the tolerance leaves no
            // TOLERABLE values.
            if (d <= Math.abs(getRadiusWidth()))
                return GOOD;
            return d <= tol ? TOLERABLE : BAD;
        }
        if ("min".equals(operation)) {
            // With a floor, every value above it is good; only the side below has a tolerance.
            // With objective 100 and margin 10, 95 is TOLERABLE and 89 is BAD.
            if (x >= objective)
                return GOOD;
            return x >= objective - tol ? TOLERABLE : BAD;
        }
        // The mirror of "min": the objective is a ceiling.
        if (x <= objective)
            return GOOD;
        return x <= objective + tol ? TOLERABLE : BAD;
    }
}
