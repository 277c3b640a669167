/*
 * Declares an empty public class with no fields or methods.
 */
package tk.altelio.base;

public class Placeholder
{
}
