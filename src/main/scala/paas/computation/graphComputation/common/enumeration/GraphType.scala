/*
 * Int codes for graph kind: directed or undirected, both without edge weights.
 */
package paas.computation.graphComputation.common.enumeration

object GraphType extends Enumeration {
   val GRAPH_DIRECTED_NO_WEIGHT = 0
   val GRAPH_NO_DIRECTED_NO_WEIGHT = 1
}
