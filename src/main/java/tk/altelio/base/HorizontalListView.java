package tk.altelio.base;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that scrolls sideways. It lays out the adapter's views side by side as far as its width
 * reaches, drops the ones scrolled out and hands them back to the adapter for re-use.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;
	/**
	 * The adapter position just left of the first visible child.
	 */
	int leftViewIndex = -1;
	/**
	 * Adapter position of the next item to add on the right, one past the last child.
	 */
	private int rightViewIndex = 0;
	/**
	 * The scroll offset applied by the last layout.
	 */
	private int currentX;
	/**
	 * The scroll offset that the next layout applies.
	 */
	int nextX;
	/**
	 * Stays at MAX_VALUE until the last item has been laid out; from then on it is the largest
	 * scroll offset.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * X of the first child's left edge; 0 or negative.
	 */
	private int displayOffset = 0;
	boolean dataChanged = false;
	OnItemClickListener onItemClickListener;
	OnItemSelectedListener onItemSelectedListener;
	OnItemLongClickListener onItemLongClickListener;
	
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	/**
	 * Views that scrolled out, handed to getView as convertView.
	 */
	private final Queue<View> removedViews = new LinkedList<View>();
	private final DataSetObserver dataObserver = new HorizontalListViewDataObserver(this);

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalListGestureListener(this));
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		super.setOnItemClickListener(listener);
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		super.setOnItemSelectedListener(listener);
		onItemSelectedListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		super.setOnItemLongClickListener(listener);
		onItemLongClickListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		// A null adapter is not accepted here.
		adapter.registerDataSetObserver(dataObserver);
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * Drops every child and scrolls back to the start.
	 */
	synchronized void reset() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller.forceFinished(true);
		// Removing children inside layout starts no layout itself, hence the request that follows.
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		if (adapter == null) {
			return;
		}
		
		if (dataChanged) {
			// Lays the list out again from the start, keeping the scroll offset.
			int oldX = currentX;
			reset();
			nextX = oldX;
			dataChanged = false;
		}
		
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		
		// Positive when scrolling back toward the start, e.g. currentX 100 and nextX 130 give -30,
		// and the children shift 30 px left.
		int dx = currentX - nextX;
		// Removing first puts views on the recycle queue for fillList to reuse.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;
		
		// A fling goes on over the following layouts, and a jump past an end found only now is
		// pulled back by the next one.
		if (!scroller.isFinished() || nextX > maxX) {
			post(new LayoutRunnable(this));
		}
	}

	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	private void fillList(int dx) {
		// With every child scrolled out, the next item starts where the removed ones ended.
		int edge = displayOffset;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		while (edge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View view = adapter.getView(rightViewIndex, removedViews.poll(), this);
			addAndMeasureChild(view, -1);
			edge += view.getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1) {
				// For example, currentX 0, content ending at 900 and a width of 600 give maxX 300;
				// never below 0.
				maxX = Math.max(currentX + edge - getWidth(), 0);
			}
			rightViewIndex++;
		}
		
		// The first child's left before this layout; children just added are not placed yet.
		edge = displayOffset;
		while (edge + dx > 0 && leftViewIndex >= 0) {
			View view = adapter.getView(leftViewIndex, removedViews.poll(), this);
			addAndMeasureChild(view, 0);
			edge -= view.getMeasuredWidth();
			leftViewIndex--;
			displayOffset -= view.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// Each child dropped on the left moves displayOffset right by its width, so positionItems
		// starts the remaining children at the right place.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			removedViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViews.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// Measured again, since a child's image may have changed since it was added.
				child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The children see the touch first, then the gestures scroll the list or click an item.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	boolean onDown(MotionEvent e) {
		// A touch stops a running fling.
		scroller.forceFinished(true);
		return true;
	}

	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// Velocity is negated because a swipe to the right scrolls back toward offset 0; the
			// fling stays within [0, maxX].
			scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}

}
