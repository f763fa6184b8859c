/*
 * Int codes choosing whether a transform maps vertices, edges or triplets.
 */
package paas.computation.graphComputation.common.enumeration

object TransformType extends Enumeration {
  val mapVertex = 0
  val mapEdge = 1
  val mapTriplet = 2
}
