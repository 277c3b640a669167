/*
 * Copies string resource ids from R into static constants so that code can look up text through
 * one class. The fields hold ids only, and the text, including the numeric-looking tuning entries,
 * is read from the string resources at runtime. The groups run from general UI text through
 * promotion, categories, licensing, sharing and errors to gesture tuning and per-app links.
 */
package tk.altelio.base;

public final class StringIds {
	
	/**
	 * Intro and upgrade prompt labels, plus generic download and close actions.
	 */
	public static final int intro = R.string.intro;
	public static final int full_version = R.string.full_version;
	public static final int full_version_short = R.string.full_version_short;
	public static final int download = R.string.download;
	public static final int close = R.string.close;
	
	/**
	 * Display names of the promoted apps; promo_url is one shared entry rather than one per app.
	 */
	public static final int eyemakeupfun_promo_name = R.string.eyemakeupfun_promo_name;
	public static final int fashionglasses_promo_name = R.string.fashionglasses_promo_name;
	public static final int imakeup_promo_name = R.string.imakeup_promo_name;
	public static final int artcamera_promo_name = R.string.artcamera_promo_name;
	public static final int catcamera_promo_name = R.string.catcamera_promo_name;
	public static final int thirdeye_promo_name = R.string.thirdeye_promo_name;
	public static final int promo_url = R.string.promo_url;
	
	/**
	 * Category labels; each is its own id, so a new category needs a new resource and a new field
	 * here.
	 */
	public static final int eyeshadows = R.string.eyeshadows;
	public static final int eyelashes = R.string.eyelashes;
	public static final int eyebrows = R.string.eyebrows;
	public static final int contactlenses = R.string.contactlenses;
	public static final int funglasses = R.string.funglasses;
	public static final int emotions = R.string.emotions;
	public static final int heads = R.string.heads;
	public static final int hairstyles = R.string.hairstyles;
	public static final int superlights = R.string.superlights;
	public static final int arts = R.string.arts;
	
	/**
	 * Text for the licensing dialog and its buy, retry and exit choices.
	 */
	public static final int unlicensed_msg = R.string.unlicensed_msg;
	public static final int unlicensed_retry = R.string.unlicensed_retry;
	public static final int buy = R.string.buy;
	public static final int retry = R.string.retry;
	public static final int exit = R.string.exit;
	
	public static final int start = R.string.start;
	public static final int step = R.string.step;
	
	/**
	 * Greeting, help, contact and sharing text, plus confirmations after saving or publishing.
	 */
	public static final int welcome = R.string.welcome;
	public static final int help = R.string.help;
	public static final int contact = R.string.contact;
	public static final int share_title = R.string.share_title;
	public static final int share_body = R.string.share_body;
	public static final int saved_successfully = R.string.saved_successfully;
	public static final int published_successfully = R.string.published_successfully;
	
	/**
	 * Messages for missing client apps, then one label per save or share destination, then the
	 * exit confirmation.
	 */
	public static final int no_mail_client = R.string.no_mail_client;
	public static final int no_weibo_client = R.string.no_weibo_client;
	public static final int save_other = R.string.save_other;
	public static final int save_wechat = R.string.save_wechat;
	public static final int save_weibo = R.string.save_weibo;
	public static final int save_twitter = R.string.save_twitter;
	public static final int save_facebook = R.string.save_facebook;
	public static final int save_email = R.string.save_email;
	public static final int save_local = R.string.save_local;
	public static final int exit_confirm =  R.string.exit_confirm;
	
	/**
	 * Error messages for missing connectivity, memory, storage, photo, card or camera, then menu
	 * and capture labels.
	 */
	public static final int no_internet = R.string.no_internet;
	public static final int no_memory = R.string.no_memory;
	public static final int no_space = R.string.no_space;
	public static final int no_photo = R.string.no_photo;
	public static final int no_sdcard = R.string.no_sdcard;
	public static final int no_camera = R.string.no_camera;
	public static final int menu = R.string.menu;
	public static final int reset = R.string.reset;
	public static final int capture = R.string.capture;
	public static final int capture_failed = R.string.capture_failed;
	public static final int app_name = R.string.app_name;
	public static final int empty = R.string.empty;
	
