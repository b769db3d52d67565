/*
 * Computes a virtual field's value by evaluating an expression kept in a local and an independent
 * text form; the persisted independent flag selects which form is used. parse turns that text into
 * a PExpr, and collectTerms records the field names and local table names the expression reads.
 * linkTo then binds the terms to a data owner, and evaluate runs the expression and writes the
 * typed result and its integer key into a CellValue2. verify checks the referenced parameters,
 * sources and local tables against a cube. The parsed state is transient, so after deserialization
 * parse must run again before linkTo, evaluate, verify or the name getters.
 */
package dorvaza.olap.mdm;

import dorvaza.config.TableGroup;
import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.ExprContext;
import dorvaza.expr.PEval;
import dorvaza.expr.PExpr;
import dorvaza.expr.ParseException;
import dorvaza.expr.TokenMgrError;
import dorvaza.expr.parser.ExprParser;
import dorvaza.expr.store.StoreExpression;
import dorvaza.expr.table.GetFieldOperator;
import dorvaza.expr.table.LocalTableDef;
import dorvaza.util.DPT;
import dorvaza.util.I18N;
import dorvaza.util.date.LightDate;
import dorvaza.util.log.Log;
import dorvaza.util.task.Monitor;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class VirtualExpression extends VirtualField implements Serializable {

    private StoreExpression expression;
    /**
     * Selects the text form: true reads getIndepExpr, false reads getLocalExpr; after construction
     * only toInternalFormat and toExternalFormat change it.
     */
    private boolean independent;

    /**
     * Parse results and collected names, rebuilt by parse and not serialized.
     */
    private transient PExpr parsedExpr;
    private transient PEval evaluator;
    private transient boolean usesLocalTables;
    private transient String[] localTableNames;
    private transient String[] sourceNames;
    private transient Hashtable typeMap;

    static final long serialVersionUID = 1L;
    private static transient I18N messages = CubeDef.i18n;

    public VirtualExpression(String aName, StoreExpression aStoreExpr, int aFieldType) {
        super(aName, aFieldType);
        expression = aStoreExpr;
        independent = false;
    }

    public void parse(Hashtable tables, ExprContext context, PEval evaluator) throws ParseException {
        this.evaluator = evaluator;

        // A null text in the form that independent selects is rejected with a localized
        // ParseException.
        if ((independent && expression.getIndepExpr() == null) || (!independent && expression.getLocalExpr() == null)) {
            throw new ParseException(messages.getString("VirtualExpression.error.CanNotParseAnEmptyExpression"));
        }

        try {
            parsedExpr = ExprParser.parse(independent ? expression.getIndepExpr() : expression.getLocalExpr(), context);
        } catch (TokenMgrError e) {
            throw new ParseException(e.getMessage());
        }

        // Must come after parsing, since collectTerms walks the terms of parsedExpr to fill
        // sourceNames and localTableNames.
        collectTerms(tables);
    }

    public PExpr getParsedExpr() {
        return parsedExpr;
    }

    public String getExpressionText() {
        return independent ? expression.getIndepExpr() : expression.getLocalExpr();
    }

    public StoreExpression getStoreExpression() {
        return expression;
    }

    public void validateName(String aName) {
        String theName = aName;
    }

    public void linkTo(Object theOwner) {
        // parse must have run before this, or parsedExpr is null.
        parsedExpr.linkTo(theOwner);
    }

    public boolean evaluate(CellValue2 vc) throws MdmException {
        try {
            // evaluator is the PEval passed to the most recent parse call.
            evaluator.eval(parsedExpr);
            // An aborted evaluation returns false and leaves vc untouched.
            if ( evaluator.wasAborted() ) {
                return false;
            }
            
            int resultType = evaluator.getResultType();
            int fieldType = vc.type;
            
            // measure field
            if ( fieldType == ExternalFormat.TYPE_DOUBLE ) {
                switch ( resultType ) {
                case EvalContext.INT :
                    vc.doubleValue = evaluator.getResultAsInt();
                    break;
                case EvalContext.DOUBLE :
                    vc.doubleValue = evaluator.getResultAsDouble();
                    break;
                default:
                    throw new MdmException("Expression returned an unsupported type for a measure: " + 
                        EvalContext.getTypeName(resultType));
                }
                // The key is the value truncated toward zero: 3.7 gives 3, and -2.5 gives -2.
                vc.key = (int)vc.doubleValue;
            }
            else {
                // For the other field types, checkTypes decides compatibility first; for example,
                // an INT field given a DOUBLE result throws with both type names.
                if (!checkTypes(resultType, fieldType)) {
                    String sErrMsg =
                        "\"" +
                        getName() +
                        "\" was declared to return " +
                        ExternalFormat.getTypeName(fieldType) +
                        ", but is returning " +
                        EvalContext.getTypeName(resultType);
                    throw new MdmException(sErrMsg);
                }
                switch (resultType) {
                    case EvalContext.INT :
                        vc.intValue = evaluator.getResultAsInt();
                        // An integer result fills the value, its text and the key: 42 gives "42"
                        // and key 42.
                        vc.stringValue = String.valueOf(vc.intValue);
                        vc.key = vc.intValue;
                        break;
                    case EvalContext.DOUBLE :
                        vc.doubleValue = evaluator.getResultAsDouble();
                        vc.stringValue = String.valueOf(vc.doubleValue);
                        vc.key = (int)vc.doubleValue;
                        break;
                    case EvalContext.BOOLEAN :
                        // Booleans are kept only as the text "true" or "false", and the key is
                        // that text's hash.
                        vc.stringValue =
                            evaluator.getResultAsBoolean()
                                ? "true"
                                : "false";
                        vc.key = DataReader.hashString(vc.stringValue);
                        break;
                    case EvalContext.DATE :
                        // Dates store the internal date int both as the value and as the key.
                        vc.dateValue =
                            vc.key =
                                ((LightDate) evaluator
                                    .getResultAsObject())
                                    .getInternalDate();
                        break;
                    case EvalContext.STRING :
                        vc.stringValue = (String)evaluator.getResultAsObject();
                        // Only non-null text is hashed into key.
                        if (vc.stringValue != null) {
                            vc.key = DataReader.hashString(vc.stringValue);
                        }
                        break;
                    default :
                        // Any other result type passes only when the result object is null, which
                        // sets the text to null and the key to -1; a non-null object throws.
                        if (evaluator
                            .getResultAsObject()
                            == null) {
                            vc.stringValue = null;
                            vc.key = -1;
                        } else {
                            throw new MdmException("Expression returns an unsupported type");
                        }
                        break;
                }
            }
        } catch (EvalException e) {
            // Evaluation errors are reported as MdmException carrying the field name and the
            // original message.
            throw new MdmException(messages.getString("VirtualExpression.error.eval", getName(), e.getMessage()));
        }
        return true;
    }

    public boolean verify(CubeDef cube, String fileLabel) {
        Monitor.phase(messages.getString("VirtualExpression.verify.startVerifying", name));
        Hashtable rel = cube.getAllSourcesInfo();
        TableGroup params = cube.getModelConfig().getParamSetDef();
        // Scans the terms for parameters: each ParamTerm is expected to be followed by the
        // parameter name as a String.
        Enumeration e = parsedExpr.getTermsEnumeration();

        while ( e.hasMoreElements() ) {
            Object term = e.nextElement();
            if ( term instanceof ParamTerm ) {
                term = e.nextElement();
                if ( term instanceof String ) {
                    String paramName = (String)term;
                    if ( params.find("name", paramName) == null ) {
                        // A missing parameter fails at once, without a Monitor error, unlike the
                        // source and table checks below.
                        return false;
                    }
                }
                else {
                    DPT.abnormal("Unknown term where expected a String");
                }
            }
        }

        for (int i = 0; i < sourceNames.length; ++i) {
            // A source passes if NameFunction.matchesName accepts it or the cube knows a source by
            // that name; the first failing source stops verification.
            if ( !NameFunction.matchesName(sourceNames[i]) && rel.get(sourceNames[i]) == null ) {
                Monitor.error(messages.getString("VirtualExpression.error.notExistSource", getName(), sourceNames[i]));
                return false;
            }
        }

        // Each collected local table name must equal the local table name of some local-table
        // format tied to fileLabel. Every missing name is reported before returning: with names
        // {A, B} and only A present, B is reported and the result is false.
        if (isUsingLocalTables()) {
            Vector fileDef = cube.getAssociatedExternalFormats(fileLabel);
            int nFileDef = fileDef.size();
            int nTables = localTableNames.length;
            boolean[] isTableFound = new boolean[nTables];

            for (int i = 0; i < nFileDef; i++) {
                ExternalFormat efd = (ExternalFormat) (fileDef.elementAt(i));
                if (efd.isLocalTable()) {
                    for (int j = 0; j < nTables; j++) {
                        if (!isTableFound[j] && localTableNames[j].equals(efd.getLocalTableName())) {
                            isTableFound[j] = true;
                        }
                    }
                }
            }

            boolean isSuccess = true;
            for (int i = 0; i < nTables; i++) {
                if (!isTableFound[i]) {
                    Monitor.error(messages.getString("VirtualExpression.error.notExistTable", getName(), localTableNames[i]));
                    isSuccess = false;
                }
            }

            return isSuccess;

        }

        return true;
    }

    public boolean isUsingLocalTables() {
        return usesLocalTables;
    }

    public String[] getLocalTableNames() {
        // Null when the expression has no getField.
        return localTableNames;
    }

    public String[] getSourceNames() {
        return sourceNames;
    }

    public void toExternalFormat(ExprContext context, PEval eval) throws ParseException, EvalException {
        // The flag changes before the conversion, so it stays changed even if the conversion
        // throws, and a later parse reads the local text.
        independent = false;
        try {
            expression.convertToExternalFormat(context, eval);
        } catch (ParseException e) {
            // Conversion errors are rethrown with the field name added through a localized
            // message.
            throw new ParseException(messages.getString("expression.parseError", name, e.getMessage()));
        } catch (EvalException e) {
            throw new EvalException(messages.getString("expression.evalError", name, e.getMessage()));
        }
    }

    public void toInternalFormat(ExprContext context, PEval eval) throws ParseException, EvalException {
        // Later parse and getExpressionText calls will read the independent text.
        independent = true;
        try {
            expression.convertToInternalFormat(context, eval);
        } catch (ParseException e) {
            throw new ParseException(messages.getString("expression.parseError", name, e.getMessage()));
        } catch (EvalException e) {
            throw new EvalException(messages.getString("expression.evalError", name, e.getMessage()));
        }
    }

    private void collectTerms(Hashtable tables) throws ParseException {
        Enumeration e = parsedExpr.getTermsEnumeration();
        Vector sources = new Vector();
        Vector localT = null;

        while ( e.hasMoreElements() ) {
            Object term = e.nextElement();
            // Each field term contributes its literal as a source name, keeping duplicates and
            // order.
            if ( term instanceof FieldTerm ) {
                FieldTerm fieldTerm = (FieldTerm)term;
                sources.addElement(fieldTerm.getLiteral());
            }
            else if ( term instanceof GetFieldOperator ) {
                // must collect table names without eliminating duplicates
                usesLocalTables = true;
                if ( localT == null ) {
                    localT = new Vector();
                }

                // The table name is the term right after the GetFieldOperator; anything else
                // aborts parsing.
                term = e.nextElement();
                if ( term instanceof String ) {
                    String tableName = (String)term;
                    Log.debug("Parsed expression: getField from table \"" + tableName + "\"");
                    localT.addElement(tableName);
                }
                else {
                    throw new ParseException("Unknown term where expected a String");
                }
            }
        }

        // localTableNames is assigned only when at least one getField appeared.
        int nLocal = localT == null ? 0 : localT.size();
        if (nLocal > 0) {
            localTableNames = new String[nLocal];
            // Copying from the end still puts each name at its own Vector position, so the
            // original order is kept.
            int i = nLocal - 1;
            for (; i >= 0; --i) {
                localTableNames[i] = (String)localT.elementAt(i);
            }
        }

        int nSources = sources.size();
        // sourceNames is assigned on every completed call, possibly as an empty array, so verify
        // can loop over it after parse.
        sourceNames = new String[nSources];
        for (int i = nSources - 1; i >= 0; --i) {
            sourceNames[i] = (String)sources.elementAt(i);
        }
    }

    private Vector getKeyFields(Hashtable tables, String aTableName) {
        // Returns the key field names of the named local table, in the order getKeyFieldNames
        // gives them, or null after DPT.abnormal when the table is not in the map.
        LocalTableDef tableDef = (LocalTableDef) tables.get(aTableName);
        if (tableDef != null) {
            String[] keys = tableDef.getKeyFieldNames();
            int nKeys = keys.length;
            Vector v = new Vector(nKeys);
            for (int i = 0; i < nKeys; i++) {
                v.addElement(keys[i]);
            }
            return v;
        }
        else {
            DPT.abnormal("Local Table \"" + aTableName + "\" not found");
        }
        return null;
    }

    private void addAllElements(Vector v, Vector add) {
        // A null source Vector appends nothing.
        int nAdd = add == null ? 0 : add.size();
        for (int i = 0; i < nAdd; i++) {
            v.addElement(add.elementAt(i));
        }
    }

    protected static boolean checkTypes(int resultType, int fieldType) {
        // Integer, double and date fields each accept only the matching result type; an unknown
        // field type is reported through DPT.abnormal and then falls through to false.
        switch (fieldType) {
            case ExternalFormat.TYPE_STRING : // any result accepted
                return true;
            case ExternalFormat.TYPE_INTEGER :
                return (resultType == EvalContext.INT);
            case ExternalFormat.TYPE_DOUBLE :
                return (resultType == EvalContext.DOUBLE);
            case ExternalFormat.TYPE_DATE :
                return (resultType == EvalContext.DATE);
            default :
                DPT.abnormal("Unknown field type in checkTypes");
        }
        return false;
    }
}
