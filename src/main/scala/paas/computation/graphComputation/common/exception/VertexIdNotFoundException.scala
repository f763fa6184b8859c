package paas.computation.graphComputation.common.exception

/**
 * 顶点ID找不到异常
 * 一般发生在用户输入子图顶点ID时，该顶点ID不存在图中的情况
 */
class VertexIdNotFoundException(detailMsg:String) extends NoSuchElementException(detailMsg) {

}
