/*
 * Wraps a native image control by its handle, setting or reading the image reference string and
 * passing Bitmap data to native code.
 */
package garleto;

public final class Image extends Control
{
  private Image(int handle) {
    super(handle);
  }

  public final void setImage(String ref) {
    imageSetImage(handle, ref);
  }

  private String getImage() {
    return imageGetImage(handle);
  }

  private void setImageData(Bitmap image) {
    imageSetImageData(handle, image);
  }

  private native String imageGetImage(int handle);

  private native void imageSetImage(int handle, String name);

  private native void imageSetImageData(int handle, Object image);
}
