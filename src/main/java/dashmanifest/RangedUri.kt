/*
 * Has no state or behaviour; SegmentIndex.getSegmentUrl returns instances of it.
 */
package dashmanifest

class RangedUri
