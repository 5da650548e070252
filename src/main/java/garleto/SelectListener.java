package garleto;

/**
 * Listener for the selection of rows of a List.
 */
public interface SelectListener
{
  public void onItemSelected(ListIter iter);

  public void onItemDeselected(ListIter iter);
}
