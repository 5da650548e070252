package garleto;

/**
 * Iterator over the rows of a {@link ListModel}.
 */
public final class ListIter extends GarleToObject
{
  /**
   * An iterator at the row of path; a path past the last row gives an end iterator.
   */
  public ListIter(ListModel model, ListPath path) {
    mGarleToObject = listIterCreate(model.mGarleToObject, path.mGarleToObject);
  }

  private ListIter(int iter) {
    mGarleToObject = iter;
  }

  public final boolean isEnd() {
    return listIterIsEnd(mGarleToObject);
  }

  /**
   * Moves this iterator to the next row.
   */
  public final void next() {
    listIterNext(mGarleToObject);
  }

  public final boolean isValid() {
    return listIterIsValid(mGarleToObject);
  }

  private native int listIterCreate(int model, int path);

  private native boolean listIterIsEnd(int iter);

  private native void listIterNext(int iter);

  private native boolean listIterIsValid(int iter);
}
