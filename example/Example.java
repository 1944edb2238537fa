/*
 * Walks one request through signing and encryption. The caller's header gets a nonce, a timestamp
 * and a signature over the query, and travels as URL-encoded JSON. The receiver parses it, checks
 * its fields and recomputes the signature with the same key and query. A text then round-trips
 * through AES-CBC with that key.
 */
import com.drarenor.dap.middleware.commons.core.codec.URL;
import com.drarenor.dap.middleware.commons.crypto.AES;
import com.drarenor.dap.middleware.commons.crypto.SignUtils;
import com.drarenor.dap.middleware.commons.crypto.domain.SignInfo;
import com.drarenor.dap.middleware.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/** A caller signing a request, checking it on the other side, and encrypting a text with AES. */
public class Example {
    public static void main(String[] args) {
        String key = "example-secret";
        Map<String, String> header = new HashMap<>();
        Map<String, String> query = new HashMap<>();
        query.put("user", "张三");
        query.put("page", "1");
        SignUtils.sign(header, key, query);
        String sent = URL.encode(JsonUtils.objToJson(header));
        System.out.println("header sent: " + sent);

        SignInfo info = SignInfo.get(sent);
        SignInfo.verify(info);
        System.out.println("header read: " + info);
        // This prints true only when the key and the query equal what the caller signed with.
        System.out.println("signature verified: " + SignUtils.verify(JsonUtils.objToMap(info), key, query));

        String secret = AES.encryptCBC("你好, world", key);
        System.out.println("AES-CBC: " + secret + " -> " + AES.decryptCBC(secret, key));
    }
}
