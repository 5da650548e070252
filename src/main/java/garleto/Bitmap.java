package garleto;

/**
 * Image data for a list model column or an Image control. It keeps its own copy of the pixels,
 * so the caller may recycle the source bitmap.
 */
public final class Bitmap
{
  private final android.graphics.Bitmap bitmap;

  public Bitmap(android.graphics.Bitmap source) {
    bitmap = source.copy(android.graphics.Bitmap.Config.ARGB_8888, false);
  }
}
