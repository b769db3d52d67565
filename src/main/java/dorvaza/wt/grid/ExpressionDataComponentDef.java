package dorvaza.wt.grid;

public class ExpressionDataComponentDef {
}
