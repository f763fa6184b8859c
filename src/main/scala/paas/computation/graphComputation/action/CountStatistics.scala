package paas.computation.graphComputation.action

import org.apache.spark.graphx.{GraphOps, VertexId, VertexRDD}
import paas.computation.graphComputation.common.enumeration.CountMethod
import paas.computation.graphComputation.common.exception.VertexIdNotFoundException

object CountStatistics {
  val NOT_FOUND: Int = -1

  /**
    * 返回边的数量
    * @param ops ：GraphOps 对象
    * @tparam VD ：顶点属性
    * @tparam ED ：边属性
    * @return
    */
  def numEdges[VD,ED](ops: GraphOps[VD,ED]): Long = ops.numEdges

  /**
    * 返回顶点的数量
    *
    * @param ops GraphOps 对象
    * @tparam VD 顶点属性
    * @tparam ED 边属性
    * @return
    */
  def numVertices[VD,ED](ops: GraphOps[VD,ED]): Long = ops.numVertices

  /**
    * 返回度的数量
    *
    * @param degreeType 度的类型
    * @param ops GraphOps 对象
    * @param vertices 图的全部顶点
    * @tparam VD 顶点属性
    * @tparam ED 边属性
    * @return
    */
  def numDegrees[VD,ED](degreeType:Int, ops: GraphOps[VD,ED], vertexId: VertexId, vertices: VertexRDD[VD]): Long = {
    // A degreeType with no matching case throws scala.MatchError instead of returning NOT_FOUND.
    degreeType match {
      case CountMethod.DEGREES => degreeFromVertexRDD(ops.degrees, vertexId, vertices)
      case CountMethod.DEGREES_IN => degreeFromVertexRDD(ops.inDegrees, vertexId, vertices)
      case CountMethod.DEGREES_OUT => degreeFromVertexRDD(ops.outDegrees, vertexId, vertices)
    }
  }

  /**
    * 从 VertexRDD 中获取指定的 VertexId
    * @param vertexRDD ：VertexRDD
    * @param vertexId ：VertexId
    * @param vertices ：图的全部顶点
    * @return
    */
  private def degreeFromVertexRDD(vertexRDD:VertexRDD[Int], vertexId:VertexId, vertices:VertexRDD[_]):Long = {
    // GraphX degree RDDs leave out vertices of degree zero, so the degrees are joined to every
    // vertex of the graph, and only a vertex that the graph lacks throws here. Filtering scans
    // every partition, and isEmpty and first each run a Spark job over the result.
    val filteredVertexRDD = vertices.leftJoin(vertexRDD)((_, _, degree) => degree.getOrElse(0)).filter(_._1 == vertexId)
    if(filteredVertexRDD.isEmpty()) throw new VertexIdNotFoundException(s"图中未发现顶点:$vertexId")
    // A VertexRDD holds each VertexId once, so first returns the only match; the Int degree widens
    // to Long.
    filteredVertexRDD.first()._2
  }
}
