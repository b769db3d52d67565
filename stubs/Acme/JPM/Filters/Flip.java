package Acme.JPM.Filters;

public class Flip {
}
