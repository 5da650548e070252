package garleto;

/**
 * List model whose columns are given as name and class pairs, e.g.
 * {@code new SimpleListModel("title", String.class, "count", Integer.class)}.
 */
public final class SimpleListModel extends ListModel
{
  public SimpleListModel(Object... nameAndClassPairs) {
    mGarleToObject = simpleListModelCreate(nameAndClassPairs);
  }

  /**
   * Wraps a model that a form provides.
   */
  private SimpleListModel(int model) {
    mGarleToObject = model;
  }

  private native int simpleListModelCreate(Object... nameAndClassPairs);
}
