/*
 * A mutable 2D point with double coordinates, plus static helpers for distance, the angle between
 * two segments and a point part way along a segment.
 */
package tk.altelio.base;

public class Point {
	
	public double xCoord;
	public double yCoord;
	
	public Point(double xcoord, double ycoord) {
		this.xCoord = xcoord;
		this.yCoord = ycoord;
	}
	
	public static double distance(Point a, Point b) {
		
		double xDiff = b.xCoord - a.xCoord;
		double yDiff = b.yCoord - a.yCoord;
		
		return Math.sqrt(xDiff * xDiff + yDiff * yDiff);
	}
	
	/**
	 * Returns the angle in degrees, from 0 to 180, between the vector from a to b and the vector
	 * from c to d. (1,0) against (0,1) gives 90, and a zero-length vector gives NaN.
	 */
	public static double angleBetween(Point a, Point b, Point c, Point d) {
		
		double u1 = b.xCoord - a.xCoord;
		double u2 = b.yCoord - a.yCoord;
		
		double v1 = d.xCoord - c.xCoord;
		double v2 = d.yCoord - c.yCoord;
		
		double theta = Math.acos((u1 * v1 + u2 * v2) / (Math.sqrt(u1 * u1 + u2 * u2) * Math.sqrt(v1 * v1 + v2 * v2)));
		theta = Math.toDegrees(theta);
		
		return theta;
	}
	
	public static Point origin() {
		return new Point(0, 0);
	}
	
	/**
	 * Returns the point startScale units from a towards b, because r / (1 + r) equals startScale /
	 * dist. With a at (0,0), b at (10,0) and startScale 3, the result is (3,0). Coordinates that
	 * are not whole are rounded.
	 */
	public static Point interpolate(Point a, Point b, double startScale) {
		
		double dist = distance(a, b);	
		
		double r = startScale / (dist - startScale);
		
		double x = (a.xCoord + r * b.xCoord) / (1 + r);
		double y = (a.yCoord + r * b.yCoord) / (1 + r);
		
		double newA = x;
		double newB = y;
		
		if(!isWhole(x)) {
			newA = Math.round(x);
		}
		
		if(!isWhole(y)) {
			newB = Math.round(y);
		}

		return new Point(newA, newB);		
	}
	
	/**
	 * Compares the value with itself truncated toward zero, within a tolerance of 0.000001.
	 */
	public static boolean isWhole(double x) {
		return Math.abs(x - (int) x) < 0.000001;
	}

}
