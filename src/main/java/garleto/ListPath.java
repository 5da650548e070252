package garleto;

/**
 * Path of a row in a {@link ListModel}.
 */
public final class ListPath extends GarleToObject
{
  public ListPath(int index) {
    mGarleToObject = listPathCreate(Integer.toString(index));
  }

  public ListPath(String path) {
    mGarleToObject = listPathCreate(path);
  }

  /**
   * The path of the row the iterator is at.
   */
  public ListPath(ListIter iter) {
    mGarleToObject = listPathCreateFromIter(iter.mGarleToObject);
  }

  /**
   * The path as text: for a row of a flat list, its number.
   */
  public String toString() {
    return listPathToString(mGarleToObject);
  }

  private native int listPathCreate(String path);

  private native int listPathCreateFromIter(int iter);

  private native String listPathToString(int path);
}
