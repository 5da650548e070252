package garleto;

/**
 * List control that shows the rows of a {@link ListModel}.
 */
public final class List extends Control
{
    /**
     * Private, so other classes cannot construct a List directly; it only wraps the given integer
     * handle through Control.
     */
    private List(int handle) {
        super(handle);
    }

    /**
     * List item iterator.
     * 
     * @return List iterator representing the focused item.
     */
    public final ListIter getFocus() {
      return listGetFocus(handle);
    }

    /**
     * Deselects the specified item.  It should be noted that this does not 
     * remove the item from the list.
     * 
     * @param iter List item iter.
     */
    public final void deselectIter(ListIter iter) {
      // A null iter throws NullPointerException before the native call. The row stays in the
      // model; only its selection state changes.
      listDeselectIter(handle, iter.mGarleToObject);
    }

    /**
     * Sets the model for this List control.  It replaces the previously 
     * assigned model.
     * 
     * @param model Model to replace the previously assigned model.
     */
    public final void setModel(ListModel model) {
      // The native model is replaced first and the Java field second. If the native call throws,
      // getModel still returns the previous model. A null model throws NullPointerException before
      // either step.
      listSetModel(handle, model.mGarleToObject);
      this.model = model;
    }

    /**
     * Selects the item as an item within this List control.
     * 
     * @param iter Iterator representing the item to select.
     */
    public final void selectIter(ListIter iter) {
      listSelectIter(handle, iter.mGarleToObject);
    }

    /**
     * Focuses the item on the specified {@link ListPath}.  A null path is 
     * passed on as 0.
     * 
     * @param path List path to focus.
     */
    public final void focusPath(ListPath path) {
      listFocusPath(handle, (null != path) ? path.mGarleToObject : 0);
    }

    /**
     * Assigns the activate listener to this List control.  A null listener 
     * disables the activate signals.
     * 
     * @param listener Activate listener.
     */
    public final void setActivateListener(ActivateListener listener) {
      // The native activate signal is switched on exactly when a listener is present. Passing null
      // turns it off and clears the field.
      listEnableActivateSignals(handle, null != listener);
      this.activateListener = listener;
    }

    /**
     * Assigns the select listener to this List control.  A null listener 
     * disables the select signals.
     * 
     * @param listener Select listener.
     */
    public final void setSelectListener(SelectListener listener) {
      // Same pattern as setActivateListener: the signal is on only while a listener is set.
      listEnableSelectSignals(handle, null != listener);
      this.selectListener = listener;
    }

    /**
     * Gets the List item iter that represents the currently selected item.
     * 
     * @return List item iterator.
     */
    public final ListIter getSelection() {
      return listGetSelection(handle);
    }

    /**
     * Selects the specified {@link ListPath}.
     * 
     * @param path List path.
     */
    public final void selectPath(ListPath path) {
      // Unlike focusPath, there is no null check here, so a null path throws NullPointerException.
      listSelectPath(handle, path.mGarleToObject);
    }

    /**
     * Deselects the item represented by the specified {@link ListPath}.
     * 
     * @param path List path.
     */
    private void deselectPath(ListPath path) {
      listDeselectPath(handle, path.mGarleToObject);
    }

    /**
     * Gets the assigned model for this List control.
     * 
     * @return List model.
     */
    public final ListModel getModel() {
      // Returns the cached field, not listGetModel. It reflects the last setModel, or whatever
      // listCheckForModel found when the object was built.
      return model;
    }

    /**
     * Invoked when an item of this List is activated.
     * 
     * @param iter ListIter that corresponds to the activated item.
     */
    protected final void onActivate(ListIter iter) {
      // Events that arrive with no listener set are dropped.
      if (null != activateListener) {
        // Primary and secondary activation share one listener and are told apart by this flag:
        // false here, true in onSecondaryActivate.
        activateListener.activate(iter, false);
      }
    }

    /**
     * Invoked when an item of this List is deselected.
     * 
     * @param iter ListIter that corresponds to the deselected item.
     */
    protected final void onDeselected(ListIter iter) {
      // The single select listener receives both deselected and selected events.
      if (null != selectListener) {
        selectListener.onItemDeselected(iter);
      }
    }

    /**
     * Invoked when an item of this List gets a secondary activation.
     * 
     * @param iter ListIter that corresponds to the activated item.
     */
    protected final void onSecondaryActivate(ListIter iter) {
      if (null != activateListener) {
        activateListener.activate(iter, true);
      }
    }

    /**
     * Invoked when an item of this List is selected.
     * 
     * @param iter ListIter that corresponds to the selection.
     */
    protected final void onSelected(ListIter iter) {
      if (null != selectListener) {
        selectListener.onItemSelected(iter);
      }
    }

    private native ListModel listCheckForModel(int list);
    private native void listDeselectIter(int list, int iter);
    private native void listDeselectPath(int list, int path);
    private native void listEnableActivateSignals(int list, boolean enabled);
    private native void listEnableSelectSignals(int list, boolean enabled);
    private native void listFocusPath(int list, int path);
    private native ListIter listGetFocus(int list);
    private native ListModel listGetModel(int list);
    private native ListIter listGetSelection(int list);
    private native void listSelectIter(int list, int iter);
    private native void listSelectPath(int list, int path);
    private native void listSetModel(int list, int model);

    // Model already attached on the native side, if any.
    private ListModel model = listCheckForModel(handle);
    private ActivateListener activateListener;
    private SelectListener selectListener;
}
