/*
 * Forwards a generic graph-computation request to
 * paas.computation.graphComputation.action.EntryImpl.entry. It first fetches the already-loaded
 * GraphX Graph from the shared MapUtils.dataLoadMap, then invokes the target by reflection with
 * the algorithm number, the parameter string, the token and two String ClassTags.
 */
package com.example.gcdocker.graphComputation.algorithm;

import com.example.gcdocker.utils.MapUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.spark.graphx.Graph;

import paas.computation.graphComputation.response.EntryResponse;

import scala.reflect.ClassTag;
import scala.reflect.ClassTag$;

public class EntryImpl {

    /**
     * 图计算入口
     *
     * @param graph          图名
     * @param algorithmName  算法号
     * @param parameterList  参数列表
     * @param accessToken    用户认证Token
     * @return paas.computation.graphComputation.response.EntryResponse
     */
    public EntryResponse entry(Object graph, Integer algorithmName, String parameterList, String accessToken) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Graph graphEntity = (Graph) MapUtils.dataLoadMap.get(graph);
        Class<?> cls = paas.computation.graphComputation.action.EntryImpl.class;
        paas.computation.graphComputation.action.EntryImpl action = new paas.computation.graphComputation.action.EntryImpl();
        ClassTag<String> classTag = ClassTag$.MODULE$.apply(String.class);
        // algorithmName is resolved as a primitive int, so a null value cannot be unboxed.
        // parameterList is forwarded as one unparsed String.
        Method method = cls.getMethod("entry",Graph.class, int.class, String.class, String.class, ClassTag.class, ClassTag.class);
        // Exceptions from the target arrive wrapped in InvocationTargetException, and the result
        // is cast straight to EntryResponse.
        EntryResponse entryResponse = (EntryResponse) method.invoke(action,graphEntity,algorithmName,parameterList,accessToken,classTag,classTag);
        return entryResponse;
    }
}
