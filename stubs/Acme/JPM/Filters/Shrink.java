package Acme.JPM.Filters;

public class Shrink {
}
