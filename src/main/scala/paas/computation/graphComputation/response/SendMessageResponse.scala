/*
 * Holds a message-passing result string, and Message renders each vertex label under the JSON key
 * "massage".
 */
package paas.computation.graphComputation.response

import scala.beans.BeanProperty

class SendMessageResponse(@BeanProperty var result: String = null) extends Response {
}

case class Message(vertexId: Long, label: String) {
  override def toString: String = {
    s"""{"vertexId":$vertexId,"massage":"$label"}"""
  }
}
