/*
 * Runs on each global layout pass of a StickerView to finish its setup in two steps. The first
 * pass sees a non-positive layout width. It replaces WRAP_CONTENT with the drawable's size, can
 * snap the view to the parent's right or bottom edge, and stores the owner's bitmap as
 * originalBitmap. Setting the new layout params brings another pass, which fades a Normal image in
 * and unregisters the listener. A Preview image stays invisible.
 */
package tk.altelio.base;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	private final StickerView view;
	private final Point anchorPoint;
	private final String anchorSide;
	private final Size parentSize;
	final StickerView owner;
	
	LayoutListener(StickerView owner, StickerView view, Point newPoint, String newSide, Size parentSize)
	{
		this.owner = owner;
		this.view = view;
		anchorPoint = newPoint;
		anchorSide = newSide;
		this.parentSize = parentSize;
	}
	
	@Override
	public void onGlobalLayout()
	{
		Size savedSize = view.getLayoutSize(), size = view.getImageSize();
		
		// WRAP_CONTENT is a negative constant, so this branch runs until the real size has been
		// stored.
		if (savedSize.width <= 0)
		{
			savedSize.width = size.width;
			savedSize.height = size.height;
			view.setLayoutSize(savedSize);
			
			// Align to the parent's right or bottom edge when requested
			if (anchorPoint != null)
			{
				if (anchorSide != null)
				{
					if (anchorSide.indexOf("right") > -1)
					{
						// A parent width of 1080 and an image width of 200 put x at 880. A side
						// string containing both words adjusts both axes.
						anchorPoint.xCoord = parentSize.width - size.width;
					}
					
					if (anchorSide.indexOf("bottom") > -1)
					{
						anchorPoint.yCoord = parentSize.height - size.height;
					}
				}
				
				view.setLayoutPoint(anchorPoint);
			}
			
			// Must run before any toggleImageBitmap call, which restores this bitmap. The drawable
			// has to be a BitmapDrawable.
			owner.originalBitmap = ((BitmapDrawable) owner.getDrawable()).getBitmap();
		}
		else
		{
			if (view.imageType == ImageType.Normal)
			{
				Animation anim = AnimationUtils.loadAnimation(owner.getContext(), AnimationIds.fadein);
				view.startAnimation(anim);
				view.setVisibility(View.VISIBLE);
			}
			
			// Ensure this is executed only once
			AppUtils.removeLayoutListener(view, LayoutListener.this);
		}
	}
}
