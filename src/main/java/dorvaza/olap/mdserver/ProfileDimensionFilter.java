/*
 * Restricts which members of one dimension a cube profile exposes, using a level range and an
 * optional expression tested against each member. The restriction text is held in a
 * StoreExpression, converted through one static ExprContext that every filter shares.
 * prepareExpression parses it once into pexpr and links in the profile's login data and its role
 * and user attribute sets; evalRestriction then evaluates that against each member. Setters fire
 * bean property change events. Compiled state and listeners are transient, so readObject rebuilds
 * the restriction and the expression is parsed again on first use.
 */
package dorvaza.olap.mdserver;

import dorvaza.expr.BasicFunctionsProvider;
import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.ExprContext;
import dorvaza.expr.PEval;
import dorvaza.expr.PExpr;
import dorvaza.expr.ParseException;
import dorvaza.expr.TokenMgrError;
import dorvaza.expr.date.DateFunctionsProvider;
import dorvaza.expr.math.MathFunctionsProvider;
import dorvaza.expr.math.MathIdentifiersProvider;
import dorvaza.expr.parser.ExprParser;
import dorvaza.expr.store.StoreExpression;
import dorvaza.expr.string.StringFunctionsProvider;
import dorvaza.o3.schema.Member;
import dorvaza.util.log.Log;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Locale;

public class ProfileDimensionFilter implements Serializable, Cloneable {
    /**
     * Short.MAX_VALUE, 32767, stands for no upper level limit; isRestricted counts only smaller
     * values as a limit.
     */
    public final static int DEFAULT_LEVEL_TO = Short.MAX_VALUE;
    /**
     * Static and shared by all filters; setFromNodeRestriction and prepareExpression each set its
     * internal-format flag just before using it, because the other may have changed it.
     */
    public static ExprContext exprContext = null;

    private int id;
    private String name;
    private int levelFrom = 0;
    private int levelTo = DEFAULT_LEVEL_TO;
    /**
     * Transient, so it is null after deserialization until a listener is added; firePropertyChange
     * skips events while it is null.
     */
    private transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    /**
     * Read only by readObject, which builds the restriction from this text when none was
     * serialized and then clears it.
     */
    private String storedExpression;
    private StoreExpression fromNodeRestriction;
    /**
     * Language of the default locale when the restriction was stored; readObject compares it with
     * the current one.
     */
    private String language = Locale.getDefault().getLanguage();
    /**
     * Must be set through setProfile before a restriction is first compiled, because
     * prepareExpression reads its login info and attribute sets.
     */
    protected transient CubeProfile profile;
    /**
     * Cached evaluator and compiled expression; setFromNodeRestriction resets pexpr to null so new
     * text is parsed again.
     */
    protected transient PEval peval;
    protected transient PExpr pexpr;
    static final long serialVersionUID = -3467188726847917645L;
    private boolean restrictedAccess;

    /**
     * Example: levelFrom 0, levelTo 32767 and no restriction gives false; levelFrom 1, levelTo 5
     * or any non-empty restriction text gives true.
     */
    public boolean isRestricted() {
        String rest = (fromNodeRestriction == null)
            ? null : fromNodeRestriction.toString();
        return (levelFrom > 0) || (levelTo < DEFAULT_LEVEL_TO) ||
        ((rest != null) && (rest.length() > 0));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        int old = this.id;
        this.id = id;
        firePropertyChange("id", new Integer(old), new Integer(id));
    }

    public synchronized void removePropertyChangeListener(
        PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public synchronized void addPropertyChangeListener(
        PropertyChangeListener listener) {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }

        changeSupport.addPropertyChangeListener(listener);
    }

