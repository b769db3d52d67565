package dorvaza.wt.print.o3Filters;

public class FiltersModel {
}
