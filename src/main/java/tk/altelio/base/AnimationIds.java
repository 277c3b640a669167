package tk.altelio.base;

/**
 * Holds the animation resource ids used in the library.
 */
public final class AnimationIds {
	/**
	 * Resource ids fixed at build time. They must match the packaged resources.
	 */
	public static final int fadein = 2130968576;
	public static final int fadeout = 2130968577;
}
