package t3.utils;

/**
 * Ends the future of a task that was cancelled before it finished.
 */
public class TaskCancelledException extends RuntimeException {
    public TaskCancelledException() {
        super("The task was cancelled");
    }
}
