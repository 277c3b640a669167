/*
 * Shows the app version with buttons to replay help, go back, email feedback or open a promotion.
 * Help, back and promo finish this activity, while contact leaves it open.
 */
package tk.altelio.artcamera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import tk.altelio.base.AppUtils;

public class MoreActivity extends Activity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.more);
    ((Button) findViewById(R.id.version)).setText("Version "+AppUtils.getVersionName(this)+"  for Android");
    if (AppUtils.isTablet(this))
      findViewById(R.id.moreBackButton).setVisibility(View.GONE);
  }

  public void help(View view)
  {
    // Clearing INITIAL undoes the value HelpActivity stores after its last step.
    AppUtils.putPreference(this, "INITIAL", null);
    finish();
  }

  public void back(View view)
  {
    finish();
  }

  public void contact(View view)
  {
    final Intent emailIntent = new Intent(Intent.ACTION_SEND);
    emailIntent.setType("message/rfc822");
    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "ArtCamera "+AppUtils.getVersionName(this)+" Feedback");
    try
    {
      startActivity(emailIntent);
    }
    catch (ActivityNotFoundException ex)
    {
      // When no app can handle the send intent, startActivity throws and a toast reports it.
      Toast.makeText(this, R.string.no_mail_client, Toast.LENGTH_LONG).show();
    }
  }

  public void promo(View view)
  {
    // The clicked view's content description carries the promo code. Without one, code stays null
    // and PromoActivity shows its web page instead of a slideshow.
    String code = null;
    if (view.getContentDescription()!=null)
      code=view.getContentDescription().toString();
    try
    {
      // The class is resolved by name from the package name. Any failure is ignored, and this
      // screen closes either way.
      Intent intent = new Intent(this, Class.forName(getPackageName()+".PromoActivity"));
      intent.putExtra("code", code);
      startActivity(intent);
    }
    catch (Exception e)
    {
    }
    finish();
  }
}
