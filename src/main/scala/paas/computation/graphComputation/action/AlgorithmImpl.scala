/*
 * Runs GraphX algorithms on a Spark graph and reports each outcome as a bracketed, comma-joined
 * string of per-vertex records held in a response object. entry turns an integer algorithm code
 * and a JSON parameter string into typed arguments with json4s, using -1, Int.MinValue or null for
 * absent options, then calls the matching method and wraps its response in an EntryResponse. Most
 * algorithm methods follow the same order: check the graph is non-null, validate the token and
 * parameters on the response, compute, collect the vertices to the driver, and format them.
 * Exceptions inside those methods are logged and recorded on the response as RUN_TIME errors
 * instead of being thrown. Several methods also store the result string in MapUtils.dataLoadMap
 * under a fresh UUID.
 */
package paas.computation.graphComputation.action

import com.example.gcdocker.utils.{MapUtils, UUIDUtils}
import org.apache.spark.graphx.lib.{ShortestPaths, TriangleCount}
import org.apache.spark.graphx.{EdgeDirection, Graph, PartitionStrategy, TripletFields}
import org.apache.spark.internal.Logging
import org.apache.spark.graphx._
import org.json4s.DefaultFormats
import paas.computation.graphComputation.algorithm._
import org.json4s._
import org.json4s.jackson.JsonMethods._
import paas.computation.graphComputation.response._
import paas.computation.graphComputation.common.validate.ValidateUtils
import paas.computation.graphComputation.common.enumeration.{AlgorithmName, ErrorCode, GraphType}

import scala.reflect.ClassTag

/**
  * 图算法接口实现
  */
class AlgorithmImpl extends IAlgorithm with Logging {
  /**
   * The json4s extract calls in entry and shortestPaths need these implicit formats in scope.
   */
  implicit val formats = DefaultFormats

  case class ShortestPathsParam(startNodeId: Option[String], endNodeId: String, graphType: String, relationWeight: Option[String], numEdgePartitions: Option[String])
  case class ConnectedComponentsParam(maxInterNum: String, partitionNum: Option[String])
  case class PageRankParam(resetProb: Option[String], tol: Option[String], maxIterations: Option[String], topK: Option[String])
  case class LpaParam(maxInterNum: String, label: Option[String], labelProbability: Option[String], coef: Option[String])
  case class KcoreParam(relationWeight: Option[String], clusterNum: Option[String])
  case class BetweennessParam(k: String)
  /**
   * One element of the relationWeight JSON array in shortestPaths, which maps an edge attribute's
   * string form to a numeric weight.
   */
  case class RelationWeight(relation: String, weight: Double)

