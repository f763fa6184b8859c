/*
 * Passes graph requests on to the matching methods of the paas action OperationImpl by reflection,
 * and runs them all on one Spark context that is built when this class is first loaded. Every
 * method except dataLoad first turns its graph argument or arguments into a GraphX Graph by using
 * them as keys in MapUtils.dataLoadMap. It then creates a fresh action object around the shared
 * context, finds the target method by name and exact parameter types, and invokes it. Target
 * signatures that end in scala.reflect.ClassTag parameters get String's tag in every one of those
 * slots. The response is returned unchanged.
 */
package com.example.gcdocker.graphComputation.operation;

import com.example.gcdocker.utils.MapUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.spark.SparkConf;
import org.apache.spark.SparkContext;
import org.apache.spark.graphx.Graph;

import paas.computation.graphComputation.response.CountResponse;
import paas.computation.graphComputation.response.DataLoadResponse;
import paas.computation.graphComputation.response.JoinVerticesResponse;
import paas.computation.graphComputation.response.PersistResponse;
import paas.computation.graphComputation.response.SubGraphResponse;
import paas.computation.graphComputation.response.TransformResponse;

import scala.reflect.ClassTag;
import scala.reflect.ClassTag$;

public class OperationImpl {

    /**
     * Master local[*] runs Spark inside this JVM with one worker thread per available core.
     */
    public static SparkConf sparkConf = new SparkConf().setMaster("local[*]").setAppName("OperationImpl");
    /**
     * Created once during static initialization, so the first use of this class starts Spark, and
     * a failure here makes class initialization fail. Spark allows only one active SparkContext
     * per JVM by default, so every action object below receives this shared one and never builds
     * its own.
     */
    public static SparkContext sparkContext = new SparkContext(sparkConf);

    public DataLoadResponse dataLoad(String filePath, Boolean isOriented, Integer partitionNumber,
                                     Integer edgeStorage, Integer vertexStorage, String accessToken)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class clazz = paas.computation.graphComputation.action.OperationImpl.class;
        paas.computation.graphComputation.action.OperationImpl operation = new paas.computation.graphComputation.action.OperationImpl(sparkContext);
        // getMethod finds public methods only and needs exact parameter types, so the boxed
        // Boolean and Integer arguments must map to boolean and int here. A null Integer or
        // Boolean cannot be unboxed by invoke and raises IllegalArgumentException.
        Method method = clazz.getMethod("dataLoadNew", String.class, boolean.class, int.class, int.class, int.class, String.class);
        // An exception thrown inside dataLoadNew arrives wrapped in InvocationTargetException. The
        // cast expects the target to return a DataLoadResponse.
        DataLoadResponse dataLoadResponse = (DataLoadResponse)method.invoke(operation, filePath, isOriented, partitionNumber, edgeStorage, vertexStorage, accessToken);

