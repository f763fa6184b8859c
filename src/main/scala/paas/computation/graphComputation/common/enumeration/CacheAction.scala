/*
 * Int codes selecting a cache action: cache, release, or releaseVertices.
 */
package paas.computation.graphComputation.common.enumeration

object CacheAction extends Enumeration {
  val cache = 0
  val release = 1
  val releaseVertices = 3
}
