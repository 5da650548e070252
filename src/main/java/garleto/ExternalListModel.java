/*
 * Creates a native list model from a column count, two masks and initial data, and keeps its
 * handle in mGarleToObject inherited from ListModel. A populate Callback is registered natively
 * and also held in a field. finalize deletes the native model and then always runs the superclass
 * finalizer.
 */
package garleto;

import android.util.Log;

public class ExternalListModel extends ListModel
{
  private ExternalListModel(int nbColumns, int inputMask, int outputMask,
      Object... data)
  {
    mGarleToObject = externalListModelCreate(nbColumns, inputMask, outputMask,
        data);
  }

  private void setPopulateListener(Callback listener)
  {
    externalListModelSetPopulateListener(mGarleToObject, listener);
    // Keeping the Callback in a field holds a Java reference to it while the model is reachable.
    this.populateListener = listener;
  }

  /**
   * Frees the native list model.
   */

  protected void finalize() throws Throwable
  {
    Log.v("GarleTo", "ExternalListModel.finalize()");
    try {
      externalListModelDelete(mGarleToObject);
    } finally {
      super.finalize();
    }
  }

  private Callback populateListener;

  private native int externalListModelCreate(int nbColumns, int inputMask,
      int outputMask, Object... data);

  private native void externalListModelDelete(int handle);

  private native void externalListModelSetPopulateListener(int handle,
      Callback listener);
}
