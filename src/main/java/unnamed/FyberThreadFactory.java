/*
 * Wraps each pool task in a FyberExecutorThread for FyberExecutor.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

final class FyberThreadFactory
  implements ThreadFactory
{
  @Override
  public final Thread newThread(Runnable paramRunnable)
  {
    return new FyberExecutorThread(paramRunnable);
  }
}
