/*
 * Holds a mutable string paired with a color, starting as an empty string in black when built with
 * no arguments.
 */
package dorvaza.util.string;

import java.awt.Color;

public class ColoredString {
	private String string = "";
	private Color color = Color.black;
	public ColoredString( String s, Color color ) {
		this.string = s;
		this.color = color;
	}
	public ColoredString() {}
	public String getString() {
		return string;
	}
	public void setString( String string ) {
		this.string = string;
	}
	public Color getColor() {
		return color;
	}
	public void setColor( Color color ) {
		this.color = color;
	}
}