  /**
    * 算法入口
    */
  override def entry[VD: ClassTag, ED: ClassTag](graph: Graph[VD, ED], algorithmName: Int, parameterList: String, accessToken: String): EntryResponse = {
    // A null parameter string becomes an empty JSON object, so every Option field extracts as
    // None. Errors from parsing, extraction or toInt in this method are not caught here; only the
    // called methods catch.
    val parameterListWithNone = if(parameterList == null) "{}" else parameterList
    algorithmName match {
        //最短路径
      case AlgorithmName.SHORTEST_PATH =>
        // A missing startNodeId becomes Int.MinValue, which shortestPaths reads as "no start
        // filter". A missing numEdgePartitions becomes -1, which keeps the existing edge
        // partitioning.
        val shortestPathParam = parse(parameterListWithNone).extract[ShortestPathsParam]
        val response = shortestPaths[VD, ED, Any, Any](graph,
          shortestPathParam.startNodeId.getOrElse(Int.MinValue.toString).toInt,
          shortestPathParam.endNodeId.toInt,
          shortestPathParam.graphType.toInt,
          shortestPathParam.relationWeight.getOrElse(null),
          shortestPathParam.numEdgePartitions.getOrElse("-1").toInt,
          accessToken)
        // The second argument differs by algorithm: the graph field for shortest paths, connected
        // components and betweenness, and the result field for the others.
        EntryResponse.copyParent(response, response.graph)

        //pagerank
      case AlgorithmName.PAGE_RANK =>
        // A missing numeric option becomes -1, which pageRank treats as unset.
        val pageRankParam = parse(parameterListWithNone).extract[PageRankParam]
        val response = pageRank(graph,
          pageRankParam.resetProb.getOrElse("-1").toDouble,
          pageRankParam.tol.getOrElse("-1").toDouble,
          pageRankParam.maxIterations.getOrElse("-1").toInt,
          pageRankParam.topK.getOrElse(null),
          accessToken)
        EntryResponse.copyParent(response, response.result)

        //强连通子图
      case AlgorithmName.STRONG_CONNECTED_COMPONENTS =>
        val param = parse(parameterListWithNone).extract[ConnectedComponentsParam]
        val response = connectedComponents(graph, param.maxInterNum.toInt, param.partitionNum.getOrElse("-1").toInt, accessToken)
        EntryResponse.copyParent(response, response.graph)

        //lpa
      case AlgorithmName.LPA =>
        // A missing coef becomes -1, which LPA turns into None.
        val param = parse(parameterListWithNone).extract[LpaParam]
        val response = LPA(graph, param.maxInterNum.toInt, param.label.getOrElse(null), param.labelProbability.getOrElse(null), param.coef.getOrElse("-1").toDouble, accessToken)
        EntryResponse.copyParent(response, response.result)

        //三角形计数
      case AlgorithmName.TRIANGLE_COUNT =>
        // Triangle counting takes no parameters, so the parameter string is not parsed.
        val response = triangleCount(graph, accessToken)
        EntryResponse.copyParent(response, response.result)

        //k核算法
      case AlgorithmName.K_CORE =>
        val param = parse(parameterListWithNone).extract[KcoreParam]
        // A missing clusterNum becomes -1, which makes kcore return every core instead of a single
        // one.
        val response = kcore(graph, param.relationWeight.getOrElse(null), param.clusterNum.getOrElse("-1").toInt, accessToken)
        EntryResponse.copyParent(response, response.result)

        //betweenness 中介中心性
      case AlgorithmName.BETWEEN_NESS =>
        val param = parse(parameterListWithNone).extract[BetweennessParam]
        val response = betweenness(graph, param.k.toInt, accessToken)
        EntryResponse.copyParent(response, response.graph)
      case _ =>
        val response = new EntryResponse
        // The unsupported-name notice is recorded only when the token check passes.
        if(response.validateAccessToken(accessToken))
          response.exceptionNotice(ErrorCode.ILLEGAL_CODE, "不支持算法名称:" + algorithmName)
        response
    }
  }

  /**
    * 将有向图转化为无向图
    */
  def convertToBothEdges[VD: ClassTag, ED: ClassTag](graph: Graph[VD, ED]): Graph[VD, ED] = {
    // convertToCanonicalEdges merges duplicate and opposite edges into a single edge per vertex
    // pair. Each surviving edge is then emitted in both directions. For example, 1→2 and 2→1
    // collapse to one edge, which is re-emitted as both 1→2 and 2→1.
    val newEdges = graph.convertToCanonicalEdges().edges.flatMap(ed => Seq(ed, Edge(ed.dstId, ed.srcId, ed.attr)))
    Graph(graph.vertices, newEdges)
  }

