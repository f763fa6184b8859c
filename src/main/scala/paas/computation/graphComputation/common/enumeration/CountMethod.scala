/*
 * Int codes choosing what to count: edges, vertices, or total, in- or out-degrees.
 */
package paas.computation.graphComputation.common.enumeration

object CountMethod extends Enumeration {

  val EDGES_NUM: Int = 0
  val VERTICES_NUM: Int = 1
  val DEGREES: Int = 2
  val DEGREES_IN: Int = 3
  val DEGREES_OUT: Int = 4
}
