/*
 * Response that carries a graph produced by a vertex join, stored untyped.
 */
package paas.computation.graphComputation.response

/**
  * @param graph 处理后获得的图对象
  */
class JoinVerticesResponse[VD,ED](var graph: AnyRef = null) extends Response {

  def getGraph: AnyRef = graph

  def setGraph(graph: AnyRef): Unit = this.graph = graph

}
