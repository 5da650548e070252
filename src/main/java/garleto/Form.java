package garleto;

/**
 * A form loaded from a .cdf file by {@link Activity#loadForm}.
 */
public final class Form
{
  int handle;
  Activity activity;

  private Form(int handle) {
    this.handle = handle;
  }

  /**
   * Returns the control of the given name, or null when the form has none.
   */
  public final Control findControl(String name) {
    return formFindControl(handle, name);
  }

  /**
   * Creates the embedded view in which the activity of the given name shows its forms.
   */
  public final Embedded create(String name) {
    return formCreateEmbedded(handle, name);
  }

  public final void show() {
    formShow(handle);
  }

  public final void layout() {
    formLayout(handle);
  }

  private native Control formFindControl(int form, String name);

  private native Embedded formCreateEmbedded(int form, String name);

  private native void formShow(int form);

  private native void formLayout(int form);
}
