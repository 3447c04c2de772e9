/*
 * Callbacks for back and home presses; only the back callback returns a value.
 */
package unnamed;

public abstract interface BackHomeListener
{
  public abstract boolean notifyOnBackPressed();
  
  public abstract void notifyOnHomePressed();
}