	/**
	 * Gesture and scaling tuning values kept as string resources; these fields are ids, so callers
	 * must read the string and convert it before using it as a number.
	 */
	public static final int SCALE_RATIO = R.string.SCALE_RATIO;
	public static final int MAX_SCALE_NUM = R.string.MAX_SCALE_NUM;
	public static final int MIN_SCALE_NUM = R.string.MIN_SCALE_NUM;
	public static final int MIN_DRAG_GESTURE_LEN = R.string.MIN_DRAG_GESTURE_LEN;
	public static final int MIN_DRAG_GESTURE_VAR = R.string.MIN_DRAG_GESTURE_VAR;
	public static final int TAP_GESTURE_RADIUS = R.string.TAP_GESTURE_RADIUS;

	/**
	 * Border-size and rotation-radius thresholds, stored the same way as the values above.
	 */
	public static final int MIN_NORMAL_BORDER_RATIO = R.string.MIN_NORMAL_BORDER_RATIO;
	public static final int MIN_EDITING_BORDER_LEN = R.string.MIN_EDITING_BORDER_LEN;
	public static final int ROTATE_GESTURE_RADIUS = R.string.ROTATE_GESTURE_RADIUS;
	
	/**
	 * Per-app codes and links; eyemakeupfun and fashionglasses carry an extra gpfull_url that the
	 * other apps lack, so code looping over apps cannot assume the same set of fields.
	 */
	public static final int eyemakeupfun_code = R.string.eyemakeupfun_code;
	public static final int eyemakeupfun_gp_url = R.string.eyemakeupfun_gp_url;
	public static final int eyemakeupfun_gpfull_url = R.string.eyemakeupfun_gpfull_url;
	public static final int eyemakeupfun_gpfree_url = R.string.eyemakeupfun_gpfree_url;
	public static final int eyemakeupfun_cn_url = R.string.eyemakeupfun_cn_url;
	
	/**
	 * This group and the next two have a code plus gp, gpfree and cn links.
	 */
	public static final int catcamera_code = R.string.catcamera_code;
	public static final int catcamera_gp_url = R.string.catcamera_gp_url;
	public static final int catcamera_gpfree_url = R.string.catcamera_gpfree_url;
	public static final int catcamera_cn_url = R.string.catcamera_cn_url;
	
	public static final int thirdeye_code = R.string.thirdeye_code;
	public static final int thirdeye_gp_url = R.string.thirdeye_gp_url;
	public static final int thirdeye_gpfree_url = R.string.thirdeye_gpfree_url;
	public static final int thirdeye_cn_url = R.string.thirdeye_cn_url;
	
	public static final int artcamera_code = R.string.artcamera_code;
	public static final int artcamera_gp_url = R.string.artcamera_gp_url;
	public static final int artcamera_gpfree_url = R.string.artcamera_gpfree_url;
	public static final int artcamera_cn_url = R.string.artcamera_cn_url;
	
	public static final int fashionglasses_code = R.string.fashionglasses_code;
	public static final int fashionglasses_gp_url = R.string.fashionglasses_gp_url;
	public static final int fashionglasses_gpfull_url = R.string.fashionglasses_gpfull_url;
	public static final int fashionglasses_gpfree_url = R.string.fashionglasses_gpfree_url;
	public static final int fashionglasses_cn_url = R.string.fashionglasses_cn_url;
	
	/**
	 * The last app group, with the same four-field layout as the three before it.
	 */
	public static final int imakeup_code = R.string.imakeup_code;
	public static final int imakeup_gp_url = R.string.imakeup_gp_url;
	public static final int imakeup_gpfree_url = R.string.imakeup_gpfree_url;
	public static final int imakeup_cn_url = R.string.imakeup_cn_url;

}
