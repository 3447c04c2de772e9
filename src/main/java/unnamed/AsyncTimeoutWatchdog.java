/*
 * Daemon thread that loops forever. Each pass takes a kg from the static kg.e() and calls a() on
 * it when it is non-null, and an InterruptedException just starts the next pass. Being a daemon,
 * it does not keep the JVM running.
 */
package unnamed;

public final class AsyncTimeoutWatchdog extends Thread{
    public AsyncTimeoutWatchdog()
    {
        super("Okio Watchdog");
        setDaemon(true);
    }

    @Override
    public final void run()
    {
        do
        {
            try
            {
                final com.tapjoy.internal.kg timeout = com.tapjoy.internal.kg.e();
                if (timeout != null) {
                    timeout.a();
                }
            }
            catch (InterruptedException interrupted) {
                continue;
            }
        } while (true);
    }
}
