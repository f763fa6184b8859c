/*
 * Runs GraphX jobs for callers who pass graphs in and get string ids back. Loaders build a graph
 * from an edge list or a folder of vertex and edge files. The subgraph, join and persist
 * operations, and transform when it yields a graph, store their result in MapUtils.dataLoadMap
 * under a new UUID. They then replace the response's graph with that id, so callers later look the
 * graph up by id. Each public method first passes the response's validators, with the access token
 * checked first in most, and only then touches Spark. Errors thrown inside each try are logged and
 * recorded on the response as RUN_TIME instead of being rethrown.
 */
package paas.computation.graphComputation.action

import java.io.File

import com.example.gcdocker.utils.{MapUtils, UUIDUtils}
import org.apache.spark.SparkContext
import org.apache.spark.graphx._
import org.apache.spark.internal.Logging
import org.apache.spark.rdd.RDD
import paas.computation.graphComputation.common.context.StorageStrategy
import paas.computation.graphComputation.common.exception.VertexIdNotFoundException
import paas.computation.graphComputation.common.validate.ValidateUtils
import paas.computation.graphComputation.common.enumeration.{CacheAction, CountMethod, ErrorCode, TransformType}
import paas.computation.graphComputation.response.{CountResponse, DataLoadResponse, JoinVerticesResponse, PersistResponse, SubGraphResponse, TransformResponse}

import scala.reflect.ClassTag

/**
  * graphx操作接口实现
  *
  * @param sc
  */
class OperationImpl(sc: SparkContext) extends Operation with Logging {
  // Runs once at construction and sets the log level on the SparkContext passed in, which every
  // other caller of that context shares.
  sc.setLogLevel("ERROR")

  /**
    * 加载数据，生成graph
    *
    * @param filePath        文件路径
    * @param isOriented      是否有向
    * @param partitionNumber 分区个数
    * @param edgeStorage     边存储策略
    * @param vertexStorage   点存储策略
    * @return 返回码，uuid
    */
  override def dataLoad(filePath: String,
               isOriented: Boolean,
               partitionNumber: Int,
               edgeStorage: Int,
               vertexStorage: Int,
                        accessToken:String): DataLoadResponse = {

    val response = new DataLoadResponse()
    try {

      // The checks short-circuit left to right, so the first failing one stops the rest; the
      // response then goes back without a graph, carrying whatever the validator recorded.
      if (response.validateAccessToken(accessToken) && response.validateFilePath(filePath) && response.validateStorage(edgeStorage, vertexStorage)
        && response.validatePartitionNumber(partitionNumber)) {
        // GraphLoader reads lines of the form "src dst", skips lines starting with #, and gives
        // every edge and vertex the attribute 1. Passing !isOriented as canonicalOrientation flips
        // undirected edges so that srcId < dstId; for example, "5 2" becomes the edge 2 -> 5.
        val graph = GraphLoader.edgeListFile(sc, filePath, !isOriented, partitionNumber,
          StorageStrategy.fromInt(edgeStorage), StorageStrategy.fromInt(vertexStorage))
        // For undirected graphs, convertToCanonicalEdges also merges duplicates, so 1 -> 2 and 2
        // -> 1 collapse into one edge that keeps a single attribute.
        response.graph = if (isOriented) graph else graph.convertToCanonicalEdges()
        val uuid = UUIDUtils.getUUID
        // The graph stays reachable only through this map entry, because the next line swaps the
        // response's graph for its id.
        MapUtils.dataLoadMap.put(uuid, response.graph)
        response.graph = uuid
      }
    } catch {
      case e: Throwable => {
        logError(e.getMessage)
        response.exceptionNotice(ErrorCode.RUN_TIME, e.getMessage)
      }
    }
    response
  }

