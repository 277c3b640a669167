package tk.altelio.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Asks whether to leave. Exit finishes the hosting activity, the other button only closes the
 * dialog.
 */
public class ExitDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(StringIds.exit_confirm)
			   .setPositiveButton(StringIds.exit, new FinishActivityListener(this))
			   .setNegativeButton(StringIds.close, null);
		
		return builder.create();
	}
	
}
