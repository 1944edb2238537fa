/*
 * Offers AES encryption of strings and bytes in three styles: hutool's AES cipher in its default
 * mode with Base64 or hex output, CBC with PKCS5 padding and a given or class-wide IV, and CBC
 * with a fresh random IV stored ahead of the ciphertext. Plaintext strings become bytes through
 * StrUtils. The hex, CBC and random-IV string methods first fold the key to 16 bytes with
 * paddingKey, while the Base64 hutool methods use the key bytes unchanged. The byte-array
 * encrypt/decrypt pair is the shared JCA path, and failures inside the JCA methods are rethrown as
 * CommonException.
 */
package com.drarenor.dap.middleware.commons.crypto;

import cn.hutool.core.util.HexUtil;
import cn.hutool.crypto.SecureUtil;

import com.drarenor.dap.middleware.commons.core.codec.Base64;
import com.drarenor.dap.middleware.commons.crypto.constant.AlgorithmEnum;
import com.drarenor.dap.middleware.commons.crypto.constant.TransformationEnum;
import com.drarenor.dap.middleware.commons.util.StrUtils;
import com.drarenor.dap.middleware.exception.CommonException;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {

    /**
     * Length that paddingKey always returns, so every folded key is an AES-128 key.
     */
    private static final int KEY_LEN = 16;

    /**
     * AES block size; the random-IV methods write exactly this many IV bytes in front of the
     * ciphertext and split the input at this offset when decrypting.
     */
    private static final int IV_SIZE = 16;

    /**
     * IV for the two-argument CBC methods; it is shared by every such call, so the decrypting side
     * must use this same value.
     */
    private static final byte[] IV = StrUtils.bytes("ghUb#er57HBh(u%g");

    private AES() {}

    /**
     * The key bytes are not folded here, so the key string must already encode to an AES key
     * length (16, 24 or 32 bytes).
     */
    public static String encrypt(String data, String key) {
        return encrypt(data, StrUtils.bytes(key));
    }

    public static String decrypt(String data, String key) {
        return decrypt(data, StrUtils.bytes(key));
    }

    public static String encrypt(String data, byte[] key) {
        byte[] bytes = SecureUtil.aes(key).encrypt(data);
        return Base64.encode(bytes);
    }

    /**
     * Reverses encrypt(String, byte[]): Base64-decodes the text, decrypts with the same unfolded
     * key and turns the plaintext bytes back into a string.
     */
    public static String decrypt(String data, byte[] key) {
        byte[] decodedBytes = Base64.decode(data);
        byte[] bytes = SecureUtil.aes(key).decrypt(decodedBytes);
        return StrUtils.str(bytes);
    }

    /**
     * The false flag asks HexUtil for uppercase hex digits; decryptHex needs the same key string,
     * because both sides fold it through paddingKey.
     */
    public static String encryptHex(String data, String key) {
        byte[] finalKey = paddingKey(key);
        byte[] bytes = SecureUtil.aes(finalKey).encrypt(data);
        char[] encodeHex = HexUtil.encodeHex(bytes, false);
        return new String(encodeHex);
    }

    public static String decryptHex(String data, String key) {
        byte[] finalKey = paddingKey(key);
        byte[] decodeHex = HexUtil.decodeHex(data.toCharArray());
        byte[] bytes = SecureUtil.aes(finalKey).decrypt(decodeHex);
        return StrUtils.str(bytes);
    }

    public static String encryptCBC(String data, String key) {
        return encryptCBC(data, key, IV);
    }

    public static String decryptCBC(String data, String key) {
        return decryptCBC(data, key, IV);
    }

    /**
     * The iv must be 16 bytes for CBC, and decryptCBC must be given the same iv to recover the
     * plaintext.
     */
    public static String encryptCBC(String data, String key, byte[] iv) {
        byte[] bytes = StrUtils.bytes(data);
        byte[] finalKey = paddingKey(key);
        return Base64.encode(encrypt(bytes, finalKey, TransformationEnum.AES_CBC_PKCS5PADDING.getValue(), iv));
    }

    public static String decryptCBC(String data, String key, byte[] iv) {
        byte[] bytes = Base64.decode(data);
        byte[] finalKey = paddingKey(key);
        return StrUtils.str(decrypt(bytes, finalKey, TransformationEnum.AES_CBC_PKCS5PADDING.getValue(), iv));
    }

    /**
     * Pass a null iv only for transformations that take no IV parameter; any key, transformation
     * or padding error is wrapped in CommonException.
     */
    public static byte[] encrypt(byte[] data, byte[] key, String transformation, byte[] iv) {
        try {
            SecretKeySpec spec = new SecretKeySpec(key, AlgorithmEnum.AES.getValue());
            Cipher cipher = Cipher.getInstance(transformation);
            if (iv != null) {
                IvParameterSpec params = new IvParameterSpec(iv);
                cipher.init(Cipher.ENCRYPT_MODE, spec, params);
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, spec);
            }
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CommonException("AES加密异常", e);
        }
    }

    /**
     * Mirrors encrypt: the key, transformation and iv must match the ones used to encrypt, or
     * doFinal fails on the padding and the error surfaces as CommonException.
     */
    public static byte[] decrypt(byte[] data, byte[] key, String transformation, byte[] iv) {
        try {
            SecretKeySpec spec = new SecretKeySpec(key, AlgorithmEnum.AES.getValue());
            Cipher cipher = Cipher.getInstance(transformation);
            if (iv != null) {
                IvParameterSpec params = new IvParameterSpec(iv);
                cipher.init(Cipher.DECRYPT_MODE, spec, params);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, spec);
            }
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CommonException("AES解密异常", e);
        }
    }

    /**
     * No IV has to be shared: the output is Base64 of IV followed by ciphertext, so the same
     * plaintext yields different text on every call.
     */
    public static String encryptIvCBC(String data, String key) {
        byte[] bytes = StrUtils.bytes(data);
        byte[] finalKey = paddingKey(key);
        return Base64.encode(encryptIvCBC(bytes, finalKey));
    }

    public static String decryptIvCBC(String data, String key) {
        byte[] bytes = Base64.decode(data);
        byte[] finalKey = paddingKey(key);
        return StrUtils.str(decryptIvCBC(bytes, finalKey));
    }

    public static byte[] encryptIvCBC(byte[] data, byte[] key) {
        return encryptIv(data, key, TransformationEnum.AES_CBC_PKCS5PADDING.getValue());
    }

    public static byte[] decryptIvCBC(byte[] data, byte[] key) {
        return decryptIv(data, key, TransformationEnum.AES_CBC_PKCS5PADDING.getValue());
    }

    /**
     * Example with CBC/PKCS5: 20 plaintext bytes pad to 32 ciphertext bytes, and the returned
     * array is 16 + 32 = 48 bytes.
     */
    private static byte[] encryptIv(byte[] data, byte[] key, String transformation) {
        try {
            byte[] iv = new byte[IV_SIZE];
            // Generate random IV
            SecureRandom random = new SecureRandom();
            random.nextBytes(iv);
            IvParameterSpec params = new IvParameterSpec(iv);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, AlgorithmEnum.AES.getValue());
            // Perform Encryption
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, params);

            byte[] encrypted = cipher.doFinal(data);
            // Layout is bytes 0 to 15 for the IV and the rest for the ciphertext; decryptIv
            // depends on exactly this order.
            byte[] combined = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, combined, 0, iv.length);
            System.arraycopy(encrypted, 0, combined, iv.length, encrypted.length);
            return combined;
        } catch (Exception e) {
            throw new CommonException("AES加密异常", e);
        }
    }

    private static byte[] decryptIv(byte[] data, byte[] key, String transformation) {
        try {
            // Extract IV.
            IvParameterSpec params = new IvParameterSpec(data, 0, IV_SIZE);
            // Initialize SecretKeySpec.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, AlgorithmEnum.AES.getValue());
            // Perform Decryption
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, params);
            // Only the bytes after the IV are decrypted. Input shorter than IV_SIZE already fails
            // when the IV is read, and that error is also wrapped in CommonException.
            return cipher.doFinal(data, IV_SIZE, data.length - IV_SIZE);
        } catch (Exception e) {
            throw new CommonException("AES解密异常", e);
        }
    }

    /**
     * 将 key 转换为 16 byte
     * @param key 密钥字符串
     * @return 16 byte key
     */
    public static byte[] paddingKey(String key) {
        // A null key is rejected here with a clear message rather than failing later inside
        // StrUtils.
        if (key == null) {
            throw new CommonException("AES key不能为空");
        }
        byte[] keyBytes = StrUtils.bytes(key);
        // A key that already encodes to 16 bytes is used unchanged.
        if (keyBytes.length == KEY_LEN) {
            return keyBytes;
        }
        // Longer or shorter keys are folded: byte i is XORed into position i mod 16. A 20-byte key
        // puts bytes 16 to 19 onto positions 0 to 3, and a 10-byte key leaves positions 10 to 15
        // at zero. A 32-byte key is folded to 16 bytes as well.
        byte[] finalKey = new byte[KEY_LEN];
        int i = 0;
        for (byte b : keyBytes) {
            finalKey[i++ % KEY_LEN] ^= b;
        }
        return finalKey;
    }

    /**
     * 获取 AES 密钥
     * @param keySize 密钥长度
     * @return 密钥
     */
    public static byte[] generateKey(int keySize) {
        // keySize is in bits and must be an AES size (128, 192 or 256); any other value makes init
        // throw, and that is wrapped in CommonException.
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(AlgorithmEnum.AES.getValue());
            keyGenerator.init(keySize);
            return keyGenerator.generateKey().getEncoded();
        } catch (Exception e) {
            throw new CommonException("获取AES密钥异常,密钥长度:" + keySize, e);
        }
    }
}
