/**
 * Whether the program prints its trace: true when it runs with -Dlog=true.
 */
public class Log
{
	static boolean log ()
	{
		// Only the value "true", case ignored, gives true. A missing property or any other value
		// gives false.
		return Boolean.getBoolean ("log");
	}
}
