/*
 * Runs algorithms by number through the entry endpoint, each with its parameters as JSON text, and
 * checks that an unknown number is rejected.
 */
package com.example.gcdocker

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class EntryTest extends GraphRequests {

  /**
   * A null parameter list is sent as JSON null; any errorCode other than 10000 fails the test.
   */
  def entry(graph: String, algorithm: Int, parameters: String = null): String = {
    val response = postJson("entry", "graph" -> graph, "algorithmName" -> algorithm, "parameterList" -> parameters)
    assertEquals(10000, response.get("errorCode").asInt(), response.toString)
    response.get("graph").asText()
  }

  @Test
  def everyAlgorithmNumberRuns(): Unit = {
    val graph = sampleGraph()
    // Number 1 is shortest paths: by hops, 1→2→3→4→5 takes four steps.
    assertTrue(entry(graph, 1, """{"endNodeId":"5","graphType":"0"}""").contains("""{"sourceId":1,"destinationId":5,"distance":4}"""))
    assertTrue(entry(graph, 2, """{"maxIterations":"5","topK":"1"}""").startsWith("""[{"vertexId":3,"""))
    assertTrue(entry(graph, 3, """{"maxInterNum":"5"}""").contains("{Vertex 5 is in connected component 1}"))
    assertTrue(entry(graph, 4, """{"maxInterNum":"5"}""").contains(""""vertexId":5,"label":"4""""))
    assertTrue(entry(graph, 7).contains("""{"vertexId":1,"count":1}"""))
    // Number 38 selects k-core and takes an empty parameter object.
    assertTrue(entry(graph, 38, "{}").contains("""{"clusterCore":"2","vertexList":["""))
    assertTrue(entry(graph, 9, """{"k":"2"}""").contains("""{"Node":3,"centrality":2.0}"""))
  }

  @Test
  def unknownAlgorithmNumberIsRejected(): Unit = {
    val response = postJson("entry", "graph" -> sampleGraph(), "algorithmName" -> 5)
    assertError(10001, "不支持算法名称:5", response)
  }
}
