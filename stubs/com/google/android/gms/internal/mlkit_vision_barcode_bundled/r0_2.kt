// Stand-in for the bundled barcode scanner library's byte string, a name no served package has.
// m() is its size in bytes, p() whether it is balanced (a flat string always is).
package com.google.android.gms.internal.mlkit_vision_barcode_bundled

abstract class r0_2
{
  abstract fun m(): Int

  abstract fun p(): Boolean
}
