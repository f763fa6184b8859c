/*
 * Response for k-core clustering that holds the result text and validates the relation-weight list
 * and the cluster count. A failed check sets a failure status, an illegal-parameter code and a
 * message. KC renders one cluster as JSON.
 */
package paas.computation.graphComputation.response

import paas.computation.graphComputation.common.enumeration.ErrorCode
import paas.computation.graphComputation.common.enumeration.TaskStatus

class KcoreResponse(var result: String = null) extends Response {

  def validateRelationWeight(relationWeight: String): Boolean = {
    if (relationWeight.length > 1024) {
      taskStatus = TaskStatus.FAIL
      errorCode = ErrorCode.ILLEGAL_CODE
      errorMsg = "关系权重列表最大只支持1024位字符"
      false
    } else true
  }

  def validateClusterNum(clusterNum: Int): Boolean = {
    // An Int prints at most 10 digits, so only values of -1000000000 or below fail, since they
    // take 11 characters with the sign.
    if (clusterNum.toString.length > 10) {
      taskStatus = TaskStatus.FAIL
      errorCode = ErrorCode.ILLEGAL_CODE
      errorMsg = "簇数目最大只支持10位数"
      false
    } else true
  }

  def getResult: String = result

  def setResult(result: String): Unit = this.result = result
}

/**
  * @param clusterCore 簇核
  * @param vertexList 簇集合
  */
case class KC(val clusterCore: String, val vertexList: Array[Long]) {
  override def toString(): String =
    s"""{"clusterCore":"$clusterCore","vertexList":[${vertexList.mkString(",")}]}"""
}
