package garleto;

/**
 * Listener used for when a value associated with a widget has changed.
 */
public interface ValueChangedListener {
  /**
   * Acquires a call back notification whenever the value of the {@code MultiValue} 
   * control has changed.
   * 
   * @param value The control whose value changed.
   */
  public void onValueChanged(MultiValue value);
}