        return dataLoadResponse;
    }

    //对图数据集进行统计, 包括总量、顶点度
    public CountResponse count(Object graph, Integer countMethod, String vertexId, String accessToken)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // The incoming graph is a key, not a graph: the value stored under it is cast to Graph, so
        // an entry of another type causes ClassCastException.
        Graph graphEntity = (Graph)MapUtils.dataLoadMap.get(graph);
        Class clazz = paas.computation.graphComputation.action.OperationImpl.class;
        paas.computation.graphComputation.action.OperationImpl operation = new paas.computation.graphComputation.action.OperationImpl(sparkContext);
        // One String tag serves both ClassTag parameters of count. The two ClassTag.class entries
        // in getMethod must stay in step with the two tags passed to invoke.
        ClassTag<String> stringClassTag = ClassTag$.MODULE$.apply(String.class);
        Method method = clazz.getMethod("count", Graph.class, int.class, String.class, String.class, ClassTag.class, ClassTag.class);
        CountResponse countResponse = (CountResponse)method.invoke(operation, graphEntity, countMethod, vertexId, accessToken, stringClassTag, stringClassTag);

        return countResponse;
    }

    //数据转换，实现图结构数据的属性转换，包括：点属性、边属性和三元组
    public TransformResponse transform(Object graph, Integer transformType, String transformFunction, String accessToken)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Graph graphEntity = (Graph)MapUtils.dataLoadMap.get(graph);
        Class clazz = paas.computation.graphComputation.action.OperationImpl.class;
        paas.computation.graphComputation.action.OperationImpl operation = new paas.computation.graphComputation.action.OperationImpl(sparkContext);
        ClassTag<String> stringClassTag = ClassTag$.MODULE$.apply(String.class);
        // This signature has six ClassTag parameters, matched by six String tags in the invoke
        // call. A mismatch in the getMethod list gives NoSuchMethodException, and a wrong argument
        // count in invoke gives IllegalArgumentException.
        Method method = clazz.getMethod("transform", Graph.class, int.class, String.class, String.class, ClassTag.class, ClassTag.class, ClassTag.class, ClassTag.class, ClassTag.class, ClassTag.class);
        TransformResponse transformResponse = (TransformResponse)method.invoke(operation, graphEntity, transformType, transformFunction, accessToken, stringClassTag, stringClassTag, stringClassTag, stringClassTag, stringClassTag, stringClassTag);

        return transformResponse;
    }

    //对图数据集进行切分，包括：关联切分和顶点切分
    public SubGraphResponse subGraph(Object graph, String edgeFunction, String vertexFunction, String accessToken)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Graph graphEntity = (Graph)MapUtils.dataLoadMap.get(graph);
        Class clazz = paas.computation.graphComputation.action.OperationImpl.class;
        paas.computation.graphComputation.action.OperationImpl operation = new paas.computation.graphComputation.action.OperationImpl(sparkContext);
        ClassTag<String> stringClassTag = ClassTag$.MODULE$.apply(String.class);
        Method method = clazz.getMethod("subGraph", Graph.class, String.class, String.class, String.class, ClassTag.class, ClassTag.class);
        SubGraphResponse subGraphResponse = (SubGraphResponse)method.invoke(operation, graphEntity, edgeFunction, vertexFunction, accessToken, stringClassTag, stringClassTag);

        return subGraphResponse;
    }

    //联结操作，通过映射函数mapFunc将一张表的属性映射到多一张表上，联结类型支持自定义的联结和左外联结
    public JoinVerticesResponse joinVertices(Object graph1, Object graph2, String mapFunction, String accessToken)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Both keys go through the same map lookup. If they name one stored graph, the target
        // receives the same Graph object twice, in the order given.
        Graph graphEntity1 = (Graph)MapUtils.dataLoadMap.get(graph1);
        Graph graphEntity2 = (Graph)MapUtils.dataLoadMap.get(graph2);
        Class clazz = paas.computation.graphComputation.action.OperationImpl.class;
        paas.computation.graphComputation.action.OperationImpl operation = new paas.computation.graphComputation.action.OperationImpl(sparkContext);
        ClassTag<String> stringClassTag = ClassTag$.MODULE$.apply(String.class);
        // Five ClassTag parameters here, matched by five tags in the invoke call below.
        Method method = clazz.getMethod("joinVertices", Graph.class, Graph.class, String.class, String.class, ClassTag.class, ClassTag.class, ClassTag.class, ClassTag.class, ClassTag.class);
        JoinVerticesResponse joinVerticesResponse = (JoinVerticesResponse)method.invoke(operation, graphEntity1, graphEntity2, mapFunction, accessToken, stringClassTag, stringClassTag, stringClassTag, stringClassTag, stringClassTag);

        return joinVerticesResponse;
    }

    //将表的分区持久化保存到磁盘或是内存中
    public PersistResponse persist(Object graph, Integer cacheAction, Integer cacheLevel, String accessToken)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Graph graphEntity = (Graph)MapUtils.dataLoadMap.get(graph);
        Class clazz = paas.computation.graphComputation.action.OperationImpl.class;
        paas.computation.graphComputation.action.OperationImpl operation = new paas.computation.graphComputation.action.OperationImpl(sparkContext);
        ClassTag<String> stringClassTag = ClassTag$.MODULE$.apply(String.class);
        // cacheAction and cacheLevel go through as plain ints; their meaning is decided by the
        // target persist method.
        Method method = clazz.getMethod("persist", Graph.class, int.class, int.class, String.class, ClassTag.class, ClassTag.class);
        PersistResponse persistResponse = (PersistResponse)method.invoke(operation, graphEntity, cacheAction, cacheLevel, accessToken, stringClassTag, stringClassTag);

        return persistResponse;
    }
}
