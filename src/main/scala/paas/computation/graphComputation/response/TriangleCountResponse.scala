/*
 * Carries a triangle-count result as a string, while TC renders one vertex id and its count as a
 * JSON object string.
 */
package paas.computation.graphComputation.response

import scala.beans.BeanProperty

// 对返回类的包装类，携带了任务状态和错误码信息
class TriangleCountResponse(@BeanProperty var result:String = null) extends Response {
}

case class TC(vertexId: Long, count: Int){
  override def toString(): String = {
    "{\"vertexId\":" + this.vertexId + ",\"count\":" + this.count + "}"
  }
}