  /**
    * 最短路径
    */
  override def shortestPaths[VD: ClassTag, ED: ClassTag, VD2: ClassTag, ED2: ClassTag](graph: Graph[VD, ED], startNodeId: Int, endNodeId: Int
                                                                              , graphType: Int, relationWeight: String
                                                                              , numEdgePartitions: Int, accessToken: String): ShortestPathsResponse[VD2, ED2] = {

    val response = new ShortestPathsResponse[VD2, ED2]
    try{
      ValidateUtils.checkNotNull(graph, "图实例graph为空")

      if(response.validateAccessToken(accessToken) &&  response.validateGraphType(graphType) &&
        response.validateEdgePartitionNum(numEdgePartitions)) {

        var repartitionGraph = graph
        // -1 means "keep the current partitioning". Any other value has already passed
        // validateEdgePartitionNum.
        if(numEdgePartitions != -1){
          logInfo(s"change num edge partition from ${graph.edges.getNumPartitions} to $numEdgePartitions")
          repartitionGraph = graph.partitionBy(PartitionStrategy.RandomVertexCut, numEdgePartitions)
        }
        // For undirected, unweighted graphs, reverse copies of the edges are added so that paths
        // can follow an edge either way.
        if (graphType == GraphType.GRAPH_NO_DIRECTED_NO_WEIGHT)
          repartitionGraph = convertToBothEdges(repartitionGraph)

        if(relationWeight != null && relationWeight != "") {

          //解析json获取（relation,weight）键值对
          val weightList = parse(relationWeight).extract[List[RelationWeight]]
          val weightMap = weightList.map(wl => wl.relation -> wl.weight).toMap
          //声明为广播变量
          val bc = repartitionGraph.edges.sparkContext.broadcast(weightMap)

          // An edge's weight is found by the string form of its attribute and defaults to 1.0 when
          // it is not listed. For example, with [{"relation":"friend","weight":2.0}], an edge
          // "friend" weighs 2.0 and an edge "colleague" weighs 1.0.
          val weightedGraph = repartitionGraph.mapEdges(edge => bc.value.getOrElse(edge.attr.toString, 1.0))

          // endNodeId is the only landmark. The subgraph keeps just the vertices whose distance
          // map is non-empty, and when startNodeId was given, only that vertex.
          response.graph = ShortestPathsWithWeight.run(weightedGraph, Seq(endNodeId))
            .subgraph(_ => true, (v, d) => if(startNodeId == Int.MinValue) !d.isEmpty else !d.isEmpty && v == startNodeId)
        }
        else
          // Same filter as the weighted branch, using GraphX's hop-count ShortestPaths.
          response.graph = ShortestPaths.run(repartitionGraph, Seq(endNodeId))
            .subgraph(_ => true, (v, d) => if(startNodeId == Int.MinValue) !d.isEmpty else !d.isEmpty && v == startNodeId)

        // The graph field is first assigned the graph and then overwritten with its formatted
        // string, so it is cast back before collecting.
        val tmpResult = response.graph.asInstanceOf[Graph[VD2, ED2]]
        response.graph = "[" + tmpResult.vertices.collect.map{
          case (vid, counter) =>
            // With a single landmark, the map has one entry: the end node and the distance to it.
            // For example, vertex 3 two hops from end node 7 yields SP(3, 7, 2).
            val spMap = counter.asInstanceOf[scala.collection.Map[VertexId, Int]]
            val destinationId = spMap.head._1
            val count = spMap.head._2
            SP(vid, destinationId, count).toString
        }.mkString(",") + "]"
      }
    }catch {
      // Any Throwable, including a failed parse of relationWeight, is logged and recorded. The
      // method still returns the response.
      case e:Throwable =>
        logError(e.getMessage)
        response.exceptionNotice(ErrorCode.RUN_TIME, e.getMessage)
    }
    response
  }

  /**
    * 联通图
    */
  override def connectedComponents[VD: ClassTag, ED: ClassTag](graph: Graph[VD, ED], maxInterNum: Int, partitionNum: Int, accessToken: String): ConnectedComponentsResponse[VertexId, ED] = {
    val response = new ConnectedComponentsResponse[VertexId, ED]
    try{
      ValidateUtils.checkNotNull(graph, "图实例graph为空")

      if (response.validateAccessToken(accessToken) &&
        response.validatePartitionNum(partitionNum) &&
        response.validateMaxInterNum(maxInterNum)) {
        // GraphX connectedComponents ignores edge direction and labels each vertex with the lowest
        // vertex id in its component.
        response.graph = graph.connectedComponents()

        val tmpResult = response.graph.asInstanceOf[Graph[VertexId, ED]]
        // For example, edges 5→2 and 2→9 give CC(5,2), CC(2,2) and CC(9,2).
        response.graph = "[" + tmpResult.vertices.collect.map {
          case (vid, cid) =>
            CC(vid, cid).toString
        }.mkString(",") + "]"
      }
    }catch {
      case e:Throwable =>
        logError(e.getMessage)
        response.exceptionNotice(ErrorCode.RUN_TIME, e.getMessage)
    }
    response
  }

