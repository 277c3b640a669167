/*
 * Click listener for the positive button of ErrorDialogFragment; it keeps the fragment it was
 * created for.
 */
package tk.altelio.base;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final ErrorDialogFragment dialog;
	
	DismissClickListener(ErrorDialogFragment dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	
}
