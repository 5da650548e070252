package garleto;

/**
 * Listener used for when a widget component is being actioned.
 */
public interface ActionListener {
  /**
   * Called whenever a widget is actioned.
   */
  public void onAction();
}
