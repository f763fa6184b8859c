package paas.computation.graphComputation.common.context

import org.apache.spark.storage.StorageLevel

object StorageStrategy {
  /**
   * Codes 1 to 8 select a level; any other value throws.
   */
  def fromInt(num: Int): StorageLevel = num match {
    case 1 => StorageLevel.MEMORY_ONLY
    case 2 => StorageLevel.MEMORY_AND_DISK
    case 3 => StorageLevel.MEMORY_ONLY_SER
    case 4 => StorageLevel.MEMORY_AND_DISK_SER
    case 5 => StorageLevel.DISK_ONLY
    // The _2 levels keep each partition on two nodes.
    case 6 => StorageLevel.MEMORY_ONLY_2
    case 7 => StorageLevel.MEMORY_AND_DISK_2
    case 8 => StorageLevel.OFF_HEAP
    case _ => throw new IllegalArgumentException(s"Invalid StorageStrategy: $num")
  }
}
