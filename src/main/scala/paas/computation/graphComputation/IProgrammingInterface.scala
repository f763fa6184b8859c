package paas.computation.graphComputation

import org.apache.spark.graphx.{EdgeContext, Graph}

/**
 * Serializable because Programming.run's local functions capture the implementation. Every method
 * also receives the whole input graph rather than only its own data.
 */
trait IProgrammingInterface[VD, ED, MSG] extends Serializable{

  /**
    * 节点计算函数
    * @param graph 图对象
    * @param vertexId 节点信息
    * @param inputMessageList 消息列表
    * @return 节点计算结果
    */
  def vprog(graph: Graph[VD, ED], vertexId: (Long, VD), inputMessageList:MSG): VD

  /**
    * 消息发送函数
    * @param graph 图对象
    * @param sendMessageFunction 发送消息上下文对象
    */
  def sendMsg(graph: Graph[VD, ED], sendMessageFunction: EdgeContext[VD, ED, MSG]): Unit

  /**
    * 消息归并函数
    * @param graph 图对象
    * @param currentAggregateValue 当前聚合值（全局变量）
    * @param incrementValue 新增值
    * @return 合并结果（仍是全局变量）
    */
  def merge(graph: Graph[VD, ED], currentAggregateValue:MSG , incrementValue: MSG):MSG

  /**
    * 终止函数
    * @param currentAggregateValue 全局变量合并结果
    * @return 是否终止计算
    */
  def terminated(currentAggregateValue:MSG):Boolean

}
