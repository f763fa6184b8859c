/*
 * Implements GCService as a Spring service by forwarding each call, with its arguments unchanged
 * and in order, to a freshly created helper object and returning that helper's response. The six
 * data operations go to the reflective OperationImpl, entry goes to EntryImpl, and the algorithm
 * methods go to AlgorithmImpl. No method here keeps state of its own. Across calls the shown code
 * shares only OperationImpl's static Spark context and the static MapUtils.dataLoadMap it reads.
 * Checked exceptions from the helpers pass to the caller without being caught or wrapped in this
 * layer.
 */
package com.example.gcdocker.service.impl;

import com.example.gcdocker.graphComputation.algorithm.AlgorithmImpl;
import com.example.gcdocker.graphComputation.algorithm.EntryImpl;
import com.example.gcdocker.graphComputation.operation.OperationImpl;
import com.example.gcdocker.service.GCService;

import java.lang.reflect.InvocationTargetException;

import org.springframework.stereotype.Service;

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

@Service
public class GCServiceImpl implements GCService {
    /**
     * 加载图数据
     */
    @Override
    public DataLoadResponse dataLoad(String filePath, Boolean isOriented, Integer partitionNumber,
                                     Integer edgeStorage, Integer vertexStorage, String accessToken)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // 返回图的实体以及Response参数
        DataLoadResponse dataLoadResponse = new OperationImpl().dataLoad(filePath, isOriented, partitionNumber,
                edgeStorage, vertexStorage, accessToken);

