/*
 * Runs one chosen operation over a copied list of export jobs on a fixed thread pool, then saves
 * each job. The caller's thread blocks until the pool ends. All window updates (button, progress
 * bar, status with elapsed time) are posted to the Swing event thread.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

/**
 * Runs MainWindow2's chosen operation over its documents on a pool of threads, showing the progress;
 * each document is saved after its operation.
 */
class ProcessTask implements Runnable {
    private final MainWindow2 window;
    private final int threadCount;
    private final OperationType operation;
    private final List<ExportJob> jobs;

    ProcessTask(MainWindow2 window, int threadCount, OperationType operation, List<ExportJob> jobs) {
        this.window = window;
        // A fixed pool needs at least one thread, so zero or a negative count becomes 1.
        this.threadCount = Math.max(threadCount, 1);
        this.operation = operation;
        // Copied, so later changes to the caller's list don't affect this run; null gives an empty
        // run.
        this.jobs = jobs == null ? new ArrayList<>() : new ArrayList<>(jobs);
    }

    @Override
    public void run() {
        long start = System.nanoTime();
        AtomicInteger done = new AtomicInteger();
        // Posted via invokeLater because run waits for the pool; on the event thread these updates
        // would not show until the end.
        SwingUtilities.invokeLater(() -> {
            MainWindow2.startButton.setEnabled(false);
            MainWindow2.progressBar.setMaximum(jobs.size());
            MainWindow2.progressBar.setValue(0);
        });
        ExecutorService pool = Executors.newFixedThreadPool(threadCount);
        for (ExportJob job : jobs) {
            pool.execute(() -> {
                try {
                    process(job);
                } catch (Throwable e) {
                    // A failed job is reported and still counted, so the bar reaches the job
                    // count.
                    MainWindow2.reportError(window, e);
                }
                int count = done.incrementAndGet();
                SwingUtilities.invokeLater(() -> MainWindow2.progressBar.setValue(count));
            });
        }
        pool.shutdown();
        try {
            pool.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
        } catch (InterruptedException e) {
            // The interrupt flag is kept, and the button is re-enabled even if jobs are still
            // running.
            Thread.currentThread().interrupt();
        }
        // The first job formats the time; with no jobs the status shows only the prefix.
        String elapsed = jobs.isEmpty() ? "" : jobs.get(0).formatElapsed(start, System.nanoTime());
        SwingUtilities.invokeLater(() -> {
            MainWindow2.statusLabel.setText(MainWindow2.statusPrefix + elapsed);
            MainWindow2.startButton.setEnabled(true);
        });
    }

    private void process(ExportJob job) {
        switch (operation) {
            case ADJUST:
                job.generate();
                break;
            case REINIT:
                job.deleteOutputFiles();
                break;
            case CORRECT:
                job.complete();
                break;
            default:
                break;
        }
        // Skipped when the operation throws, since the exception leaves this method.
        job.save();
    }
}
