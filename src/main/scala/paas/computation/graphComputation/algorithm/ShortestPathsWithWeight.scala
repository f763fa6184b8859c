/*
 * Computes, with GraphX Pregel, each vertex's least total edge weight to every landmark it can
 * reach along edge direction, and rounds the result. Distances flow from a destination back to its
 * source, and two maps merge by taking the minimum for each landmark.
 */
package paas.computation.graphComputation.algorithm

import org.apache.spark.graphx._

/**
 * 带权最短路径：每个顶点得到它可达的各landmark及到其的最小总权重（取整）
 */
object ShortestPathsWithWeight {
  private type Distances = Map[VertexId, Double]

  private def shorter(a: Distances, b: Distances): Distances =
    (a.keySet ++ b.keySet).map(id => id -> math.min(a.getOrElse(id, Double.PositiveInfinity), b.getOrElse(id, Double.PositiveInfinity))).toMap

  def run[VD](graph: Graph[VD, Double], landmarks: Seq[VertexId]): Graph[Map[VertexId, Int], Double] = {
    val distanceGraph = graph.mapVertices((vid, _) => if (landmarks.contains(vid)) Map(vid -> 0.0) else Map.empty[VertexId, Double])
    Pregel(distanceGraph, Map.empty[VertexId, Double])(
      (_, distances, message) => shorter(distances, message),
      triplet => {
        // 经由该边到达目标点的距离
        val viaEdge = triplet.dstAttr.map { case (id, distance) => id -> (distance + triplet.attr) }
        // Sending only when the source's map would change is what lets Pregel stop once no
        // distance improves.
        if (shorter(triplet.srcAttr, viaEdge) != triplet.srcAttr) Iterator((triplet.srcId, viaEdge)) else Iterator.empty
      },
      shorter
    ).mapVertices((_, distances) => distances.map { case (id, distance) => id -> math.round(distance).toInt })
  }
}
