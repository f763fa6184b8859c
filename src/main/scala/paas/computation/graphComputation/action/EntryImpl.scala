/*
 * Turns an algorithm code and a JSON parameter string into a call on a graph algorithm, and wraps
 * the outcome as an EntryResponse. entry reads the parameters into one of the case classes below,
 * filling absent optional numbers with -1 and absent optional strings with null. It then hands the
 * graph and access token to a new AlgorithmImpl, and each branch passes that response and its
 * graph or result field to EntryResponse.copyParent. An unknown code yields an error response
 * whose graph value is stored in the shared MapUtils.dataLoadMap under a fresh UUID.
 */
package paas.computation.graphComputation.action

import com.alibaba.fastjson.JSON
import com.example.gcdocker.utils.{MapUtils, UUIDUtils}
import org.apache.spark.graphx.{Graph, VertexId}
import org.apache.spark.internal.Logging
import org.json4s._
import org.json4s.jackson.JsonMethods._
import paas.computation.graphComputation.common.enumeration.{AlgorithmName, ErrorCode}
import paas.computation.graphComputation.response._

import scala.reflect.ClassTag

class EntryImpl extends IAlgorithm with Logging {
  /**
   * Needed by json4s extract in every branch of entry to map the parsed JSON onto the parameter
   * case classes.
   */
  implicit val formats: DefaultFormats.type = DefaultFormats

  /**
   * Option fields may be left out of the JSON and become None, while plain String fields such as
   * endNodeId and graphType must be present or extraction throws. Every value is held as a string
   * and converted to a number in entry.
   */
  case class ShortestPathsParam(startNodeId: Option[String], endNodeId: String, graphType: String, relationWeight: Option[String], numEdgePartitions: Option[String])

  case class ConnectedComponentsParam(maxInterNum: String, partitionNum: Option[String])

  case class PageRankParam(resetProb: Option[String], tol: Option[String], maxIterations: Option[String], topK: Option[String])

  case class LpaParam(maxInterNum: String, label: Option[String], labelProbability: Option[String], coef: Option[String])

  case class KcoreParam(relationWeight: Option[String], clusterNum: Option[String])

  /**
   * k is the only field and is required, so the "{}" used for a null parameterList carries no k
   * and extraction fails for this algorithm.
   */
  case class BetweennessParam(k: String)

