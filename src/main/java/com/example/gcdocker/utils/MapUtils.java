/*
 * Exposes one static HashMap that any class can read and change.
 */
package com.example.gcdocker.utils;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {

    public final static Map<Object, Object> dataLoadMap = new HashMap<>();

}
