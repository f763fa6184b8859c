package paas.computation.graphComputation.action

import org.apache.spark.graphx.{Edge, EdgeTriplet, Graph, VertexId}
import paas.computation.graphComputation.common.enumeration.CacheLevel
import paas.computation.graphComputation.response.{CountResponse, DataLoadResponse, JoinVerticesResponse, PersistResponse, SubGraphResponse, TransformResponse}
import scala.reflect.ClassTag

/**
 * Storage levels, count methods, transform types and cache actions are Int codes. edgeStorage and
 * vertexStorage default to 1, and persist's cacheLevel defaults to CacheLevel.MEMORY_ONLY. count's
 * vertexId is a String that defaults to Long.MinValue.toString. The transform, subGraph and
 * joinVertices variants take their functions as strings.
 */
trait Operation {

  /**
    * 数据加载
    *
    * @param filePath      文件路径
    * @param isOriented    图是否有向
    * @param partitionNumber 分区数量
    * @param vertexStorage 点存储级别
    * @param edgeStorage   边存储级别
    * @param accessToken   访问令牌
    * @return 加载的图
    */
  def dataLoad(filePath: String,
               isOriented: Boolean,
               partitionNumber: Int = -1,
               edgeStorage: Int = CacheLevel.MEMORY_ONLY,
               vertexStorage: Int = CacheLevel.MEMORY_ONLY,
               accessToken: String): DataLoadResponse

  /**
   * Same signature and defaults as dataLoad. In both, edgeStorage comes before vertexStorage, so
   * pass them by name to avoid swapping them.
   */
  def dataLoadNew(filePath: String, isOriented: Boolean, partitionNumber: Int = -1,
                  edgeStorage: Int = CacheLevel.MEMORY_ONLY, vertexStorage: Int = CacheLevel.MEMORY_ONLY,
                  accessToken: String): DataLoadResponse

  /**
    * 获取图属性
    * @param graph 输入的图
    * @param countMethod 属性获取方法
    * @param accessToken 用户token
    * @return
    */
  def count[VD: ClassTag, ED: ClassTag](graph: Graph[VD, ED], countMethod: Int,
          vertexId: String = Long.MinValue.toString, accessToken: String): CountResponse

  /**
    *@Description: 转换图的存储类型
    *@Param: graph: 输入的图
    *@Param: transformType: 转换的类型
    *@Param: accessToken: 用户token
    */
  def transform[VD: ClassTag, ED: ClassTag, VD2: ClassTag, ED2: ClassTag, K: ClassTag, V: ClassTag](graph: Graph[VD, ED], transformType: Int, transformFunction: String, accessToken: String): TransformResponse[VD2, ED2]

  /**
   * Takes a compiled function instead of a string. Only the vertex type changes, so ED carries
   * over to the result unchanged.
   */
  def transformVertices[VD: ClassTag, ED: ClassTag, VD2: ClassTag](graph: Graph[VD, ED],
                                                                   transformFunction: (VertexId, VD) => VD2,
                          accessToken: String): TransformResponse[VD2, ED]

  /**
   * Only the edge type changes to ED2. The function sees an Edge, not the attributes of its
   * endpoints.
   */
  def transformEdges[VD: ClassTag, ED: ClassTag, ED2: ClassTag](graph: Graph[VD, ED],
                                                                transformFunction: Edge[ED] => ED2,
                        accessToken: String): TransformResponse[VD, ED2]

  /**
   * Same as transformEdges, except the function receives an EdgeTriplet and so can read both
   * endpoint attributes.
   */
  def transformTriplets[VD: ClassTag, ED: ClassTag, ED2: ClassTag](graph: Graph[VD, ED],
                                                                   transformFunction: EdgeTriplet[VD, ED] => ED2,
                          accessToken: String): TransformResponse[VD, ED2]

  /**
    *@Description: 获取子图
    *@Param: graph: 输入的图
    *@Param: edgeFunction: 过滤边的函数字符串数组
    *@Param: vertexFunction: 过滤点的函数字符串
    *@Param: accessToken: 用户token
    */
  def subGraph[VD: ClassTag, ED: ClassTag](graph: Graph[VD, ED], edgeFunction: String, vertexFunction: String, accessToken: String): SubGraphResponse[VD, ED]

  /**
    *@Description: 合并两个图
    *@Param: graph1: 输入的图1
    *@Param: graph2: 输入的图2
    *@Param: mapFunction: 函数字符串数组
    *@Param: accessToken: 用户token
    */
  def joinVertices[VD: ClassTag,ED: ClassTag,VD2: ClassTag,ED2: ClassTag,VD3: ClassTag](graph1: Graph[VD,ED], graph2: Graph[VD2,ED2], mapFunction: String, accessToken: String):JoinVerticesResponse[VD3, ED]

  /**
    *@Description: 持久化图
    *@Param: graph: 输入的图
    *@Param: cacheLevel: 缓存级别
    *@Param: accessToken: 用户token
    */
  def persist[VD: ClassTag,ED: ClassTag](graph: Graph[VD,ED], cacheAction: Int, cacheLevel: Int = CacheLevel.MEMORY_ONLY, accessToken: String): PersistResponse[VD,ED]
}
