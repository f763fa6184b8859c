package paas.computation.graphComputation.action

import org.apache.spark.graphx.{Graph, VertexId}
import paas.computation.graphComputation.response.{ShortestPathsResponse, BetweennessResponse, ComputeResponse, ConnectedComponentsResponse, EntryResponse, GlobalSumResponse, KcoreResponse, LpaResponse, PageRankResponse, SendMessageResponse, TriangleCountResponse, VertexProgramResponse}

import scala.reflect.ClassTag

/**
 * Optional arguments use sentinels instead of Option: null for strings, -1 for counts,
 * probabilities and coef, and Int.MinValue for startNodeId. An implementation receives exactly
 * these values when the caller omits the argument. accessToken has no default and comes after
 * defaulted parameters, so a caller must name it to skip any of them. Algorithms are chosen by an
 * Int code in entry, not by a name string.
 */
trait IAlgorithm {

  /**
    *@Description: 框架测试用入口函数
    *@Param: graph: 输入的图
    *@Param: algorithmName: 需要执行的算法名
    *@Param: parameterList: 算法参数列表 (json)
    *@Param: accessToken 验证令牌
    *@Return: entryResponse
    */
  def entry[VD:ClassTag, ED:ClassTag](graph:Graph[VD,ED], algorithmName:Int, parameterList:String = null, accessToken:String):EntryResponse

  /**
    *@Description: 起点到其他所有顶点的最短路径
    *@Param: graph: 输入的图
    *@Param: startNodeId: 计算路径的起点id
    *@Param: endNodeId: 计算路径的终点id
    *@Param: graphType: 边属性的数据类型
    *@Param: relationWeight: 边属性（权重）的名称
    *@Param: numEdgePartitions: 并行数
    *@Param: accessToken 验证令牌
    *@Return: shortestPathsResponse
    */
  def shortestPaths[VD: ClassTag,ED: ClassTag,VD2:ClassTag, ED2:ClassTag](graph: Graph[VD, ED],
                                                                          startNodeId: Int = Int.MinValue,
                                                                          endNodeId: Int,
                                                                          graphType: Int,
                                                                          relationWeight: String = null,
                                                                          numEdgePartitions: Int = -1,
                                                                          accessToken:String):ShortestPathsResponse[VD2, ED2]

  /**
    * 连通图算法
    * @param graph 输入的图
    * @param maxInterNum 最大迭代阈值
    * @param partitionNum 分区数量
    * @param accessToken 交互校验
    * @return
    */
  def connectedComponents[VD:ClassTag, ED: ClassTag](graph:Graph[VD, ED], maxInterNum:Int, partitionNum:Int = -1, accessToken:String):
  // Vertex attributes in the result are VertexId values, while edges keep the input type ED.
  ConnectedComponentsResponse[VertexId, ED]

  /**
    * 计算三角形数量
    * @param graph 图数据
    * @param accessToken 令牌
    * @return
    */
  def triangleCount[VD:ClassTag, ED: ClassTag](graph:Graph[VD, ED], accessToken:String):TriangleCountResponse

  /**
    * 计算各节点pagerank值
    * @param accessToken 令牌
    * @param graph 图数据
    * @param resetProb 重置概率
    * @param tol 容忍度
    * @param maxIterations 迭代轮数
    * @return 各顶点pagerank 值rdd
    */
  def pageRank[VD:ClassTag, ED:ClassTag](graph:Graph[VD, ED], resetProb:Double = -1.0,tol:Double = -1.0,maxIterations:Int = -1, topK: String = null,
                                         accessToken:String):
  // PageRankResponse takes no type parameters, unlike most results here. topK is passed as a
  // String, null by default. resetProb, tol and maxIterations default to -1, so an implementation
  // must tell these apart from real values.
  PageRankResponse

  /**
    * LabelPropagation
    *
    * @param graph        :Graph 对象
    * @param maxInterNum  : 迭代次数
    * @param accessToken  : token
    * @return Graph :LabelPropagation 结果
    */
  def LPA[VD: ClassTag, ED: ClassTag](
                                       graph: Graph[VD, ED],
                                       maxInterNum: Int,
                                       label: String = null,
                                       labelProbability: String = null,
                                       coef:Double = -1,
                                       accessToken: String
                                     ): LpaResponse

  /**
    * 估算图中节点的betweenness
    * @param graph :Graph 对象
    * @param k    ： 随机取k个点进行估算
    * @param accessToken ：token
    * @return
    */
  def betweenness[VD: ClassTag, ED: ClassTag](graph:Graph[VD, ED], k:Int, accessToken:String):BetweennessResponse[Double, Double]

  /**
    * Kcore计算
    * @param graph :Graph对象
    * @param accessToken :token
    * @return
    */
  def kcore[VD:ClassTag, ED:ClassTag](graph:Graph[VD, ED],relationWeight:String,clusterNum:Int = -1, accessToken:String):KcoreResponse

  /**
    * VertexProgram，输出图的点信息
    * @param graph ：Graph 对象
    * @param append ：追加字符串
    * @param accessToken ：令牌
    */
  def vertexProgram[VD:ClassTag, ED:ClassTag](graph:Graph[(String, String, Int), (String, String, Int)],
                              append:String, accessToken:String):VertexProgramResponse

  /**
    * 发送并打印 Message
    * @param graph ：Graph 对象
    * @param accessToken :令牌
    */
  def sendMessage[VD:ClassTag, ED:ClassTag](graph:Graph[(String, String, Int), (String, String, Int)],
                            accessToken:String):SendMessageResponse

  /**
    * 计算并打印全网关注比例
    * @param graph : Graph 对象
    * @param accessToken :令牌
    */
  def globalSum[VD:ClassTag, ED:ClassTag](graph:Graph[(String, String, Int), (String, String, Int)],
                          accessToken:String):GlobalSumResponse

  /**
    * 迭代计算各用户 id 的和
    * @param graph :Graph 对象
    * @param accessToken :令牌
    * @param maxIterations :迭代次数
    * @return
    */
  def computeIteration[VD:ClassTag, ED:ClassTag](graph: Graph[(String, String, Int), (String, String, Int)],
                                  accessToken:String, maxIterations:Integer):ComputeResponse
}
