/*
 * Copies drawable resource ids from R into static constants, grouped into shared backgrounds and
 * per-app promotion images and icons.
 */
package tk.altelio.base;

public final class DrawableIds {
	
	/**
	 * Backgrounds and shapes that are not tied to any one promoted app.
	 */
	public static final int circle = R.drawable.circle;
	public static final int blank_bg = R.drawable.blank_bg;
	public static final int block_bg = R.drawable.block_bg;
	public static final int menu_bg = R.drawable.menu_bg;
	
	/**
	 * Each promoted app has a promo image and an icon, paired by the name between the prefix and
	 * the suffix.
	 */
	public static final int promo_fashionglasses_1 = R.drawable.promo_fashionglasses_1;
	public static final int icon_fashionglasses = R.drawable.icon_fashionglasses;
	public static final int promo_catcamera_1 = R.drawable.promo_catcamera_1;
	public static final int icon_catcamera = R.drawable.icon_catcamera;
	public static final int promo_eyemakeupfun_1 = R.drawable.promo_eyemakeupfun_1;
	public static final int icon_eyemakeupfun = R.drawable.icon_eyemakeupfun;
	public static final int promo_artcamera_1 = R.drawable.promo_artcamera_1;
	public static final int icon_artcamera = R.drawable.icon_artcamera;
	public static final int promo_thirdeye_1 = R.drawable.promo_thirdeye_1;
	public static final int icon_thirdeye = R.drawable.icon_thirdeye;
	public static final int promo_imakeup_1 = R.drawable.promo_imakeup_1;
	public static final int icon_imakeup = R.drawable.icon_imakeup;
	/**
	 * A separate resource from promo_eyemakeupfun_1 above; both ids are kept.
	 */
	public static final int promo_eyemakeupfun = R.drawable.promo_eyemakeupfun;
	
}
