/*
 * Base class for the Spring Boot tests. It posts to /gc/<endpoint> through MockMvc, either as a
 * JSON body or as form parameters, and parses the answers with one shared Jackson mapper. It
 * builds graphs by writing files into a temporary folder and calling dataLoad, which returns the
 * id that later requests pass as graph.
 */
package com.example.gcdocker

import java.nio.charset.StandardCharsets
import java.nio.file.{Files, Path}

import com.fasterxml.jackson.databind.{JsonNode, ObjectMapper}
import org.junit.jupiter.api.Assertions.assertEquals
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc
import org.springframework.boot.test.context.SpringBootTest
import org.springframework.http.MediaType
import org.springframework.test.web.servlet.MockMvc
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post

import scala.collection.JavaConverters._

/**
 * Requests to /gc through MockMvc, and small graph folders written for them.
 */
@SpringBootTest
@AutoConfigureMockMvc
abstract class GraphRequests {
  @Autowired
  var mockMvc: MockMvc = _
  val mapper = new ObjectMapper()

  def postJson(endpoint: String, fields: (String, Any)*): JsonNode = {
    // Fields become a map, so a repeated name keeps its last value; a null value is written as
    // JSON null.
    val body = mapper.writeValueAsString(fields.toMap.asJava)
    val result = mockMvc.perform(post("/gc/" + endpoint).contentType(MediaType.APPLICATION_JSON).content(body)).andReturn()
    mapper.readTree(result.getResponse.getContentAsString(StandardCharsets.UTF_8))
  }

  def postParams(endpoint: String, params: (String, String)*): JsonNode = {
    val request = params.foldLeft(post("/gc/" + endpoint)) { case (builder, (name, value)) => builder.param(name, value) }
    mapper.readTree(mockMvc.perform(request).andReturn().getResponse.getContentAsString(StandardCharsets.UTF_8))
  }

  /** Parses a result text that is a JSON array. */
  def parsed(text: JsonNode): JsonNode = mapper.readTree(text.asText())

  def assertError(code: Int, message: String, response: JsonNode): Unit = {
    // Every rejected request is expected to carry taskStatus 0; a null message skips the text
    // check.
    assertEquals(0, response.get("taskStatus").asInt())
    assertEquals(code, response.get("errorCode").asInt())
    if (message != null) assertEquals(message, response.get("errorMsg").asText())
  }

  def folder(files: (String, String)*): Path = {
    // Each call makes a fresh directory, so one folder holds one graph's files.
    val dir = Files.createTempDirectory("graph")
    files.foreach { case (name, text) => Files.write(dir.resolve(name), text.getBytes(StandardCharsets.UTF_8)) }
    dir
  }

  def load(dir: Path, isOriented: Boolean = true): String = {
    val response = postJson("dataLoad", "filePath" -> ("file://" + dir.toAbsolutePath), "isOriented" -> isOriented,
      "partitionNumber" -> -1, "edgeStorage" -> 1, "vertexStorage" -> 1)
    assertEquals(10000, response.get("errorCode").asInt(), response.toString)
    response.get("graph").asText()
  }

  /** A CSV graph; vertices are "id,name,kind,number" rows, edges "src dst relation number" pairs. */
  def csvGraph(vertices: Seq[String], edges: Seq[(Int, Int, String, Int)]): String = load(folder(
    "点.csv" -> ("id,name,kind,number\n" + vertices.mkString("\n")),
    "边.csv" -> ("id,src,dst,relation,b,number\n" + edges.zipWithIndex.map { case ((src, dst, relation, number), i) =>
      // Edge ids run from 1 in list order, and every row gets p in column b.
      s"${i + 1},$src,$dst,$relation,p,$number" }.mkString("\n"))))

  /** Vertices 1 to 5 with numbers 5, 3, 2, 0, 4; edges 1→2→3→1 (a cycle), 3→4, 4→5. */
  def sampleGraph(): String = csvGraph(Seq("1,a,x,5", "2,b,y,3", "3,c,x,2", "4,d,y,0", "5,e,x,4"),
    Seq((1, 2, "friend", 3), (2, 3, "friend", 1), (3, 1, "enemy", 2), (3, 4, "friend", 5), (4, 5, "enemy", 1)))

  /**
   * vertexId defaults to null, which is sent as JSON null for the methods that need no vertex.
   */
  def count(graph: String, countMethod: Int, vertexId: String = null): JsonNode =
    postJson("count", "graph" -> graph, "countMethod" -> countMethod, "vertexId" -> vertexId)

  /**
   * In these tests, method 1 counts vertices and method 0 counts edges.
   */
  def statistics(graph: String, countMethod: Int): Long = count(graph, countMethod).get("statistics").asLong()
}