  /**
    * 加载csv、txt文件数据
    *
    * @param filePath        文件路径
    * @param isOriented      是否有向
    * @param partitionNumber 分区个数
    * @param edgeStorage     边存储策略
    * @param vertexStorage   点存储策略
    * @param accessToken     权限校验码
    * @return
    */
  override def dataLoadNew(filePath: String,
               isOriented: Boolean,
               partitionNumber: Int,
               edgeStorage: Int,
               vertexStorage: Int,
               accessToken:String):DataLoadResponse = {

    val response = new DataLoadResponse()
    try {
      if (response.validateAccessToken(accessToken) && response.validateFilePath(filePath) && response.validateStorage(edgeStorage, vertexStorage)
        && response.validatePartitionNumber(partitionNumber)) {

        // If the folder is missing, empty or unmatched, fileType stays empty, so neither branch
        // runs and the response answers NOT_FOUND_CODE with no graph id.
        var fileType = ""
        val folder = new File(filePath.split("file://")(1))
        if (folder.exists() && folder.isDirectory) {
          val files: Array[File] = folder.listFiles
          // listFiles returns null when the folder cannot be read; that case leaves fileType
          // empty.
          if (files != null) {
            // The folder's entry names decide the type: any 点 or 边 means csv, else any name
            // containing txt means txt.
            if (files.exists(file => file.getName.contains("点") || file.getName.contains("边"))) {
              fileType = "csv"
            } else if (files.exists(_.getName.contains("txt"))) {
              fileType = "txt"
            }
          }
        }

        // 读取csv文件生成graph
        if (fileType.equals("csv")) {
          // 读取点文件
          val vertexRDD: RDD[(VertexId, (String, String, String))] = sc.textFile(filePath + "/" + "点.csv")
            .filter(x => ValidateUtils.checkNum(x.split(",")(0)))
            .map(x => {
              // The -1 limit keeps trailing empty fields, so "7,a,," yields four fields and
              // strList(3) is "" rather than out of range.
              val strList: Array[String] = x.split(",", -1)
              (strList(0).toLong, (strList(1), strList(2), strList(3)))
            })

          // 读取边文件
          val edgeRDD: RDD[Edge[(String, String, String)]] = sc.textFile(filePath + "/" + "边.csv")
            .filter(x => ValidateUtils.checkNum(x.split(",")(0)))
            .map(x => {
              val strList: Array[String] = x.split(",", -1)
              // Column 0 is checked as a number but not used; the ids come from columns 1 and 2.
              // For example, "0,1,2,x,y,z" gives Edge(1, 2, (x, y, z)).
              Edge(strList(1).toLong, strList(2).toLong, (strList(3), strList(4), strList(5)))
            })

          // A vertex id that appears only in edges gets the default attribute null. If the vertex
          // file lists an id twice, Graph keeps one of them.
          val graph = Graph(vertexRDD, edgeRDD)
          response.graph = if (isOriented) graph else graph.convertToCanonicalEdges()
          val uuid = UUIDUtils.getUUID
          MapUtils.dataLoadMap.put(uuid, response.graph)
          response.graph = uuid

          // 读取txt文件生成graph
        } else if (fileType.equals("txt")) {
          // 读取点文件
          val vertexRDD = sc.textFile(filePath + "/" + "users.txt")
            .filter(x => ValidateUtils.checkNum(x.split(",")(0)))
            .map(x => {
              // users.txt lines are comma separated and only the first two fields are used, so
              // "1,a,b" gives vertex (1, "a").
              val strList = x.split(",", -1)
              (strList(0).toLong, strList(1))
            })

          // 读取边文件
          val edgeRDD = sc.textFile(filePath + "/" + "followers.txt")
            .filter(x => ValidateUtils.checkNum(x.split(" ")(0)))
            .map(x => {
              // followers.txt is space separated and carries no attribute, so "2 1" becomes
              // Edge(2, 1, "").
              val strList = x.split(" ", -1)
              Edge(strList(0).toLong, strList(1).toLong, "")
            })

          val graph = Graph(vertexRDD, edgeRDD)
          response.graph = if (isOriented) graph else graph.convertToCanonicalEdges()
          val uuid = UUIDUtils.getUUID
          MapUtils.dataLoadMap.put(uuid, response.graph)
          response.graph = uuid
        } else response.exceptionNotice(ErrorCode.NOT_FOUND_CODE, s"未发现图数据文件:$filePath")
      }
    } catch {
      case e: Throwable => {
        logError(e.getMessage)
        response.exceptionNotice(ErrorCode.RUN_TIME, e.getMessage)
      }
    }

    response
  }


