/*
 * Responds to adapter changes. A change sets the list's dataChanged flag under its lock, while
 * invalidation resets the list. Both cases then redraw the list and request a new layout.
 */
package tk.altelio.base;

import android.database.DataSetObserver;

class HorizontalListViewDataObserver extends DataSetObserver {

	final HorizontalListView listView;
	
	HorizontalListViewDataObserver(HorizontalListView listView) {
		this.listView = listView;
	}
	
	@Override
	public void onChanged() {
	
		synchronized(listView) {
			listView.dataChanged = true;			
		}
		listView.invalidate();
		listView.requestLayout();
		
	}

	@Override
	public void onInvalidated() {
		listView.reset();
		listView.invalidate();
		listView.requestLayout();
	}

}
