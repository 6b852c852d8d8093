/*
 * Maps segment numbers to start times, durations and URLs, and maps a time to a segment number.
 * Every call takes the period's duration, and the availability calls also take the current Unix
 * time, all in microseconds.
 */
package dash

import dashmanifest.RangedUri

// The segments of one representation of a DASH period.
interface SegmentIndex
{
  fun getSegmentCount(periodDurationUs: Long): Long

  fun getAvailableSegmentCount(periodDurationUs: Long, nowUnixTimeUs: Long): Long

  fun isExplicit(): Boolean

  fun getFirstSegmentNum(): Long

  fun getSegmentNum(timeUs: Long, periodDurationUs: Long): Long

  fun getDurationUs(segmentNum: Long, periodDurationUs: Long): Long

  fun getNextSegmentAvailableTimeUs(periodDurationUs: Long, nowUnixTimeUs: Long): Long

  fun getSegmentUrl(segmentNum: Long): RangedUri

  fun getFirstAvailableSegmentNum(periodDurationUs: Long, nowUnixTimeUs: Long): Long

  fun getTimeUs(segmentNum: Long): Long
}
