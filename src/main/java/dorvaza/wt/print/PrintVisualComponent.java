package dorvaza.wt.print;

public class PrintVisualComponent {
}
