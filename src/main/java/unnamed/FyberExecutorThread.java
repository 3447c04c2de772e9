/*
 * Thread used by FyberExecutor's pool; it names itself and lowers its own priority.
 */
package unnamed;

final class FyberExecutorThread
  extends Thread
{
  public FyberExecutorThread(Runnable paramRunnable)
  {
    super(paramRunnable);
    setName("FyberExecutorThread");
  }
  
  @Override
  public final void run()
  {
    // 10 is the background thread priority
    android.os.Process.setThreadPriority(10);
    // The priority is set here, inside run, because Process.setThreadPriority(int) changes the
    // calling thread.
    super.run();
  }
}
