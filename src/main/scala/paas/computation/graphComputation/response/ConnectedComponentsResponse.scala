/*
 * Carries a connected-components result graph and checks the partition and iteration limits by
 * counting decimal characters. When a limit is exceeded, it records a failure status, code and
 * message on the inherited response fields.
 */
package paas.computation.graphComputation.response

import paas.computation.graphComputation.common.enumeration.{ErrorCode, TaskStatus}

class ConnectedComponentsResponse[VD,ED](var graph:AnyRef = null
                    )extends Response {
  /**
   * 验证分区数是否合法
   * @param num 传入的参数
   * @return = true 合法 = false 不合法
   */
  def validatePartitionNum(num:Int): Boolean = {
    // Counts the characters of the decimal text, so 9999 passes and 10000 fails; a minus sign
    // counts too, so -1000 fails.
    if(num.toString.length > 4){
      this.taskStatus = TaskStatus.FAIL
      this.errorCode = ErrorCode.ILLEGAL_CODE
      this.errorMsg = "分区数最大只支持4位数字"
      false
    }else {
      true
    }
  }

  /**
   * 验证最大迭代次数是否合法（最多2位数字）
   * @param num 传入的参数
   * @return = true 合法 = false 不合法
   */
  def validateMaxInterNum(num:Int): Boolean={
    // Uses the same character count with a limit of 2, so 99 passes and 100 fails.
    if(num.toString.length > 2){
      this.taskStatus = TaskStatus.FAIL
      this.errorCode = ErrorCode.ILLEGAL_CODE
      this.errorMsg = "最大迭代次数最大只支持2位数字"
      false
    }else {
      true
    }
  }

  def getGraph: AnyRef = this.graph
  def setGraph(graph:AnyRef): Unit={
    this.graph =graph
  }
}

case class CC(vertexId:Long,component:Long){
  override def toString: String = {
    "{Vertex "+this.vertexId+" is in connected component "+this.component+"}"
  }
}
