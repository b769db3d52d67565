package Acme.JPM.Filters;

public class Invert {
}
