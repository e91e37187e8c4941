/*
 * Encrypts a string for the backend with a fixed RSA public key and returns the ciphertext as
 * Base64.
 */
package com.zenbevia.utils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class RSAUtil {

    // The backend's public key (X.509, Base64).
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCyTXJ95Kt6Mj2XbU362T9kmWB4/1Guxui+HhVExmM/wDvNGswbbTXZGvrcILmOMsUHHa8FyErNyQ+U1O3Gq5lU5iC0wgz/8M9R6/CEFXzEsymyjiGChZ0j+36H9OFHPCGFGVNN0ps3IO1AFaIf2D3S6MeEF4LEuRPHTwbPUsHfFQIDAQAB";

    /**
     * Decodes the Base64 X.509 key, encrypts the UTF-8 bytes with PKCS#1 v1.5 padding and
     * Base64-encodes the result; the random padding makes each call's output differ, and input
     * longer than the key allows makes doFinal throw.
     */
    public static String getEncryptStr(String plain) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }
}
