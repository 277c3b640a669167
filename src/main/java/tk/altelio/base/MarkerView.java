/*
 * A small white square marker, 1.5 dp on each side, that starts out invisible and is positioned in
 * a RelativeLayout by its left and top margins.
 */
package tk.altelio.base;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MarkerView extends ImageView {

	public MarkerView(Context context) {
		
		super(context);

		// At density 2.0 each side is 3 px.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AppUtils.dpToPx(context, 1.5), AppUtils.dpToPx(context, 1.5));
		setLayoutParams(lp);		
		
		setBackgroundColor(Color.WHITE);
		setVisibility(INVISIBLE);
		setScaleType(ScaleType.CENTER);
		
	}
	
	public Point getPoint() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
		
		return new Point(lp.leftMargin, lp.topMargin);
	}

	/**
	 * Unlike CircleMarkerView, this uses the point as the top-left corner rather than the centre,
	 * and fractions are truncated.
	 */
	public void setPoint(Point pt) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
		
		lp.setMargins((int) pt.xCoord, (int) pt.yCoord, 0, 0);
		setLayoutParams(lp);
		
	}
	
	
}
