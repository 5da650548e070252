package garleto;

/**
 * Two-state control with separate texts for the selected and unselected states. State changes are
 * reported to a ToggleListener.
 */
public final class Toggle extends Control
{
    /**
     * Private, so a Toggle cannot be created with new outside this class; it wraps the given
     * handle.
     */
    private Toggle(int toggle)
    {
        super( toggle );
    }

    /**
     * Assigns the selected text for when the toggle is selected.
     */
    public final void setSelectedText(String text)
    {
        toggleSetSelectedText( handle, text );
    }

    /**
     * Assigns the unselected text for the toggle.
     */
    public final void setUnselectedText(String text)
    {
        toggleSetUnselectedText( handle, text );
    }

    /**
     * Assigns a toggle listener to this control.  A null listener disables the 
     * toggle signal.
     */
    public final void setToggleListener(ToggleListener listener)
    {
        // The native toggle signal is on only while a listener is set; null turns it off.
        toggleEnableToggleSignal( handle, null != listener );
        toggleListener = listener;
    }

    /**
     * Acquires whether or not the toggle is selected.
     * 
     * @return A value of true if the toggle is selected.
     */
    private boolean isSelected()
    {
        return toggleGetSelected( handle );
    }

    private String getSelectedText()
    {
        return toggleGetSelectedText( handle );
    }

    private String getUnselectedText()
    {
        return toggleGetUnselectedText( handle );
    }

    private native void toggleEnableToggleSignal(int toggle, boolean enable);
    private native boolean toggleGetSelected(int toggle);
    private native String toggleGetSelectedText(int toggle);
    private native String toggleGetUnselectedText(int toggle);
    private native void toggleSetSelected(int toggle, boolean selected);
    private native void toggleSetSelectedText(int toggle, String text);
    private native void toggleSetUnselectedText(int toggle, String text);

    /**
     * Sets the selection for this toggle.
     * 
     * @param selected A value of true to select the toggle.
     */
    public final void setSelected(boolean selected)
    {
        toggleSetSelected( handle, selected );
    }

    /**
     * Invoked when the toggle is toggled; notifies the toggle listener.
     */
    protected final void onToggle()
    {
        // Ignored when no listener is set. The listener gets no arguments, so this call carries no
        // new state.
        if( null != toggleListener )
            toggleListener.onToggle();
    }

    private ToggleListener toggleListener;
}