  /**
    * 三角形计数
    */
  override def triangleCount[VD: ClassTag, ED: ClassTag](graph: Graph[VD, ED], accessToken: String): TriangleCountResponse = {
    val response = new TriangleCountResponse
    try{
      ValidateUtils.checkNotNull(graph, "图实例graph为空")

      if (response.validateAccessToken(accessToken) ){
        // Edge attributes are replaced by true, and self loops are removed. Canonicalizing leaves
        // a single src<dst edge per vertex pair, which runPreCanonicalized expects.
        val canonicalGraph = graph.mapEdges(e => true).removeSelfEdges().convertToCanonicalEdges()
        val rePartitionGraph = canonicalGraph.partitionBy(PartitionStrategy.RandomVertexCut)
        val counters = TriangleCount.runPreCanonicalized(rePartitionGraph).vertices
        // For example, a triangle 1-2-3 with vertex 4 joined only to 1 yields counts 1, 1, 1 and
        // 0.
        response.result= graph.outerJoinVertices(counters) {
          (vid, _, optCounter:Option[Int]) => optCounter.getOrElse(0)
        } // 没有三角形的顶点三角形数目为零
          .vertices.map{case (v, d) => (v, d)}.collect.map(f => TC(f._1, f._2).toString()).mkString(",")
        response.result = "[" + response.result + "]"
      }

      // This runs whether or not validation passed, so the stored value may be whatever the result
      // held before.
      val uuid = UUIDUtils.getUUID
      MapUtils.dataLoadMap.put(uuid, response.result)
    }catch {
      case e:Throwable =>
        logError(e.getMessage)
        response.exceptionNotice(ErrorCode.RUN_TIME, e.getMessage)
    }
    response
  }

  /**
    * pagerank算法
    */
  override def pageRank[VD: ClassTag, ED: ClassTag](graph: Graph[VD, ED], resetProb: Double, tol: Double, maxIterations: Int, topK: String, accessToken: String): PageRankResponse = {
    val response = new PageRankResponse
    try{
      ValidateUtils.checkNotNull(graph, "图实例graph为空")

      if (response.validateAccessToken(accessToken) &&
        response.validateMaxIterations(maxIterations) &&
        response.validateResetProb(resetProb) &&
        response.validateTol(tol)) {

        // -1 means unset, and the reset probability falls back to 0.15.
        val relResetProb = if(resetProb == -1) {
          logInfo("默认随机重置率为0.15")
          0.15
        }
        else resetProb

        // Which PageRank variant runs depends on the settings. With neither setting, it runs to
        // convergence with tol 0.01. With both, it runs to convergence, capped at maxIterations.
        // With only maxIterations, for example 20, it runs exactly 20 iterations. With only tol,
        // it runs to convergence at that tol.
        val pageRankGraph = if (maxIterations == -1 && tol == -1) {
          val defaultTol = 0.01
          logWarning(s"最大迭代次数和两次迭代结果差都未设置,默认tol=$defaultTol")
          PageRank.runUntilConvergence(graph, defaultTol, relResetProb)
        }
        else if (maxIterations != -1 && tol != -1) {
          logWarning("最大迭代次数和两次迭代结果差都设置了，任意条件到达即停止")
          PageRank.runUntilConvergence(graph, tol, relResetProb, Some(maxIterations))
        }
        else {
          if (maxIterations != -1)
            PageRank.run(graph, maxIterations, relResetProb)
          else
            PageRank.runUntilConvergence(graph, tol, relResetProb)
        }

        // With topK, only the k highest-ranked vertices reach the driver, in descending rank
        // order. Otherwise all vertices are collected unordered. The second branch keeps PR
        // objects, but mkString applies toString to either.
        response.result = (if(topK != null && topK != "")
          pageRankGraph.vertices.top(topK.toInt)(Ordering.by(_._2))
            .map(f => { PR(f._1, f._2).toString() })
        else
          pageRankGraph.vertices.map { case (v, d) => (v, d) }.collect
            .map(f => { PR(f._1, f._2) })).mkString(",")

        response.result = s"[${response.result}]"
      }
      val uuid = UUIDUtils.getUUID
      MapUtils.dataLoadMap.put(uuid, response.result)
    }catch {
      case e:Throwable =>
        logError(e.getMessage)
        response.exceptionNotice(ErrorCode.RUN_TIME, e.getMessage)
    }
    response
  }

