package dorvaza.expr;

/**
 * Term that binds to an outside object (a cube, a reader, a node...) before evaluation.
 * @see PExpr#linkTo(Object)
 */
public interface LinkeableTerm {

	void linkTo(Object obj);
}
