/*
 * Runs Pregel rounds in which the first sendMsg pass covers every edge. Later passes cover only
 * the edges whose endpoints received a message in the round just applied, as activeDirection
 * requires. vprog runs only on the vertices that received a message. The loop ends on an empty
 * message set, on terminated, or after maxIterations rounds.
 */
package paas.computation.graphComputation.bsp

import org.apache.spark.graphx._

import scala.reflect.ClassTag

/**
 * 无初始消息的Pregel：消息经EdgeContext发送，每轮所有消息的合并结果交给terminated判断是否结束
 */
object SPregel {

  /** activeDirection允许的边：Out看源点，In看目标点，Both两端都要，Either任一端，是否上一轮收到了消息 */
  private def isActive(activeDirection: EdgeDirection, srcActive: Boolean, dstActive: Boolean): Boolean = activeDirection match {
    case EdgeDirection.Out => srcActive
    case EdgeDirection.In => dstActive
    case EdgeDirection.Both => srcActive && dstActive
    case _ => srcActive || dstActive
  }

  def apply[VD: ClassTag, ED: ClassTag, MSG: ClassTag](graph: Graph[VD, ED], maxIterations: Int, activeDirection: EdgeDirection)
                                                      (vprog: (VertexId, VD, MSG) => VD,
                                                       sendMsg: EdgeContext[VD, ED, MSG] => Unit,
                                                       mergeMsg: (MSG, MSG) => MSG,
                                                       terminated: MSG => Boolean): Graph[VD, ED] = {
    var currentGraph = graph
    var messages = currentGraph.aggregateMessages(sendMsg, mergeMsg).cache()
    var stop = messages.isEmpty()
    var iteration = 0
    while (!stop && iteration < maxIterations) {
      currentGraph = currentGraph.joinVertices(messages)(vprog).cache()
      iteration += 1
      // Merging all messages into one value cannot meet an empty set here, because the loop only
      // runs while messages exist.
      stop = terminated(messages.values.reduce(mergeMsg)) || iteration >= maxIterations
      if (!stop) {
        val received = messages
        messages = currentGraph.outerJoinVertices(received)((_, attr, message) => (attr, message.isDefined))
          .subgraph(epred = triplet => isActive(activeDirection, triplet.srcAttr._2, triplet.dstAttr._2))
          .mapVertices((_, attr) => attr._1)
          .aggregateMessages(sendMsg, mergeMsg).cache()
        stop = messages.isEmpty()
        // The old messages are released only after isEmpty has computed the new ones that depended
        // on them.
        received.unpersist(blocking = false)
      }
    }
    currentGraph
  }
}
