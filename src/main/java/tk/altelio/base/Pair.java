/*
 * Groups one Size with one Point in public, mutable fields.
 */
package tk.altelio.base;

public class Pair{

	public Size first;
	public Point second;
	
	public Pair(Size size, Point pnt) {
		first = size;
		second = pnt;
	}
	
}
