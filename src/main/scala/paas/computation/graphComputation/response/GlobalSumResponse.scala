package paas.computation.graphComputation.response

import org.apache.spark.graphx.VertexId

/**
  * @param result combiner合并后结果
  */
class GlobalSumResponse(var result: String = null) extends Response {

  def getResult: String = result

  def setResult(result: String): Unit = this.result = result

}

/**
  * 全局求和结果
  * @param vertexId 起始点
  * @param label 求和结果
  */
case class Sum(val vertexId: VertexId, val label:Int){
  /**
   * The label is written as a quoted string. Sum(3, 7) gives {"vertexId":3,"result":"7"}.
   */
  override def toString():String={
    s"""{"vertexId":$vertexId,"result":"$label"}"""
  }
}
