/*
 * Shows a message in an alert dialog that has the app-name string as its title and a single OK
 * button.
 */
package tk.altelio.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class ErrorDialogFragment extends DialogFragment {
	
	public static ErrorDialogFragment newInstance(String msg) {
		
		ErrorDialogFragment fragment = new ErrorDialogFragment();
		Bundle args = new Bundle();
		// The message is stored in the arguments bundle, which the framework keeps when it
		// recreates the fragment, so onCreateDialog can read it back under the same key.
		args.putString("msg", msg);
		fragment.setArguments(args);
		
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(StringIds.app_name)
			   .setMessage(getArguments().getString("msg"))
			   .setPositiveButton("OK", new DismissClickListener(this));
		
		return builder.create();
	}
	
}
