package garleto;

/**
 * Base class of the Java objects that stand for a native GarleTo object.
 */
public abstract class GarleToObject
{
  /**
   * Handle of the native object. Subclasses set it when they create or wrap one.
   */
  protected int mGarleToObject;
}
