package com.ti.eps.nav.host.gui.utilities;

import java.awt.EventQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * An abstract class that you subclass to perform GUI-related work in a
 * dedicated thread.
 * 
 * You must invoke start() on the SwingWorker after creating it.
 */
public abstract class SwingWorker<V> implements Future<V>, Runnable {

  /**
   * The default constructor uses the pool, so at most five workers run at once and the rest queue.
   */
  private static final int NUM_THREADS = 5;
  
  /**
   * The shared executor for single executions. Starts a new thread for each
   * execution.
   */
  public static final Executor EXECUTOR = new java.util.concurrent.Executor() {
    
    public void execute(Runnable command) {
      new Thread(command).start();
    }
  };
  
  /**
   * The shared thread pool executor for multiple executions. Uses no more than
   * {@link #NUM_THREADS} threads.
   */
  public static final Executor THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(NUM_THREADS);
  
  /**
   * A shared, low priority executor. Starts a new thread for each execution.
   */
  public static final Executor LOW_PRIORITY_EXECUTOR = new Executor() {
    
    public void execute(Runnable command) {
      Thread t = new Thread(command);
      t.setPriority(Thread.MIN_PRIORITY);
      t.start();
    }
  };

  private Executor executor;

  private boolean started;

  public SwingWorker() {
    this(THREAD_POOL_EXECUTOR);
  }

  /**
   * Create a worker that runs on the given executor.
   * @param executor
   */
  protected SwingWorker(Executor executor) {
    super();
    setExecutor(executor);
  }
  
  /**
   * Changing the executor after start() has no effect on the submitted run.
   */
  public synchronized void setExecutor(Executor executor) {
    this.executor = executor;
  }
  
  public synchronized Executor getExecutor() {
    return this.executor;
  }

  /**
   * Only the first call submits the task; later calls do nothing. The FutureTask also runs at most
   * once.
   */
  public synchronized void start() {
    if (!started) {
      this.executor.execute(this);
      started = true;
    }
  }

  /**
   * Compute the value to be returned by the <code>get</code> method.
   */
  protected abstract V construct() throws Exception;

  private final FutureTask<V> task = new FutureTask<V>(new Callable<V>() {

    public V call() throws Exception {
      return construct();
    }

  }) {
    // Called on normal completion, exception or cancel, so finished() also runs in those cases.
    // get() then rethrows or reports the cancel.
    @Override
    protected void done() {
      EventQueue.invokeLater(new Runnable() {
        public void run() {
          finished();
        }
      });
    }

  };

  /**
   * Called on the event dispatching thread (not on the worker thread) after the
   * <code>construct</code> method has returned.
   */
  protected void finished() {}

  public void run() {
    this.task.run();
  }

  public boolean cancel(boolean mayInterruptIfRunning) {
    return this.task.cancel(mayInterruptIfRunning);
  }

  public boolean isCancelled() {
    return this.task.isCancelled();
  }

  public boolean isDone() {
    return this.task.isDone();
  }

  public V get() throws InterruptedException, ExecutionException {
    return this.task.get();
  }

  public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
    return this.task.get(timeout, unit);
  }
}
