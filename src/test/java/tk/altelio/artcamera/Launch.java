package tk.altelio.artcamera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, with Robolectric as its host, and draws its window into
 * target/screen.png. Run by `mvn -B test -Dtest=Launch`, left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
  @Test
  public void start() throws Exception
  {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Runs posted main-looper work, such as layout listeners, before drawing.
    shadowOf(Looper.getMainLooper()).idle();
    View root = activity.getWindow().getDecorView();
    // Uses the size from the finished layout; a zero width or height would make createBitmap
    // throw.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // Resolved against the working directory; made absolute only for the printed path.
    File file = new File("target/screen.png").getAbsoluteFile();
    try (FileOutputStream out = new FileOutputStream(file))
    {
      // PNG is lossless, so the quality argument has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screen drawn to " + file);
  }
}
