/*
 * Plain Int codes naming graph algorithms, compared as raw integers rather than Enumeration
 * values.
 */
package paas.computation.graphComputation.common.enumeration

object AlgorithmName extends Enumeration {
   val SHORTEST_PATH = 1
   val PAGE_RANK = 2
   val STRONG_CONNECTED_COMPONENTS = 3
   val LPA = 4
   val TRIANGLE_COUNT = 7
   val K_CORE = 38
   val BETWEEN_NESS = 9
}
