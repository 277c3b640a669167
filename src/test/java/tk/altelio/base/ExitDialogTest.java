/*
 * Shows ExitDialog over a bare activity and checks that the positive button finishes the activity,
 * while the negative button only dismisses the dialog. Each call to finishesOn builds its own
 * activity, so the two button checks cannot affect each other.
 */
package tk.altelio.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

	private boolean finishesOn(int button) {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		new ExitDialog().show(a.getFragmentManager(), "exit");
		// Showing the fragment is queued, so idling makes the dialog exist before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.exit_confirm), shadowOf(d).getMessage().toString());
		d.getButton(button).performClick();
		// The dismissal and any finish also run on the looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
		return a.isFinishing();
	}

	@Test
	public void exitFinishesAndCloseOnlyDismisses() {
		assertTrue(finishesOn(AlertDialog.BUTTON_POSITIVE));
		assertFalse(finishesOn(AlertDialog.BUTTON_NEGATIVE));
	}
}
