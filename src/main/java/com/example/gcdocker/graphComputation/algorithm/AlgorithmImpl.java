/*
 * Runs graph algorithms on graphs that are already held in memory. Each method looks up a GraphX
 * Graph in the shared static MapUtils.dataLoadMap under the caller's key, then hands the work by
 * reflection to the same-named method of paas.computation.graphComputation.action.AlgorithmImpl.
 * Every public method takes the same four steps: fetch and cast the graph, create a fresh action
 * instance, resolve the target method by its exact parameter types, and invoke it with the
 * caller's arguments followed by String ClassTags. The graph must be stored in the map before any
 * method here is called, and the typed response from the target is returned unchanged.
 */
package com.example.gcdocker.graphComputation.algorithm;

import com.example.gcdocker.utils.MapUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.spark.graphx.Graph;

import paas.computation.graphComputation.response.BetweennessResponse;
import paas.computation.graphComputation.response.ComputeResponse;
import paas.computation.graphComputation.response.ConnectedComponentsResponse;
import paas.computation.graphComputation.response.GlobalSumResponse;
import paas.computation.graphComputation.response.KcoreResponse;
import paas.computation.graphComputation.response.LpaResponse;
import paas.computation.graphComputation.response.PageRankResponse;
import paas.computation.graphComputation.response.SendMessageResponse;
import paas.computation.graphComputation.response.ShortestPathsResponse;
import paas.computation.graphComputation.response.TriangleCountResponse;
import paas.computation.graphComputation.response.VertexProgramResponse;

import scala.reflect.ClassTag;
import scala.reflect.ClassTag$;

/**
 * Adapter with no fields, so calls share nothing but the static map. The getMethod type list in
 * each method mirrors one target signature, so a change to a target's parameters must be copied
 * into the matching list here, or the lookup fails with NoSuchMethodException at run time rather
 * than at build time.
 */
public class AlgorithmImpl {

    /**
     * 最短路径
     *
     * @param graph              图名
     * @param startNodeId        起始节点ID
     * @param endNodeId          终止节点ID
     * @param graphType          图类型
     * @param relationWeight     权重字段
     * @param numEdgePartitions  图切分分区数
     * @param accessToken        用户认证Token
     * @return paas.computation.graphComputation.response.ShortestPathsResponse
     */
    public ShortestPathsResponse shortestPaths(Object graph, Integer startNodeId, Integer endNodeId, Integer graphType, String relationWeight, Integer numEdgePartitions, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // The caller's graph object is used as the map key unchanged, and the cast throws
        // ClassCastException if the stored value is not a Graph.
        Graph graphEntity = (Graph) MapUtils.dataLoadMap.get(graph);
        // The target class is named by its full package because it shares the simple name
        // AlgorithmImpl with this class.
        Class<?> cls = paas.computation.graphComputation.action.AlgorithmImpl.class;
        paas.computation.graphComputation.action.AlgorithmImpl action = new paas.computation.graphComputation.action.AlgorithmImpl();
        // Scala implicit ClassTag parameters show up to Java as ordinary trailing parameters, so
        // they must be passed by hand; one String tag is reused for every such slot, so each type
        // parameter is filled with String.
        ClassTag<String> classTag = ClassTag$.MODULE$.apply(String.class);
        // This target takes four ClassTags, while every other method in this class passes two.
        // int.class must line up with primitive int parameters in the target, because getMethod
        // matches types exactly.
        Method method = cls.getMethod("shortestPaths",Graph.class, int.class, int.class, int.class, String.class, int.class, String.class, ClassTag.class, ClassTag.class, ClassTag.class, ClassTag.class);
        // Method.invoke unboxes the Integer arguments into int parameters, so a null startNodeId,
        // endNodeId, graphType or numEdgePartitions ends in IllegalArgumentException. Any
        // exception thrown by the target itself reaches the caller wrapped in
        // InvocationTargetException.
        ShortestPathsResponse shortestPathResponse = (ShortestPathsResponse) method.invoke(action,graphEntity,startNodeId,endNodeId,graphType,relationWeight,numEdgePartitions,accessToken,classTag,classTag,classTag,classTag);
        return shortestPathResponse;
    }

