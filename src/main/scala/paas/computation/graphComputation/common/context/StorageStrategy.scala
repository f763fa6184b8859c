/*
 * Maps an integer cache code, compared against the CacheLevel constants, to the Spark StorageLevel
 * used for persisting data. An unknown code fails immediately instead of falling back to a default
 * level.
 */
package paas.computation.graphComputation.common.context

import org.apache.spark.storage.StorageLevel
import paas.computation.graphComputation.common.enumeration.CacheLevel

object StorageStrategy {
  /**
   * Codes 1 to 8 select a level; any other value throws.
   */
  def fromInt(num: Int): StorageLevel = num match {
    // Qualified CacheLevel names act as stable-identifier patterns, so each case tests equality
    // with that constant and never binds a new variable.
    case CacheLevel.MEMORY_ONLY => StorageLevel.MEMORY_ONLY
    case CacheLevel.MEMORY_AND_DISK => StorageLevel.MEMORY_AND_DISK
    case CacheLevel.MEMORY_ONLY_SER => StorageLevel.MEMORY_ONLY_SER
    case CacheLevel.MEMORY_AND_DISK_SER => StorageLevel.MEMORY_AND_DISK_SER
    case CacheLevel.DISK_ONLY => StorageLevel.DISK_ONLY
    // The _2 levels keep each partition on two nodes.
    case CacheLevel.MEMORY_ONLY_2 => StorageLevel.MEMORY_ONLY_2
    case CacheLevel.MEMORY_AND_DISK_2 => StorageLevel.MEMORY_AND_DISK_2
    case CacheLevel.OFF_HEAP => StorageLevel.OFF_HEAP
    // The message includes the rejected code.
    case _ => throw new IllegalArgumentException(s"Invalid StorageStrategy: $num")
  }
}
