/*
 * Click listener that finishes the activity hosting the given exit dialog when the button is
 * pressed.
 */
package tk.altelio.base;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
	
	final ExitDialog host;
	
	FinishActivityListener(ExitDialog host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		host.getActivity().finish();
		
	}

}
