/*
 * Exposes graph operations as POST endpoints under /gc, each a thin pass-through to the injected
 * GCService. Fourteen handlers read a JSON body into a GraphQO, pick out the fields their
 * operation needs, and call the service method of the same name with those fields and the access
 * token. The service's response object is returned unchanged as the HTTP body. The last four
 * handlers take no body and bind plain request parameters instead. No handler checks or defaults
 * its inputs, so an absent value reaches the service as null, and the checked reflection
 * exceptions each handler declares are left to propagate.
 */
package com.example.gcdocker.controller;

import com.example.gcdocker.entity.GraphQO;
import com.example.gcdocker.service.GCService;

import java.lang.reflect.InvocationTargetException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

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

@RestController
@RequestMapping(value = "/gc")
public class GCController {

    /**
     * Spring injects the GCService bean into this field. Every handler delegates to it, and the
     * controller keeps no state of its own.
     */
    @Autowired
    GCService service;

    /**
     * Reads filePath, isOriented, partitionNumber, edgeStorage, vertexStorage and accessToken from
     * the body. The JSON keys follow the getter names, so the orientation flag must be sent as
     * isOriented.
     */
    @PostMapping(value = "/dataLoad")
    public DataLoadResponse dataLoad(@RequestBody GraphQO graphQO) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return service.dataLoad(graphQO.getFilePath(), graphQO.getIsOriented(), graphQO.getPartitionNumber(), graphQO.getEdgeStorage(), graphQO.getVertexStorage(),
                graphQO.getAccessToken());
    }

    /**
     * Passes countMethod and vertexId through unchanged. How the integer countMethod selects a
     * count is decided by the service, not here.
     */
    @PostMapping(value = "/count")
    public CountResponse count(@RequestBody GraphQO graphQO) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return service.count(graphQO.getGraph(), graphQO.getCountMethod(), graphQO.getVertexId(),
                graphQO.getAccessToken());
    }

    /**
     * transformType and transformFunction are handed over as received; the function string is not
     * parsed here.
     */
    @PostMapping(value = "/transform")
    public TransformResponse transform(@RequestBody GraphQO graphQO) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return service.transform(graphQO.getGraph(), graphQO.getTransformType(), graphQO.getTransformFunction(),
                graphQO.getAccessToken());
    }

    /**
     * The edge and vertex filter functions travel as strings and reach the service without parsing
     * or checks.
     */
    @PostMapping(value = "/subGraph")
    public SubGraphResponse subGraph(@RequestBody GraphQO graphQO) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return service.subGraph(graphQO.getGraph(), graphQO.getEdgeFunction(), graphQO.getVertexFunction(),
                graphQO.getAccessToken());
    }

    /**
     * This is the only handler that reads graph1 and graph2; it ignores the body's graph key.
     * mapFunction is passed as a raw string.
     */
    @PostMapping(value = "/joinVertices")
    public JoinVerticesResponse joinVertices(@RequestBody GraphQO graphQO) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return service.joinVertices(graphQO.getGraph1(), graphQO.getGraph2(), graphQO.getMapFunction(),
                graphQO.getAccessToken());
    }

    /**
     * cacheAction and cacheLevel are integers forwarded without range checks.
     */
    @PostMapping(value = "/persist")
    public PersistResponse persist(@RequestBody GraphQO graphQO) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return service.persist(graphQO.getGraph(), graphQO.getCacheAction(),
                graphQO.getCacheLevel(), graphQO.getAccessToken());
    }

    /**
     * algorithmName arrives as an Integer and parameterList as a String; both are forwarded as
     * received.
     */
    @PostMapping(value = "/entry")
    public EntryResponse entry(@RequestBody GraphQO graphQO) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return service.entry(graphQO.getGraph(), graphQO.getAlgorithmName(),
                graphQO.getParameterList(), graphQO.getAccessToken());
    }

    /**
     * relationWeight comes from the same body key that kcore reads. numEdgePartitions is a
     * separate key from partitionNumber and partitionNum, so sending the wrong one leaves it null.
     */
    @PostMapping(value = "/shortestPaths")
    public ShortestPathsResponse shortestPaths(@RequestBody GraphQO graphQO) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return service.shortestPaths(graphQO.getGraph(), graphQO.getStartNodeId(),
                graphQO.getEndNodeId(), graphQO.getGraphType(), graphQO.getRelationWeight(),
                graphQO.getNumEdgePartitions(), graphQO.getAccessToken());
    }

    /**
     * maxInterNum is the same body key that LPA reads. partitionNum differs from dataLoad's
     * partitionNumber: a body carrying only partitionNumber gives this call a null partitionNum.
     */
    @PostMapping(value = "/connectedComponents")
    public ConnectedComponentsResponse connectedComponents(@RequestBody GraphQO graphQO) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return service.connectedComponents(graphQO.getGraph(), graphQO.getMaxInterNum(),
                graphQO.getPartitionNum(), graphQO.getAccessToken());
    }

    /**
     * Needs only graph and accessToken; every other key in the body is ignored.
     */
    @PostMapping(value = "/triangleCount")
    public TriangleCountResponse triangleCount(@RequestBody GraphQO graphQO) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return service.triangleCount(graphQO.getGraph(), graphQO.getAccessToken());
    }

    /**
     * resetProb and tol bind as Double, maxIterations as Integer and topK as String. For example,
     * a body holding just graph, tol and accessToken sends null for resetProb, maxIterations and
     * topK.
     */
    @PostMapping(value = "/pageRank")
    public PageRankResponse pageRank(@RequestBody GraphQO graphQO) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return service.pageRank(graphQO.getGraph(), graphQO.getResetProb(),
                graphQO.getTol(), graphQO.getMaxIterations(), graphQO.getTopK(),
                graphQO.getAccessToken());
    }

    /**
     * Forwards maxInterNum, label, labelProbability and coef. coef is a Double, while label and
     * labelProbability are strings passed without parsing.
     */
    @PostMapping(value = "/LPA")
    public LpaResponse LPA(@RequestBody GraphQO graphQO) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return service.LPA(graphQO.getGraph(), graphQO.getMaxInterNum(),
                graphQO.getLabel(), graphQO.getLabelProbability(), graphQO.getCoef(),
                graphQO.getAccessToken());
    }

    /**
     * k is read through getK, so the JSON key is the single letter k.
     */
    @PostMapping(value = "/betweenness")
    public BetweennessResponse betweenness(@RequestBody GraphQO graphQO) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return service.betweenness(graphQO.getGraph(),graphQO.getK(),
                graphQO.getAccessToken());
    }

    /**
     * relationWeight is shared with shortestPaths, and clusterNum is read only here.
     */
    @PostMapping(value = "/kcore")
    public KcoreResponse kcore(@RequestBody GraphQO graphQO) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return service.kcore(graphQO.getGraph(),graphQO.getRelationWeight(),
                graphQO.getClusterNum(), graphQO.getAccessToken());
    }

    @PostMapping(value = "/vertexProgram")
    public VertexProgramResponse vertexProgram(String graph, String attrAppend, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return service.vertexProgram(graph, attrAppend, accessToken);
    }

    /**
     * Binds graph and accessToken from request parameters in the same way as vertexProgram; a JSON
     * body is not read.
     */
    @PostMapping(value = "/sendMessage")
    public SendMessageResponse sendMessage(String graph, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return service.sendMessage(graph, accessToken);
    }

    /**
     * Uses the same request-parameter binding as sendMessage, with no body and null for any
     * missing parameter.
     */
    @PostMapping(value = "/globalSum")
    public GlobalSumResponse globalSum(String graph, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return service.globalSum(graph, accessToken);
    }

    /**
     * The service call puts accessToken before maxIterations, whereas the other handlers pass the
     * token last; keep that order in the call. This maxIterations is a request parameter and is
     * separate from the body field that pageRank reads.
     */
    @PostMapping(value = "/computeIteration")
    public ComputeResponse computeIteration(String graph, String accessToken, Integer maxIterations) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return service.computeIteration(graph, accessToken, maxIterations);
    }
}
