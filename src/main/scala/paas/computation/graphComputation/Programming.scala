package paas.computation.graphComputation

import org.apache.spark.graphx.{EdgeContext, EdgeDirection, Graph, VertexId}
import paas.computation.graphComputation.bsp.SPregel

import scala.reflect.ClassTag

object Programming {

  /**
    * 运行pregel计算模式
    * @param graph 图对象
    * @param inf 编程接口对象
    * @param maxIterations 最大迭代轮数
    * @param activeDirection 活跃方向
    * @tparam VD 顶点属性
    * @tparam ED 边属性
    * @tparam MSG 消息
    * @return 计算后的图结构
    */
  final def run[VD: ClassTag, ED: ClassTag, MSG: ClassTag]
  (graph: Graph[VD, ED],inf:IProgrammingInterface[VD, ED, MSG],
   maxIterations:Int = Int.MaxValue,activeDirection: EdgeDirection = EdgeDirection.Either
  ):Graph[VD, ED] = {
    // These wrappers close over the input graph, so inf always sees the graph passed to run, never
    // the graph of the current iteration.
    def vertexProgram(vid: VertexId, data: VD, msg: MSG):VD={
      inf.vprog(graph,(vid,data),msg)
    }
    def sendMessage(edgeTriplet: EdgeContext[VD,ED,MSG]){
      inf.sendMsg(graph, edgeTriplet)
    }
    def mergeMessage(a: MSG, b: MSG):MSG = {
      inf.merge(graph,a, b)
    }
    def terminateMessage(msg: MSG):Boolean = {
      inf.terminated(msg)
    }
    // With the default maxIterations of Int.MaxValue, terminateMessage is the practical bound on
    // iterations.
    SPregel(graph, maxIterations, activeDirection)(vertexProgram, sendMessage, mergeMessage,terminateMessage)
  }
}
