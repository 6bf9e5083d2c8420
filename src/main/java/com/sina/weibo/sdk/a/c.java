/*
 * Defines an abstract background task whose worker sets its thread priority from O (default 5) and
 * then runs l(), with the worker wrapped in the FutureTask N. A main-looper Handler takes a
 * message holding an a record of task and data, calls that task's onPostExecute with the first
 * data element, and marks the task with state W. States U, V and W in b are 1, 2 and 3.
 */
package com.sina.weibo.sdk.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public abstract class c<Params, Progress, Result> {
  public static final class b {
    public static final int U;
    public static final int V;
    public static final int W;
    private static final int[] X;

    static {
      U = 1;
      V = 2;
      W = 3;
      X = new int[]{U, V, W};
    }

    public static int[] m() {
      // Returns a copy, so callers cannot change the shared state table.
      return X.clone();
    }

    protected b() {

    }
  }

  static final class a<Data> {
    final c S;
    final Data[] T;

    a(c task, Data... data) {
      this.S = task;
      this.T = data;
    }
  }

  abstract static class d<Params, Result>
      implements Callable<Result> {
    Params[] Y;
    int priority = 10;

    private d() {}
  }

  Params[] P;
  /**
   * volatile because the handler writes it on the main thread while other threads may read it.
   */
  volatile int L = b.U;
  int O = 5;
  // Delivers the result on the main thread
  Handler x = new Handler(Looper.getMainLooper()) {
    @Override
    public final void handleMessage(Message message) {
      a result = (a) message.obj;
      // Only what == 1 is handled, and result.T must hold at least one element.
      if (message.what == 1) {
        result.S.onPostExecute(result.T[0]);
        result.S.L = b.W;
        // Drops the reference so a recycled message does not keep the task alive.
        message.obj = null;
      }
    }
  };
  final d<Params, Result> M = new d<Params, Result>() {
    @Override
    public final Result call() {
      android.os.Process.setThreadPriority(O);
      return l();
    }
  };
  final FutureTask<Result> N = new FutureTask<Result>(this.M);

  protected abstract Result l();

  protected void onPostExecute(Result result) {}
  
  abstract class c_2 extends FutureTask<Result> implements Comparable<Object> {
    int priority;
    
    public c_2(c.d worker) {
      super(worker);
      // Takes the worker's priority, 10 unless it was changed.
      this.priority = worker.priority;
    }
  }
}
