/*
 * Implements zzi by returning stored integers and ignores the context, module name and flag passed
 * to either method.
 */
package com.google.android.gms.dynamite;

import android.content.Context;

/**
 * A version policy that always operates on a fixed version.
 */
final class DynamiteModule$zzb implements zzi {
  private final int zzguk;
  private final int zzgul;

  public DynamiteModule$zzb(int fixedVersion, int reserved) {
    this.zzguk = fixedVersion;
    this.zzgul = 0;
  }

  @Override
  public final int zzab(Context context, String module) {
    return zzguk;
  }

  @Override
  public final int zzc(Context context, String module, boolean useFallback) {
    // This is always 0, because the constructor assigns 0 to zzgul.
    return zzgul;
  }
}
