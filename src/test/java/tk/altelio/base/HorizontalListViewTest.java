/*
 * Drives HorizontalListView with made-up touch events on a 200 by 50 px view that holds 50 px wide
 * items, and checks its layout, scrolling, item clicks and response to a data change. Each click
 * is recorded in clicks as its text and position, and later checks read those records by index.
 */
package tk.altelio.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HorizontalListViewTest {

	private HorizontalListView list;
	private final List<Object[]> clicks = new ArrayList<Object[]>();

	/**
	 * Builds a single event x px from the list's left edge on screen and 10 px down, with t added
	 * to the event time so that moves and ups come after the down.
	 */
	private void touch(int action, long t, int x) {
		int[] at = new int[2];
		list.getLocationOnScreen(at);
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now + t, action, at[0] + x, at[1] + 10, 0);
		list.dispatchTouchEvent(e);
	}

	private void tap(int x) {
		touch(MotionEvent.ACTION_DOWN, 0, x);
		touch(MotionEvent.ACTION_UP, 50, x);
		// Idling for 500 ms lets pending gesture timeouts and click callbacks run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void laysOutScrollsClicksAndRelaysOnChange() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < 10; i++)
			items.add("i" + i);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int p, View v, ViewGroup g) {
				TextView t = (TextView) super.getView(p, v, g);
				t.setWidth(50);
				return t;
			}
		};
		list = new HorizontalListView(a, null);
		list.setAdapter(adapter);
		list.setOnItemClickListener((p, v, pos, id) -> clicks.add(new Object[] {((TextView) v).getText().toString(), pos}));
		a.setContentView(list, new ViewGroup.LayoutParams(200, 50));
		shadowOf(Looper.getMainLooper()).idle();
		// A 200 px width with 50 px items lays out four children, at 0, 50, 100 and 150.
		assertEquals(4, list.getChildCount());
		for (int i = 0; i < 4; i++) {
			assertEquals("i" + i, ((TextView) list.getChildAt(i)).getText().toString());
			assertEquals(50 * i, list.getChildAt(i).getLeft());
		}

		// One move wider than the list scrolls every child out in a single layout.
		touch(MotionEvent.ACTION_DOWN, 0, 190);
		// Moving from x 190 to x -60 covers 250 px, which is more than the 200 px width.
		touch(MotionEvent.ACTION_MOVE, 1000, -60);
		touch(MotionEvent.ACTION_UP, 2000, -60);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// A new layout is requested so the scrolled position takes effect before the tap.
		list.requestLayout();
		// A 250 px scroll puts x 75 at 325 px into the content, inside item 6 (300 to 350 px),
		// which the recorded click confirms.
		tap(75);
		assertArrayEquals(new Object[] {"i6", 6}, clicks.get(0));

		// Changing the adapter's list and notifying makes the list rebuild its views, so the same
		// tap now reads "new" at position 6.
		items.set(6, "new");
		adapter.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		tap(75);
		assertArrayEquals(new Object[] {"new", 6}, clicks.get(1));
		// Exactly two clicks are recorded, so the data change produced no extra click.
		assertEquals(2, clicks.size());
	}
}
