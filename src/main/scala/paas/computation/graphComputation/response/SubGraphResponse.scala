package paas.computation.graphComputation.response

import scala.beans.BeanProperty

// 对返回类的包装类，携带了任务状态和错误码信息
class SubGraphResponse[VD, ED](@BeanProperty var graph:Object = null) extends Response {

}
