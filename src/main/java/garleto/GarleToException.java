package garleto;

/**
 * Thrown by the native side when a GarleTo call fails.
 */
public class GarleToException extends RuntimeException
{
  public GarleToException(String message) {
    super(message);
  }
}
