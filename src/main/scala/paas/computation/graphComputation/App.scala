/*
 * Entry point that only prints a fixed greeting to standard output.
 */
package paas.computation.graphComputation

object App {
  def main(args: Array[String]): Unit = {
    println("hello")
  }
}
