/*
 * Runnable that requests a new layout of its HorizontalListView when run.
 */
package tk.altelio.base;

class LayoutRunnable implements Runnable {
	
	final HorizontalListView listView;
	
	LayoutRunnable(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.requestLayout();
	}
	
}
