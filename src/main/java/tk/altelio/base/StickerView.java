/*
 * An ImageView sticker that can be moved, rotated, scaled and mirrored inside a RelativeLayout.
 * Its box lives in the layout params, with margins for position and width/height for size, while
 * rotation and scale are view transforms. Getters derive the visible box, which shrinks around its
 * center when scale is below 1, as well as the rotated bounding frame and the four rotated image
 * corners, and showDots draws markers along those sides and at the corners. fitToBounds and
 * enforceMinNormalBorder push the live layout onto a two-level stack before enlarging it, and
 * restoreLayout pops it. setMode, setScale and getCorner pair these calls. LayoutListener must
 * first replace WRAP_CONTENT with the image size.
 */
package tk.altelio.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class StickerView extends ImageView
{
	/**
	 * angle is in degrees, and getCorner and getFrameSize branch on the range 0..360. Only a scale
	 * below 1 changes the geometry getters; larger values act only as a view transform.
	 */
	private double angle = 0, scale = 1;
	/**
	 * Markers laid in sequence along all four sides by showDots; the array length caps how many
	 * can appear around the outline.
	 */
	MarkerView[] cornerDots;
	/**
	 * One marker per corner. showDots(true) indexes it 0..3, so it needs at least four entries.
	 */
	CircleMarkerView[] edgeDots;
	private boolean flipped = false;
	private double minEditingBorderLen, minNormalBorderRatio, rotateGestureRadius, scaleRatio;
	private ViewMode mode;
	/**
	 * Unflipped bitmap captured by LayoutListener on the first layout pass. toggleImageBitmap
	 * restores it rather than flipping a second time.
	 */
	Bitmap originalBitmap;
	/**
	 * savedPoint/savedSize are the top level of a two-level layout stack and
	 * previousSavedPoint/previousSavedSize the level below. saveLayout pushes onto it and
	 * restoreLayout pops it.
	 */
	private Point previousSavedPoint, savedPoint, touchPoint;
	private Size previousSavedSize, savedSize;
	
	private String itemId;
	ImageType imageType;
	
	/* New sticker/text view */
	public StickerView(Context context, String newItemId, ImageType newImageType, MarkerView[] newCornerDots, CircleMarkerView[] newEdgeDots, Point newPoint, String newCropAnchor, Size parentSize)
	{
		super(context);
		itemId = newItemId;
		imageType = newImageType;
		mode = ViewMode.Normal;
		cornerDots = newCornerDots;
		edgeDots = newEdgeDots;
		
		// WRAP_CONTENT leaves a negative width in the params, which LayoutListener's first pass
		// takes as the cue to store the real image size.
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		setScaleType(ImageView.ScaleType.CENTER);
		
		// Stays hidden until LayoutListener's second pass fades a Normal image in.
		setVisibility(View.INVISIBLE);
		
		getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, this, newPoint, newCropAnchor, parentSize));
		
		// Calculate from mdpi-based pixel values
		minEditingBorderLen = AppUtils.dpToPx(getContext(), Double.parseDouble(getResources().getString(StringIds.MIN_EDITING_BORDER_LEN)));
		// Double.parseDouble throws NumberFormatException if one of these resource strings is not
		// numeric.
		minNormalBorderRatio = Double.parseDouble(getResources().getString(StringIds.MIN_NORMAL_BORDER_RATIO));
		rotateGestureRadius = AppUtils.dpToPx(getContext(), Double.parseDouble(getResources().getString(StringIds.ROTATE_GESTURE_RADIUS)));
		scaleRatio = Double.parseDouble(getResources().getString(StringIds.SCALE_RATIO));
	}
	
	/**
	 * Drops markers from startPoint toward endPoint every 8 dp, starting at
	 * cornerDots[startIndex]. It returns the next unused index so the following side continues
	 * from there. With a 100 px side and 16 px steps, i takes the values 0, 16 … 96 and places 7
	 * dots. Once the array is used up, later sides get none.
	 */
	private int placeDotsAlong(Point startPoint, Point endPoint, int startIndex)
	{
		double dist = Point.distance(startPoint, endPoint), i = 0;
		int index = startIndex;
		
		while (i < dist && index <= cornerDots.length - 1)
		{
			Point p = Point.interpolate(startPoint, endPoint, i);
			MarkerView md = cornerDots[index];
			
			md.setPoint(p);
			md.setVisibility(View.VISIBLE);
			md.bringToFront();
			
			i += AppUtils.dpToPx(getContext(), 8.0);
			index++;
		}
		
		return index;
	}
	
	private void placeDot(Point dotPoint, int dotIndex)
	{
		CircleMarkerView mcd = edgeDots[dotIndex];
		mcd.setPoint(dotPoint);
		mcd.setVisibility(View.VISIBLE);
		mcd.bringToFront();
	}
	
	/**
	 * Pushes the live layout, then applies a square and possibly enlarged box centered on the old
	 * one; restoreLayout undoes it. newWH is the larger layout side and oldWH the larger visible
	 * side, which is smaller when scale is below 1.
	 */
	private void fitToBounds(boolean setWHEqual)
	{
		Point newPoint = getLayoutPoint();
		Size newSize = getLayoutSize(), oldSize = getViewSize();
		double newWH = newSize.width > newSize.height ? newSize.width : newSize.height;
		double oldWH = oldSize.width > oldSize.height ? oldSize.width : oldSize.height;
		
		// Grow to the minimum editing length, otherwise make the layout square
		if (setWHEqual && oldWH < minEditingBorderLen)
		{
			// Dividing by oldWH cancels the scale. With scale 0.5, a 100x60 layout and a minimum
			// of 80, oldWH is 50 and ratio is 160. The layout becomes 160x160, shifted by 30 and
			// 50, and the visible side is exactly 80.
			double ratio = newWH * minEditingBorderLen / oldWH;
			
			newPoint.xCoord -= (ratio - newSize.width) / 2;
			newPoint.yCoord -= (ratio - newSize.height) / 2;
			newSize.width = ratio;
			newSize.height = ratio;
		}
		else
		{
			// Grows the shorter side to match the longer and shifts by half the growth to keep the
			// center, so 100x60 becomes 100x100 with y moved up by 20.
			if (newSize.width > newSize.height)
			{
				newPoint.yCoord -= (newSize.width - newSize.height) / 2;
				newSize.height = newSize.width;
			}
			else if (newSize.width < newSize.height)
			{
				newPoint.xCoord -= (newSize.height - newSize.width) / 2;
				newSize.width = newSize.height;
			}
		}
		
		// saveLayout reads the live layout params, so it must run before the setters change them.
		saveLayout();
		setLayoutSize(newSize);
		setLayoutPoint(newPoint);
	}
	
	/**
	 * Used when leaving Edit while scaled down. It pushes the old layout, then widens each axis
	 * whose visible length is under imageSize × minNormalBorderRatio so that the scaled view
	 * reaches that length, keeping the box centered.
	 */
	private void enforceMinNormalBorder()
	{
		Point newPoint = getLayoutPoint();
		Size imageSize = getImageSize(), newSize = getLayoutSize(), oldSize = getViewSize();
		double newW = newSize.width;
		double newH = newSize.height;
		
		if (oldSize.width < imageSize.width * minNormalBorderRatio)
		{
			// newW = layoutW × target / visibleW, and since visibleW = layoutW × scale this equals
			// target / scale. Take image width 200, ratio 0.5, scale 0.25 and layout width 200.
			// The visible width is 50, under 100, so newW is 400 and the visible width becomes
			// 100.
			newW = newSize.width * imageSize.width * minNormalBorderRatio / oldSize.width;
			newPoint.xCoord -= (newW - newSize.width) / 2;
		}

		if (oldSize.height < imageSize.height * minNormalBorderRatio)
		{
			newH = newSize.height * imageSize.height * minNormalBorderRatio / oldSize.height;
			newPoint.yCoord -= (newH - newSize.height) / 2;
		}
		
		newSize.width = newW;
		newSize.height = newH;
		
		saveLayout();
		setLayoutSize(newSize);
		setLayoutPoint(newPoint);
	}
	
	/**
	 * Applies the top saved layout and pops it, promoting the lower level into its place. It does
	 * nothing when nothing is saved. The lower level is cleared once promoted, so each save is
	 * undone at most once.
	 */
	private void restoreLayout()
	{
		if (savedPoint != null && savedSize != null)
		{
			setLayoutSize(savedSize);
			setLayoutPoint(savedPoint);
			
			savedPoint = null;
			savedSize = null;
			
			if (previousSavedPoint != null || previousSavedSize != null)
			{
				savedPoint = previousSavedPoint;
				savedSize = previousSavedSize;
				
				previousSavedPoint = null;
				previousSavedSize = null;
			}
		}
	}
	
	/**
	 * Pushes the live layout. When both levels are already filled, the older lower pair is
	 * overwritten.
	 */
	private void saveLayout()
	{
		// Keep one earlier layout so that two restores can be undone in order
		if (savedPoint != null || savedSize != null)
		{
			previousSavedPoint = savedPoint;
			previousSavedSize = savedSize;
		}

		savedPoint = getLayoutPoint();
		savedSize = getLayoutSize();
	}
	
	/**
	 * Moves markers to Point.origin() as well as hiding them. cornerDots entries that are already
	 * hidden are skipped, while every edgeDots entry is reset.
	 */
	public void hideDots()
	{
		for (MarkerView md : cornerDots)
		{
			if (md.getVisibility() == View.VISIBLE)
			{
				md.setVisibility(View.INVISIBLE);
				md.setPoint(Point.origin());
			}
		}
		
		for (CircleMarkerView mcd : edgeDots)
		{
			mcd.setVisibility(View.INVISIBLE);
			mcd.setPoint(Point.origin());
		}
	}
	
	/**
	 * Hiding first clears markers left over from a longer earlier outline, since placeDotsAlong
	 * touches only those it needs. The four calls trace sides 0-1, 0-2, 1-3 and 2-3. At angle 0
	 * the corners are top-left, top-right, bottom-left and bottom-right.
	 */
	public void showDots(boolean showEdges)
	{
		hideDots();
		
		Point[] corner = getCorner();
		int dotIndex = 0;
		
		dotIndex = placeDotsAlong(corner[0], corner[1], dotIndex);
		dotIndex = placeDotsAlong(corner[0], corner[2], dotIndex);
		dotIndex = placeDotsAlong(corner[1], corner[3], dotIndex);
		placeDotsAlong(corner[2], corner[3], dotIndex);
		
		if (showEdges)
		{
			for (int i = 0; i < corner.length; i++)
			{
				Point dotPoint = corner[i];
				placeDot(dotPoint, i);
			}
		}
	}
	
	/**
	 * True as soon as one corner lies strictly closer to the touch than the threshold.
	 */
	public boolean isTouchingCorner(Point touchPoint)
	{
		// The threshold is 22 times rotateGestureRadius, which is itself already in pixels.
		boolean touching = false;
		double threshold = 22.0 * rotateGestureRadius;
		Point[] corner = getCorner();
		
		for (Point c : corner)
		{
			if (Point.distance(c, touchPoint) < threshold)
			{
				touching = true;
				break;
			}
		}
		
		return touching;
	}
	
	/**
	 * Alternates between a horizontally flipped copy of the current bitmap and originalBitmap.
	 * Mirroring the image also mirrors its rotation: 30° becomes 330° and toggling again gives
	 * 30°. 0° becomes 360°, which the geometry getters treat like 0°.
	 */
	public void toggleImageBitmap()
	{
		// Flip
		if (!flipped)
		{
			Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
			Bitmap flippedBitmap = ImageUtils.flipHorizontal(bitmap);
			setImageBitmap(flippedBitmap);
			setAngle(360 - angle);
			flipped = true;
		}
		else
		{
			setImageBitmap(originalBitmap);
			setAngle(360 - angle);
			flipped = false;
		}
	}
	
	/**
	 * For Normal images, redraws the outline markers without corner markers. When scaled down, it
	 * also moves the saved layout so that a later restoreLayout lands at the new spot.
	 */
	public void moveTo(Point newPoint)
	{
		setLayoutPoint(newPoint);
		
		if (imageType == ImageType.Normal)
		{
			showDots(false);
			
			if (scale < 1)
			{
				Size newSize = getLayoutSize();
				
				// x + (W − w) / 2 centers the saved w-wide box in the current W-wide one. This
				// needs savedPoint and savedSize, which setScale's fitToBounds records.
				savedPoint.xCoord = newPoint.xCoord + (newSize.width - savedSize.width) / 2;
				savedPoint.yCoord = newPoint.yCoord + (newSize.height - savedSize.height) / 2;
			}
		}
	}

	/* Getters */
	
	public double getAngle()
	{
		return angle;
	}
	
	/**
	 * Center of the visible box, which differs from the layout box only when scale is below 1.
	 */
	public Point getCenter()
	{
		Point viewPoint = getViewPoint();
		Size viewSize = getViewSize();
		double centerX = viewPoint.xCoord + viewSize.width / 2;
		double centerY = viewPoint.yCoord + viewSize.height / 2;
		
		return new Point(centerX, centerY);
	}
	
	/**
	 * Returns the rotated image's four corners in the order showDots expects. It takes the square
	 * frame bounding the rotated view and finds the turned square inscribed in it. For a
	 * non-square image it then pulls one pair of opposite sides inward to the image's aspect
	 * ratio. Angles above 360 reach the final else branches and give null corners.
	 */
	public Point[] getCorner()
	{
		// Angle within its quadrant
		double quadrantAngle = angle;
		
		if (angle >= 90 && angle < 180)
		{
			quadrantAngle = angle - 90;
		}
		else if (angle >= 180 && angle < 270)
		{
			quadrantAngle = angle - 180;
		}
		else if (angle >= 270 && angle < 360)
		{
			quadrantAngle = angle - 270;
		}
		
		Size viewSize = getViewSize();
		boolean isSquare = true;
		
		// Squaring edits the layout through fitToBounds, so the restoreLayout at the end must run.
		// It returns the top saved pair to its earlier value but clears the lower level.
		if (viewSize.width != viewSize.height)
		{
			// Ensure square
			fitToBounds(false);
			isSquare = false;
		}
		
		double diameter = getFrameSize().width;
		Point framePoint = getFramePoint();
		Point a = new Point(framePoint.xCoord + diameter, framePoint.yCoord);
		Point b = new Point(framePoint.xCoord, framePoint.yCoord + diameter);
		Point c = new Point(framePoint.xCoord + diameter, framePoint.yCoord + diameter);
		
		// New view rectangle
		double edge = diameter / (Math.sin(Math.toRadians(quadrantAngle)) + Math.cos(Math.toRadians(quadrantAngle)));
		Point newA = new Point(framePoint.xCoord + edge * Math.sin(Math.toRadians(quadrantAngle)), framePoint.yCoord);
		Point newB = new Point(a.xCoord, a.yCoord + edge * Math.sin(Math.toRadians(quadrantAngle)));
		Point newC = new Point(b.xCoord, b.yCoord - edge * Math.sin(Math.toRadians(quadrantAngle)));
		Point newD = new Point(c.xCoord - edge * Math.sin(Math.toRadians(quadrantAngle)), c.yCoord);
		
		Point p0, p1, p2, p3;
		
		if (!isSquare)
		{
		// Actual image rectangle
		Size imageSize = getImageSize();
		
		// For a wide image the short side is edge × h / w, and each long side moves inward by half
		// the gap. An edge of 150 and a 200x100 image give actualDiff 75 and actualDistance 37.5.
		// The quadrant chooses which pair of corners moves along which rotated axis.
		if (imageSize.width > imageSize.height)
		{
			double actualDiff = edge * imageSize.height / imageSize.width;
			double actualDistance = Math.abs(edge - actualDiff) / 2;
			
			if (angle < 90 || angle == 360)
			{
				p0 = new Point(newA.xCoord - actualDistance * Math.sin(Math.toRadians(quadrantAngle)), newA.yCoord + actualDistance * Math.cos(Math.toRadians(quadrantAngle)));
				p1 = new Point(newB.xCoord - actualDistance * Math.sin(Math.toRadians(quadrantAngle)), newB.yCoord + actualDistance * Math.cos(Math.toRadians(quadrantAngle)));
				p2 = new Point(newC.xCoord + actualDistance * Math.sin(Math.toRadians(quadrantAngle)), newC.yCoord - actualDistance * Math.cos(Math.toRadians(quadrantAngle)));
				p3 = new Point(newD.xCoord + actualDistance * Math.sin(Math.toRadians(quadrantAngle)), newD.yCoord - actualDistance * Math.cos(Math.toRadians(quadrantAngle)));
			}
			else if (angle >= 90 && angle < 180)
			{
				p0 = new Point(newA.xCoord + actualDistance * Math.cos(Math.toRadians(quadrantAngle)), newA.yCoord + actualDistance * Math.sin(Math.toRadians(quadrantAngle)));
				p1 = new Point(newB.xCoord - actualDistance * Math.cos(Math.toRadians(quadrantAngle)), newB.yCoord - actualDistance * Math.sin(Math.toRadians(quadrantAngle)));
				p2 = new Point(newC.xCoord + actualDistance * Math.cos(Math.toRadians(quadrantAngle)), newC.yCoord + actualDistance * Math.sin(Math.toRadians(quadrantAngle)));
				p3 = new Point(newD.xCoord - actualDistance * Math.cos(Math.toRadians(quadrantAngle)), newD.yCoord - actualDistance * Math.sin(Math.toRadians(quadrantAngle)));
			}
			else if (angle >= 180 && angle < 270)
			{
				p0 = new Point(newA.xCoord - actualDistance * Math.sin(Math.toRadians(quadrantAngle)), newA.yCoord + actualDistance * Math.cos(Math.toRadians(quadrantAngle)));
				p1 = new Point(newB.xCoord - actualDistance * Math.sin(Math.toRadians(quadrantAngle)), newB.yCoord + actualDistance * Math.cos(Math.toRadians(quadrantAngle)));
				p2 = new Point(newC.xCoord + actualDistance * Math.sin(Math.toRadians(quadrantAngle)), newC.yCoord - actualDistance * Math.cos(Math.toRadians(quadrantAngle)));
				p3 = new Point(newD.xCoord + actualDistance * Math.sin(Math.toRadians(quadrantAngle)), newD.yCoord - actualDistance * Math.cos(Math.toRadians(quadrantAngle)));
			}
			else if (angle >= 270 && angle < 360)
			{
				p0 = new Point(newA.xCoord + actualDistance * Math.cos(Math.toRadians(quadrantAngle)), newA.yCoord + actualDistance * Math.sin(Math.toRadians(quadrantAngle)));
				p1 = new Point(newB.xCoord - actualDistance * Math.cos(Math.toRadians(quadrantAngle)), newB.yCoord - actualDistance * Math.sin(Math.toRadians(quadrantAngle)));
				p2 = new Point(newC.xCoord + actualDistance * Math.cos(Math.toRadians(quadrantAngle)), newC.yCoord + actualDistance * Math.sin(Math.toRadians(quadrantAngle)));
				p3 = new Point(newD.xCoord - actualDistance * Math.cos(Math.toRadians(quadrantAngle)), newD.yCoord - actualDistance * Math.sin(Math.toRadians(quadrantAngle)));
			}
			else
			{
				p0 = null;
				p1 = null;
				p2 = null;
				p3 = null;
			}
		}
		else
		{
			// For a tall image the same inset comes from the width. With equal image sides,
			// actualDistance is 0.
			double actualDiff = edge * imageSize.width / imageSize.height;
			double actualDistance = Math.abs(edge - actualDiff) / 2;
			
			if (angle < 90 || angle == 360)
			{
				p0 = new Point(newA.xCoord + actualDistance * Math.cos(Math.toRadians(quadrantAngle)), newA.yCoord + actualDistance * Math.sin(Math.toRadians(quadrantAngle)));
				p1 = new Point(newB.xCoord - actualDistance * Math.cos(Math.toRadians(quadrantAngle)), newB.yCoord - actualDistance * Math.sin(Math.toRadians(quadrantAngle)));
				p2 = new Point(newC.xCoord + actualDistance * Math.cos(Math.toRadians(quadrantAngle)), newC.yCoord + actualDistance * Math.sin(Math.toRadians(quadrantAngle)));
				p3 = new Point(newD.xCoord - actualDistance * Math.cos(Math.toRadians(quadrantAngle)), newD.yCoord - actualDistance * Math.sin(Math.toRadians(quadrantAngle)));
			}
			else if (angle >= 90 && angle < 180)
			{
				p0 = new Point(newA.xCoord - actualDistance * Math.sin(Math.toRadians(quadrantAngle)), newA.yCoord + actualDistance * Math.cos(Math.toRadians(quadrantAngle)));
				p1 = new Point(newB.xCoord - actualDistance * Math.sin(Math.toRadians(quadrantAngle)), newB.yCoord + actualDistance * Math.cos(Math.toRadians(quadrantAngle)));
				p2 = new Point(newC.xCoord + actualDistance * Math.sin(Math.toRadians(quadrantAngle)), newC.yCoord - actualDistance * Math.cos(Math.toRadians(quadrantAngle)));
				p3 = new Point(newD.xCoord + actualDistance * Math.sin(Math.toRadians(quadrantAngle)), newD.yCoord - actualDistance * Math.cos(Math.toRadians(quadrantAngle)));
			}
			else if (angle >= 180 && angle < 270)
			{
				p0 = new Point(newA.xCoord + actualDistance * Math.cos(Math.toRadians(quadrantAngle)), newA.yCoord + actualDistance * Math.sin(Math.toRadians(quadrantAngle)));
				p1 = new Point(newB.xCoord - actualDistance * Math.cos(Math.toRadians(quadrantAngle)), newB.yCoord - actualDistance * Math.sin(Math.toRadians(quadrantAngle)));
				p2 = new Point(newC.xCoord + actualDistance * Math.cos(Math.toRadians(quadrantAngle)), newC.yCoord + actualDistance * Math.sin(Math.toRadians(quadrantAngle)));
				p3 = new Point(newD.xCoord - actualDistance * Math.cos(Math.toRadians(quadrantAngle)), newD.yCoord - actualDistance * Math.sin(Math.toRadians(quadrantAngle)));
			}
			else if (angle >= 270 && angle < 360)
			{
				p0 = new Point(newA.xCoord - actualDistance * Math.sin(Math.toRadians(quadrantAngle)), newA.yCoord + actualDistance * Math.cos(Math.toRadians(quadrantAngle)));
				p1 = new Point(newB.xCoord - actualDistance * Math.sin(Math.toRadians(quadrantAngle)), newB.yCoord + actualDistance * Math.cos(Math.toRadians(quadrantAngle)));
				p2 = new Point(newC.xCoord + actualDistance * Math.sin(Math.toRadians(quadrantAngle)), newC.yCoord - actualDistance * Math.cos(Math.toRadians(quadrantAngle)));
				p3 = new Point(newD.xCoord + actualDistance * Math.sin(Math.toRadians(quadrantAngle)), newD.yCoord - actualDistance * Math.cos(Math.toRadians(quadrantAngle)));
			}
			else
			{
				p0 = null;
				p1 = null;
				p2 = null;
				p3 = null;
			}
		}
		
		restoreLayout();
		}
		else
		{
			// An already square view needs no inset and no layout change.
			p0 = newA;
			p1 = newB;
			p2 = newC;
			p3 = newD;
		}

		return new Point[] {
			p0,
			p1,
			p2,
			p3
		};
	}
	
	public Point getFramePoint()
	{
		// Shift the view point so the rotated bounding frame stays centered on the view
		Point viewPoint = getViewPoint();
		
		if (angle > 0 || angle < 360)
		{
			Size viewSize = getViewSize(), frameSize = getFrameSize();
			// Half of the frame's growth over the view goes to each side, so a 100 px wide view
			// with a 111.6 px frame moves left by 5.8.
			viewPoint.xCoord -= (frameSize.width - viewSize.width) / 2;
			viewPoint.yCoord -= (frameSize.height - viewSize.height) / 2;
		}
		
		return viewPoint;
	}
	
	/**
	 * Bounding box of the view rotated by angle. Per quadrant it is w·cos + h·sin, with width and
	 * height swapped in the second and fourth quadrants.
	 */
	public Size getFrameSize()
	{
		Size newSize = getViewSize();
		
		if (angle > 0 || angle < 360)
		{
			double width = newSize.width, height = newSize.height;
			
			// A 100x50 view at 30° gives 100·0.866 + 50·0.5 ≈ 111.6 wide and 50·0.866 + 100·0.5 ≈
			// 93.3 high. At exactly 0° no branch matches, so the view size is returned unchanged.
			if (angle > 0 && angle <= 90)
			{
				newSize.width = width * Math.cos(Math.toRadians(angle)) + height * Math.sin(Math.toRadians(angle));
				newSize.height = height * Math.cos(Math.toRadians(angle)) + width * Math.sin(Math.toRadians(angle));
			}
			else if (angle > 90 && angle <= 180)
			{
				newSize.width = height * Math.cos(Math.toRadians(angle - 90)) + width * Math.sin(Math.toRadians(angle - 90));
				newSize.height = width * Math.cos(Math.toRadians(angle - 90)) + height * Math.sin(Math.toRadians(angle - 90));
			}
			else if (angle > 180 && angle <= 270)
			{
				newSize.width = width * Math.cos(Math.toRadians(angle - 180)) + height * Math.sin(Math.toRadians(angle - 180));
				newSize.height = height * Math.cos(Math.toRadians(angle - 180)) + width * Math.sin(Math.toRadians(angle - 180));
			}
			else if (angle > 270 && angle <= 360)
			{
				newSize.width = height * Math.cos(Math.toRadians(angle - 270)) + width * Math.sin(Math.toRadians(angle - 270));
				newSize.height = width * Math.cos(Math.toRadians(angle - 270)) + height * Math.sin(Math.toRadians(angle - 270));
			}
		}

		return newSize;
	}
	
	public Size getImageSize()
	{
		// Reads the drawable's bounds, so a drawable has to be set before this is called.
		Drawable d = getDrawable();
		return new Size(d.getBounds().width(), d.getBounds().height());
	}
	
	public ImageType getImageType()
	{
		return imageType;
	}

	public String getItemId()
	{
		return itemId;
	}
	
	public Point getLayoutPoint()
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		// A new Point is built from the left and top margins, so callers may change it before
		// passing it to setLayoutPoint.
		return new Point(params.leftMargin, params.topMargin);
	}

	public Size getLayoutSize()
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		// Until LayoutListener's first pass, width and height still hold the negative WRAP_CONTENT
		// constant.
		return new Size(params.width, params.height);
	}
	
	public ViewMode getMode()
	{
		return mode;
	}
	
	public double getScale()
	{
		return scale;
	}

	/**
	 * Number of whole scaleRatio steps in scale, rounded to nearest. With scaleRatio 2 and scale 4
	 * this returns 2.
	 */
	public int getScaleRatio()
	{
		// Scales below 1 give negative counts, so scale 0.5 with scaleRatio 2 returns -1.
		return (int) Math.round(Math.log10(scale) / Math.log10(scaleRatio));
	}
	
	public Point getTouchPoint()
	{
		return touchPoint;
	}

	public Point getViewPoint()
	{
		Point newPoint = getLayoutPoint();
		
		// At scale 1 or above, the layout point is returned unchanged.
		if (scale < 1)
		{
			Size viewSize = getViewSize(), newSize = getLayoutSize();
			
			// Center the scaled view within its layout bounds
			newPoint.xCoord += (newSize.width - viewSize.width) / 2;
			newPoint.yCoord += (newSize.height - viewSize.height) / 2;
		}
		
		return newPoint;
	}
	
	public Size getViewSize()
	{
		Size newSize = getLayoutSize();
		
		if (scale < 1)
		{
			// A 200x100 layout at scale 0.5 gives 100x50. Scales above 1 are not reflected here.
			newSize.width *= scale;
			newSize.height *= scale;
		}
		
		return newSize;
	}
	
	/* Setters */
	
	public void setAngle(double newAngle)
	{
		// Rotation is a view transform and leaves the layout box untouched. The markers are
		// redrawn with their corner markers.
		angle = newAngle;
		setRotation((float) angle);
		showDots(true);
	}
	
	public void setItemId(String newItemId)
	{
		itemId = newItemId;
	}
	
	public void setLayoutPoint(Point newPoint)
	{
		DisplayMetrics dm = getResources().getDisplayMetrics();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		Size newSize = getLayoutSize();
		
		// Adding 0.5 before the int cast rounds non-negative coordinates to the nearest pixel.
		int x = (int) (newPoint.xCoord + 0.5);
		int y = (int) (newPoint.yCoord + 0.5);
		// A box reaching past the display edge gets a negative right or bottom margin equal to the
		// overhang. Display width 1080, x 1000 and width 200 give right = -120. The display size
		// is the reference here, not the parent size.
		int right = x + newSize.width > dm.widthPixels ? -(params.width + x - dm.widthPixels) : 0;
		int bottom = y + newSize.height > dm.heightPixels ? -(params.height + y - dm.heightPixels) : 0;
		
		params.setMargins(x, y, right, bottom);
		setLayoutParams(params);
	}
	
	public void setLayoutSize(Size newSize)
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();

		params.width = (int) (newSize.width + 0.5);
		params.height = (int) (newSize.height + 0.5);
	
		// setLayoutParams makes the new size take effect on the next layout pass.
		setLayoutParams(params);
	}
	
	/**
	 * Entering Edit while scaled down first pops the enlargement from enforceMinNormalBorder. It
	 * then pushes a square editing box, shows all markers and raises the view. Leaving Edit pops
	 * the editing box, hides the markers and, when scaled down, enlarges again. Saves and restores
	 * pair up when Edit and Normal alternate.
	 */
	public void setMode(ViewMode newMode)
	{
		if (newMode == ViewMode.Edit)
		{
			if (scale < 1)
			{
				restoreLayout();
			}
			
			fitToBounds(true);
			showDots(true);
			bringToFront();
		}
		else
		{
			restoreLayout();
			hideDots();
			
			if (scale < 1)
			{
				enforceMinNormalBorder();
			}
		}
		
		mode = newMode;
	}
	
	public void setScale(double newScale)
	{
		// The restore comes before fitToBounds, so the new box is computed from the unfitted
		// layout instead of stacking on the previous fit. That fit leaves the longer visible side
		// at least minEditingBorderLen.
		scale = newScale;
		setScaleX((float) scale);
		setScaleY((float) scale);
		restoreLayout();
		fitToBounds(true);
		showDots(true);
	}
	
	public void setTouchPoint(Point newPoint)
	{
		touchPoint = newPoint;
	}
}
