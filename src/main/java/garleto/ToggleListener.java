package garleto;

/**
 * Listener used for when a toggle is toggled.
 */
public interface ToggleListener
{
  public void onToggle();
}
