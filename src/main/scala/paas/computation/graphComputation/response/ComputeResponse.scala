/*
 * Holds a computation's result text in a mutable response, and turns one vertex's integer label
 * into a JSON object with the label quoted as a string.
 */
package paas.computation.graphComputation.response

import org.apache.spark.graphx.VertexId

/**
 * result is null until setResult is called.
 */
class ComputeResponse(var result:String = null) extends Response {
  def getResult:String= this.result
  def setResult(result:String): Unit = {
    this.result = result
  }
}

case class comp(vertexId:VertexId,label:Int){
  /**
   * label is written as a JSON string, e.g. {"vertexId":7,"value":"2"}.
   */
  override def toString: String = {
    "{\"vertexId\":" + this.vertexId +",\"value\":\""+this.label+"\"}"
  }
}
