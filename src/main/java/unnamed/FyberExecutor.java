package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Fixed pool of three threads from FyberThreadFactory. The LinkedBlockingQueue has no bound, so
 * extra tasks wait in the queue instead of being rejected.
 */
public final class FyberExecutor
  extends ThreadPoolExecutor
{
  public FyberExecutor()
  {
    super(3, 3, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new FyberThreadFactory());
  }
}
