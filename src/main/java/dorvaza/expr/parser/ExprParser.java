package dorvaza.expr.parser;

import java.util.Vector;

import dorvaza.expr.CtrlTermNested;
import dorvaza.expr.ExprContext;
import dorvaza.expr.ExprWriter;
import dorvaza.expr.OperatorType;
import dorvaza.expr.PExpr;
import dorvaza.expr.ParseException;
import dorvaza.expr.Term;
import dorvaza.expr.TokenMgrError;

/**
 * Reads an expression into its postfix form.
 * <pre>
 * expr    := and { ("||" | "^") and }
 * and     := equal { "&&" equal }
 * equal   := rel { ("==" | "!=") rel }
 * rel     := sum { ("<" | ">" | "<=" | ">=") sum }
 * sum     := mult { ("+" | "-") mult }
 * mult    := unary { ("*" | "/") unary }
 * unary   := ("-" | "!") unary | primary
 * primary := int | double | "string" | "(" expr ")" | name "(" [expr {"," expr}] ")"
 *            | name | "[" any name "]"
 * </pre>
 * Functions come from the context's functions providers by name and number of arguments, their
 * arguments pushed from the last to the first; names come from its identifiers providers. A
 * function whose term has nested expressions (like if) gets its first argument ahead of it and
 * the others nested.
 */
public class ExprParser {

	private static final int EOF = 0, INT = 1, DOUBLE = 2, STRING = 3, NAME = 4, OP = 5;

	private String text;
	private ExprContext context;
	private int pos;
	// current token
	private int kind;
	private String image;
	private Object value;
	private int tokenStart;

	private ExprParser(String text, ExprContext context) {
		this.text = text;
		this.context = context;
	}

	public static PExpr parse(String text, ExprContext context) throws ParseException {
		ExprParser p = new ExprParser(text, context);
		p.next();
		Vector terms = new Vector();
		p.expr(terms);
		if (p.kind != EOF)
			throw p.error("Encountered \"" + p.image + "\"");
		return toExpr(terms);
	}

	private static PExpr toExpr(Vector terms) {
		ExprWriter w = new ExprWriter(terms.size());
		for (int i = 0; i < terms.size(); i++)
			w.add(terms.elementAt(i));
		return w.getExpr();
	}

	// ---------------------------------------------------------------- grammar

	private void expr(Vector out) throws ParseException {
		and(out);
		while (isOp("||") || isOp("^")) {
			Term op = isOp("||") ? OperatorType.orOperator() : OperatorType.xorOperator();
			next();
			and(out);
			out.addElement(op);
		}
	}

	private void and(Vector out) throws ParseException {
		equal(out);
		while (isOp("&&")) {
			next();
			equal(out);
			out.addElement(OperatorType.andOperator());
		}
	}

	private void equal(Vector out) throws ParseException {
		rel(out);
		while (isOp("==") || isOp("!=")) {
			Term op = isOp("==") ? OperatorType.equalOperator() : OperatorType.notEqualOperator();
			next();
			rel(out);
			out.addElement(op);
		}
	}

	private void rel(Vector out) throws ParseException {
		sum(out);
		while (isOp("<") || isOp(">") || isOp("<=") || isOp(">=")) {
			Term op = isOp("<") ? OperatorType.lessThanOperator()
					: isOp(">") ? OperatorType.greaterThanOperator()
					: isOp("<=") ? OperatorType.lessThanOrEqualOperator()
					: OperatorType.greaterThanOrEqualOperator();
			next();
			sum(out);
			out.addElement(op);
		}
	}

	private void sum(Vector out) throws ParseException {
		mult(out);
		while (isOp("+") || isOp("-")) {
			Term op = isOp("+") ? OperatorType.sumOperator() : OperatorType.minusOperator();
			next();
			mult(out);
			out.addElement(op);
		}
	}

	private void mult(Vector out) throws ParseException {
		unary(out);
		while (isOp("*") || isOp("/")) {
			Term op = isOp("*") ? OperatorType.multOperator() : OperatorType.divOperator();
			next();
			unary(out);
			out.addElement(op);
		}
	}

	private void unary(Vector out) throws ParseException {
		if (isOp("-") || isOp("!")) {
			Term op = isOp("-") ? OperatorType.unaryMinusOperator() : OperatorType.notOperator();
			next();
			unary(out);
			out.addElement(op);
		} else {
			primary(out);
		}
	}

	private void primary(Vector out) throws ParseException {
		int start = tokenStart;
		switch (kind) {
		case INT:
		case DOUBLE:
		case STRING:
			out.addElement(value);
			next();
			return;
		case NAME: {
			String name = (String) value;
			boolean bracketed = text.charAt(start) == '[';
			next();
			if (!bracketed && isOp("(")) {
				call(name, start, out);
				return;
			}
			Term t = context.getIdentifier(name);
			if (t == null)
				throw error("Unknown identifier \"" + name + "\"", start);
			out.addElement(t);
			return;
		}
		default:
			if (isOp("(")) {
				next();
				expr(out);
				expect(")");
				return;
			}
			throw error(kind == EOF ? "Unexpected end of expression"
					: "Encountered \"" + image + "\"");
		}
	}

