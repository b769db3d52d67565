package Acme.JPM.Filters;

public class Gamma {
}