        // Returned without inspection or null check. This method does not itself record the loaded
        // graph anywhere, so later calls that take a graph depend on the key their caller
        // supplies.
        return dataLoadResponse;
    }

    /**
     * 对图数据集进行统计, 包括总量、顶点度
     */
    @Override
    public CountResponse count(Object graph, Integer countMethod, String vertexId, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Like every operation method here, this creates a new OperationImpl per call. That stays
        // inexpensive because the Spark context it uses is static and is created only when the
        // class is first initialized.
        CountResponse countResponse = new OperationImpl().count(graph, countMethod, vertexId, accessToken);

        return countResponse;
    }

    /**
     * 数据转换，实现图结构数据的属性转换，包括：点属性、边属性和三元组
     */
    @Override
    public TransformResponse transform(Object graph, Integer transformType, String transformFunction, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // transformFunction is forwarded as a string. transformType reaches a reflective int
        // parameter, so a null value fails at invoke with IllegalArgumentException.
        TransformResponse transform = new OperationImpl().transform(graph, transformType, transformFunction, accessToken);

        return transform;
    }


    /**
     * 对图数据集进行切分，包括：关联切分和顶点切分
     */
    @Override
    public SubGraphResponse subGraph(Object graph, String edgeFunction, String vertexFunction, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Neither edgeFunction nor vertexFunction is checked here for null or emptiness; how they
        // are read is left to the target subGraph.
        SubGraphResponse subGraph = new OperationImpl().subGraph(graph, edgeFunction, vertexFunction, accessToken);

        return subGraph;
    }

    /**
     * 联结操作，通过映射函数mapFunc将一张表的属性映射到多一张表上，联结类型支持自定义的联结和左外联结
     */
    @Override
    public JoinVerticesResponse joinVertices(Object graph1, Object graph2, String mapFunction, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // graph1 and graph2 are looked up separately in OperationImpl and reach the target in this
        // order, so swapping them changes which graph is first.
        JoinVerticesResponse joinVertices = new OperationImpl().joinVertices(graph1, graph2, mapFunction, accessToken);

        return joinVertices;
    }

    /**
     * 将表的分区持久化保存到磁盘或是内存中
     */
    @Override
    public PersistResponse persist(Object graph, Integer cacheAction, Integer cacheLevel, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // cacheAction and cacheLevel are Integers here but ints at the reflective target, so
        // either being null makes the invoke fail.
        PersistResponse persistResponse = new OperationImpl().persist(graph, cacheAction, cacheLevel, accessToken);

        return persistResponse;
    }

    /**
     * 入口
     */
    @Override
    public EntryResponse entry(Object graph, Integer algorithmName, String parameterList, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // entry alone is served by EntryImpl, created fresh per call like the other helpers.
        // algorithmName and parameterList are forwarded as they are.
        EntryResponse entryResponse = new EntryImpl().entry(graph, algorithmName, parameterList, accessToken);

        return entryResponse;
    }

    /**
     * 单源最短路径
     */
    @Override
    public ShortestPathsResponse shortestPaths(Object graph, Integer startNodeId, Integer endNodeId,
                                               Integer graphType, String relationWeight, Integer numEdgePartitions,
                                               String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Seven arguments forwarded in declaration order. startNodeId, endNodeId, graphType and
        // numEdgePartitions are boxed and not checked here.
        ShortestPathsResponse shortestPathsResponse = new AlgorithmImpl().shortestPaths(graph, startNodeId,
                endNodeId, graphType, relationWeight, numEdgePartitions, accessToken);

        return shortestPathsResponse;
    }

    /**
     * 联通体算法
     */
    @Override
    public ConnectedComponentsResponse connectedComponents(Object graph, Integer maxInterNum, Integer partitionNum, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // AlgorithmImpl is created fresh for each algorithm call, so no per-instance state carries
        // over between requests.
        ConnectedComponentsResponse connectedComponentsResponse = new AlgorithmImpl().connectedComponents(graph, maxInterNum, partitionNum, accessToken);

        return connectedComponentsResponse;
    }

    /**
     * The algorithm methods from here down have no Javadoc of their own; their purposes are given
     * on GCService.
     */
    @Override
    public TriangleCountResponse triangleCount(Object graph, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        TriangleCountResponse triangleCountResponse = new AlgorithmImpl().triangleCount(graph, accessToken);

        return triangleCountResponse;
    }

    @Override
    public PageRankResponse pageRank(Object graph, Double resetProb, Double tol, Integer maxIterations, String topK, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // resetProb and tol are Doubles and topK is a String, all forwarded without conversion or
        // range checks.
        PageRankResponse pageRankResponse = new AlgorithmImpl().pageRank(graph, resetProb, tol,
                maxIterations, topK, accessToken);

        return pageRankResponse;
    }

    @Override
    public LpaResponse LPA(Object graph, Integer maxInterNum, String label, String labelProbability, Double coef, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // LPA keeps the interface's upper-case name. label, labelProbability and coef go through
        // unchanged.
        LpaResponse lpaResponse = new AlgorithmImpl().LPA(graph, maxInterNum, label, labelProbability, coef,
                accessToken);

        return lpaResponse;
    }

    @Override
    public BetweennessResponse betweenness(Object graph, Integer k, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // k is forwarded as given; this layer does no range check, so a null or non-positive k
        // reaches AlgorithmImpl as is.
        BetweennessResponse betweennessResponse = new AlgorithmImpl().betweenness(graph, k, accessToken);

        return betweennessResponse;
    }

    @Override
    public KcoreResponse kcore(Object graph, String relationWeight, Integer clusterNum, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // relationWeight stays a String and clusterNum an Integer, passed in the interface's
        // order.
        KcoreResponse kcoreResponse = new AlgorithmImpl().kcore(graph, relationWeight, clusterNum, accessToken);

        return kcoreResponse;
    }

    @Override
    public VertexProgramResponse vertexProgram(Object graph, String attrAppend, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // attrAppend is forwarded as a string alongside the graph handle and token.
        VertexProgramResponse vertexProgramResponse = new AlgorithmImpl().vertexProgram(graph, attrAppend, accessToken);

        return vertexProgramResponse;
    }

    @Override
    public SendMessageResponse sendMessage(Object graph, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Only the graph handle and token are needed for this call.
        SendMessageResponse sendMessageResponse = new AlgorithmImpl().sendMessage(graph, accessToken);

        return sendMessageResponse;
    }

    @Override
    public GlobalSumResponse globalSum(Object graph, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Same two-argument shape as sendMessage, forwarded to AlgorithmImpl.globalSum.
        GlobalSumResponse globalSumResponse = new AlgorithmImpl().globalSum(graph, accessToken);

        return globalSumResponse;
    }

    @Override
    public ComputeResponse computeIteration(Object graph, String accessToken, Integer maxIterations) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Arguments keep the interface's order, with accessToken before maxIterations; swapping
        // them would not compile because a String and an Integer are not interchangeable.
        ComputeResponse computeResponse = new AlgorithmImpl().computeIteration(graph, accessToken, maxIterations);

        return computeResponse;
    }
}