	private void call(String name, int start, Vector out) throws ParseException {
		next(); // (
		Vector args = new Vector();
		if (!isOp(")")) {
			do {
				if (args.size() > 0)
					next(); // ,
				Vector arg = new Vector();
				expr(arg);
				args.addElement(arg);
			} while (isOp(","));
		}
		expect(")");
		Term t = context.getFunction(name, args.size());
		if (t == null)
			throw error("Unknown function \"" + name + "\" with " + args.size() + " arguments",
					start);
		if (t instanceof CtrlTermNested && args.size() > 0) {
			out.addAll((Vector) args.elementAt(0));
			for (int i = 1; i < args.size(); i++)
				((CtrlTermNested) t).addNestedExpr(toExpr((Vector) args.elementAt(i)));
		} else {
			for (int i = args.size() - 1; i >= 0; i--)
				out.addAll((Vector) args.elementAt(i));
		}
		out.addElement(t);
	}

	private boolean isOp(String op) {
		return kind == OP && image.equals(op);
	}

	private void expect(String op) throws ParseException {
		if (!isOp(op))
			throw error(kind == EOF ? "Unexpected end of expression, expecting \"" + op + "\""
					: "Encountered \"" + image + "\", expecting \"" + op + "\"");
		next();
	}

	private ParseException error(String message) {
		return error(message, tokenStart);
	}

	private ParseException error(String message, int at) {
		return new ParseException(message + " at " + position(at) + ".");
	}

	/** "line L, column C" of offset at, both from 1 */
	private String position(int at) {
		int line = 1, col = 1;
		for (int i = 0; i < at && i < text.length(); i++) {
			if (text.charAt(i) == '\n') {
				line++;
				col = 1;
			} else {
				col++;
			}
		}
		return "line " + line + ", column " + col;
	}

	// ---------------------------------------------------------------- scanner

	private static final String[] OPERATORS = { "&&", "||", "==", "!=", "<=", ">=", "<", ">",
			"+", "-", "*", "/", "!", "^", "(", ")", "," };

	private void next() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
			pos++;
		tokenStart = pos;
		value = null;
		if (pos >= text.length()) {
			kind = EOF;
			image = "<EOF>";
			return;
		}
		char c = text.charAt(pos);
		if (Character.isDigit(c) || c == '.' && pos + 1 < text.length()
				&& Character.isDigit(text.charAt(pos + 1))) {
			number();
		} else if (c == '"') {
			string();
		} else if (c == '[') {
			int end = text.indexOf(']', pos + 1);
			if (end < 0)
				throw lexError("Missing \"]\"");
			kind = NAME;
			value = text.substring(pos + 1, end);
			pos = end + 1;
		} else if (Character.isLetter(c) || c == '_') {
			int end = pos + 1;
			while (end < text.length()
					&& (Character.isLetterOrDigit(text.charAt(end)) || text.charAt(end) == '_'))
				end++;
			kind = NAME;
			value = text.substring(pos, end);
			pos = end;
		} else {
			kind = OP;
			for (int i = 0; i < OPERATORS.length; i++) {
				if (text.startsWith(OPERATORS[i], pos)) {
					pos += OPERATORS[i].length();
					image = OPERATORS[i];
					return;
				}
			}
			throw lexError("Encountered: \"" + c + "\"");
		}
		image = text.substring(tokenStart, pos);
	}

	private void number() {
		int end = pos;
		boolean real = false;
		while (end < text.length() && Character.isDigit(text.charAt(end)))
			end++;
		if (end < text.length() && text.charAt(end) == '.') {
			real = true;
			end++;
			while (end < text.length() && Character.isDigit(text.charAt(end)))
				end++;
		}
		if (end < text.length() && (text.charAt(end) == 'e' || text.charAt(end) == 'E')) {
			int e = end + 1;
			if (e < text.length() && (text.charAt(e) == '+' || text.charAt(e) == '-'))
				e++;
			if (e < text.length() && Character.isDigit(text.charAt(e))) {
				real = true;
				end = e;
				while (end < text.length() && Character.isDigit(text.charAt(end)))
					end++;
			}
		}
		String s = text.substring(pos, end);
		pos = end;
		if (!real) {
			try {
				kind = INT;
				value = new Integer(s);
				return;
			} catch (NumberFormatException ex) {
				// too big for an int: read as a double
			}
		}
		kind = DOUBLE;
		value = new Double(s);
	}

	private void string() {
		StringBuffer sb = new StringBuffer();
		int i = pos + 1;
		while (true) {
			if (i >= text.length())
				throw lexError("Unterminated string");
			char c = text.charAt(i++);
			if (c == '"')
				break;
			if (c == '\\' && i < text.length())
				c = text.charAt(i++);
			sb.append(c);
		}
		kind = STRING;
		value = sb.toString();
		pos = i;
	}

	private TokenMgrError lexError(String message) {
		return new TokenMgrError("Lexical error at " + position(pos) + ". " + message);
	}
}
