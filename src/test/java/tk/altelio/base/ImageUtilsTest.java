/*
 * Checks ImageUtils: resource loading that depends on a fetched auth value, sampled decoding with
 * EXIF rotation, sample size and fit calculations, flipping, pixel summing, and output file naming
 * under external storage. Each test builds its own bitmaps and files, and the storage state is set
 * through Robolectric's ShadowEnvironment.
 */
package tk.altelio.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest
{
  @Test
  public void loadBitmapResourceNeedsFetchedValue()
  {
    // A param with only a key is not complete because no value was fetched, so the loader returns
    // null.
    QueryParam param = new QueryParam();
    param.setKey("k");
    assertNull(ImageUtils.loadBitmapResource(RuntimeEnvironment.getApplication(), R.drawable.circle, "tk.altelio.artcamera", param));
  }

  @Test
  public void decodeSampledBitmapSamplesAndTurns() throws Exception
  {
    // A 400 by 200 image: the left half (x 0 to 199) is red and the right half is blue.
    Bitmap src = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
    src.eraseColor(Color.BLUE);
    for (int x = 0; x < 200; x++)
      for (int y = 0; y < 200; y++)
        src.setPixel(x, y, Color.RED);
    File file = File.createTempFile("img", ".jpg");
    try (FileOutputStream out = new FileOutputStream(file))
    {
      src.compress(Bitmap.CompressFormat.JPEG, 95, out);
    }
    ExifInterface exif = new ExifInterface(file.getPath());
    // The rotate-90 tag asks the decoder to turn the picture clockwise.
    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
    exif.saveAttributes();

    // Asking for 200 by 100 from a 400 by 200 source samples down to 200 by 100, and the quarter
    // turn then swaps the sides to 100 by 200.
    Bitmap bmp = ImageUtils.decodeSampledBitmap(file.getPath(), 200, 100);
    assertEquals(100, bmp.getWidth());
    assertEquals(200, bmp.getHeight());
    // turned clockwise: the red left half is now on top
    assertTrue(Color.red(bmp.getPixel(50, 40)) > 200 && Color.blue(bmp.getPixel(50, 40)) < 60);
    assertTrue(Color.blue(bmp.getPixel(50, 160)) > 200 && Color.red(bmp.getPixel(50, 160)) < 60);
    // A missing file yields null.
    assertNull(ImageUtils.decodeSampledBitmap(file.getPath() + ".none", 200, 100));
    file.delete();
  }

  @Test
  public void calculateInSampleSize()
  {
    BitmapFactory.Options o = new BitmapFactory.Options();
    o.outWidth = 4000;
    o.outHeight = 2600;
    // A source larger than the target gives a factor above 1, here 3 for 4000 by 2600 into 1000 by
    // 1000.
    assertEquals(3, ImageUtils.calculateInSampleSize(o, 1000, 1000));
    o.outWidth = 400;
    o.outHeight = 300;
    // A source that already fits the target keeps its full size, with a factor of 1.
    assertEquals(1, ImageUtils.calculateInSampleSize(o, 1000, 1000));
  }

  @Test
  public void fitSize()
  {
    // fitSize returns the largest size of the given aspect ratio that fits the box, plus the
    // offset that centres it: a 1:1 ratio in 400 by 300 gives 300 by 300 at x 50.
    Pair wide = ImageUtils.fitSize(new Size(400, 300), new Size(1, 1));
    assertArrayEquals(new double[] {300, 300, 50, 0},
        new double[] {wide.first.width, wide.first.height, wide.second.xCoord, wide.second.yCoord}, 1e-9);
    // A 3:2 ratio in 300 by 600 is limited by the width, giving 300 by 200, centred vertically at
    // y 200, which is (600 - 200) / 2.
    Pair tall = ImageUtils.fitSize(new Size(300, 600), new Size(3, 2));
    assertArrayEquals(new double[] {300, 200, 0, 200},
        new double[] {tall.first.width, tall.first.height, tall.second.xCoord, tall.second.yCoord}, 1e-9);
  }

  @Test
  public void flipHorizontalAndSumPixels()
  {
    Bitmap bmp = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
    bmp.setPixel(0, 0, Color.RED);
    bmp.setPixel(1, 0, Color.GREEN);
    bmp.setPixel(2, 0, Color.BLUE);
    Bitmap flipped = ImageUtils.flipHorizontal(bmp);
    assertEquals(Color.BLUE, flipped.getPixel(0, 0));
    assertEquals(Color.GREEN, flipped.getPixel(1, 0));
    assertEquals(Color.RED, flipped.getPixel(2, 0));

    // A 16 by 16 image of 256 pixels, all black except the last one, which is white.
    Bitmap black = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
    black.eraseColor(Color.BLACK);
    black.setPixel(15, 15, Color.WHITE);
    assertEquals(255L * 0x1000000 + 1, ImageUtils.sumPixels(black));
  }

  @Test
  public void getOutputFileNeedsMountedStorage()
  {
    // A file is returned only while storage is mounted, inside a folder of the given name under
    // external storage, and that folder is created.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    File file = ImageUtils.getOutputFile("ArtCam");
    assertEquals(new File(Environment.getExternalStorageDirectory(), "ArtCam"), file.getParentFile());
    assertTrue(file.getParentFile().isDirectory());
    // The name is IMG_ followed by an eight-digit date and a six-digit time.
    assertTrue(file.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
    assertEquals("file", ImageUtils.getFileUri("ArtCam").getScheme());
    // With storage unmounted, both the file and its URI are null.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
    assertNull(ImageUtils.getOutputFile("ArtCam"));
    assertNull(ImageUtils.getFileUri("ArtCam"));
  }
}
