/*
 * isThickClient probes for a class by name. Class.forName also initializes that class, and only
 * ClassNotFoundException is caught, so other loading errors propagate.
 */
package clientinfo

class ClientInfo
{
  companion object
  {
    // The thick client bundles the scanner library; the thin one loads it at run time.
    @JvmStatic
    fun isThickClient(): Boolean
    {
      try
      {
        Class.forName("com.google.android.gms.internal.mlkit_vision_barcode_bundled.r0_2")
        return true
      }
      catch(e: ClassNotFoundException)
      {
        return false
      }
    }
  }
}
