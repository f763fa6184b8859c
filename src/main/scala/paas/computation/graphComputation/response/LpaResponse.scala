/*
 * Carries a label propagation result string and checks its parameters. A failed check returns
 * false and sets errorMsg, FAIL status and ILLEGAL_CODE on the inherited fields, while LPAs
 * renders one vertex label as a JSON object.
 */
package paas.computation.graphComputation.response

import scala.beans.BeanProperty

import org.apache.spark.graphx.VertexId

import paas.computation.graphComputation.common.enumeration.{ErrorCode, TaskStatus}
import paas.computation.graphComputation.common.validate.ValidateUtils

class LpaResponse(@BeanProperty var result: String = null) extends Response {

  /**
    * 校验迭代最大次数
    *
    * @param maxIterations
    * @return
    */
  def validateMaxIterations(maxIterations: Int): Boolean = {
    var valid = true
    // The limit counts the decimal characters, including a minus sign: 99 and -9 pass, while 100
    // and -10 fail.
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

  /**
    * 校验收敛系数
    *
    * @param coef
    * @return
    */
  def validateCoef(coef: Double): Boolean = {
    val valid = ValidateUtils.checkScalaLength(coef, 2, 5)
    if (valid == false) {
      errorMsg = "收敛系数格式为精度为2，小数点后最多5位"
      taskStatus = TaskStatus.FAIL
      errorCode = ErrorCode.ILLEGAL_CODE
    }
    valid
  }
}

case class LPAs(vertexId: VertexId, label: String, lableProbalility: Double = 0.0) {
  override def toString: String = {
    // The label is quoted, while vertexId and the probability are written as bare numbers.
    s"""{"vertexId":$vertexId,"label":"$label","lableProbalility":$lableProbalility}"""
  }
}
