/*
 * Carries a PageRank result string and validates the reset probability, the tolerance and the
 * iteration limit. Each check returns false on bad input after setting errorMsg, FAIL status and
 * ILLEGAL_CODE on the inherited fields, while PR renders one vertex score as a JSON object.
 */
package paas.computation.graphComputation.response

import scala.beans.BeanProperty

import paas.computation.graphComputation.common.enumeration.{ErrorCode, TaskStatus}
import paas.computation.graphComputation.common.validate.ValidateUtils

class PageRankResponse(@BeanProperty var result: String = null) extends Response {

  /**
    * 校验 resetProb
    *
    * @param resetProb
    * @return
    */
  def validateResetProb(resetProb: Double): Boolean = {
    // The decision rests entirely on ValidateUtils.checkScalaLength with 2 and 5, and this method
    // only adds the error state.
    val valid = ValidateUtils.checkScalaLength(resetProb, 2, 5)
    if (valid == false) {
      errorMsg = "随机重置概率格式为精度为2，小数点后最多5位"
      taskStatus = TaskStatus.FAIL
      errorCode = ErrorCode.ILLEGAL_CODE
    }
    valid
  }

  /**
    * 校验 tol
    *
    * @param tol
    * @return
    */
  def validateTol(tol: Double): Boolean = {
    val valid = ValidateUtils.checkScalaLength(tol, 2, 5)
    if (valid == false) {
      errorMsg = "两次迭代的结果差格式为精度为2，小数点后最大5位"
      taskStatus = TaskStatus.FAIL
      errorCode = ErrorCode.ILLEGAL_CODE
    }
    valid
  }

  /**
    * 校验PageRank结果迭代最大次数
    *
    * @param maxIterations
    * @return
    */
  def validateMaxIterations(maxIterations: Int): Boolean = {
    var valid = true
    // This is the same digit-length rule as the LPA check: 100 becomes "100", whose length is 3,
    // so it fails.
    if (String.valueOf(maxIterations).length > 2) {
      valid = false
      errorMsg = "最大迭代次数最大只支持2位数字"
    }
    if (!valid) {
      taskStatus = TaskStatus.FAIL
      errorCode = ErrorCode.ILLEGAL_CODE
    }
    valid
  }
}

case class PR(vertexId: Long, value: Double) {
  override def toString: String = {
    s"""{"vertexId":$vertexId,"value":$value}"""
  }
}
