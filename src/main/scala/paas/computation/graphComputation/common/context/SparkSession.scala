/*
 * Builds SparkContexts from one shared mutable SparkConf named by appName.
 */
package paas.computation.graphComputation.common.context

import org.apache.spark.{SparkConf, SparkContext}

object SparkSession {
  var appName: String = "graph-computation"
  var conf = new SparkConf()

  def getContext(): SparkContext = {
    conf.setAppName(appName)
    new SparkContext(conf)
  }

  /**
   * Creates a context with a local master
   */
  def localContext(): SparkContext = {
    // This sets the master on the shared conf, so later getContext calls also run locally.
    conf.setMaster("local")
    conf.setAppName(appName)
    new SparkContext(conf)
  }
}
