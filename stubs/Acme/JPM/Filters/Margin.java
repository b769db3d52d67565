package Acme.JPM.Filters;

public class Margin {
}
