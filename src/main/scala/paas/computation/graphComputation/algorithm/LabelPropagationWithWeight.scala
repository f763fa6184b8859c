package paas.computation.graphComputation.algorithm

import scala.reflect.ClassTag

import org.apache.spark.graphx._

object LabelPropagationWithWeight {

  /**
   * Run weighted Label Propagation for detecting communities in networks.
   *
   * Labeled nodes start with their given label and probability; unlabeled nodes start with no
   * label. At every superstep, nodes send their label probabilities to all neighbors, incoming
   * messages are averaged, and nodes that are not initially labeled take over the merged
   * probabilities.
   *
   * @tparam ED the edge attribute type (not used in the computation)
   *
   * @param graph the graph for which to compute the community affiliation
   * @param maxSteps the maximum number of supersteps of LPA to be performed.
   * @param label the label for couple of the nodes in the graph which will initialize the label information.
   *              If empty, each node is labeled with its own vertex id.
   * @param labelProbability the probability for above nodes which belongs to above lable. Nodes that are
   *                        not given here are initialized with 1.0.
   * @param coef if given, the iteration stops once the summed change of probabilities falls below it.
   *
   * @return a graph with vertex attributes containing the most probable label and its probability
   *
   */
  def run[VD, ED: ClassTag](
      graph: Graph[VD, ED], maxSteps: Int, label: Array[(Long, String)], labelProbability: Array[(Long, Double)], coef: Option[Double] = None): Graph[Option[(String, Double)], ED] = {
    require(maxSteps > 0,
      s"Maximum of steps must be greater than 0, but got $maxSteps")

    val num = label.map(_._2).distinct.length
    val labelMap = label.toMap
    val labelProbabilityMap = labelProbability.toMap
    val initLabeled = true

    def sendMessage(e: EdgeTriplet[(Boolean, Map[String, Double]), ED]): Iterator[(VertexId, (Map[String, Double], Int))] = {
      // Probabilities flow both ways along each edge, so edge direction is ignored. Each message
      // carries the number of neighbours' messages it stands for.
      Iterator((e.dstId, (e.srcAttr._2, 1)), (e.srcId, (e.dstAttr._2, 1)))
    }
    def mergeMessage(message1: (Map[String, Double], Int), message2: (Map[String, Double], Int)) = {
      val ((msg1, count1), (msg2, count2)) = (message1, message2)
      // With three distinct labels, {A: 0.6} merged with {B: 0.5, C: 0.5} treats A as 0.6, 0.2,
      // 0.2 and B, C as 0, 0.5, 0.5, giving A 0.3, B 0.35, C 0.35. Weighing each side by its
      // count keeps the merge the mean of all messages, in whatever order they are merged.
      val sum1 = msg1.values.sum
      val sum2 = msg2.values.sum
      (msg1.keySet ++ msg2.keySet).map { i =>
        // a label missing from a message gets an equal share of that message's remaining probability
        val prob1 = msg1.getOrElse(i, (1 - sum1) / (num - msg1.size))
        val prob2 = msg2.getOrElse(i, (1 - sum2) / (num - msg2.size))
        (i, (prob1 * count1 + prob2 * count2) / (count1 + count2))
      }.toMap -> (count1 + count2)
    }
    def vertexProgram(vid: VertexId, attr: (Boolean, Map[String, Double]), message: (Map[String, Double], Int)) = {
      // Initially labeled vertices never change, and since the initial message is empty, the first
      // superstep leaves every vertex as initialized.
      if (message._1.isEmpty || attr._1) attr
      else (!initLabeled, message._1)
    }
    def convergence(preGraph: Graph[(Boolean, Map[String, Double]), ED], currentGraph: Graph[(Boolean, Map[String, Double]), ED]): Boolean = {
      val diff = preGraph.outerJoinVertices(currentGraph.vertices){ (_, data1, data2Opt) =>
        val labelProb1Map = data1._2
        val labelProb2Map = data2Opt.get._2
        (labelProb1Map.keySet ++ labelProb2Map.keySet).map { label =>
          math.abs(labelProb1Map.getOrElse(label, 0.0) - labelProb2Map.getOrElse(label, 0.0))
        }.sum
      }.vertices.map(_._2).sum()
      // The change is summed over all vertices and labels: {A: 0.5} becoming {A: 0.7, B: 0.3} adds
      // 0.5.
      diff < coef.getOrElse(0.0)
    }

    val lpaGraph = graph.mapVertices {
      case (vid, _) =>
        // Without given labels each vertex is its own label, and none is flagged as fixed.
        if (labelMap.isEmpty) (!initLabeled, Map(vid.toString -> 1.0))
        else {
          val labelName = labelMap.get(vid)
          if (labelName.isEmpty) (!initLabeled, Map[String, Double]())
          else (initLabeled, Map(labelName.get -> labelProbabilityMap.getOrElse(vid, 1.0)))
        }
    }
    val initialMessage = (Map[String, Double](), 0)

    MyGraphxUtils.pregel(lpaGraph, initialMessage, maxIterations = maxSteps)(
      vprog = vertexProgram,
      sendMsg = sendMessage,
      mergeMsg = mergeMessage,
      coef = if (coef.isEmpty) None else Some(convergence _)
    ).mapVertices((_, attr) => if (attr._2.isEmpty) None else Some(attr._2.maxBy(_._2)))
  }

}
