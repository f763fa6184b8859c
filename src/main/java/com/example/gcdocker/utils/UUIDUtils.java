/*
 * Wraps java.util.UUID to return a random version-4 UUID as a 36-character hyphenated string.
 */
package com.example.gcdocker.utils;

import java.util.UUID;

public class UUIDUtils {
    /**
     * <pre>
     *  生成UUID
     * </pre>
     */
    public static String getUUID() {
        String uuid = UUID.randomUUID().toString();
        return uuid;
    }
}
