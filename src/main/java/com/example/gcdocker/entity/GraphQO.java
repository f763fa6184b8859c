/*
 * Holds the JSON body of the /gc endpoints as one flat set of optional fields, and each endpoint
 * reads only the few it needs. Spring's JSON binding creates it through the implicit no-argument
 * constructor and fills it through the setters, matching each key to the property name taken from
 * the getter and setter. Every field is a wrapper type, so a key missing from the body leaves that
 * field null. Nothing validates or links the fields. Several endpoints share keys such as graph,
 * accessToken, relationWeight and maxInterNum, so one key can drive different operations.
 */
package com.example.gcdocker.entity;

public class GraphQO {
    /**
     * Most endpoints read this field; joinVertices reads graph1 and graph2 instead.
     */
    String graph;
    String graph1;
    String graph2;
    /**
     * filePath through vertexStorage are read only by dataLoad.
     */
    String filePath;
    /**
     * The property is exposed through getIsOriented and setIsOriented, so the JSON key is
     * isOriented, even though the setter's parameter is named oriented.
     */
    Boolean isOriented;
    Integer partitionNumber;
    Integer edgeStorage;
    Integer vertexStorage;
    /**
     * countMethod and vertexId are read only by count.
     */
    Integer countMethod;
    String vertexId;
    /**
     * transformType and transformFunction are read only by transform.
     */
    Integer transformType;
    String transformFunction;
    /**
     * edgeFunction and vertexFunction go to subGraph, and mapFunction goes to joinVertices; all
     * three stay unparsed strings.
     */
    String edgeFunction;
    String vertexFunction;
    String mapFunction;
    /**
     * cacheAction and cacheLevel are read only by persist.
     */
    Integer cacheAction;
    Integer cacheLevel;
    /**
     * Read by entry together with parameterList and passed through as an Integer.
     */
    Integer algorithmName;
    String parameterList;
    /**
     * startNodeId through numEdgePartitions feed shortestPaths.
     */
    Integer startNodeId;
    Integer endNodeId;
    Integer graphType;
    /**
     * shortestPaths and kcore both read this one key, so a body meant for one also sets it for the
     * other.
     */
    String relationWeight;
    Integer numEdgePartitions;
    /**
     * resetProb, tol, maxIterations and topK are read only by pageRank; topK is kept as a String.
     */
    Double resetProb;
    Double tol;
    /**
     * Only pageRank reads this field. computeIteration takes its own maxIterations request
     * parameter instead.
     */
    Integer maxIterations;
    String topK;
    /**
     * connectedComponents and LPA both read this field.
     */
    Integer maxInterNum;
    /**
     * partitionNum, partitionNumber and numEdgePartitions are three separate JSON keys, read by
     * connectedComponents, dataLoad and shortestPaths respectively.
     */
    Integer partitionNum;
    /**
     * label, labelProbability and coef are read only by LPA.
     */
    String label;
    String labelProbability;
    Double coef;
    /**
     * Read only by kcore.
     */
    Integer clusterNum;
    /**
     * Read only by betweenness, under the JSON key k.
     */
    Integer k;
    /**
     * Every body-bound endpoint forwards this token to the service as its last argument without
     * inspecting it.
     */
    String accessToken;

    /**
     * GCController pulls request values through these getters, and each returns the stored wrapper
     * as it is, possibly null.
     */
    public String getGraph() {
        return graph;
    }

    public String getGraph1() {
        return graph1;
    }

    public String getGraph2() {
        return graph2;
    }

    public String getFilePath() {
        return filePath;
    }

    public Boolean getIsOriented() {
        return isOriented;
    }

    public Integer getPartitionNumber() {
        return partitionNumber;
    }

    public Integer getEdgeStorage() {
        return edgeStorage;
    }

    public Integer getVertexStorage() {
        return vertexStorage;
    }

    public Integer getCountMethod() {
        return countMethod;
    }

    public String getVertexId() {
        return vertexId;
    }

    public Integer getTransformType() {
        return transformType;
    }

    public String getTransformFunction() {
        return transformFunction;
    }

    public String getEdgeFunction() {
        return edgeFunction;
    }

    public String getVertexFunction() {
        return vertexFunction;
    }

    public String getMapFunction() {
        return mapFunction;
    }

    public Integer getCacheAction() {
        return cacheAction;
    }

