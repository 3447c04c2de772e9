package unnamed;

/**
 * Class used for creating thread jobs that implement doWork() method to allow execution of their business logic
 */
public abstract class TaskRunnable implements Runnable {
    public abstract void doWork();

    /**
     * Runs doWork() on whichever thread executes this runnable, adding nothing else.
     */
    @Override
    public void run() {
        doWork();
    }
}
