/*
 * Holds a betweenness result graph as an untyped reference, marks the response as failed when k is
 * not positive, and renders each vertex's centrality as JSON-like text.
 */
package paas.computation.graphComputation.response

import paas.computation.graphComputation.common.enumeration.{ErrorCode, TaskStatus}

class BetweennessResponse[VD,ED](var graph:AnyRef = null
                   )extends Response {

  def validateK(k:Int): Boolean = {
    if(k <= 0){
      this.errorCode = ErrorCode.ILLEGAL_CODE
      this.errorMsg = "k值必须大于0"
      this.taskStatus = TaskStatus.FAIL
      false
    }else{
      true
    }
  }
  def getGraph: AnyRef = this.graph
  def setGraph(graph:AnyRef): Unit={
    this.graph =graph
  }
}

case class BN(vertexId:Long,centrality:Double){
  /**
   * For example, BN(3, 0.5) prints {"Node":3,"centrality":0.5}, with the vertex id written as a
   * bare number.
   */
  override def toString:String={
    "{\"Node\":"+this.vertexId+",\"centrality\":"+this.centrality+"}"
  }
}
