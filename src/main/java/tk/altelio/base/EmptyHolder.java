/*
 * An empty final class with no members or behaviour.
 */
package tk.altelio.base;

public final class EmptyHolder {
}
