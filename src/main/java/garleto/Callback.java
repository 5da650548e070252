package garleto;

/**
 * Callback interface.
 */
public interface Callback {
  /**
   * Takes no arguments and returns nothing, so any needed state must live in the implementing
   * object.
   */
  public void invoke();
}
