/*
 * Computes k-step betweenness in two phases, with messages sent both ways along each edge.
 * Breadth-first rounds give each vertex a map from every source within k hops to its distance and
 * shortest-path count. Rounds from the deepest level back to 1 then add Brandes-style dependencies
 * into that map. The score halves the dependencies summed over the other sources.
 */
package paas.computation.graphComputation.algorithm

import org.apache.spark.graphx._

import scala.reflect.ClassTag

/**
 * K步介数：顶点v的得分为所有不含v的无序点对{s,t}上 σst(v)/σst 之和，只计长度不超过k的最短路径，边不分方向
 */
object KBetweenness {
  /** 源点 -> (距离, 最短路径数, 依赖值) */
  private type Paths = Map[VertexId, (Int, Double, Double)]

  /** 距离为depth的源点及其最短路径数 */
  private def frontier(paths: Paths, depth: Int): Map[VertexId, Double] =
    // The backtick pattern matches only entries whose distance equals depth, so only the previous
    // level's sources are forwarded.
    paths.collect { case (source, (`depth`, sigma, _)) => source -> sigma }

  /** 距离为depth的顶点传给上一层邻居的依赖值 */
  private def dependencies(from: Paths, to: Paths, depth: Int): Map[VertexId, Double] =
    // A vertex at distance depth from source s hands a neighbor at depth − 1 the share
    // sigma_neighbor / sigma_vertex · (1 + delta_vertex); in the diamond 1-2-4, 1-3-4, vertex 4
    // has two paths from 1 and hands 2 and 3 each 0.5.
    from.collect { case (source, (`depth`, sigma, delta)) if to.get(source).exists(_._1 == depth - 1) =>
      source -> to(source)._2 / sigma * (1 + delta)
    }

  private def sum(a: Map[VertexId, Double], b: Map[VertexId, Double]): Map[VertexId, Double] =
    (a.keySet ++ b.keySet).map(id => id -> (a.getOrElse(id, 0.0) + b.getOrElse(id, 0.0))).toMap

  def run[VD: ClassTag, ED: ClassTag](graph: Graph[VD, ED], k: Int): Graph[Double, Double] = {
    // 去掉重复边，每条边两个方向都传消息
    var paths: Graph[Paths, Double] = graph.mapVertices((vid, _) => Map(vid -> (0, 1.0, 0.0))).mapEdges(_ => 1.0)
      .convertToCanonicalEdges().cache()
    // 各顶点以至多k轮广度优先收集k步内的源点，某轮无新源点时提前结束
    var depth = 0
    var found = paths.numVertices
    var growing = true
    while (growing && depth < k) {
      val previous = depth
      depth += 1
      val distance = depth
      val reached = paths.aggregateMessages[Map[VertexId, Double]](ctx => {
        ctx.sendToDst(frontier(ctx.srcAttr, previous))
        ctx.sendToSrc(frontier(ctx.dstAttr, previous))
      }, sum)
      // Only sources not yet known are added, so each keeps the distance of its first round, with
      // a path count merged from all neighbors one level closer.
      paths = paths.outerJoinVertices(reached)((_, known, message) =>
        known ++ message.getOrElse(Map.empty).collect { case (source, sigma) if !known.contains(source) => source -> (distance, sigma, 0.0) }
      ).cache()
      val total = paths.vertices.map(_._2.size.toLong).fold(0L)(_ + _)
      growing = total > found
      found = total
    }
    // 由远及近累加各源点的依赖值
    for (level <- depth to 1 by -1) {
      val received = paths.aggregateMessages[Map[VertexId, Double]](ctx => {
        ctx.sendToSrc(dependencies(ctx.dstAttr, ctx.srcAttr, level))
        ctx.sendToDst(dependencies(ctx.srcAttr, ctx.dstAttr, level))
      }, sum)
      paths = paths.outerJoinVertices(received)((_, known, message) => message.fold(known)(deltas =>
        known.map { case (source, (distance, sigma, delta)) => source -> (distance, sigma, delta + deltas.getOrElse(source, 0.0)) })
      ).cache()
    }
    // 每个无序点对从两端各算了一次
    paths.mapVertices((vid, known) => known.collect { case (source, (_, _, delta)) if source != vid => delta }.sum / 2)
  }
}
