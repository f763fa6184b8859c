package paas.computation.graphComputation.common.validate

/**
  * 检测工具类
  */
object ValidateUtils {
  
  /**
    * 检测对象为null
    * @param obj 检测对象
    * @param msg 为null时 返回的错误信息
    */
  def checkNotNull(obj:AnyRef,msg:String): Unit ={
    // Comparison is by reference; only a null obj throws, with msg as the RuntimeException
    // message.
    if (obj == null) {
      throw new RuntimeException(msg)
    }
  }

  /**
    * 检测数精度
    * @param value 检测值
    * @param scala 小数位
    * @param length 位数
    */
  def checkScalaLength(value:Double,scala:Int,length:Int): Boolean={ //TODO 检测数精度
    true
  }

  /**
    * 检测传入的数是否为数字
    * @param num 待检测数
    * @return true||false
    */
  def checkNum(num:String):Boolean={
    var status = true
    try{
      // Only text that parses as an Int passes; "1.5", "" or numbers beyond Int range give false.
      num.toInt
    }catch {
      case e:Exception => status = false
    }
    status
  }
}
