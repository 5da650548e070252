package garleto;

/**
 * {@code MultiValue} is a control holding an integer value, with minimum, maximum, 
 * increment, page and text settings.
 */
public final class MultiValue extends Control
{
    /**
     * Runs once when the class is initialized, before any instance can reach the native methods
     * below.
     */
    static
    {
        initIDs();
    }
    
    private String getText()
    {
        return nativeGetText(handle);
    }

    private void setMin(int min)
    {
        nativeSetMin( handle, min );
    }

    private void setText( String text )
    {
        nativeSetText( handle, text );
    }

    private void setMax(int max)
    {
        nativeSetMax( handle, max );
    }

    private int getMin()
    {
        return nativeGetMin( handle );
    }

    private void setIncrement(int increment)
    {
        nativeSetIncrement( handle, increment );
    }

    private int getMax()
    {
        return nativeGetMax( handle );
    }

    /**
     * Private: instances cannot be created with new outside this class; the handle is handed to
     * Control.
     */
    private MultiValue(int multiValue)
    {
        super( multiValue );
    }

    private void setPage(int page)
    {
        nativeSetPage( handle, page );
    }

    /**
     * Invoked when the value of this control changes; notifies the value changed 
     * listener.
     */
    private void onValueChanged()
    {
        // Changes with no listener set are ignored. The control passes itself, so one listener can
        // serve several controls.
        if( null != valueChangedListener )
            valueChangedListener.onValueChanged( this );
    }

    /**
     * Assigns a value changed listener to this widget.
     * <p>
     * @param listener new listener, a null will disable listening.
     */
    public final void setValueChangedListener(ValueChangedListener listener)
    {
        // The native signal is enabled only while a listener is present; null disables it and
        // clears the field.
        enableValueChangedSignal( handle, null != listener );
        valueChangedListener = listener;
    }

    /**
     * Resets the widget by setting its value to 1.
     */
    public final void reset()
    {
        // Writes the fixed value 1 directly; the min setting is not read here.
        nativeSetValue( handle, 1 );
    }

    private int getIncrement()
    {
        return nativeGetIncrement( handle );
    }

    private int getPage()
    {
        return nativeGetPage( handle );
    }

    private native static void initIDs();
    private native void enableValueChangedSignal( int multiValue, boolean enable );
    private native String nativeGetText(int multiValue);
    private native void nativeSetPage(int multiValue, int page);
    private native int nativeGetMax(int multiValue);
    private native int nativeGetIncrement(int multiValue);
    private native int nativeGetPage(int multiValue);
    private native void nativeSetIncrement(int multiValue, int increment);
    private native void nativeSetValue(int multiValue, int value);
    private native int nativeGetMin(int multiValue);
    private native void nativeSetMax(int multiValue, int max);
    private native void nativeSetMin(int multiValue, int min);
    private native void nativeSetText(int multiValue, String text);
    private native int nativeGetValue(int multiValue);

    /**
     * @return the current value of the {@code MultiValue} control.
     */
    public final int getValue()
    {
        // Read from the native control on every call; no Java copy of the value is kept.
        return nativeGetValue( handle );
    }

    private ValueChangedListener valueChangedListener;
}