    public void firePropertyChange(String propertyName, Object oldValue,
        Object newValue) {
        if (changeSupport != null) {
            changeSupport.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        firePropertyChange("name", old, name);
    }

    public String getName() {
        return name;
    }

    public void setLevelFrom(int levelFrom) {
        int old = this.levelFrom;
        this.levelFrom = levelFrom;
        firePropertyChange("levelFrom", new Integer(old), new Integer(levelFrom));
    }

    public int getLevelFrom() {
        return levelFrom;
    }

    public void setLevelTo(int levelTo) {
        int old = this.levelTo;
        this.levelTo = levelTo;
        firePropertyChange("levelTo", new Integer(old), new Integer(levelTo));
    }

    public int getLevelTo() {
        return levelTo;
    }

    /**
     * Only the visible text of fromNode is tested for emptiness, and null or empty clears the
     * restriction without firing an event. Otherwise an existing restriction is cloned as the
     * event's old value and then updated in place. When none existed a new one is made and the old
     * value stays null.
     */
    public void setFromNodeRestriction(StoreExpression fromNode) {
        String newRestriction;

        if (fromNode != null) {
            newRestriction = fromNode.getVisibleExpr();
        } else {
            newRestriction = null;
        }

        if ((newRestriction == null) || (newRestriction.length() == 0)) {
            fromNodeRestriction = null;
        } else {
            StoreExpression old = null;

            if (fromNodeRestriction == null) {
                fromNodeRestriction = new StoreExpression(null, newRestriction);
            } else {
                try {
                    old = (StoreExpression) fromNodeRestriction.clone();
                } catch (CloneNotSupportedException ex) {
                    Log.error("Clone error:" + ex.getMessage());
                    Log.debug(ex);
                    old = null;
                }

                fromNodeRestriction.setVisibleExpr(newRestriction);
            }

            // Clearing pexpr makes the next evalRestriction recompile from the new text.
            fromNodeRestriction.setLocalExpr(fromNode.getLocalExpr());
            pexpr = null;

            try {
                // Without a local expression no change is notified
                if ((fromNodeRestriction.getLocalExpr() == null) ||
                        (fromNodeRestriction.getLocalExpr().length() <= 0)) {
                    return;
                }

                // The shared context is put in external mode before conversion. A parse error
                // returns without an event, while an evaluation error is only logged and the event
                // still fires.
                ExprContext ctx = getContext();
                ctx.setInternalFormat(false);
                fromNodeRestriction.convertToInternalFormat(getContext(),
                    getEvaluator());
            } catch (ParseException ex) {
                Log.error("Parsing error: " + ex.getMessage());
                Log.debug(ex);

                return;
            } catch (EvalException ex) {
                Log.error("Evaluation error: " + ex.getMessage());
                Log.debug(ex);
            }

            // The event's new value is the caller's fromNode, not the stored restriction.
            firePropertyChange("fromNodeRestriction", old, fromNode);
        }
    }

    /**
     * Returns a clone of the stored restriction, or null when none is set or cloning fails.
     */
    public StoreExpression getFromNodeRestriction() {
        try {
            return (fromNodeRestriction != null)
            ? (StoreExpression) fromNodeRestriction.clone() : null;
        } catch (CloneNotSupportedException ex) {
            Log.error("Clone error:" + ex.getMessage());
            Log.debug(ex);
            return null;
        }
    }

    /**
     * Evaluates the restriction for one member; with no restriction every member passes, while an
     * unparsable restriction, a non-boolean result or an evaluation error rejects it.
     */
    public boolean evalRestriction(Member node) {
        prepareExpression();

        if (pexpr == null) {
            return fromNodeRestriction == null;
        }

        // The same pexpr and peval serve every member, so each call links the current member
        // before evaluating.
        pexpr.linkTo(node);

        try {
            peval.eval(pexpr);

            int typ = peval.getResultType();

            // 3: boolean result type
            if (typ == 3) {
                return peval.getResultAsBoolean();
            }

            Log.warning("Invalid return type " +
                EvalContext.getTypeName(typ) +
                " in security expression: [" + fromNodeRestriction + "]");

            return false;
        } catch (EvalException ex) {
            Log.warning("Cannot eval expression");
            Log.debug(ex);

            return false;
        }
    }

    /**
     * Shallow copy that gets its own restriction and change support, so listeners of the original
     * are not carried over.
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so the copy shares the cached peval, pexpr and
        // profile with the original.
        ProfileDimensionFilter df = (ProfileDimensionFilter) super.clone();
        df.changeSupport = new PropertyChangeSupport(df);

        if (fromNodeRestriction != null) {
            df.fromNodeRestriction = (StoreExpression) fromNodeRestriction.clone();
        }

        return df;
    }

    protected void setProfile(CubeProfile profile) {
        this.profile = profile;
    }

    /**
     * Compiles the restriction once and caches it; a parse failure leaves pexpr null so the filter
     * rejects everything and retries parsing on each call.
     */
    private void prepareExpression() {
        if ((pexpr != null) || (fromNodeRestriction == null)) {
            return;
        }

        // Stores the shared context in the static field, then takes the cached evaluator or
        // creates one.
        exprContext = getContext();
        peval = getEvaluator();
        pexpr = null;

        // Compilare Expr
        try {
            // The flag is set here because setFromNodeRestriction switches this shared context to
            // external mode.
            exprContext.setInternalFormat(true);
            // fromNodeRestriction is non-null here; with none set the method returned above.
            pexpr = ExprParser.parse(fromNodeRestriction.getIndepExpr(),
                    exprContext);
        } catch (ParseException ex) {
            Log.error("Parsing error: " + ex.getMessage());
            Log.debug(ex);

            // After a parse failure pexpr stays null and nothing is linked.
            return;
        } catch (TokenMgrError ex) {
            Log.error("Parsing error: " + ex.getMessage());
            Log.debug(ex);

            return;
        }

        // Linkare i dati di profile alla IExpr
        pexpr.linkTo(profile.getLoginInfo());
        // Each attribute set is linked as a pair of its operator name and the profile's assignment
        // set.
        pexpr.linkTo(new Object[] {
                RoleAttrTerm.getOperatorName(), profile.getRoleAttrAssignmentSet(
                )
            });
        pexpr.linkTo(new Object[] {
                UserAttrTerm.getOperatorName(), profile.getUserAttrAssignmentSet(
                )
            });
    }

    private PEval getEvaluator() {
        if (peval == null) {
            peval = new PEval();
        }

        return peval;
    }

    /**
     * Rebuilds state after deserialization. A missing language defaults to the current locale. A
     * stored restriction loses its visible text if the language changed and is then converted to
     * external format. With no restriction but a non-empty storedExpression, a restriction is
     * built using that text as both its visible and local form, then converted to internal format.
     * Conversion errors are only logged.
     */
    private void readObject(ObjectInputStream opStream)
        throws IOException, ClassNotFoundException {
        opStream.defaultReadObject();

        if (language == null) {
            language = Locale.getDefault().getLanguage();
        }

        if (fromNodeRestriction != null) {
            if (!language.equals(Locale.getDefault().getLanguage())) {
                fromNodeRestriction.setVisibleExpr(null);
                language = Locale.getDefault().getLanguage();
            }

            try {
                ExprContext ctx = getContext();
                ctx.setInternalFormat(true);
                fromNodeRestriction.convertToExternalFormat(ctx, getEvaluator());
            } catch (EvalException ex) {
                Log.error("Evaluation error: " + ex.getMessage());
                Log.debug(ex);
            } catch (ParseException ex) {
                Log.error("Parser error: " + ex.getMessage());
                Log.debug(ex);
            }
        } else {
            if ((storedExpression != null) && (storedExpression.length() > 0)) {
                fromNodeRestriction = new StoreExpression(null,
                        storedExpression);
                fromNodeRestriction.setLocalExpr(storedExpression);

                try {
                    ExprContext ctx = getContext();
                    ctx.setInternalFormat(false);
                    fromNodeRestriction.convertToInternalFormat(ctx,
                        getEvaluator());
                } catch (EvalException ex) {
                    Log.error("Evaluation error:" + ex.getMessage());
                    Log.debug(ex);
                } catch (ParseException ex) {
                    Log.error("Parser error:" + ex.getMessage());
                    Log.debug(ex);
                }
            }
        }

        // Cleared in every case, so the stored text is used at most once.
        storedExpression = null;
    }

    /**
     * Built on the first call with the math, string, date, basic, attribute, node and login
     * providers, and left in internal mode.
     */
    public static ExprContext getContext() {
        if (exprContext == null) {
            exprContext = new ExprContext();
            MathFunctionsProvider.registerInto(exprContext);
            MathIdentifiersProvider.registerInto(exprContext);
            StringFunctionsProvider.registerInto(exprContext);
            DateFunctionsProvider.registerInto(exprContext);
            BasicFunctionsProvider.registerInto(exprContext);
            AttributeFunctionsProvider.registerInto(exprContext);
            new NodeIdentifiersProvider().registerInto(exprContext);
            new LoginIdentifiersProvider().registerInto(exprContext);
            exprContext.setInternalFormat(true);
        }

        return exprContext;
    }

    /**
     * Fires with Boolean values; getRestrictedAccess and isRestrictedAccess both return this same
     * field.
     */
    public void setRestrictedAccess(boolean restrictedAccess) {
        boolean old = this.restrictedAccess;
        this.restrictedAccess = restrictedAccess;
        firePropertyChange("restrictedAccess", new Boolean(old),
            new Boolean(restrictedAccess));
    }

    public boolean getRestrictedAccess() {
        return restrictedAccess;
    }

    public boolean isRestrictedAccess() {
        return restrictedAccess;
    }
}
