/*
 * Command-line driver that reads MDX text from the file named by the first non-option argument, or
 * else from standard input, parses it with the entry rule chosen by an option and prints the
 * trees. The default mode parses a whole statement, runs the semantic and type-checking visitors,
 * builds the expression, runs it and prints each result value. With -expr it evaluates value
 * expressions with PEval, with -set it only builds and shows the expression, and with -tuple it
 * only parses. parseArguments has to run before the switch because it sets parseStartNode.
 */
package com.dorvaza.o3.engine.mdx.parser;

import com.dorvaza.o3.engine.mdx.context.ContextSession;
import com.dorvaza.o3.engine.mdx.context.SessionMngr;
import com.dorvaza.o3.engine.mdx.context.core.BasicContext;
import com.dorvaza.o3.engine.mdx.context.core.BasicContextMngr;
import com.dorvaza.o3.engine.mdx.evaluator.MDXResult;
import com.dorvaza.o3.engine.mdx.evaluator.core.Runner;

import dorvaza.expr.EvalContext;
import dorvaza.expr.PEval;
import dorvaza.expr.PExpr;
import dorvaza.util.log.Log;
import dorvaza.util.log.StreamLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;

public class MDXMainTest {

	/**
	 * Entry-rule selector written by parseArguments; it holds one of the four statement constants.
	 */
	public static int parseStartNode = 0;

	public static final int MDX_STATEMENT = 0;

	public static final int EXPR_STATEMENT = 1;

	public static final int SET_STATEMENT = 2;

	public static final int TUPLE_STATEMENT = 3;

	public static void main(String args[]) throws ParseException {

		// Log
		Log.addLogListener(new StreamLog(System.out));
		Log.setVerboseLevel(6);

		// Contexto
		BasicContext context = new BasicContext();
		// The context properties (cube name=cube URL) come from Ctx.properties under the home.
		BasicContextMngr prop = new BasicContextMngr(
				(String) null, context);
		SessionMngr sessMngr = new SessionMngr(prop);

		// Session
		ContextSession session = new ContextSession(context, sessMngr);

		try {
			MdxParser parser = null;
			SimpleNode tree = null;
			String[] argF = parseArguments(args);
			// Only the first non-option argument is used as the input file.
			if (argF.length > 0) {
				try {
					parser = new MdxParser(new BufferedReader(new FileReader(
							argF[0])));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else
				parser = new MdxParser(System.in);

			switch (parseStartNode) {
			case MDX_STATEMENT: {
				tree = parser.MDX();
				tree.dump("");

				tree.jjtAccept(new SemanticAnalizer(), new SemanticData(context,
						session));

				tree.jjtAccept(new TypeCheckingVisitor(), new TypeCheckingData(
						false));
				ParsingTree.calcSize(tree);
				tree.dump("");
				PExpr expr = ParsingTree.getExpr(tree);
				expr.showAsStack();

				if (expr != null) {
					Runner runner = new Runner(context);
					System.out.println("Running Query");
					MDXResult res;
					res = runner.run(expr);
					for (int i = 0, size = res.getDataLength(); i < size; i++) {
						System.out.println("->" + res.getData(i));
					}

				}
				break;
			}
			// Evaluates without the type-checking pass that the statement mode runs.
			case EXPR_STATEMENT: {
				tree = parser.value_expression_list();
				tree.dump("");
				tree.jjtAccept(new SemanticAnalizer(), new SemanticData(context,
						session));
				tree.dump("");
				ParsingTree.calcSize(tree);
				PExpr expr = ParsingTree.getExpr(tree);
				System.out.println("expr ");
				expr.showAsStack();

				PEval evaluador = new PEval();
				String result = null;
				try {
					evaluador.eval(expr);
					// The INT, DOUBLE, BOOLEAN and STRING result types are printed; any other type
					// prints a placeholder.
					switch (evaluador.getResultType()) {
					case EvalContext.INT:
						result = Integer.toString(evaluador.getResultAsInt());
						break;
					case EvalContext.DOUBLE:
						result = Double.toString(evaluador.getResultAsDouble());
						break;
					case EvalContext.BOOLEAN:
						result = evaluador.getResultAsBoolean() ? "true"
								: "false";
						break;
					case EvalContext.STRING:
						result = (String) evaluador.getResultAsObject();
						break;
					default:
						result = "no value available";
					}
					System.out.println("RESULT " + result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			// Builds and shows the expression without semantic analysis or evaluation.
			case SET_STATEMENT: {
				tree = parser.set_list();
				tree.dump("");
				ParsingTree.calcSize(tree);
				PExpr expr = ParsingTree.getExpr(tree);
				System.out.println("expr ");
				expr.showAsStack();
				break;
			}
			// Parses only; the tree is neither kept nor printed.
			case TUPLE_STATEMENT: {
				parser.tuple_list();
				break;

			}
			default:

			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		System.exit(0);
	}

	/**
	 * Removes and counts every argument starting with a dash; -expr, -set and -tuple set
	 * parseStartNode, with the last one taking effect, and other dash options are dropped. For
	 * example, {"-set", "q.mdx"} selects SET_STATEMENT and returns {"q.mdx"}.
	 */
	public static String[] parseArguments(String[] args) {
		int dim = args.length;
		String[] newArgs = new String[dim];
		int currentNewArgsPos = 0;
		int aux = dim;
		for (int i = 0; i < dim; i++) {
			String currentStr = args[i];
			if (currentStr.startsWith("-")) {
				aux--;
				if (currentStr.equals("-expr"))
					parseStartNode = EXPR_STATEMENT;
				else if (currentStr.equals("-set"))
					parseStartNode = SET_STATEMENT;
				else if (currentStr.equals("-tuple"))
					parseStartNode = TUPLE_STATEMENT;
			} else
				newArgs[currentNewArgsPos++] = currentStr;
		}
		// aux is the count of non-option arguments, so only the filled prefix of newArgs is kept.
		String ret[] = new String[aux];
		System.arraycopy(newArgs, 0, ret, 0, aux);
		return ret;
	}

}
