package paas.computation.graphComputation.response

/**
 * Holds a graph of any type next to the inherited status fields, and stays null when none is
 * passed.
 */
class EntryResponse(var graph: AnyRef = null) extends Response {
  def getGraph: AnyRef = graph

  def setGraph(graph: AnyRef): Unit = this.graph = graph

}

object EntryResponse extends Serializable {
  // copy父类属性，并设置已处理过的图对象
  def copyParent(response: Response, result: AnyRef): EntryResponse = {
    val entryResponse = new EntryResponse()
    // Only these three fields are read from the given response; the graph comes solely from
    // result.
    entryResponse.taskStatus = response.taskStatus
    entryResponse.errorCode = response.errorCode
    entryResponse.errorMsg = response.errorMsg
    entryResponse.graph = result
    entryResponse
  }
}
