/*
 * Turns gestures on a HorizontalListView into list behaviour. Down and fling events go back to the
 * list, and scrolls shift its nextX offset and request a new layout. Long presses and confirmed
 * taps are hit-tested against the visible children to fire the item listeners. Child i maps to
 * adapter position leftViewIndex + 1 + i, so with leftViewIndex 4 the child at i = 2 is position
 * 7.
 */
package tk.altelio.base;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final HorizontalListView listView;
	
	HorizontalListGestureListener(HorizontalListView listView) {
		this.listView = listView;
	}

	/**
	 * Compares the event's raw screen coordinates with the child's on-screen rectangle, so the
	 * list's scroll offset does not enter the test. Rect.contains excludes the right and bottom
	 * edges.
	 */
	private boolean isTouchInside(MotionEvent event, View child) {
		
		Rect rect = new Rect();
		int[] location = new int[2];
		child.getLocationOnScreen(location);
		
		int left = location[0];
		int right = left + child.getWidth();
		int top = location[1];
		int bottom = top + child.getHeight();
		rect.set(left, top, right, bottom);
						
		return rect.contains((int) event.getRawX(), (int) event.getRawY());
		
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return listView.onDown(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return listView.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public void onLongPress(MotionEvent event) {
		
		int childCount = listView.getChildCount();		
		for(int i = 0; i < childCount; i++) {
			View child = listView.getChildAt(i);
			
			if(isTouchInside(event, child)) {

				if(listView.onItemLongClickListener != null) {
					listView.onItemLongClickListener.onItemLongClick(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(i + listView.leftViewIndex + 1));
				}
				
				// Only the first child that contains the touch fires; later children are not
				// checked.
				break;
			}
		}
		
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		
		// nextX is updated under the list's lock, the same lock HorizontalListViewDataObserver
		// takes when it sets dataChanged.
		synchronized(listView) {
			listView.nextX += (int) distanceX;
		}
		listView.requestLayout();
		
		return true;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		
		for(int i = 0; i < listView.getChildCount(); i++) {
			View child = listView.getChildAt(i);
			
			if(isTouchInside(event, child)) {
				
				if(listView.onItemClickListener != null) {
					// A tap fires both the click listener and the selection listener for the same
					// child, in that order.
					listView.onItemClickListener.onItemClick(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(i + listView.leftViewIndex + 1));
				}
				
				if(listView.onItemSelectedListener != null) {
					listView.onItemSelectedListener.onItemSelected(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(i + listView.leftViewIndex + 1));
				}
				
				break;
			}
		}
		
		return true;
	}
	
	
	
}
