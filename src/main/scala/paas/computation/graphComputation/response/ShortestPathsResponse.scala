/*
 * Checks shortest-path request parameters: graph type, edge partition count, node IDs and the
 * relation weight string. Each validator returns false on rejection and marks this response failed
 * with ILLEGAL_CODE and a message. SP renders one source, destination and distance as a JSON
 * object string.
 */
package paas.computation.graphComputation.response

import paas.computation.graphComputation.common.enumeration.{ErrorCode, GraphType, TaskStatus}

import scala.beans.BeanProperty

class ShortestPathsResponse[VD, ED](@BeanProperty var graph:Object=null) extends Response{

  /**
   * Only the two unweighted graph types, directed or undirected, are accepted, and any other value
   * is echoed in the error message.
   */
  def validateGraphType(graphType:Long):Boolean={
    graphType match {
      case GraphType.GRAPH_DIRECTED_NO_WEIGHT =>
        true
      case GraphType.GRAPH_NO_DIRECTED_NO_WEIGHT =>
        true
      case _=>
        this.taskStatus = TaskStatus.FAIL
        this.errorCode  = ErrorCode.ILLEGAL_CODE
        this.errorMsg   = s"不支持图类型:$graphType"
        false
    }
  }

  /**
   * The limit counts decimal digits: 9999 passes, while 10000 has five digits and fails.
   */
  def validateEdgePartitionNum(num:Int): Boolean={
    if (num.toString.length > 4) {
      this.taskStatus = TaskStatus.FAIL
      this.errorCode  = ErrorCode.ILLEGAL_CODE
      this.errorMsg   = "边分区数最大只支持4位数字"
      false
    } else true
  }

  def validateStartEndNodeId(startNodeId:Long,endNodeId:Long):Boolean={
    if (startNodeId.toString.length > 256) {
      this.taskStatus = TaskStatus.FAIL
      this.errorCode  = ErrorCode.ILLEGAL_CODE
      this.errorMsg   = s"起始节点ID最大只支持256位数字"
      false
    }else if(endNodeId.toString.length > 256){
      this.taskStatus = TaskStatus.FAIL
      this.errorCode  = ErrorCode.ILLEGAL_CODE
      this.errorMsg   = s"结束节点ID最大只支持256位数字"
      false
    }else true
  }

  /**
   * The limit counts characters of the raw string, so a list of exactly 1024 characters passes.
   */
  def validateRelationWeight(relationWeight: String): Boolean={
    if(relationWeight.length>1024){
      this.taskStatus = TaskStatus.FAIL
      this.errorCode  = ErrorCode.ILLEGAL_CODE
      this.errorMsg   = s"关系权重列表最大只支持1024位字符"
      false
    }else true
  }

}

/**
 * SP(1, 5, 2) prints {"sourceId":1,"destinationId":5,"distance":2}, with vertexId written under
 * sourceId and count under distance.
 */
case class SP(vertexId: Long, destinationId:Long, count: Int){
  override def toString(): String = {
    "{\"sourceId\":" + this.vertexId + ",\"destinationId\":"+this.destinationId+",\"distance\":" + this.count + "}"
  }
}
