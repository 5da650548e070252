package garleto;

/**
 * Base class of the controls of a form; wraps the native control handle.
 */
public abstract class Control
{
  protected final int handle;

  protected Control(int handle) {
    this.handle = handle;
  }

  public final void setEnabled(boolean enabled) {
    controlSetEnabled(handle, enabled);
  }

  public final void setVisible(boolean visible) {
    controlSetVisible(handle, visible);
  }

  /**
   * While updating is true the control keeps redrawing its contents.
   */
  public final void setUpdating(boolean updating) {
    controlSetUpdating(handle, updating);
  }

  private native void controlSetEnabled(int handle, boolean enabled);

  private native void controlSetVisible(int handle, boolean visible);

  private native void controlSetUpdating(int handle, boolean updating);
}
