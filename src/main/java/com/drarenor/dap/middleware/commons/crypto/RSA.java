/*
 * Encrypts and decrypts with RSA in two ways. The string methods take Base64 keys and drive one
 * shared hutool RSA instance, setting its key under a lock on each call and producing Base64
 * ciphertext or plaintext strings. The byte-array methods use JCA directly with X.509 public and
 * PKCS#8 private key bytes, and they add explicit OAEP parameters only when the transformation
 * equals the OAEP enum value. Keys from generateKeyPair supply both encoded forms, so they fit
 * either path.
 */
package com.drarenor.dap.middleware.commons.crypto;

import cn.hutool.crypto.KeyUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.asymmetric.AsymmetricAlgorithm;
import cn.hutool.crypto.asymmetric.KeyType;

import com.drarenor.dap.middleware.commons.core.codec.Base64;
import com.drarenor.dap.middleware.commons.crypto.constant.AlgorithmEnum;
import com.drarenor.dap.middleware.commons.crypto.constant.TransformationEnum;
import com.drarenor.dap.middleware.commons.util.StrUtils;
import com.drarenor.dap.middleware.exception.CommonException;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public class RSA {

    /**
     * Shared by all callers and changed by setPublicKey/setPrivateKey, so setting the key and
     * using it must happen inside one synchronized block; otherwise another thread could swap the
     * key between the two steps.
     */
    private static final cn.hutool.crypto.asymmetric.RSA rsa = SecureUtil.rsa();

    private RSA() {
    }

    public static String encrypt(String data, String publicKeyBase64) {
        // The Base64 text is decoded to the encoded public key bytes before the key object is
        // built.
        PublicKey publicKey = KeyUtil.generatePublicKey(AsymmetricAlgorithm.RSA_ECB_PKCS1.getValue(), Base64.decode(publicKeyBase64));
        byte[] bytes;
        synchronized (rsa) {
            bytes = rsa.setPublicKey(publicKey).encrypt(data, KeyType.PublicKey);
        }
        return Base64.encode(bytes);
    }

    public static String decrypt(String data, String privateKeyBase64) {
        PrivateKey privateKey = KeyUtil.generatePrivateKey(AsymmetricAlgorithm.RSA_ECB_PKCS1.getValue(), Base64.decode(privateKeyBase64));
        byte[] bytes;
        synchronized (rsa) {
            // data is the ciphertext text produced by encrypt; hutool decodes it, and the
            // plaintext bytes become a string through StrUtils.
            bytes = rsa.setPrivateKey(privateKey).decrypt(data, KeyType.PrivateKey);
        }
        return StrUtils.str(bytes);
    }

    /**
     * Only the key is Base64 here; the data and the result stay raw bytes.
     */
    public static byte[] encryptOAEP(byte[] data, String publicKeyBase64) {
        byte[] bytes = Base64.decode(publicKeyBase64);
        return encrypt(data, bytes, TransformationEnum.RSA_ECB_OAEP.getValue());
    }

    public static byte[] decryptOAEP(byte[] data, String privateKeyBase64) {
        byte[] bytes = Base64.decode(privateKeyBase64);
        return decrypt(data, bytes, TransformationEnum.RSA_ECB_OAEP.getValue());
    }

    public static byte[] encrypt(byte[] data, byte[] publicKey, String transformation) {
        try {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
            KeyFactory keyFactory = KeyFactory.getInstance(AlgorithmEnum.RSA.getValue());
            PublicKey key = keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance(transformation);
            // OAEP uses SHA-256 as the main digest and SHA-1 inside MGF1, and decrypt applies the
            // identical combination. Another party must use both digests exactly this way, or
            // decryption fails.
            if (Objects.equals(transformation, TransformationEnum.RSA_ECB_OAEP.getValue())) {
                final OAEPParameterSpec params = new OAEPParameterSpec("SHA-256", "MGF1",
                    new MGF1ParameterSpec("SHA-1"), PSource.PSpecified.DEFAULT);
                cipher.init(Cipher.ENCRYPT_MODE, key, params);
            } else {
                // Any other transformation uses the provider's default parameters.
                cipher.init(Cipher.ENCRYPT_MODE, key);
            }
            // OAEP input must fit one block: for a 2048-bit key and SHA-256 that is 256 - 2*32 - 2
            // = 190 bytes; longer data makes doFinal throw.
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CommonException("RSA加密异常", e);
        }
    }

    public static byte[] decrypt(byte[] data, byte[] privateKey, String transformation) {
        try {
            // The private key must be PKCS#8 DER bytes, which is the encoded form of a JCA RSA
            // private key.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKey);
            KeyFactory keyFactory = KeyFactory.getInstance(AlgorithmEnum.RSA.getValue());
            PrivateKey key = keyFactory.generatePrivate(keySpec);
            Cipher cipher = Cipher.getInstance(transformation);
            if (Objects.equals(transformation, TransformationEnum.RSA_ECB_OAEP.getValue())) {
                final OAEPParameterSpec oaepParams = new OAEPParameterSpec("SHA-256", "MGF1",
                    new MGF1ParameterSpec("SHA-1"), PSource.PSpecified.DEFAULT);
                cipher.init(Cipher.DECRYPT_MODE, key, oaepParams);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, key);
            }
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CommonException("RSA解密异常", e);
        }
    }

    /**
     * 获取 RSA 密钥
     * @param keySize 密钥长度
     * @return 密钥
     */
    public static KeyPair generateKeyPair(int keySize) {
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(AlgorithmEnum.RSA.getValue());
            // keySize is the modulus length in bits. Base64 of getPublic().getEncoded() and
            // getPrivate().getEncoded() gives the key strings the other methods expect.
            keyPairGenerator.initialize(keySize);
            return keyPairGenerator.generateKeyPair();
        } catch (Exception e) {
            throw new CommonException("获取RSA密钥异常,密钥长度:" + keySize, e);
        }
    }
}
