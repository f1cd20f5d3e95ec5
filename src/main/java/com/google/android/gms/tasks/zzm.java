package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

// Runs each command at once on the calling thread.
final class zzm implements Executor {
  /**
   * No queue or thread switch: the command finishes before execute returns, and its exceptions
   * reach the caller.
   */
  public void execute(Runnable command) {
    command.run();
  }
}
