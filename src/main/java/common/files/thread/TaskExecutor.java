package common.files.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background jobs on a small shared pool.
 */
public class TaskExecutor {
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);

	public static void execute(Runnable task) {
		pool.execute(task);
	}
}
