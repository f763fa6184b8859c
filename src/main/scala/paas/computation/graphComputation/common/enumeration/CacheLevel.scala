/*
 * Int codes 1 to 8 selecting a storage level by memory, disk, serialization, replication or
 * off-heap.
 */
package paas.computation.graphComputation.common.enumeration

object CacheLevel extends Enumeration {
  val MEMORY_ONLY = 1
  val MEMORY_AND_DISK = 2
  val MEMORY_ONLY_SER = 3
  val MEMORY_AND_DISK_SER = 4
  val DISK_ONLY = 5
  val MEMORY_ONLY_2 = 6
  val MEMORY_AND_DISK_2 = 7
  val OFF_HEAP = 8
}
