package garleto;

/**
 * GarleTo constants.
 */
public final class GarleToConstants
{
	/**
	 * Name of the GarleTo library.
	 */
    private static String libraryName = "GarleTo";
}
