package Acme.JPM.Filters;

public class Tile {
}