  /**
    * 统计点边个数
    *
    * @param graph    graph实例
    * @param countMethod 任务指令
    * @param vertexId 节点id
    * @return 返回码，统计结果
    */
  override def count[VD: ClassTag, ED: ClassTag](graph: Graph[VD, ED],
                             countMethod: Int,
                             vertexId: String,
                             accessToken:String): CountResponse = {
    val response = new CountResponse()
    // A null id is mapped to Long.MinValue as the marker for an absent id;
    // validateVertexIdRequired checks it before any degree count.
    val vertexId1: Long = if (vertexId == null) Long.MinValue else vertexId.toLong

    try {

      // 参数校验
     ValidateUtils.checkNotNull(graph,"图实例graph为空")

      if(response.validateAccessToken(accessToken) && response.validateCountMethod(countMethod)) {
        val ops: GraphOps[VD, ED] = graph.ops
        logInfo(s"countMethod:${countMethod},vertexId:${vertexId}")
        // The match has no default case; it relies on validateCountMethod having accepted
        // countMethod first.
        countMethod match {
          case CountMethod.EDGES_NUM => response.statistics = CountStatistics.numEdges(ops)
          case CountMethod.VERTICES_NUM => response.statistics = CountStatistics.numVertices(ops)
          case CountMethod.DEGREES | CountMethod.DEGREES_IN | CountMethod.DEGREES_OUT => {
            if (response.validateVertexIdRequired(vertexId1)) {
              // This inner try handles degree errors itself: a missing vertex becomes
              // NOT_FOUND_CODE and other exceptions become NOT_KNOWN. Only Throwables that are not
              // Exceptions reach the outer RUN_TIME handler.
              try {
                response.statistics = CountStatistics.numDegrees(countMethod, ops, vertexId1, graph.vertices)
              }
              catch {
                case e: VertexIdNotFoundException => response.exceptionNotice(ErrorCode.NOT_FOUND_CODE, e.getMessage)
                case e: Exception => response.exceptionNotice(ErrorCode.NOT_KNOWN, e.getMessage)
              }
            }
          }
        }
      }
    } catch {
      case e: Throwable => {
        logError(e.getMessage)
        response.exceptionNotice(ErrorCode.RUN_TIME, e.getMessage)
      }
    }
    response
  }

  /**
    * Graph转换操作
    *
    * @param graph             graph实例
    * @param transformType     转换类型
    * @param transformFunction 转换函数
    * @return 返回码，uuid
    */
  override def transform[VD: ClassTag, ED: ClassTag, VD2: ClassTag, ED2: ClassTag, K: ClassTag, V: ClassTag]
  (graph: Graph[VD, ED],
   transformType: Int,
   transformFunction: String,
   accessToken:String): TransformResponse[VD2, ED2] = {
    val functionEntity = new ToolBoxFunction(transformFunction)

    val response = new TransformResponse[VD2, ED2]()
    try {
      ValidateUtils.checkNotNull(graph,"图实例graph为空")

      transformType match {
        // 属性图转换
        case TransformType.mapVertex => {
          // The compiled function's types are unchecked because of erasure. A type mismatch only
          // appears when a Spark job applies the function.
          val functionMapVertex = functionEntity.function2[VertexId, VD, VD2]
          // The access token is checked inside transformVertices, as it is in the other two
          // helpers. When it fails, .graph is null, and the null check below skips registration.
          response.graph = transformVertices(graph, functionMapVertex,accessToken).graph
        }
        case TransformType.mapEdge => {
          val functionMapEdge = functionEntity.function1[Edge[ED], ED2]
          response.graph = transformEdges(graph, functionMapEdge,accessToken).graph
        }
        case TransformType.mapTriplet => {
          val functionMapTriplet = functionEntity.function1[EdgeTriplet[VD, ED], ED2]
          response.graph = transformTriplets(graph, functionMapTriplet,accessToken).graph
        }
        // An unknown type records its error through the validator and leaves response.graph null.
        case _ => response.validateTransformType(transformType)
      }

      // 转换后graph加入到map集合. An unknown transformType produced no graph, so it gets no id.
      if (response.graph != null) {
        val uuid = UUIDUtils.getUUID
        MapUtils.dataLoadMap.put(uuid, response.graph)
        response.graph = uuid
      }
    } catch {
      case e: Throwable => {
        logError(e.getMessage)
        response.exceptionNotice(ErrorCode.RUN_TIME, e.getMessage)
      }
    }
    response
  }

