/*
 * Posts requests to each graph algorithm endpoint on small CSV graphs and checks the JSON results,
 * including parameter errors with code 10001. Results arrive as JSON text inside a field, so
 * helpers parse that text again and map a key field to a value field.
 */
package com.example.gcdocker

import com.fasterxml.jackson.databind.JsonNode
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.{Test, Timeout}

import scala.collection.JavaConverters._

class AlgorithmTest extends GraphRequests {

  /** Reads each object of a JSON array result as (key field, value field). */
  def pairs(result: JsonNode, key: String, value: String): Map[Long, String] =
    // Duplicate keys keep the last object, and values stay text, so the expected maps compare
    // strings.
    parsed(result).elements().asScala.map(node => node.get(key).asLong() -> node.get(value).asText()).toMap

  /**
   * Keeps response order, which the top-K comparison relies on.
   */
  def ranks(response: JsonNode): Seq[(Long, Double)] =
    parsed(response.get("result")).elements().asScala.map(node => node.get("vertexId").asLong() -> node.get("value").asDouble()).toSeq

  @Test
  def pageRankTopKAndIterationCap(): Unit = {
    val graph = sampleGraph()
    // A tol of -1 can never be met, so all ten iterations run.
    val all = ranks(postJson("pageRank", "graph" -> graph, "resetProb" -> 0.15, "tol" -> -1, "maxIterations" -> 10))
    val top = ranks(postJson("pageRank", "graph" -> graph, "resetProb" -> 0.15, "tol" -> -1, "maxIterations" -> 10, "topK" -> "2"))
    // The top-2 answer must equal the first two entries of the full list sorted by descending
    // rank.
    assertEquals(all.sortBy(-_._2).take(2), top)
    // with a cap, the convergence run stops after that many iterations, where the fixed run stops too
    val fixed = ranks(postJson("pageRank", "graph" -> graph, "resetProb" -> 0.15, "tol" -> -1, "maxIterations" -> 2)).toMap
    val capped = ranks(postJson("pageRank", "graph" -> graph, "resetProb" -> 0.15, "tol" -> 0.0, "maxIterations" -> 2)).toMap
    fixed.foreach { case (vertex, rank) => assertEquals(rank, capped(vertex), 1e-9) }
    // Two iterations leave vertex 3 at a different rank from ten, which shows the cap took effect.
    assertNotEquals(fixed(3L), all.toMap.apply(3L), 1e-6)
    // A three-digit iteration count is rejected.
    assertError(10001, "最大迭代次数最大只支持2位数字", postJson("pageRank", "graph" -> graph, "resetProb" -> 0.15, "tol" -> -1, "maxIterations" -> 100))
  }

  @Test
  def shortestPathsByHopsAndByWeight(): Unit = {
    // 1→5 directly, or 1→2→5
    val graph = csvGraph(Seq("1,a,x,1", "2,b,x,1", "5,c,x,1"), Seq((1, 5, "far", 1), (1, 2, "near", 1), (2, 5, "near", 1)))
    def distances(graph: String, fields: (String, Any)*): Map[Long, String] = pairs(postJson("shortestPaths", Seq("graph" -> graph,
      "startNodeId" -> Int.MinValue, "endNodeId" -> 5, "graphType" -> 0, "numEdgePartitions" -> -1) ++ fields: _*).get("graph"), "sourceId", "distance")
    // By hop count, vertex 1 reaches 5 in one step over the direct edge.
    assertEquals(Map(1L -> "1", 2L -> "1", 5L -> "0"), distances(graph))
    // the weight is looked up by the edge attribute's text, here the relation
    val relations = postJson("transform", "graph" -> graph, "transformType" -> 1,
      "transformFunction" -> "(e: org.apache.spark.graphx.Edge[(String, String, String)]) => e.attr._1").get("graph").asText()
    // With far weighing 10 and each near edge weighing 1, the route 1→2→5 costs 2 and beats the
    // direct 10.
    assertEquals(Map(1L -> "2", 2L -> "1", 5L -> "0"), distances(relations, "relationWeight" -> """[{"relation":"far","weight":10.0}]"""))
    assertError(10001, "不支持图类型:5", postJson("shortestPaths", "graph" -> graph, "startNodeId" -> 1, "endNodeId" -> 5,
      "graphType" -> 5, "numEdgePartitions" -> -1))
  }

