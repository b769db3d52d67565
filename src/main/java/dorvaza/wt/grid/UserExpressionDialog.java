package dorvaza.wt.grid;

public class UserExpressionDialog {
}
