/*
 * Finds k-cores of a graph by repeatedly dropping vertices whose degree is below k and recounting
 * degrees until the vertex count stops changing. The single-k run returns that core with each
 * vertex holding its degree inside it. The other run repeats this for k = 1, 2, ... and keeps
 * every non-empty core.
 */
package paas.computation.graphComputation.algorithm

import org.apache.spark.graphx._
import scala.reflect.ClassTag

object Kcore {
  /**
   * @param graph should be an undirected graph
   */
  def run[VD: ClassTag, ED: ClassTag](graph: Graph[VD, ED], kNum: Int): Graph[Int, ED] = {
    // Vertices with no edges are absent from degrees, so they get 0 and fall out at any k of 1 or
    // more.
    var degreeGraph = graph.outerJoinVertices(graph.degrees) {
      (vid, vd, degree) => degree.getOrElse(0)
    }.cache()

    var lastVerticeNum = degreeGraph.numVertices
    var thisVerticeNum = -1L
    var isConverged = false

    var lastSubGraph: Graph[Int, ED] = null
    while (!isConverged && lastVerticeNum != 0) {
      val lastDegreeGraph = degreeGraph
      val subGraph = degreeGraph.subgraph(
        vpred = (vid, degree) => degree >= kNum
      ).cache()

      // Degrees are recounted after the cut because edges to removed vertices are gone, and a
      // vertex pushed below k here is dropped on the next pass.
      degreeGraph = subGraph.outerJoinVertices(subGraph.degrees) {
        (vid, vd, degree) => degree.getOrElse(0)
      }.cache()

      thisVerticeNum = degreeGraph.numVertices
      // This pass has read what the last one cached into its own cached graphs, so the last
      // pass's graphs are released.
      lastDegreeGraph.unpersist(blocking = false)
      if (lastSubGraph != null) lastSubGraph.unpersist(blocking = false)
      lastSubGraph = subGraph
      // Example: 10 vertices fall to 7 and then stay at 7, so the second pass ends the loop.
      if (lastVerticeNum == thisVerticeNum) {
        isConverged = true
      } else {
        lastVerticeNum = thisVerticeNum
      }
    }
    degreeGraph
  }

  def run[VD: ClassTag, ED: ClassTag](graph: Graph[VD, ED]): Map[Int, Graph[Int, ED]] = {
    val maxDegree = graph.degrees.max()(Ordering.by(_._2))._2
    var result = Map.empty[Int, Graph[Int, ED]]
    var terminate = false

    var kNum = 1
    while (kNum <= maxDegree && !terminate) {
      // Each k starts again from the full input graph, not from the previous core.
      val degreeGraph = run(graph, kNum)
      val vertexNum = degreeGraph.numVertices
      if (vertexNum != 0) {
        result += (kNum -> degreeGraph)
      } else {
        // Cores shrink as k grows, so once one is empty every higher k is empty too.
        degreeGraph.unpersist(blocking = false)
        terminate = true
      }
      kNum += 1
    }
    result
  }
}
