package garleto;

/**
 * Listener used to tap on a row for the list.
 */
public interface ActivateListener
{
	/**
	 * Acquires a call back when a row (item) has been activated.
	 * 
	 * @param iter Iter representing the object that was activated.
	 * @param secondaryActivation Will be true for a secondary activation.
	 */
	public void activate(ListIter iter, boolean secondaryActivation);
}