  //只改变顶点RDD属性值，顶点属性值变换成另一个值
  override def transformVertices[VD: ClassTag, ED: ClassTag, VD2: ClassTag]
  (graph: Graph[VD, ED],
   transformFunction: (VertexId, VD) => VD2,
   accessToken:String): TransformResponse[VD2, ED] = {
    val response = new TransformResponse[VD2, ED]()
    try {

      ValidateUtils.checkNotNull(graph,"图实例graph为空")

      if (response.validateAccessToken(accessToken)) {
        // mapVertices keeps the graph's structure and only replaces attributes, for example (1, a)
        // becomes (1, f(1, a)). This helper returns the graph itself; only transform registers it
        // under an id.
        response.graph = graph.mapVertices(transformFunction)
      }
    } catch {
      case e: Throwable => {
        logError(e.getMessage)
        response.exceptionNotice(ErrorCode.RUN_TIME, e.getMessage)
      }
    }
    response
  }

  //改变边RDD属性值
  override def transformEdges[VD: ClassTag, ED: ClassTag, ED2: ClassTag]
  (graph: Graph[VD, ED],
   transformFunction: (Edge[ED]) => ED2,
   accessToken:String): TransformResponse[VD, ED2] = {
    val response = new TransformResponse[VD, ED2]()
    try {

      ValidateUtils.checkNotNull(graph,"图实例graph为空")

      if (response.validateAccessToken(accessToken)) {
        // Each edge keeps its src and dst ids, and its attribute becomes transformFunction(edge).
        response.graph = graph.mapEdges(transformFunction)
      }
    } catch {
      case e: Throwable => {
        logError(e.getMessage)
        response.exceptionNotice(ErrorCode.RUN_TIME, e.getMessage)
      }
    }
    response
  }

  /**
    * 根据transformFunction改变EdgeTriplet中边数据属性或非VD、ED类型的新边数据属性
    * 新图将属性变为多个属性的集合
    *
    * @param graph
    * @param transformFunction
    * @tparam VD
    * @tparam ED
    * @tparam ED2
    * @return
    */

  override def transformTriplets[VD: ClassTag, ED: ClassTag, ED2: ClassTag]
  (graph: Graph[VD, ED],
   transformFunction: (EdgeTriplet[VD, ED]) => ED2,
   accessToken:String)
  : TransformResponse[VD, ED2] = {
    val response = new TransformResponse[VD, ED2]()

    try {

      ValidateUtils.checkNotNull(graph,"图实例graph为空")

      if (response.validateAccessToken(accessToken)) {
        // TripletFields.All ships both endpoint attributes to the edges, because the function may
        // read either of them.
        response.graph = graph.mapTriplets(transformFunction, TripletFields.All)
      }
    } catch {
      case e: Throwable => {
        logError(e.getMessage)
        response.exceptionNotice(ErrorCode.RUN_TIME, e.getMessage)
      }
    }
    response
  }