    /**
     * 连通分支
     *
     * @param graph         图名
     * @param maxInterNum   最大迭代次数
     * @param partitionNum  图切分分区数
     * @param accessToken   用户认证Token
     * @return paas.computation.graphComputation.response.ConnectedComponentsResponse
     */
    public ConnectedComponentsResponse connectedComponents(Object graph, Integer maxInterNum, Integer partitionNum, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Same lookup as in shortestPaths; the whole chain depends on the graph having been loaded
        // under this exact key.
        Graph graphEntity = (Graph) MapUtils.dataLoadMap.get(graph);
        Class<?> cls = paas.computation.graphComputation.action.AlgorithmImpl.class;
        paas.computation.graphComputation.action.AlgorithmImpl action = new paas.computation.graphComputation.action.AlgorithmImpl();
        ClassTag<String> classTag = ClassTag$.MODULE$.apply(String.class);
        // maxInterNum and partitionNum are resolved as primitive int parameters, followed by the
        // token and two ClassTags.
        Method method = cls.getMethod("connectedComponents",Graph.class, int.class, int.class, String.class, ClassTag.class, ClassTag.class);
        // A null maxInterNum or partitionNum cannot be unboxed and makes invoke throw
        // IllegalArgumentException before the target runs.
        ConnectedComponentsResponse connectedComponentsResponse = (ConnectedComponentsResponse) method.invoke(action,graphEntity,maxInterNum,partitionNum,accessToken,classTag,classTag);
        return connectedComponentsResponse;
    }

    /**
     * 三角形计算
     *
     * @param graph         图名
     * @param accessToken   用户认证Token
     * @return paas.computation.graphComputation.response.TriangleCountResponse
     */
    public TriangleCountResponse triangleCount(Object graph, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Graph graphEntity = (Graph) MapUtils.dataLoadMap.get(graph);
        Class<?> cls = paas.computation.graphComputation.action.AlgorithmImpl.class;
        paas.computation.graphComputation.action.AlgorithmImpl action = new paas.computation.graphComputation.action.AlgorithmImpl();
        ClassTag<String> classTag = ClassTag$.MODULE$.apply(String.class);
        // Only the graph and the token are forwarded, plus two String ClassTags.
        Method method = cls.getMethod("triangleCount",Graph.class, String.class, ClassTag.class, ClassTag.class);
        TriangleCountResponse triangleCountResponse = (TriangleCountResponse) method.invoke(action,graphEntity,accessToken,classTag,classTag);
        return triangleCountResponse;
    }

    /**
     * PageRank计算
     *
     * @param graph          图名
     * @param resetProb      重置概率
     * @param tol            tol
     * @param maxIterations  最大迭代次数
     * @param topK           topK
     * @param accessToken    用户认证Token
     * @return paas.computation.graphComputation.response.PageRankResponse
     */
    public PageRankResponse pageRank(Object graph, Double resetProb, Double tol, Integer maxIterations, String topK, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Graph graphEntity = (Graph) MapUtils.dataLoadMap.get(graph);
        Class<?> cls = paas.computation.graphComputation.action.AlgorithmImpl.class;
        paas.computation.graphComputation.action.AlgorithmImpl action = new paas.computation.graphComputation.action.AlgorithmImpl();
        ClassTag<String> classTag = ClassTag$.MODULE$.apply(String.class);
        // resetProb and tol are unboxed from Double to double and maxIterations to int. topK is
        // passed through as a String, not a number.
        Method method = cls.getMethod("pageRank",Graph.class, double.class, double.class, int.class, String.class, String.class, ClassTag.class, ClassTag.class);
        // The argument order must follow the getMethod list exactly; swapping resetProb and tol
        // would still resolve and run, because both are double.
        PageRankResponse pageRankResponse = (PageRankResponse) method.invoke(action,graphEntity,resetProb,tol,maxIterations,topK,accessToken,classTag,classTag);
        return pageRankResponse;
    }

