/*
 * Wraps a native button control addressed by the handle field inherited from Control, and passes
 * text and image-path access to native methods. setActivateListener turns the native activate
 * signal on only while a listener is set, and onActivate then hands each activation to that
 * listener.
 */
package garleto;

public final class Button extends Control
{
  private ActionListener listener;

  private Button(int handle) {
    super(handle);
  }

  public final void setText(String text) {
    buttonSetText(handle, text);
  }

  private String getText() {
    return buttonGetText(handle);
  }

  public final void setActivateListener(ActionListener l) {
    buttonEnableActivateSignal(handle, l != null);

    listener = l;
  }

  private String getImagePath() {
    return buttonGetImagePath(handle);
  }

  private void setImagePath(String path) {
    buttonSetImagePath(handle, path);
  }

  protected final void onActivate() {
    // The null check covers an activation after the listener was cleared.
    if (listener != null)
      listener.onAction();
  }

  private native String buttonGetText(int handle);

  private native String buttonGetImagePath(int handle);

  private native void buttonSetText(int handle, String text);

  private native void buttonSetImagePath(int handle, String path);

  private native void buttonEnableActivateSignal(int handle, boolean enable);
}
