/*
 * Declares the service contract for graph computation: loading a graph, basic operations on it
 * (counting, attribute transformation, subgraph splitting, vertex joining and persistence), and a
 * set of graph algorithms. An entry method takes an integer algorithmName and a parameterList
 * string. Each method returns its own response type from the paas library and takes an
 * accessToken. Graphs are passed as plain Object values rather than typed graphs; for the
 * operation methods, GCServiceImpl hands that value to OperationImpl, which uses it as a map key.
 * Every method declares NoSuchMethodException, InvocationTargetException and
 * IllegalAccessException, so callers must handle or rethrow them.
 */
package com.example.gcdocker.service;

import java.lang.reflect.InvocationTargetException;

import paas.computation.graphComputation.response.BetweennessResponse;
import paas.computation.graphComputation.response.ComputeResponse;
import paas.computation.graphComputation.response.ConnectedComponentsResponse;
import paas.computation.graphComputation.response.CountResponse;
import paas.computation.graphComputation.response.DataLoadResponse;
import paas.computation.graphComputation.response.EntryResponse;
import paas.computation.graphComputation.response.GlobalSumResponse;
import paas.computation.graphComputation.response.JoinVerticesResponse;
import paas.computation.graphComputation.response.KcoreResponse;
import paas.computation.graphComputation.response.LpaResponse;
import paas.computation.graphComputation.response.PageRankResponse;
import paas.computation.graphComputation.response.PersistResponse;
import paas.computation.graphComputation.response.SendMessageResponse;
import paas.computation.graphComputation.response.ShortestPathsResponse;
import paas.computation.graphComputation.response.SubGraphResponse;
import paas.computation.graphComputation.response.TransformResponse;
import paas.computation.graphComputation.response.TriangleCountResponse;
import paas.computation.graphComputation.response.VertexProgramResponse;

/**
 * Numeric parameters are boxed types such as Integer and Double, so a caller may pass null. In the
 * operations that reach the reflective calls of OperationImpl, a null where the target takes int
 * or boolean fails with IllegalArgumentException at invocation. Parameter order varies:
 * computeIteration puts accessToken before maxIterations, unlike the rest, so callers must follow
 * each signature as written.
 */
public interface GCService {
    /**
     * 加载图数据
     * @return 返回图的实体以及Response参数
     */
    DataLoadResponse dataLoad(String filePath, Boolean isOriented, Integer partitionNumber,
                              Integer edgeStorage, Integer vertexStorage, String accessToken)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException;

    /**
     * 对图数据集进行统计, 包括总量、顶点度
     */
    CountResponse count(Object graph, Integer countMethod, String vertexId, String accessToken)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    /**
     * 数据转换，实现图结构数据的属性转换，包括：点属性、边属性和三元组
     */
    TransformResponse transform(Object graph, Integer transformType, String transformFunction, String accessToken)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    /**
     * 对图数据集进行切分，包括：关联切分和顶点切分
     */
    SubGraphResponse subGraph(Object graph, String edgeFunction, String vertexFunction, String accessToken)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    /**
     * 联结操作，通过映射函数mapFunc将一张表的属性映射到多一张表上，联结类型支持自定义的联结和左外联结
     */
    JoinVerticesResponse joinVertices(Object graph1, Object graph2, String mapFunction, String accessToken)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    /**
     * 将表的分区持久化保存到磁盘或是内存中
     */
    PersistResponse persist(Object graph, Integer cacheAction, Integer cacheLevel, String accessToken)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    /**
     * 入口
     */
    EntryResponse entry(Object graph, Integer algorithmName, String parameterList, String accessToken)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    /**
     * 单源最短路径
     */
    ShortestPathsResponse shortestPaths(Object graph, Integer startNodeId, Integer endNodeId,
                                        Integer graphType, String relationWeight, Integer numEdgePartitions, String accessToken)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    /**
     * 联通体算法
     */
    ConnectedComponentsResponse connectedComponents(Object graph, Integer maxInterNum, Integer partitionNum, String accessToken)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    /**
     * 三角计数算法
     */
    TriangleCountResponse triangleCount(Object graph, String accessToken)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    /**
     * PRGraph网页排名算法
     */
    PageRankResponse pageRank(Object graph, Double resetProb, Double tol,
                              Integer maxIterations, String topK, String accessToken)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    /**
     * LPA社区发现算法
     */
    LpaResponse LPA(Object graph, Integer maxInterNum, String label, String labelProbability,
                    Double coef, String accessToken)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    /**
     * 节点介数中心性算法
     */
    BetweennessResponse betweenness(Object graph, Integer k, String accessToken)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    /**
     * K-core算法
     */
    KcoreResponse kcore(Object graph, String relationWeight, Integer clusterNum, String accessToken)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    /**
     * vertexProgram算法
     */
    VertexProgramResponse vertexProgram(Object graph, String attrAppend, String accessToken)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    /**
     * sendMessage算法
     */
    SendMessageResponse sendMessage(Object graph, String accessToken)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    /**
     * globalSum算法
     */
    GlobalSumResponse globalSum(Object graph, String accessToken)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    /**
     * computeIteration算法
     */
    ComputeResponse computeIteration(Object graph, String accessToken, Integer maxIterations)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;
}
