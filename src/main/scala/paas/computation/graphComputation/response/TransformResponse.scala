/*
 * Holds a transformed graph as an untyped object and checks transform type codes, marking the
 * response failed when a code is not one of the three accepted mappings.
 */
package paas.computation.graphComputation.response

import paas.computation.graphComputation.common.enumeration.{ErrorCode, TaskStatus, TransformType}

class TransformResponse [VD, ED] (var graph: Object = null) extends Response {

  def validateTransformType(transformType: Int): Boolean = {
    val valid = transformType match {
      case TransformType.mapEdge => true
      case TransformType.mapVertex => true
      case TransformType.mapTriplet => true
      case _ => false
    }

    // Failure fields are set only when the code is rejected, so a valid code leaves any earlier
    // status untouched.
    if (!valid) {
      taskStatus = TaskStatus.FAIL
      errorCode = ErrorCode.ILLEGAL_CODE
      errorMsg = "转换类型参数超出范围"
    }

    valid
  }

  def getGraph: Object = graph

  def setGraph(graph: Object): Unit = {
    this.graph = graph
  }
}
