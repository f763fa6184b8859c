/*
 * Runs the client's Pregel on a loaded text graph with edges 1→2, 2→3 and 4→5, each vertex
 * starting at its own id. The program pushes larger values toward smaller endpoints. The stop flag
 * shows the loop either running until no message is sent or stopping after one round.
 */
package paas.computation.graphComputation

import java.nio.file.Files

import com.example.gcdocker.utils.MapUtils
import org.apache.spark.graphx.{EdgeContext, Graph}
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** Spreads the largest vertex id along the edges, in both directions. */
class LargestId(stop: Boolean) extends IProgrammingInterface[Long, Int, Long] {
  def vprog(graph: Graph[Long, Int], vertex: (Long, Long), message: Long): Long = math.max(vertex._2, message)

  def sendMsg(graph: Graph[Long, Int], context: EdgeContext[Long, Int, Long]): Unit = {
    // Only a strictly larger value is sent, so equal endpoints fall silent and the run ends.
    if (context.srcAttr > context.dstAttr) context.sendToDst(context.srcAttr)
    if (context.dstAttr > context.srcAttr) context.sendToSrc(context.dstAttr)
  }

  def merge(graph: Graph[Long, Int], a: Long, b: Long): Long = math.max(a, b)

  def terminated(merged: Long): Boolean = stop
}

class GraphComputationClientTest {
  // the one SparkContext of this JVM
  val client = new GraphComputationClient(com.example.gcdocker.graphComputation.operation.OperationImpl.sparkContext)

  def run(stop: Boolean): Map[Long, Long] = {
    val file = Files.createTempFile("edges", ".txt")
    Files.write(file, "1 2\n2 3\n4 5\n".getBytes)
    val id = client.operation().dataLoad(file.toString, isOriented = true, accessToken = null).graph
    val graph = MapUtils.dataLoadMap.get(id).asInstanceOf[Graph[Int, Int]].mapVertices((vid, _) => vid)
    client.pregel(graph, new LargestId(stop)).vertices.collect().toMap
  }

  @Test
  def pregelRunsUntilNoMessageIsSent(): Unit =
    assertEquals(Map(1L -> 3L, 2L -> 3L, 3L -> 3L, 4L -> 5L, 5L -> 5L), run(stop = false))

  @Test
  def terminatedStopsAfterTheFirstRound(): Unit =
    // After one round each vertex holds the larger of its own id and its neighbors' ids: 1 gets 2
    // but not yet 3.
    assertEquals(Map(1L -> 2L, 2L -> 3L, 3L -> 3L, 4L -> 5L, 5L -> 5L), run(stop = true))
}
