/*
 * Base result carrier holding task status, error code and message, which default to success, the
 * normal code and no message. Subclass validators and exceptionNotice overwrite all three together
 * to report a failure.
 */
package paas.computation.graphComputation.response

import paas.computation.graphComputation.common.enumeration.{ErrorCode, TaskStatus}

import scala.beans.BeanProperty

class Response(@BeanProperty var taskStatus:Int = TaskStatus.SUCCESS,
               @BeanProperty var errorCode:Int  = ErrorCode.NORMAL_CODE,
               @BeanProperty var errorMsg:String = null) extends Serializable{

  /**
    * 暂时不考虑验证问题
    * @param accessToken
    * @return
    */
  def validateAccessToken(accessToken:String):Boolean={
    true
  }

  def exceptionNotice(errorCode:Int,errorMsg:String): Unit ={
    this.taskStatus = TaskStatus.FAIL
    this.errorCode  = errorCode
    this.errorMsg   = errorMsg
  }

  /**
   * A message that was never set prints as null, for example as the third value of a fresh
   * instance.
   */
  override def toString(): String = {
    s"Response(${this.taskStatus}, ${this.errorCode}, ${this.errorMsg})"
  }

}
