/*
 * Two image kinds: only Normal stickers fade in and show dots when moved.
 */
package tk.altelio.base;

public enum ImageType
{
	Normal,
	Preview
}
