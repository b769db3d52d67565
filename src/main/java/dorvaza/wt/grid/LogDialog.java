package dorvaza.wt.grid;

public class LogDialog {
}
