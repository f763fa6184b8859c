package paas.computation.graphComputation

import org.apache.spark.SparkContext
import org.apache.spark.graphx.Graph
import paas.computation.graphComputation.action.{AlgorithmImpl, IAlgorithm, Operation, OperationImpl}
import paas.computation.graphComputation.common.context.SparkSession

import scala.reflect.ClassTag

/**
  * 图计算客户端
  * @param sc 图计算上下文（SparkContext）
  */
class GraphComputationClient(sc:SparkContext = SparkSession.getContext()) {

  /**
    * 获取sc
    * @return
    */
  def sparkContext():SparkContext = this.sc

  /**
    * 获取图运算对象
    * @return 运算对象
    */
  def operation():Operation = {
    // Each call builds a new OperationImpl bound to this client's context; nothing is cached
    // between calls.
    new OperationImpl(sc)
  }

  /**
    * 获取内置算法对象
    * @return 算法对象
    */
  def algorithm():IAlgorithm = {
    // AlgorithmImpl gets no context, unlike OperationImpl.
    new AlgorithmImpl()
  }

  /**
    * pregel计算模式
    * @param graph 图
    * @param interface 编程接口
    * @tparam VD 顶点属性类型
    * @tparam ED 边属性类型
    * @tparam MSG 消息类型
    * @return 计算后的图
    */
  def pregel[VD: ClassTag, ED: ClassTag, MSG: ClassTag](graph: Graph[VD, ED], interface: IProgrammingInterface[VD,ED,MSG]):Graph[VD, ED] = {
    // Uses run's defaults of Int.MaxValue iterations and EdgeDirection.Either; this entry point
    // cannot change either.
    Programming.run(graph,interface)
  }
}
