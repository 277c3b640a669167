/*
 * Mutable double width and height. StickerView's getters return a fresh instance on each call.
 */
package tk.altelio.base;

public class Size
{
	public double width, height;
	
	public Size(double newWidth, double newHeight)
	{
		width = newWidth;
		height = newHeight;
	}
}