  /**
    * 根据edge boolean函数和vertex boolean函数切割graph
    *
    * @param graph
    * @param edgeFunction
    * @param vertexFunction
    * @tparam VD
    * @tparam ED
    * @return
    */
  override def subGraph[VD: ClassTag, ED: ClassTag]
  (graph: Graph[VD, ED],
   edgeFunction: String,
   vertexFunction: String,
   accessToken:String): SubGraphResponse[VD, ED] = {
    val response = new SubGraphResponse[VD, ED]
    try {

      ValidateUtils.checkNotNull(graph,"图实例graph为空")

      if (response.validateAccessToken(accessToken)) {
        // Both strings are compiled here inside the try, so a compile failure is reported as
        // RUN_TIME. An edge survives only if epred holds and both of its endpoints pass vpred.
        response.graph = graph.subgraph(epred = new ToolBoxFunction(edgeFunction).function1[EdgeTriplet[VD, ED], Boolean],
          vpred = new ToolBoxFunction(vertexFunction).function2[VertexId, VD, Boolean])

        // 转换后graph加入到map集合
        val uuid = UUIDUtils.getUUID
        MapUtils.dataLoadMap.put(uuid, response.graph)
        response.graph = uuid
      }

    } catch {
      case e: Throwable => {
        logError(e.getMessage)
        response.exceptionNotice(ErrorCode.RUN_TIME, e.getMessage)
      }

    }
    response
  }

  /**
    * 根据id,属性值合并两个图
    *
    * @param graph1
    * @param graph2
    * @param mapFunction
    * @tparam VD
    * @tparam ED
    * @return
    */
  override def joinVertices[VD: ClassTag, ED: ClassTag, VD2: ClassTag, ED2: ClassTag, VD3: ClassTag](graph1: Graph[VD, ED],
                                                                                                      graph2: Graph[VD2, ED2],
                                                                                                      mapFunction: String,
                                                                                                      accessToken:String)
  : JoinVerticesResponse[VD3, ED] = {

    val response = new JoinVerticesResponse[VD3, ED]()
    try {
      // Compiled before the null checks, so an invalid function string fails first, even when a
      // graph is also null.
      val mapFunctionEntity = new ToolBoxFunction(mapFunction).function3[VertexId, VD, Option[VD2], VD3]

      ValidateUtils.checkNotNull(graph1,"图实例graph1为空")
      ValidateUtils.checkNotNull(graph2,"图实例graph2为空")

      if (response.validateAccessToken(accessToken)) {
        // Every vertex of graph1 is kept, and the edges are unchanged. For example, if graph1 has
        // ids 1 and 2 and graph2 has only 2, the calls are f(1, a, None) and f(2, b, Some(c));
        // vertices that exist only in graph2 are dropped.
        response.graph = graph1.outerJoinVertices(graph2.vertices)(mapFunctionEntity)

        // 转换后graph加入到map集合
        val uuid = UUIDUtils.getUUID
        MapUtils.dataLoadMap.put(uuid, response.graph)
        response.graph = uuid
      }

    } catch {
      case e: Throwable => {
        logError(e.getMessage)
        response.exceptionNotice(ErrorCode.RUN_TIME, e.getMessage)
      }

    }

    response
  }

  /**
    * cache持久化操作
    *
    * @param graph      graph实例
    * @param cacheAction 任务指令（cache，unPersist，unPersistVertices）
    * @return uuid
    */
  override def persist[VD:ClassTag,ED:ClassTag](graph: Graph[VD, ED],
                              cacheAction: Int,
                              cacheLevel:Int,
                              accessToken: String)= {
    val response = new PersistResponse[VD,ED]

    try {

      ValidateUtils.checkNotNull(graph,"图实例graph为空")

      // 参数校验
      if(response.validateAccessToken(accessToken) && response.validateCacheAction(cacheAction) && response.validateCacheLevel(cacheLevel)) {
        cacheAction match {
          // GraphX's persist and unpersist return the same graph object. Because each call
          // registers it under a new id, one graph can end up stored under several ids.
          case CacheAction.cache => response.graph = graph.persist(StorageStrategy.fromInt(cacheLevel))
          case CacheAction.release => response.graph = graph.unpersist()
          // Releases only the cached vertices and leaves the edges' storage as it was.
          case CacheAction.releaseVertices => response.graph = graph.unpersistVertices()
        }

        // 转换后graph加入到map集合
        val uuid = UUIDUtils.getUUID
        MapUtils.dataLoadMap.put(uuid, response.graph)
        response.graph = uuid
      }

    } catch {
      case e: Throwable => {
        logError(e.getMessage)
        response.exceptionNotice(ErrorCode.RUN_TIME, e.getMessage)
      }

    }
    response
  }

}
