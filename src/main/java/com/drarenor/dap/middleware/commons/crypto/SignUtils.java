/*
 * Signs request parameters with HMAC-SHA256. Each parameter map becomes a key-sorted k=v&...
 * string, the non-empty strings are joined with & and hashed with the key, and the result is
 * URL-safe Base64. sign writes timestamp, nonce and the signature into the caller's map, and
 * verify removes the signature from it before recomputing. The verifier must pass the same extra
 * maps, in the same order, as the signer.
 */
package com.drarenor.dap.middleware.commons.crypto;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.ListUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.crypto.SecureUtil;

import com.drarenor.dap.middleware.serializer.Constants;
import com.drarenor.dap.middleware.util.JsonUtils;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SignUtils {
    private SignUtils() {}

    private static final String SIGN = "sign";
    private static final String AND = "&";
    private static final String EQUAL_SIGN = "=";

    public static String sign(String key, String data) {
        // The true flag makes the Base64 URL-safe, so the signature can travel in a URL without
        // escaping.
        return SecureUtil.hmacSha256(key).digestBase64(data, StandardCharsets.UTF_8, true);
    }

    @SafeVarargs
    public static String sign(Map<String, String> signParams, String key, Map<String, String>... otherParams) {
        // These are added before sorting, so they are part of the signed text; values the caller
        // already set are kept.
        signParams.putIfAbsent("timestamp", LocalDateTime.now().format(Constants.PURE_DATETIME_FORMATTER));
        signParams.putIfAbsent("nonce", RandomUtil.randomString(16));
        String signParam = sortParam(signParams);
        String[] params = new String[otherParams.length + 1];
        params[0] = signParam;
        for (int i = 0; i < otherParams.length; i++) {
            params[i + 1] = sortParam(otherParams[i]);
        }
        List<String> combineParams = ListUtil.toLinkedList(params);
        // Dropping empty strings avoids stray separators: a signed part "a=1" with an empty extra
        // map joins to "a=1", not "a=1&".
        CollUtil.removeEmpty(combineParams);
        String signString = CollUtil.join(combineParams, AND);
        String sign = sign(key, signString);
        // The signature is stored only after it is computed, so it is never part of its own input;
        // verify takes it out again for the same reason.
        signParams.put(SIGN, sign);
        return sign;
    }

    @SafeVarargs
    public static boolean verify(Map<String, String> signParams, String key, Map<String, String>... otherParams) {
        // This changes the caller's map. If no sign is present, oldSign is null and the check
        // returns false, because newSign is never null.
        String oldSign = signParams.remove(SIGN);
        String signParam = sortParam(signParams);
        String[] params = new String[otherParams.length+1];
        params[0] = signParam;
        for (int i = 0; i < otherParams.length; i++) {
            params[i+1] = sortParam(otherParams[i]);
        }
        List<String> combineParams = ListUtil.toLinkedList(params);
        CollUtil.removeEmpty(combineParams);
        String signString = CollUtil.join(combineParams, AND);
        String newSign = sign(key, signString);
        return Objects.equals(newSign, oldSign);
    }

    /**
     * The body string is appended as-is after the sorted query string, so it must match the
     * signer's body character for character.
     */
    public static boolean verify(Map<String, String> signParams, String key, Map<String, String> queryParams, String bodyParam) {
        String oldSign = signParams.remove(SIGN);
        String signParam = sortParam(signParams);
        String queryParam = sortParam(queryParams);
        List<String> combineParams = ListUtil.toLinkedList(signParam, queryParam, bodyParam);
        CollUtil.removeEmpty(combineParams);
        String signString = CollUtil.join(combineParams, AND);
        String newSign = sign(key, signString);
        return Objects.equals(newSign, oldSign);
    }

    public static String sortParam(String json) {
        // The JSON object is parsed into a map and then sorted like any other parameter map.
        Map<String, String> objectMap = JsonUtils.jsonToObj(json, Map.class);
        return sortParam(objectMap);
    }

    public static String sortParam(Object object) {
        Map<String, String> objectMap = JsonUtils.objToMap(object);
        return sortParam(objectMap);
    }

    public static String sortParam(Map<String, String> params) {
        // Keys are sorted, and the true flag skips entries with null values, so {b=2, a=1, c=null}
        // becomes "a=1&b=2".
        return MapUtil.sortJoin(params, AND, EQUAL_SIGN, true);
    }
}