    public Integer getCacheLevel() {
        return cacheLevel;
    }

    public Integer getAlgorithmName() {
        return algorithmName;
    }

    public String getParameterList() {
        return parameterList;
    }

    public Integer getStartNodeId() {
        return startNodeId;
    }

    public Integer getEndNodeId() {
        return endNodeId;
    }

    public Integer getGraphType() {
        return graphType;
    }

    public String getRelationWeight() {
        return relationWeight;
    }

    public Integer getNumEdgePartitions() {
        return numEdgePartitions;
    }

    public Double getResetProb() {
        return resetProb;
    }

    public Double getTol() {
        return tol;
    }

    public Integer getMaxIterations() {
        return maxIterations;
    }

    public String getTopK() {
        return topK;
    }

    public Integer getMaxInterNum() {
        return maxInterNum;
    }

    public Integer getPartitionNum() {
        return partitionNum;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelProbability() {
        return labelProbability;
    }

    public Double getCoef() {
        return coef;
    }

    public Integer getClusterNum() {
        return clusterNum;
    }

    public Integer getK() {
        return k;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Spring's JSON binding fills the object through these setters, one per key.
     */
    public void setGraph(String graph) {
        this.graph = graph;
    }

    public void setGraph1(String graph1) {
        this.graph1 = graph1;
    }

    public void setGraph2(String graph2) {
        this.graph2 = graph2;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * This setter assigns the parameter oriented to the field isOriented. The JSON key comes from
     * the method name, so renaming the method changes the key clients must send.
     */
    public void setIsOriented(Boolean oriented) {
        isOriented = oriented;
    }

    public void setPartitionNumber(Integer partitionNumber) {
        this.partitionNumber = partitionNumber;
    }

    public void setEdgeStorage(Integer edgeStorage) {
        this.edgeStorage = edgeStorage;
    }

    public void setVertexStorage(Integer vertexStorage) {
        this.vertexStorage = vertexStorage;
    }

    public void setCountMethod(Integer countMethod) {
        this.countMethod = countMethod;
    }

    public void setVertexId(String vertexId) {
        this.vertexId = vertexId;
    }

    public void setTransformType(Integer transformType) {
        this.transformType = transformType;
    }

    public void setTransformFunction(String transformFunction) {
        this.transformFunction = transformFunction;
    }

    public void setEdgeFunction(String edgeFunction) {
        this.edgeFunction = edgeFunction;
    }

    public void setVertexFunction(String vertexFunction) {
        this.vertexFunction = vertexFunction;
    }

    public void setMapFunction(String mapFunction) {
        this.mapFunction = mapFunction;
    }

    public void setCacheAction(Integer cacheAction) {
        this.cacheAction = cacheAction;
    }

    public void setCacheLevel(Integer cacheLevel) {
        this.cacheLevel = cacheLevel;
    }

    public void setAlgorithmName(Integer algorithmName) {
        this.algorithmName = algorithmName;
    }

    public void setParameterList(String parameterList) {
        this.parameterList = parameterList;
    }

    public void setStartNodeId(Integer startNodeId) {
        this.startNodeId = startNodeId;
    }

    public void setEndNodeId(Integer endNodeId) {
        this.endNodeId = endNodeId;
    }

    public void setGraphType(Integer graphType) {
        this.graphType = graphType;
    }

    public void setRelationWeight(String relationWeight) {
        this.relationWeight = relationWeight;
    }

    public void setNumEdgePartitions(Integer numEdgePartitions) {
        this.numEdgePartitions = numEdgePartitions;
    }

    public void setResetProb(Double resetProb) {
        this.resetProb = resetProb;
    }

    public void setTol(Double tol) {
        this.tol = tol;
    }

    public void setMaxIterations(Integer maxIterations) {
        this.maxIterations = maxIterations;
    }

    public void setTopK(String topK) {
        this.topK = topK;
    }

    public void setMaxInterNum(Integer maxInterNum) {
        this.maxInterNum = maxInterNum;
    }

    public void setPartitionNum(Integer partitionNum) {
        this.partitionNum = partitionNum;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabelProbability(String labelProbability) {
        this.labelProbability = labelProbability;
    }

    public void setCoef(Double coef) {
        this.coef = coef;
    }

    public void setClusterNum(Integer clusterNum) {
        this.clusterNum = clusterNum;
    }

    public void setK(Integer k) {
        this.k = k;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
