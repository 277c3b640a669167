package tk.altelio.base;

/**
 * Holds the animation resource ids used in the library.
 */
public final class AnimationIds {
	public static final int fadein = R.anim.fadein;
	public static final int fadeout = R.anim.fadeout;
}
