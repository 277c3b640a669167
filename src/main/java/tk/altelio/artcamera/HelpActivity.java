/*
 * Steps through help one button press at a time, showing each string from the help array with a
 * matching drawable, then stores INITIAL as "1" and closes.
 */
package tk.altelio.artcamera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import tk.altelio.base.AppUtils;

public class HelpActivity extends Activity
{
  /**
   * Count of steps shown so far, which is also the index of the next text to show.
   */
  private int currentStep = 0;
  private String[] helpTexts;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.help);
    helpTexts = getResources().getStringArray(R.array.help);
  }

  public void next(View view)
  {
    // With three texts, presses one to three show steps 1 to 3 and the fourth press writes the
    // preference and finishes.
    if (currentStep==helpTexts.length)
    {
      AppUtils.putPreference(this, "INITIAL", "1");
      finish();
    }
    else
    {
      ((TextView) findViewById(R.id.helpText)).setText(helpTexts[currentStep]);
      ((TextView) findViewById(R.id.helpTitle)).setText(getResources().getString(R.string.step)+" "+(++currentStep));
      ImageView img= (ImageView) findViewById(R.id.helpImage);
      // The drawable name uses the already incremented step, so step 1 loads help1.
      int id = getResources().getIdentifier("help"+String.valueOf(currentStep), "drawable", getPackageName());
      img.setImageDrawable(getResources().getDrawable(id));
      // After the last text, the button shows the start label without a background, and the next
      // press finishes.
      if (currentStep==helpTexts.length)
      {
        Button button = (Button)findViewById(R.id.helpButton);
        button.setText(R.string.start);
        button.setBackgroundResource(0);
      }
    }
  }
}