  @Test
  def connectedComponents(): Unit = {
    val graph = csvGraph(Seq("1,a,x,1", "2,b,x,1", "3,c,x,1", "4,d,x,1"), Seq((2, 1, "r", 1), (3, 4, "r", 1)))
    val response = postJson("connectedComponents", "graph" -> graph, "maxInterNum" -> 10, "partitionNum" -> -1)
    val components = "Vertex (\\d+) is in connected component (\\d+)".r.findAllMatchIn(response.get("graph").asText())
      .map(m => m.group(1).toLong -> m.group(2).toLong).toMap
    // Components are named by their smallest vertex id: edges 2→1 and 3→4 give components 1 and 3
    // regardless of direction.
    assertEquals(Map(1L -> 1L, 2L -> 1L, 3L -> 3L, 4L -> 3L), components)
    assertError(10001, "最大迭代次数最大只支持2位数字", postJson("connectedComponents", "graph" -> graph, "maxInterNum" -> 100, "partitionNum" -> -1))
  }

  @Test
  def triangleCount(): Unit = {
    val response = postJson("triangleCount", "graph" -> sampleGraph())
    // Only the cycle 1→2→3→1 forms a triangle; vertices 4 and 5 are in none.
    assertEquals(Map(1L -> "1", 2L -> "1", 3L -> "1", 4L -> "0", 5L -> "0"), pairs(response.get("result"), "vertexId", "count"))
  }

  /** Two separate triangles. */
  def twoGroups(): String = csvGraph((1 to 6).map(id => s"$id,v,x,1"),
    Seq((1, 2, "r", 1), (2, 3, "r", 1), (3, 1, "r", 1), (4, 5, "r", 1), (5, 6, "r", 1), (6, 4, "r", 1)))

  @Test
  def labelPropagation(): Unit = {
    val graph = twoGroups()
    val response = postJson("LPA", "graph" -> graph, "maxInterNum" -> 5, "coef" -> -1)
    val labels = pairs(response.get("result"), "vertexId", "label")
    // Labels never cross between the two unconnected triangles.
    assertTrue((1L to 3L).forall(v => Set("1", "2", "3").contains(labels(v))), labels.toString)
    assertTrue((4L to 6L).forall(v => Set("4", "5", "6").contains(labels(v))), labels.toString)
    // after five rounds each vertex holds its most probable label at 0.34375
    assertEquals(0.34375, pairs(response.get("result"), "vertexId", "lableProbalility")(1L).toDouble, 1e-9)
    // a coefficient above the first round's change ends the loop after that round, at 0.5
    val converged = postJson("LPA", "graph" -> graph, "maxInterNum" -> 5, "coef" -> 1000.0)
    assertEquals(0.5, pairs(converged.get("result"), "vertexId", "lableProbalility")(1L).toDouble, 1e-9)
    assertError(10001, "最大迭代次数最大只支持2位数字", postJson("LPA", "graph" -> graph, "maxInterNum" -> 100, "coef" -> -1))
    // the hub of a star takes the mean of its three leaves' labels
    val star = csvGraph((1 to 4).map(id => s"$id,v,x,1"), Seq((1, 2, "r", 1), (1, 3, "r", 1), (1, 4, "r", 1)))
    val hub = pairs(postJson("LPA", "graph" -> star, "maxInterNum" -> 1, "coef" -> -1).get("result"), "vertexId", "lableProbalility")(1L)
    assertEquals(1.0 / 3, hub.toDouble, 1e-9)
  }

