/*
 * The two StickerView states: Edit squares the layout and shows markers, Normal hides them.
 */
package tk.altelio.base;

public enum ViewMode
{
    Normal,
    Edit
}
