/*
 * Response for loading a graph from a file that carries the loaded graph and validates load
 * parameters. Each validator returns false on a bad value and then sets a failure status, an
 * illegal-parameter code and a message on this response, so callers can return the response as is.
 */
package paas.computation.graphComputation.response

import paas.computation.graphComputation.common.enumeration.CacheLevel
import paas.computation.graphComputation.common.enumeration.ErrorCode
import paas.computation.graphComputation.common.enumeration.TaskStatus

class DataLoadResponse(var graph: AnyRef = null) extends Response {

  def validateFilePath(filePath: String): Boolean = {
    var flag = true
    if (filePath == null) {
      flag = false
      errorMsg = "文件路径不能为null"
    } else if (filePath.length > 1024) {
      flag = false
      errorMsg = "文件路径长度最大1024个字符"
    }
    if (!flag) {
      taskStatus = TaskStatus.FAIL
      errorCode = ErrorCode.ILLEGAL_CODE
    }
    flag
  }

  def validateStorage(edgeStorage: Int, vertexStorage: Int): Boolean = {
    var flag = true
    if(!matchCacheLevel(edgeStorage)){
      flag = false
      errorMsg = "边存储策略参数超出范围"
    }
    // If both levels are out of range, errorMsg keeps the vertex message, because it is written
    // second.
    if(!matchCacheLevel(vertexStorage)){
      flag = false
      errorMsg = "点存储策略参数超出范围"
    }
    if(!flag){
      taskStatus = TaskStatus.FAIL
      errorCode = ErrorCode.ILLEGAL_CODE
    }
    flag
  }

  def validatePartitionNumber(partitionNumber: Int):Boolean={
    var flag = true
    // Counts the characters of the decimal text, so 99999 and -9999 pass while 100000 and -10000
    // fail.
    if(partitionNumber.toString.length > 5){
      flag = false
      errorMsg = "分区数最大只支持5位数字"
    }
    if(!flag){
      taskStatus = TaskStatus.FAIL
      errorCode = ErrorCode.ILLEGAL_CODE
    }
    flag
  }

  def matchCacheLevel(x: Int): Boolean = x match {
    case CacheLevel.DISK_ONLY => true
    case CacheLevel.MEMORY_AND_DISK => true
    case CacheLevel.MEMORY_AND_DISK_2 => true
    case CacheLevel.MEMORY_AND_DISK_SER => true
    case CacheLevel.MEMORY_ONLY => true
    case CacheLevel.MEMORY_ONLY_2 => true
    case CacheLevel.MEMORY_ONLY_SER => true
    case CacheLevel.OFF_HEAP => true
    case _ => false
  }

  def getGraph: AnyRef = graph

  def setGraph(graph: AnyRef): Unit = this.graph = graph

}
