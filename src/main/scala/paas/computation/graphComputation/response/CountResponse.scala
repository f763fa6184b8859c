/*
 * Response for a count query that holds the computed statistic and checks request inputs. A failed
 * vertex-id check marks the response as failed with a required-field error.
 */
package paas.computation.graphComputation.response

import paas.computation.graphComputation.common.enumeration.CountMethod
import paas.computation.graphComputation.common.enumeration.ErrorCode
import paas.computation.graphComputation.common.enumeration.TaskStatus

class CountResponse extends Response {
  // 查询结果
  var statistics: Long = 0L

  /**
   * Only reports whether the value is one of the five accepted count methods. Unlike the vertex
   * check, it leaves the status and error fields unchanged.
   */
  def validateCountMethod(countMethod: Int): Boolean = countMethod match {
    case CountMethod.DEGREES_OUT | CountMethod.DEGREES | CountMethod.DEGREES_IN
         | CountMethod.VERTICES_NUM | CountMethod.EDGES_NUM => true
    case _ => false
  }

  def validateVertexIdRequired(vertexId: Long): Boolean = {
    if (Long.MinValue == vertexId) {
      this.taskStatus = TaskStatus.FAIL
      this.errorCode = ErrorCode.REQUIRED_CODE
      this.errorMsg = "点ID为必填项，不能为空"
      false
    } else true
  }

  def getStatistics: Long = statistics

  def setStatistics(statistics: Long): Unit = this.statistics = statistics

}