  override def LPA[VD: ClassTag, ED: ClassTag](graph: Graph[VD, ED], maxInterNum: Int, label: String, labelProbability: String, coef: Double, accessToken: String): LpaResponse = {
    val response = new LpaResponse
    try {
      ValidateUtils.checkNotNull(graph, "图实例graph为空")

      if (response.validateAccessToken(accessToken) &&
        response.validateMaxIterations(maxInterNum) &&
        response.validateCoef(coef)) {

        // No seed labels or seed probabilities are passed. A coef of -1 is passed as None.
        val lpaGraph = LabelPropagationWithWeight.run(graph, maxInterNum, Array[(Long, String)](), Array[(Long, Double)](), if(coef != -1) Some(coef) else None)
        // Vertices left without a label are mapped to null and then filtered out, so only labelled
        // vertices appear.
        response.result = lpaGraph.vertices.map {
          case (vid, Some((label, prob))) => LPAs(vid, label, prob).toString()
          case (vid, None) => null
        }.filter(_ != null).collect().mkString(",")
        response.result = s"[${response.result}]"
      }
      val uuid = UUIDUtils.getUUID
      MapUtils.dataLoadMap.put(uuid, response.result)
    }catch {
      case e:Throwable =>
        logError(e.getMessage)
        response.exceptionNotice(ErrorCode.RUN_TIME, e.getMessage)
    }
    response
  }

  /**
    * betweenness 中介中心性计算
    */
  override def betweenness[VD: ClassTag, ED: ClassTag](graph: Graph[VD, ED], k: Int, accessToken: String): BetweennessResponse[Double, Double] = {
    val response = new BetweennessResponse[Double, Double]
    // Starts empty so that, when validation fails, the graph field still becomes "[]".
    var result = ""
    try{
      ValidateUtils.checkNotNull(graph, "图实例graph为空")
      if (response.validateAccessToken(accessToken) && response.validateK(k)) {
        response.graph = KBetweenness.run(graph, k)
        val tmpResult = response.graph.asInstanceOf[Graph[VD, ED]]
        // Each vertex attribute is read through its string form as a Double.
        result = tmpResult.vertices.collect.map { case (vid, betweenness) => BN(vid, betweenness.toString.toDouble).toString() }.mkString(",")
      }
      response.graph = s"[$result]"

    }catch {
      case e:Throwable =>
        logError(e.getMessage)
        response.exceptionNotice(ErrorCode.RUN_TIME, e.getMessage)
    }
    response
  }

  override def kcore[VD: ClassTag, ED: ClassTag](graph: Graph[VD, ED], relationWeight: String, clusterNum: Int, accessToken: String): KcoreResponse = {
    val response = new KcoreResponse
    try {
      ValidateUtils.checkNotNull(graph, "图实例graph为空")
      if (response.validateAccessToken(accessToken)) {
        if(relationWeight != null)
          logWarning("咱不支持带有关系权重的kcore算法")

        // With -1, Kcore.run returns a map from core number to graph. Otherwise, the only entry is
        // clusterNum mapped to that single core's graph.
        val kcoreGraphMap = if(clusterNum == -1)
          Kcore.run(graph)
        else
          Map[Int, Graph[Int, ED]](clusterNum -> Kcore.run(graph, clusterNum))

        // Each map entry becomes KC(coreNumber, array of vertex ids in that core's graph).
        response.result = kcoreGraphMap.map(f => KC(f._1.toString, f._2.vertices.map(x=>x._1).collect()).toString()).toArray.mkString(",")
        response.result = s"[${response.result}]"
      }

      val uuid = UUIDUtils.getUUID
      MapUtils.dataLoadMap.put(uuid, response.result)
    } catch {
      case e:Throwable =>
        logError(e.getMessage)
        response.exceptionNotice(ErrorCode.RUN_TIME, e.getMessage)
    }
    response
  }

  /**
    * 顶点属性第三项加上append
    */
  override def vertexProgram[VD: ClassTag, ED: ClassTag](graph: Graph[(String, String, Int),
    (String, String, Int)], append: String, accessToken: String): VertexProgramResponse = {

    val response = new VertexProgramResponse
    try {
      ValidateUtils.checkNotNull(graph, "图实例graph为空")
      if (response.validateAccessToken(accessToken)) {
        // Each vertex attribute becomes append plus the attribute's third field, as an Int. The
        // collected pairs print as tuples; for example, append "5" and attribute ("a","b",3) give
        // (vid,8).
        response.result = graph.mapVertices((vid, attr) => append.toInt + attr._3.toString.toInt).vertices.collect().mkString(",")

        val uuid = UUIDUtils.getUUID
        MapUtils.dataLoadMap.put(uuid, response.result)
      }
    } catch {
      case e:Throwable =>
        logError(e.getMessage)
        response.exceptionNotice(ErrorCode.RUN_TIME, e.getMessage)
    }
    response
  }