    /**
     * 标签传播方法
     *
     * @param graph             图名
     * @param maxInterNum       最大迭代次数
     * @param label             标签属性名
     * @param labelProbability  标签概率字段
     * @param coef              偏移参数
     * @param accessToken       用户认证Token
     * @return paas.computation.graphComputation.response.LpaResponse
     */
    public LpaResponse LPA(Object graph, Integer maxInterNum, String label, String labelProbability, Double coef, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Graph graphEntity = (Graph) MapUtils.dataLoadMap.get(graph);
        Class<?> cls = paas.computation.graphComputation.action.AlgorithmImpl.class;
        paas.computation.graphComputation.action.AlgorithmImpl action = new paas.computation.graphComputation.action.AlgorithmImpl();
        ClassTag<String> classTag = ClassTag$.MODULE$.apply(String.class);
        // getMethod is case-sensitive, so the upper-case name LPA must match the target's name
        // exactly.
        Method method = cls.getMethod("LPA",Graph.class, int.class, String.class, String.class, double.class, String.class, ClassTag.class, ClassTag.class);
        // coef is unboxed to double and maxInterNum to int, so a null in either fails inside
        // invoke. label and labelProbability may be passed as null Strings.
        LpaResponse lpaResponse = (LpaResponse) method.invoke(action,graphEntity,maxInterNum,label,labelProbability,coef,accessToken,classTag,classTag);
        return lpaResponse;
    }

    /**
     * K-betweenness K步介数
     *
     * @param graph         图名
     * @param k             最大迭代步数
     * @param accessToken   用户认证Token
     * @return paas.computation.graphComputation.response.BetweennessResponse
     */
    public BetweennessResponse betweenness(Object graph, Integer k, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Graph graphEntity = (Graph) MapUtils.dataLoadMap.get(graph);
        Class<?> cls = paas.computation.graphComputation.action.AlgorithmImpl.class;
        paas.computation.graphComputation.action.AlgorithmImpl action = new paas.computation.graphComputation.action.AlgorithmImpl();
        ClassTag<String> classTag = ClassTag$.MODULE$.apply(String.class);
        // k is resolved as a primitive int, so a null k cannot be forwarded.
        Method method = cls.getMethod("betweenness",Graph.class, int.class, String.class, ClassTag.class, ClassTag.class);
        BetweennessResponse betweenessResponse = (BetweennessResponse) method.invoke(action,graphEntity,k,accessToken,classTag,classTag);
        return betweenessResponse;
    }

    /**
     * K-core
     *
     * @param graph          图名
     * @param relationWeight 权重字段
     * @param clusterNum     集群数
     * @param accessToken    用户认证Token
     * @return paas.computation.graphComputation.response.KcoreResponse
     */
    public KcoreResponse kcore(Object graph, String relationWeight, Integer clusterNum, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Graph graphEntity = (Graph) MapUtils.dataLoadMap.get(graph);
        Class<?> cls = paas.computation.graphComputation.action.AlgorithmImpl.class;
        paas.computation.graphComputation.action.AlgorithmImpl action = new paas.computation.graphComputation.action.AlgorithmImpl();
        ClassTag<String> classTag = ClassTag$.MODULE$.apply(String.class);
        // The target takes relationWeight (String) before clusterNum (int), and the arguments in
        // the next line follow that same order.
        Method method = cls.getMethod("kcore",Graph.class, String.class, int.class, String.class, ClassTag.class, ClassTag.class);
        KcoreResponse kCoreResponse = (KcoreResponse) method.invoke(action,graphEntity,relationWeight,clusterNum,accessToken,classTag,classTag);
        return kCoreResponse;
    }