  /**
   * Dispatches on algorithmName against the AlgorithmName constants; each branch creates its own
   * AlgorithmImpl rather than reusing one.
   */
  override def entry[VD: ClassTag, ED: ClassTag](graph: Graph[VD, ED], algorithmName: Int, parameterList: String, accessToken: String): EntryResponse = {
    // A null parameter string is treated as an empty JSON object, so every Option field extracts
    // as None and only required fields can make extraction fail.
    val parameterListWithNone = if (parameterList == null) "{}" else parameterList

    algorithmName match {
      case AlgorithmName.SHORTEST_PATH =>

        // The text is parsed by fastjson and written back out with toString before json4s reads
        // it, so malformed JSON fails at the fastjson step. Example:
        // {"endNodeId":"7","graphType":"1"} gives startNodeId Int.MinValue, relationWeight null
        // and numEdgePartitions -1.
        val re = JSON.parse(parameterListWithNone)
        val shortestPathParam = parse(re.toString).extract[ShortestPathsParam]
        val response: ShortestPathsResponse[Any, Any] =
          new AlgorithmImpl().shortestPaths(
            graph,
            //保证在MIN_VALUE情况下转换成String在转换为Int无精度上的缺失
            shortestPathParam.startNodeId.getOrElse(Int.MinValue.toString).toInt,
            shortestPathParam.endNodeId.toInt,
            shortestPathParam.graphType.toInt,
            shortestPathParam.relationWeight.getOrElse(null),
            shortestPathParam.numEdgePartitions.getOrElse("-1").toInt,
            accessToken
          )
        // copyParent receives both the algorithm response and its graph field; the PAGE_RANK, LPA,
        // TRIANGLE_COUNT and K_CORE branches pass result instead.
        EntryResponse.copyParent(response, response.graph)

      case AlgorithmName.PAGE_RANK =>

        val re = JSON.parse(parameterListWithNone)
        val pageRankParam = parse(re.toString).extract[PageRankParam]
        val response: PageRankResponse =
          new AlgorithmImpl().pageRank(
            graph,
            pageRankParam.resetProb.getOrElse("-1").toDouble,
            pageRankParam.tol.getOrElse("-1").toDouble,
            pageRankParam.maxIterations.getOrElse("-1").toInt,
            pageRankParam.topK.getOrElse(null),
            accessToken
          )
        EntryResponse.copyParent(response, response.result)

      case AlgorithmName.STRONG_CONNECTED_COMPONENTS =>

        val re = JSON.parse(parameterListWithNone)
        val param = parse(re.toString).extract[ConnectedComponentsParam]
        // maxInterNum is required and read with toInt; for example {"maxInterNum":"20"} calls
        // connectedComponents with 20 and partitionNum -1.
        val response: ConnectedComponentsResponse[VertexId, ED] =
          new AlgorithmImpl()
            .connectedComponents(
              graph,
              param.maxInterNum.toInt,
              param.partitionNum.getOrElse("-1").toInt,
              accessToken
            )

        EntryResponse.copyParent(response, response.graph)

      case AlgorithmName.LPA =>

        val re = JSON.parse(parameterListWithNone)
        // label and labelProbability stay strings and become null when absent; coef defaults to
        // -1.0.
        val param = parse(re.toString).extract[LpaParam]
        val response: LpaResponse =
          new AlgorithmImpl().LPA(
            graph,
            param.maxInterNum.toInt,
            param.label.getOrElse(null),
            param.labelProbability.getOrElse(null),
            param.coef.getOrElse("-1").toDouble,
            accessToken
          )
        EntryResponse.copyParent(response, response.result)

      // Triangle counting takes no parameters, so the parameter string is not read in this branch.
      case AlgorithmName.TRIANGLE_COUNT =>

        val response: TriangleCountResponse =
          new AlgorithmImpl().triangleCount(
            graph,
            accessToken
          )
        EntryResponse.copyParent(response, response.result)

      // An absent relationWeight passes null, and an absent clusterNum passes -1.
      case AlgorithmName.K_CORE =>

        val re = JSON.parse(parameterListWithNone)
        val param = parse(re.toString).extract[KcoreParam]
        val response: KcoreResponse =
          new AlgorithmImpl().kcore(
            graph,
            param.relationWeight.getOrElse(null),
            param.clusterNum.getOrElse("-1").toInt,
            accessToken
          )
        EntryResponse.copyParent(response, response.result)

      case AlgorithmName.BETWEEN_NESS =>

        val re = JSON.parse(parameterListWithNone)
        val param = parse(re.toString).extract[BetweennessParam]
        val response: BetweennessResponse[Double, Double] =
          new AlgorithmImpl().betweenness(
            graph,
            param.k.toInt,
            accessToken
          )
        EntryResponse.copyParent(response, response.graph)

      // Reached by any algorithm code that has no branch above.
      case _ =>

        val response = new EntryResponse()
        // The unsupported-algorithm notice is recorded only when validateAccessToken accepts the
        // token; otherwise the response goes on without it.
        if (response.validateAccessToken(accessToken)) {
          response.exceptionNotice(ErrorCode.ILLEGAL_CODE, s"不支持算法名称:$algorithmName")
        }
        // Whatever response.graph holds is put into the shared dataLoadMap under a new UUID, and
        // the field is then overwritten with that UUID, so callers receive a key rather than the
        // value. The put has to come before the overwrite, or the map would hold only the key.
        val uuid = UUIDUtils.getUUID
        MapUtils.dataLoadMap.put(uuid, response.graph)
        response.graph = uuid
        response
    }
  }

  override def shortestPaths[VD: ClassTag, ED: ClassTag, VD2: ClassTag, ED2: ClassTag](graph: Graph[VD, ED], startNodeId: Int, endNodeId: Int, graphType: Int, relationWeight: String, numEdgePartitions: Int, accessToken: String): ShortestPathsResponse[VD2, ED2] = ???

  override def connectedComponents[VD: ClassTag, ED: ClassTag](graph: Graph[VD, ED], maxInterNum: Int, partitionNum: Int, accessToken: String): ConnectedComponentsResponse[VertexId, ED] = ???

  override def triangleCount[VD: ClassTag, ED: ClassTag](graph: Graph[VD, ED], accessToken: String): TriangleCountResponse = ???

  override def pageRank[VD: ClassTag, ED: ClassTag](graph: Graph[VD, ED], resetProb: Double, tol: Double, maxIterations: Int, topK: String, accessToken: String): PageRankResponse = ???

  override def LPA[VD: ClassTag, ED: ClassTag](graph: Graph[VD, ED], maxInterNum: Int, label: String, labelProbability: String, coef: Double, accessToken: String): LpaResponse = ???

  override def betweenness[VD: ClassTag, ED: ClassTag](graph: Graph[VD, ED], k: Int, accessToken: String): BetweennessResponse[Double, Double] = ???

  override def kcore[VD: ClassTag, ED: ClassTag](graph: Graph[VD, ED], relationWeight: String, clusterNum: Int, accessToken: String): KcoreResponse = ???

  override def vertexProgram[VD: ClassTag, ED: ClassTag](graph: Graph[(String, String, Int), (String, String, Int)], append: String, accessToken: String): VertexProgramResponse = ???

  override def sendMessage[VD: ClassTag, ED: ClassTag](graph: Graph[(String, String, Int), (String, String, Int)], accessToken: String): SendMessageResponse = ???

  override def globalSum[VD: ClassTag, ED: ClassTag](graph: Graph[(String, String, Int), (String, String, Int)], accessToken: String): GlobalSumResponse= ???

  override def computeIteration[VD: ClassTag, ED: ClassTag](graph: Graph[(String, String, Int), (String, String, Int)], accessToken: String, maxIterations: Integer): ComputeResponse = ???
}