  @Test
  def betweennessWithinKSteps(): Unit = {
    // a diamond 1-2-4, 1-3-4 with a tail 4-5
    val graph = csvGraph((1 to 5).map(id => s"$id,v,x,1"), Seq((1, 2, "r", 1), (1, 3, "r", 1), (2, 4, "r", 1), (4, 3, "r", 1), (5, 4, "r", 1)))
    def scores(k: Int) = pairs(postJson("betweenness", "graph" -> graph, "k" -> k).get("graph"), "Node", "centrality").mapValues(_.toDouble)
    // At k = 2, vertex 4 lies on every shortest path of {2,5} and {3,5} and on one of two for
    // {2,3}: 1 + 1 + 0.5 = 2.5.
    assertEquals(Map(1L -> 0.5, 2L -> 0.5, 3L -> 0.5, 4L -> 2.5, 5L -> 0.0), scores(2))
    // k = 3 adds pair {1,5}, whose two 3-hop paths both pass 4 and split between 2 and 3, so 2 and
    // 3 gain 0.5 and 4 gains 1.
    assertEquals(Map(1L -> 0.5, 2L -> 1.0, 3L -> 1.0, 4L -> 3.5, 5L -> 0.0), scores(3))
    assertError(10001, "k值必须大于0", postJson("betweenness", "graph" -> graph, "k" -> 0))
  }

  @Test
  def kcore(): Unit = {
    val graph = sampleGraph()
    def cores(fields: (String, Any)*) = parsed(postJson("kcore", fields :+ ("graph" -> graph): _*).get("result")).elements().asScala
      .map(node => node.get("clusterCore").asText() -> node.get("vertexList").elements().asScala.map(_.asLong()).toSet).toMap
    // In the sample graph every vertex has at least one neighbor, and only triangle 1, 2, 3
    // remains when each vertex needs two.
    assertEquals(Map("1" -> Set(1L, 2L, 3L, 4L, 5L), "2" -> Set(1L, 2L, 3L)), cores("clusterNum" -> -1))
    // With clusterNum 2, only core 2 is returned.
    assertEquals(Map("2" -> Set(1L, 2L, 3L)), cores("clusterNum" -> 2))
  }

  @Test
  def vertexProgramSendMessageAndGlobalSum(): Unit = {
    val graph = sampleGraph()
    // attrAppend 1 adds one to each vertex number: 5, 3, 2, 0, 4 become 6, 4, 3, 1, 5.
    assertEquals(Set("(1,6)", "(2,4)", "(3,3)", "(4,1)", "(5,5)"),
      "\\(\\d+,\\d+\\)".r.findAllIn(postParams("vertexProgram", "graph" -> graph, "attrAppend" -> "1").get("result").asText()).toSet)
    // vertex 4's number is 0, so it sends nothing to 5
    val messages = mapper.readTree("[" + postParams("sendMessage", "graph" -> graph).get("result").asText() + "]")
    assertEquals(Set(1L, 2L, 3L, 4L), messages.elements().asScala.map(_.get("vertexId").asLong()).toSet)
    val sums = mapper.readTree("[" + postParams("globalSum", "graph" -> graph).get("result").asText() + "]")
    // Each vertex sums its in-neighbors' numbers: vertex 2 gets 5 from vertex 1, and vertex 5 gets
    // vertex 4's 0.
    assertEquals(Map(1L -> "2", 2L -> "5", 3L -> "3", 4L -> "2", 5L -> "0"),
      sums.elements().asScala.map(node => node.get("vertexId").asLong() -> node.get("result").asText()).toMap)
  }

  @Test
  @Timeout(120)
  def computeIterationStopsAfterMaxIterationsOnACycle(): Unit = {
    // The timeout fails the test if the iteration cap does not end the run on the cycle.
    val response = postParams("computeIteration", "graph" -> sampleGraph(), "maxIterations" -> "3")
    assertEquals(10000, response.get("errorCode").asInt(), response.toString)
    assertTrue(response.get("result").asText().contains("(1,(a,x,5))"))
  }
}