  override def sendMessage[VD: ClassTag, ED: ClassTag](graph: Graph[(String, String, Int), (String, String, Int)], accessToken: String): SendMessageResponse = {
    val response = new SendMessageResponse
    try {
      ValidateUtils.checkNotNull(graph, "图实例graph为空")
      if (response.validateAccessToken(accessToken)) {

        response.result = graph.triplets.flatMap(edge => {
          // Only sources whose third field is positive send a message. For example, edge 1→2 with
          // source value 4 yields Message(2, "Message from 1 to 2").
          if (edge.srcAttr._3.toString.toInt > 0) {
            Iterator((edge.dstId, "Message from " + edge.srcId + " to " + edge.dstId))
          } else {
            Iterator.empty
          }
        }).map(f => Message(f._1, f._2).toString())
          .filter(_ != null)
          .collect().mkString(",")

        val uuid = UUIDUtils.getUUID
        MapUtils.dataLoadMap.put(uuid, response.result)
      }
    } catch {
      case e:Throwable =>
        logError(e.getMessage)
        response.exceptionNotice(ErrorCode.RUN_TIME, e.getMessage)
    }
    response

  }

  override def globalSum[VD: ClassTag, ED: ClassTag](graph: Graph[(String, String, Int), (String, String, Int)], accessToken: String): GlobalSumResponse = {
    val response = new GlobalSumResponse
    try {
      ValidateUtils.checkNotNull(graph, "图实例graph为空")
      if (response.validateAccessToken(accessToken)) {
        // Each vertex sums the third fields of its in-neighbours, and vertices with no incoming
        // edge are absent from the output. For example, 1(3)→3 and 2(4)→3 yield Sum(3, 7).
        // TripletFields.Src ships only source attributes to the edges.
        response.result = graph.aggregateMessages(
          // map function
          (triplet: EdgeContext[(String, String, Int), (String, String, Int), Int]) => {
            // 将源顶点属性的第三项发送给目标顶点
            triplet.sendToDst(triplet.srcAttr._3.toString.toInt)
          },
          // 累加收到的消息
          (a: Int, b: Int) => a + b,
          TripletFields.Src
        ).map(f => Sum(f._1, f._2).toString())
          .filter(_ != null)
          .collect().mkString(",")

        val uuid = UUIDUtils.getUUID
        MapUtils.dataLoadMap.put(uuid, response.result)
      }
    } catch {
      case e:Throwable =>
        logError(e.getMessage)
        response.exceptionNotice(ErrorCode.RUN_TIME, e.getMessage)
    }
    response

  }

  override def computeIteration[VD: ClassTag, ED: ClassTag](graph: Graph[(String, String, Int), (String, String, Int)], accessToken: String, maxIterations: Integer): ComputeResponse = {
    val response = new ComputeResponse
    try {
      ValidateUtils.checkNotNull(graph, "图实例graph为空")
      if (response.validateAccessToken(accessToken)) {

        val initialPR = 1.0
        // The vertex program returns the attribute unchanged, so the collected vertices carry
        // their original attributes. At most maxIterations rounds run.
        response.result = graph.pregel(initialPR, maxIterations, EdgeDirection.Out)(
          (id, attr, msg) => attr,
          triplet => {  // Send Message
            // Each message is the product of the source's and destination's third fields. Messages
            // to the same vertex are added together, but the vertex program ignores them.
            Iterator((triplet.dstId, triplet.srcAttr._3.toString.toInt * triplet.dstAttr._3.toString.toInt))
          },
          (a, b) => (a + b)
        ).vertices.collect().mkString(",")

        val uuid = UUIDUtils.getUUID
        MapUtils.dataLoadMap.put(uuid, response.result)
      }
    } catch {
      case e:Throwable =>
        logError(e.getMessage)
        response.exceptionNotice(ErrorCode.RUN_TIME, e.getMessage)
    }
    response

  }

}
