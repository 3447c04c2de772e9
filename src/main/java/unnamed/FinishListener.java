/*
 * Single callback, onFinished, signalled when something has finished.
 */
package unnamed;

public abstract interface FinishListener
{
  public abstract void onFinished();
}
