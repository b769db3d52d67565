package dorvaza.wt.grid;

public class UserExpressionDef {
}
