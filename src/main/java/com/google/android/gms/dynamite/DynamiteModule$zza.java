/*
 * Holds one public Cursor reference, zzguj, as a plain mutable holder.
 */
package com.google.android.gms.dynamite;

import android.database.Cursor;

final class DynamiteModule$zza {
  public Cursor zzguj;
}
