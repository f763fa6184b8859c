/*
 * Checks the data operations through /gc: loading CSV and text folders, vertex and degree counts,
 * persisting, transforming attributes with function text, sub-graphs and vertex joins. It also
 * checks the error codes and null graph ids returned for bad input.
 */
package com.example.gcdocker

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class OperationTest extends GraphRequests {

  @Test
  def csvFolderLoadsAndIsCounted(): Unit = {
    val graph = sampleGraph()
    // The sample graph has five vertices and five edges, so both counts are 5.
    assertEquals(5L, statistics(graph, 1))
    assertEquals(5L, statistics(graph, 0))
  }

  @Test
  def txtFolderLoads(): Unit = {
    val graph = load(folder("users.txt" -> "1,alice\n2,bob\n3,carol", "followers.txt" -> "2 1\n3 1\n1 2"))
    assertEquals(3L, statistics(graph, 0))
    // Method 3 counts in-edges: vertex 1 is followed by 2 and 3.
    assertEquals(2L, count(graph, 3, "1").get("statistics").asLong())
  }

  @Test
  def folderTypeComesFromAnyOfItsFileNames(): Unit = {
    // The hundred empty notes files do not hide the txt pair: one follower line gives one edge.
    val files = (1 to 100).map(i => s"notes$i.md" -> "") :+ ("users.txt" -> "1,alice\n2,bob") :+ ("followers.txt" -> "2 1")
    assertEquals(1L, statistics(load(folder(files: _*)), 0))
    val missing = postJson("dataLoad", "filePath" -> "file:///no/such/folder", "isOriented" -> true,
      "partitionNumber" -> -1, "edgeStorage" -> 1, "vertexStorage" -> 1)
    assertError(10003, "未发现图数据文件:file:///no/such/folder", missing)
    // A failed load answers no graph id.
    assertTrue(missing.get("graph").isNull)
  }

  @Test
  def filePathOver1024CharactersIsRejected(): Unit = {
    // The path is 8 + 1024 = 1032 characters.
    val response = postJson("dataLoad", "filePath" -> ("file:///" + "a" * 1024), "isOriented" -> true,
      "partitionNumber" -> -1, "edgeStorage" -> 1, "vertexStorage" -> 1)
    assertError(10001, "文件路径长度最大1024个字符", response)
  }

  @Test
  def countRules(): Unit = {
    val graph = sampleGraph()
    assertError(10002, "点ID为必填项，不能为空", count(graph, 2))
    assertError(10003, "图中未发现顶点:9", count(graph, 2, "9"))
    // Vertex 3 has in-edge 2→3 and out-edges 3→1 and 3→4: method 2 gives all 3, and method 4 gives
    // the 2 outgoing.
    assertEquals(3L, count(graph, 2, "3").get("statistics").asLong())
    assertEquals(2L, count(graph, 4, "3").get("statistics").asLong())
    // vertex 5 has no out edge
    val noOutEdge = count(graph, 4, "5")
    assertEquals(10000, noOutEdge.get("errorCode").asInt(), noOutEdge.toString)
    // A vertex without out-edges counts 0 rather than failing.
    assertEquals(0L, noOutEdge.get("statistics").asLong())
  }

  @Test
  def persistCachesAndRejectsUnknownAction(): Unit = {
    val graph = sampleGraph()
    val cached = postJson("persist", "graph" -> graph, "cacheAction" -> 0, "cacheLevel" -> 1)
    assertEquals(10000, cached.get("errorCode").asInt())
    // The cached graph keeps all five vertices.
    assertEquals(5L, statistics(cached.get("graph").asText(), 1))
    val rejected = postJson("persist", "graph" -> graph, "cacheAction" -> 2, "cacheLevel" -> 1)
    assertError(10001, "缓存动作参数超出范围", rejected)
    assertTrue(rejected.get("graph").isNull)
  }

  @Test
  def transformAppliesVertexAndEdgeFunctions(): Unit = {
    val graph = sampleGraph()
    // The vertex function replaces each attribute with its kind followed by its id.
    val vertices = postJson("transform", "graph" -> graph, "transformType" -> 0,
      "transformFunction" -> "(vid: Long, attr: (String, String, String)) => attr._2 + vid").get("graph").asText()
    // x1, y2, x3, y4, x5
    assertEquals(3L, statistics(subGraph(vertices, "(t: Any) => true", "(vid: Long, attr: String) => attr.startsWith(\"x\")"), 1))
    // The edge function keeps only each edge's relation text.
    val edges = postJson("transform", "graph" -> graph, "transformType" -> 1,
      "transformFunction" -> "(e: org.apache.spark.graphx.Edge[(String, String, String)]) => e.attr._1").get("graph").asText()
    val edgeType = "org.apache.spark.graphx.EdgeTriplet[(String, String, String), String]"
    // Edges 3→1 and 4→5 are the enemy ones.
    assertEquals(2L, statistics(subGraph(edges, s"""(t: $edgeType) => t.attr == "enemy"""", "(vid: Long, attr: Any) => true"), 0))
  }

  /**
   * Returns the new graph id; a failed request fails the caller's test.
   */
  def subGraph(graph: String, edgeFunction: String, vertexFunction: String): String = {
    val response = postJson("subGraph", "graph" -> graph, "edgeFunction" -> edgeFunction, "vertexFunction" -> vertexFunction)
    assertEquals(10000, response.get("errorCode").asInt(), response.toString)
    response.get("graph").asText()
  }

  @Test
  def subGraphKeepsWhatBothFunctionsAccept(): Unit = {
    val edgeType = "org.apache.spark.graphx.EdgeTriplet[(String, String, String), (String, String, String)]"
    val graph = subGraph(sampleGraph(), s"""(t: $edgeType) => t.attr._1 == "friend"""", "(vid: Long, attr: (String, String, String)) => vid < 4")
    assertEquals(3L, statistics(graph, 1))
    // 1→2 and 2→3: 3→4 lost vertex 4, and 3→1 is no friend
    assertEquals(2L, statistics(graph, 0))
  }

  @Test
  def joinVerticesMapsBothGraphsVertices(): Unit = {
    val graph1 = sampleGraph()
    // The second graph has only vertices 1 and 2, so only they receive a user name.
    val graph2 = load(folder("users.txt" -> "1,alice\n2,bob", "followers.txt" -> "1 2\n2 1"))
    val response = postJson("joinVertices", "graph1" -> graph1, "graph2" -> graph2,
      "mapFunction" -> "(vid: Long, attr: (String, String, String), user: Option[String]) => attr._1 + user.getOrElse(\"-\")")
    val joined = response.get("graph").asText()
    // The joined graph keeps all five vertices of the first graph.
    assertEquals(5L, statistics(joined, 1))
    // Vertices 3, 4 and 5 get a trailing dash from getOrElse, leaving 1 and 2.
    assertEquals(2L, statistics(subGraph(joined, "(t: Any) => true", "(vid: Long, attr: String) => !attr.endsWith(\"-\")"), 1))
  }

  @Test
  def functionTextThatDoesNotCompileFailsTheRequest(): Unit = {
    // The literal does not parse, so the request ends with 10005 whatever the message says.
    val response = postJson("transform", "graph" -> sampleGraph(), "transformType" -> 0, "transformFunction" -> "(vid: Long => ")
    assertError(10005, null, response)
  }

  @Test
  def transformThatMakesNoGraphAnswersNoGraphId(): Unit = {
    val function = "(vid: Long, attr: (String, String, String)) => attr._2"
    val unknownType = postJson("transform", "graph" -> sampleGraph(), "transformType" -> 7, "transformFunction" -> function)
    assertError(10001, "转换类型参数超出范围", unknownType)
    assertTrue(unknownType.get("graph").isNull)
    val unknownGraph = postJson("transform", "graph" -> "no-such-graph", "transformType" -> 0, "transformFunction" -> function)
    // An unknown graph id answers 10005 and, like a bad type, returns no graph id.
    assertError(10005, "图实例graph为空", unknownGraph)
    assertTrue(unknownGraph.get("graph").isNull)
  }
}
