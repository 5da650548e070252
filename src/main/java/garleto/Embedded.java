package garleto;

/**
 * The view of a form in which an embedded activity shows its forms. The embedded activity finds
 * it by its key, passed as the "garleto.embeddedKey" extra of the activity's intent.
 */
public final class Embedded extends Control
{
  private Embedded(int handle) {
    super(handle);
  }

  public final String getKey() {
    return embeddedGetKey(handle);
  }

  public final void setActive(boolean active) {
    embeddedSetActive(handle, active);
  }

  private native String embeddedGetKey(int handle);

  private native void embeddedSetActive(int handle, boolean active);
}
