package com.google.android.gms.dynamite;

import android.content.Context;

/**
 * A version policy: the local and the remote version of a module.
 */
interface zzi {
  int zzab(Context context, String module);

  /**
   * Takes the same context and module name as zzab, plus a boolean.
   */
  int zzc(Context context, String module, boolean useFallback);
}
