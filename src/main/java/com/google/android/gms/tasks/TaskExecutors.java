/*
 * Supplies MAIN_THREAD, a shared Executor that runs commands on the Android main thread.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
  public static final Executor MAIN_THREAD = new zza();
  static final Executor zzkrt = new zzm();

  /**
   * Private so the class serves only as a holder of static executors.
   */
  private TaskExecutors() {}
  
  // Posts each command to the main thread's looper.
  static class zza implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    zza() {}

    public void execute(Runnable command) {
      // Queues the command and returns at once, even when called from the main thread.
      this.handler.post(command);
    }
  }
}
