/*
 * Runs a Pregel-style loop on aggregateMessages. vprog first sees initialMsg on every vertex. Each
 * round then applies the merged messages only to the vertices that received one, and sends again.
 * The loop stops when no message is sent, when maxIterations rounds are done, or when coef says
 * the last two graphs have converged.
 */
package paas.computation.graphComputation.algorithm

import org.apache.spark.graphx._

import scala.reflect.ClassTag

object MyGraphxUtils {

  /**
   * 与GraphX的Pregel相同，另可给出收敛判断coef(上一轮的图, 本轮的图)，为true时结束迭代
   */
  def pregel[VD: ClassTag, ED: ClassTag, A: ClassTag](graph: Graph[VD, ED], initialMsg: A, maxIterations: Int)
                                                     (vprog: (VertexId, VD, A) => VD,
                                                      sendMsg: EdgeTriplet[VD, ED] => Iterator[(VertexId, A)],
                                                      mergeMsg: (A, A) => A,
                                                      coef: Option[(Graph[VD, ED], Graph[VD, ED]) => Boolean]): Graph[VD, ED] = {
    // A message addressed to anything but the edge's source id goes to its destination.
    def send(ctx: EdgeContext[VD, ED, A]): Unit = sendMsg(ctx.toEdgeTriplet).foreach {
      case (id, msg) => if (id == ctx.srcId) ctx.sendToSrc(msg) else ctx.sendToDst(msg)
    }

    var currentGraph = graph.mapVertices((vid, attr) => vprog(vid, attr, initialMsg)).cache()
    var messages = currentGraph.aggregateMessages[A](send, mergeMsg).cache()
    var converged = false
    var iteration = 0
    while (!converged && iteration < maxIterations && !messages.isEmpty()) {
      val previousGraph = currentGraph
      currentGraph = previousGraph.joinVertices(messages)(vprog).cache()
      // With coef None the loop never ends early.
      converged = coef.exists(check => check(previousGraph, currentGraph))
      messages.unpersist(blocking = false)
      messages = currentGraph.aggregateMessages[A](send, mergeMsg).cache()
      iteration += 1
    }
    currentGraph
  }
}
