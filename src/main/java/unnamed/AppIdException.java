/*
 * Unchecked exception for an app ID that cannot be used; AppStartReporter.create throws it.
 */
package unnamed;

public class AppIdException
  extends IllegalArgumentException
{
  public AppIdException(String paramString)
  {
    super(paramString);
  }
}
