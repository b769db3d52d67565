package Acme.JPM.Filters;

public class Oil {
}
