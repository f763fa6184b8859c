/*
 * Holds a Scala function literal as text and compiles it lazily, once per object instance in each
 * JVM, exposing the result as typed one-, two- or three-argument functions.
 */
package paas.computation.graphComputation.action

import scala.reflect.runtime.currentMirror
import scala.tools.reflect.ToolBox

/**
 * 调用方以文本给出的Scala函数字面量。只序列化文本，在使用处（driver或Spark任务）惰性编译一次，
 * 因为ToolBox为别处编译生成的类在任务中是未知的。
 *
 * @param text 函数字面量，如 (vid: Long, attr: (String, String, String)) => attr._2 + vid
 */
class ToolBoxFunction(text: String) extends Serializable {
  @transient private lazy val compiled: Any = {
    val toolBox = currentMirror.mkToolBox()
    toolBox.eval(toolBox.parse(text))
  }

  // 每个方法先在driver上编译，文本编译失败时请求即失败
  def function1[A, B]: A => B = {
    compiled
    // The closure reads the field through this object, so Spark ships the text and each task-side
    // copy compiles it anew; the cast is checked only at call time.
    a => compiled.asInstanceOf[A => B](a)
  }

  def function2[A, B, C]: (A, B) => C = {
    compiled
    (a, b) => compiled.asInstanceOf[(A, B) => C](a, b)
  }

  def function3[A, B, C, D]: (A, B, C) => D = {
    compiled
    (a, b, c) => compiled.asInstanceOf[(A, B, C) => D](a, b, c)
  }
}