    /**
     * 顶点程序计算
     *
     * @param graph         图名
     * @param attrAppend    点增加的属性名
     * @param accessToken   用户认证Token
     * @return paas.computation.graphComputation.response.VertexProgramResponse
     */
    public VertexProgramResponse vertexProgram(Object graph, String attrAppend, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Graph graphEntity = (Graph) MapUtils.dataLoadMap.get(graph);
        Class<?> cls = paas.computation.graphComputation.action.AlgorithmImpl.class;
        paas.computation.graphComputation.action.AlgorithmImpl action = new paas.computation.graphComputation.action.AlgorithmImpl();
        ClassTag<String> classTag = ClassTag$.MODULE$.apply(String.class);
        // attrAppend and accessToken are both Strings; their order decides which one the target
        // receives as which.
        Method method = cls.getMethod("vertexProgram",Graph.class, String.class, String.class, ClassTag.class, ClassTag.class);
        VertexProgramResponse vertexProgramResponse = (VertexProgramResponse) method.invoke(action,graphEntity,attrAppend,accessToken,classTag,classTag);
        return vertexProgramResponse;
    }

    /**
     * 图消息聚合发送方法
     *
     * @param graph         图名
     * @param accessToken   用户认证Token
     * @return paas.computation.graphComputation.response.SendMessageResponse
     */
    public SendMessageResponse sendMessage(Object graph, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Graph graphEntity = (Graph) MapUtils.dataLoadMap.get(graph);
        Class<?> cls = paas.computation.graphComputation.action.AlgorithmImpl.class;
        paas.computation.graphComputation.action.AlgorithmImpl action = new paas.computation.graphComputation.action.AlgorithmImpl();
        ClassTag<String> classTag = ClassTag$.MODULE$.apply(String.class);
        // Same shape as triangleCount: graph, token and two ClassTags.
        Method method = cls.getMethod("sendMessage",Graph.class, String.class, ClassTag.class, ClassTag.class);
        SendMessageResponse sendMessageResponse = (SendMessageResponse) method.invoke(action,graphEntity,accessToken,classTag,classTag);
        return sendMessageResponse;
    }

    /**
     * 全图统计
     *
     * @param graph         图名
     * @param accessToken   用户认证Token
     * @return paas.computation.graphComputation.response.GlobalSumResponse
     */
    public GlobalSumResponse globalSum(Object graph, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Graph graphEntity = (Graph) MapUtils.dataLoadMap.get(graph);
        Class<?> cls = paas.computation.graphComputation.action.AlgorithmImpl.class;
        paas.computation.graphComputation.action.AlgorithmImpl action = new paas.computation.graphComputation.action.AlgorithmImpl();
        ClassTag<String> classTag = ClassTag$.MODULE$.apply(String.class);
        // Same shape as sendMessage; only the target method name and the response cast differ.
        Method method = cls.getMethod("globalSum",Graph.class, String.class, ClassTag.class, ClassTag.class);
        GlobalSumResponse globalSumResponse = (GlobalSumResponse) method.invoke(action,graphEntity,accessToken,classTag,classTag);
        return globalSumResponse;
    }

    /**
     * 迭代计算
     *
     * @param graph          图名
     * @param accessToken    用户认证Token
     * @param maxIterations  最大迭代次数
     * @return paas.computation.graphComputation.response.ComputeResponse
     */
    public ComputeResponse computeIteration(Object graph, String accessToken, Integer maxIterations) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Graph graphEntity = (Graph) MapUtils.dataLoadMap.get(graph);
        Class<?> cls = paas.computation.graphComputation.action.AlgorithmImpl.class;
        paas.computation.graphComputation.action.AlgorithmImpl action = new paas.computation.graphComputation.action.AlgorithmImpl();
        ClassTag<String> classTag = ClassTag$.MODULE$.apply(String.class);
        // Unlike the other methods, accessToken comes before maxIterations, and maxIterations is
        // resolved as Integer.class rather than int.class. A null value is therefore passed
        // through to the target instead of failing during unboxing.
        Method method = cls.getMethod("computeIteration",Graph.class, String.class, Integer.class, ClassTag.class, ClassTag.class);
        // The argument order here must stay graph, token, maxIterations to match the Integer-typed
        // lookup in the line above.
        ComputeResponse computeResponse = (ComputeResponse) method.invoke(action,graphEntity,accessToken,maxIterations,classTag,classTag);
        return computeResponse;
    }
}
