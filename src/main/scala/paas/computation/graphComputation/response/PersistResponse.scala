/*
 * Checks integer cache-level and cache-action codes against fixed sets of CacheLevel and
 * CacheAction constants, and carries an untyped graph result alongside the inherited status
 * fields. Each validator returns whether the code matched. On a miss it marks this response failed
 * with ILLEGAL_CODE and a message, so callers can test the Boolean and return the response as it
 * is.
 */
package paas.computation.graphComputation.response

import paas.computation.graphComputation.common.enumeration.{CacheAction, CacheLevel, ErrorCode, TaskStatus}

import scala.beans.BeanProperty

// 对返回类的包装类，携带了任务状态和错误码信息
class PersistResponse[VD, ED](@BeanProperty var graph:Object = null) extends Response {
  def validateCacheLevel(cacheLevel:Int):Boolean = {
    val result = cacheLevel match {
      case CacheLevel.DISK_ONLY=>true
      case CacheLevel.MEMORY_AND_DISK=>true
      case CacheLevel.MEMORY_AND_DISK_2 =>true
      case CacheLevel.MEMORY_AND_DISK_SER=>true
      case CacheLevel.MEMORY_ONLY=>true
      case CacheLevel.MEMORY_ONLY_2=>true
      case CacheLevel.MEMORY_ONLY_SER=>true
      case CacheLevel.OFF_HEAP=>true
      case _=>false
    }
    // A valid code leaves the status fields alone, so a failure recorded by an earlier check
    // survives a later passing one.
    if (!result){
      this.taskStatus = TaskStatus.FAIL
      this.errorCode  = ErrorCode.ILLEGAL_CODE
      this.errorMsg   = "缓存级别参数超出范围"
    }
    result
  }

  def validateCacheAction(cacheAction:Int):Boolean = {
    val result = cacheAction match {
      case CacheAction.cache =>true
      case CacheAction.release =>true
      case CacheAction.releaseVertices =>true
      case _=>false
    }
    if (!result){
      this.taskStatus = TaskStatus.FAIL
      this.errorCode  = ErrorCode.ILLEGAL_CODE
      this.errorMsg   = "缓存动作参数超出范围"
    }
    result
  }

}
