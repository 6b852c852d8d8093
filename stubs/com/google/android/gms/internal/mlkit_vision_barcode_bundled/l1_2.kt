// Stand-in for the bundled barcode scanner library's rope: the byte string d followed by X.
// A rope of depth n is balanced when it is at least B(n + 1) bytes long, f0 being the Fibonacci
// numbers.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled

class l1_2(@JvmField val d: r0_2, @JvmField val X: r0_2) : r0_2()
{
  @JvmField
  val c: Int = d.m() + X.m()

  private val depth: Int = 1 + maxOf(depthOf(d), depthOf(X))

  override fun m(): Int
  {
    return c
  }

  override fun p(): Boolean
  {
    return c >= B(depth + 1)
  }

  companion object
  {
    // The smallest size of a balanced rope of each depth.
    @JvmField
    val f0: IntArray = generateSequence(Pair(1, 1)) { Pair(it.second, it.first + it.second) }.map { it.first }.takeWhile { it > 0 }.toList().toIntArray()

    @JvmStatic
    fun B(depth: Int): Int
    {
      return if(depth < f0.size) f0[depth] else Int.MAX_VALUE
    }

    private fun depthOf(piece: r0_2): Int
    {
      return if(piece is l1_2) piece.depth else 0
    }
  }
}
