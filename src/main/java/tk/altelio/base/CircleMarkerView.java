/*
 * A marker that shows the circle drawable, starts out invisible and is positioned in a
 * RelativeLayout through its left and top margins.
 */
package tk.altelio.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class CircleMarkerView extends ImageView {

	public CircleMarkerView(Context context) {
		
		super(context);
		
		setImageResource(DrawableIds.circle);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);		
		setLayoutParams(lp);
		
		setVisibility(INVISIBLE);
		setScaleType(ScaleType.CENTER);
		
	}

	/**
	 * Returns the top-left margins, not the centre that setPoint was given. After setPoint(100,
	 * 50) with a 20 by 20 drawable, this returns (90, 40).
	 */
	public Point getPoint() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
		
		return new Point(lp.leftMargin, lp.topMargin);
	}

	public void setPoint(Point pt) {
		
		Drawable d = getDrawable();
		
		int width = d.getBounds().width();
		int height = d.getBounds().height();
		
		Size size = new Size(width, height);
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
		
		// Subtracts half the drawable's current bounds so the circle is centred on the point. The
		// layout params must be RelativeLayout.LayoutParams.
		lp.setMargins((int) (pt.xCoord - size.width / 2.0), (int) (pt.yCoord - size.height / 2.0), 0, 0);
		setLayoutParams(lp);
		
	}
}
