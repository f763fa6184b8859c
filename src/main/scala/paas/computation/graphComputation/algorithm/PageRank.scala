/*
 * Gives PageRank scores either after a fixed number of GraphX iterations or by iterating until the
 * ranks settle. The second path builds a graph whose edges carry the source's inverse out-degree
 * and whose vertices start at 1.0, then rescales the final ranks.
 */
package paas.computation.graphComputation.algorithm

import org.apache.spark.graphx._
import org.apache.spark.graphx.lib

import scala.reflect.ClassTag

object PageRank {

  /**
   * 固定迭代次数的PageRank
   */
  def run[VD: ClassTag, ED: ClassTag](graph: Graph[VD, ED], numIter: Int, resetProb: Double): Graph[Double, Double] =
    lib.PageRank.run(graph, numIter, resetProb)

  /**
   * 迭代至任一顶点的rank变化都不超过tol，给出maxIterations时最多迭代该次数
   */
  def runUntilConvergence[VD: ClassTag, ED: ClassTag](graph: Graph[VD, ED], tol: Double, resetProb: Double,
                                                      maxIterations: Option[Int] = None): Graph[Double, Double] = {
    // 边权为源点出度的倒数
    var rankGraph: Graph[Double, Double] = graph.outerJoinVertices(graph.outDegrees)((_, _, degree) => degree.getOrElse(0))
      .mapTriplets(e => 1.0 / e.srcAttr, TripletFields.Src)
      .mapVertices((_, _) => 1.0)
      .cache()
    var delta = Double.PositiveInfinity
    var iteration = 0
    // With no cap the limit is Int.MaxValue; a negative tol can never be reached, so only the cap
    // ends the loop.
    while (delta > tol && iteration < maxIterations.getOrElse(Int.MaxValue)) {
      val rankSums = rankGraph.aggregateMessages[Double](ctx => ctx.sendToDst(ctx.srcAttr * ctx.attr), _ + _, TripletFields.Src)
      val previous = rankGraph
      // Vertices without in-edges fall to resetProb.
      rankGraph = previous.outerJoinVertices(rankSums)((_, _, sum) => resetProb + (1.0 - resetProb) * sum.getOrElse(0.0)).cache()
      delta = previous.vertices.innerJoin(rankGraph.vertices)((_, before, after) => math.abs(after - before)).values.fold(0.0)(math.max)
      previous.unpersistVertices(blocking = false)
      iteration += 1
    }
    // 与run一致，rank之和等于顶点数
    val correction = rankGraph.numVertices / rankGraph.vertices.values.sum()
    rankGraph.mapVertices((_, rank) => rank * correction)
  }
}
