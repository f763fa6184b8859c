/*
 * Numeric result codes; most sit in the 10000 range, with 99999 under NOT_KNOWN.
 */
package paas.computation.graphComputation.common.enumeration

object ErrorCode extends Enumeration {
   val NORMAL_CODE = 10000
   val ILLEGAL_CODE = 10001
   val REQUIRED_CODE = 10002
   val NOT_FOUND_CODE = 10003
   val TRANS_FORM_CODE = 10004
   val NOT_KNOWN = 99999
  val RUN_TIME = 10005
}
