/*
 * Task outcome as an Int: 0 for FAIL, 1 for SUCCESS.
 */
package paas.computation.graphComputation.common.enumeration

object TaskStatus extends Enumeration {
   val FAIL = 0
   val SUCCESS = 1
}
