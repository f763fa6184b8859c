package paas.computation.graphComputation.response

import org.apache.spark.graphx.VertexId

class VertexProgramResponse(var result: String = null) extends Response{

  def getResult: String = result

  def setResult(result: String): Unit = {
    this.result = result
  }
}

/**
 * toString writes the label as a quoted string under the key "value", while vertexId stays an
 * unquoted number.
 */
case class vertexP(vertexId:VertexId,label:Int) {
  // JSON form of the vertex id and its label
  override def toString(): String = s"""{"vertexId":${this.vertexId},"value":"${this.label}"}"""
}
