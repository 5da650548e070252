package garleto;

/**
 * Base class for list models.
 */
public abstract class ListModel extends GarleToObject
{
  /**
   * Begins an update for the list model.  Call {@link #endUpdate} when finished 
   * modifying the model.
   */
  public final void beginUpdate() {
    // Pair every call with endUpdate. Nothing in Java tracks or enforces the pairing, so a missing
    // endUpdate goes unnoticed here.
    listModelBeginUpdate(mGarleToObject);
  }

  /**
   * Sets the value for the model and associated column that is defined by its 
   * name.
   * 
   * @param iter List item iterator.
   * @param columnName Column name of the model.
   * @param value Value to assign.
   */
  public final void setValue(ListIter iter, String columnName, Object value) {
    // The value is passed as a plain Object. Any type checking against the named column happens on
    // the native side, not here.
    listModelSetValue(mGarleToObject, iter.mGarleToObject, columnName, value);
  }

  /**
   * Removes the row for the list model.
   * 
   * @param path List path.
   */
  public final void removeRow(ListPath path) {
    // A null path throws NullPointerException before reaching the model.
    listModelRemoveRow(mGarleToObject, path.mGarleToObject);
  }

  /**
   * Inserts values into the list model at the specified path.
   * 
   * @param path List path.
   * @param values Object values.
   */
  public final void insertRows(ListPath path, Object... values) {
    // The varargs arrive as an Object[]. A call with no values passes an empty array, while an
    // explicit (Object[]) null passes null itself.
    listModelInsert(mGarleToObject, path.mGarleToObject, values);
  }

  /**
   * Ends an update that was started by {@link #beginUpdate}.
   */
  public final void endUpdate() {
    listModelEndUpdate(mGarleToObject);
  }

  /**
   * Gets the number of rows that have been assigned to this model.
   * 
   * @return Number of rows assigned to this model.
   */
  public final int getNumberOfRows() {
    // Queried from the native model on every call and never cached, so it reflects the latest
    // insertRows or removeRow.
    return listModelGetNumberOfRows(mGarleToObject);
  }

  /**
   * Gets the double value for the specified column in the model.
   * 
   * @param iter List item iterator.
   * @param columnName Column name.
   * @return Double value assigned to the model column.
   */
  private Double getDoubleValue(ListIter iter, String columnName) {
    // Boxed return type: unboxing a null result into a primitive double throws
    // NullPointerException.
    return listModelGetDoubleValue(mGarleToObject, iter.mGarleToObject, columnName);
  }

  /**
   * Gets the {@link ListModel} that is assigned to the specified column.
   * 
   * @param iter List item iterator.
   * @param columnName Model column name.
   * @return {@code ListModel} representing the value to the column.
   */
  private ListModel getListModelValue(ListIter iter, String columnName) {
    // Reads a column whose value is itself a ListModel.
    return listModelGetListModelValue(mGarleToObject, iter.mGarleToObject, columnName);
  }

  /**
   * Gets the long value that is assigned to the specified column.
   * 
   * @param iter List item iterator.
   * @param columnName Column name.
   * @return Assigned value.
   */
  public final Long getLongValue(ListIter iter, String columnName) {
    // Boxed like the other getters; check for null before unboxing to long.
    return listModelGetLongValue(mGarleToObject, iter.mGarleToObject, columnName);
  }

  /**
   * Gets the boolean value assigned to the specified column.
   * 
   * @param iter List item iterator.
   * @param columnName Column name.
   * @return {@code Boolean} value assigned to the model.
   */
  private Boolean getBooleanValue(ListIter iter, String columnName) {
    return listModelGetBooleanValue(mGarleToObject, iter.mGarleToObject, columnName);
  }

  /**
   * Gets the image value for the column on the list model.
   * 
   * @param iter List item iterator.
   * @param columnName Column name.
   * @return {@link Bitmap} assigned to the model.
   */
  public final Bitmap getImageValue(ListIter iter, String columnName) {
    return listModelGetImageValue(mGarleToObject, iter.mGarleToObject, columnName);
  }

  /**
   * Gets the assigned integer value for the column.
   * 
   * @param iter List item iterator.
   * @param columnName Column name.
   * @return {@code Integer} value assigned to the model.
   */
  public final Integer getIntegerValue(ListIter iter, String columnName) {
    // Returns Integer, not int, so a caller assigning it to an int must handle a null result.
    return listModelGetIntegerValue(mGarleToObject, iter.mGarleToObject, columnName);
  }

  /**
   * Gets the textual (string) value that is assigned to the specified column.
   * 
   * @param iter List item iterator.
   * @param columnName Column name.
   * @return {@code String} value assigned to the model.
   */
  public final String getStringValue(ListIter iter, String columnName) {
    return listModelGetStringValue(mGarleToObject, iter.mGarleToObject, columnName);
  }

  private native void listModelBeginUpdate(int model);
  private native void listModelEndUpdate(int model);
  private native void listModelSetValue(int model, int iter, String columnName, Object value);
  private native Long listModelGetLongValue(int model, int iter, String columnName);
  private native int listModelGetNumberOfRows(int model);
  private native Bitmap listModelGetImageValue(int model, int iter, String columnName);
  private native Integer listModelGetIntegerValue(int model, int iter, String columnName);
  private native String listModelGetStringValue(int model, int iter, String columnName);
  private native void listModelInsert(int model, int path, Object... values);
  private native void listModelRemoveRow(int model, int path);
  private native Double listModelGetDoubleValue(int model, int iter, String columnName);
  private native ListModel listModelGetListModelValue(int model, int iter, String columnName);
  private native Boolean listModelGetBooleanValue(int model, int iter, String columnName);
}
