/*
 * Verifies signed JWTs against an RSA public key loaded from a PEM file in the app's assets.
 * getPubKeyContentString strips the PEM marker lines and joins the base64 body. getPublicKey
 * decodes that body into an RSA key, and parseToClaims checks a token's signature with the key and
 * returns its claims.
 */
package com.valneno.smileback.user.token;

import android.content.Context;
import android.util.Base64;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class JwtUtil {
    private JwtUtil(){}
    /**
     * 签名算法
     */
    private static final String RSA_ALGORITHM = "RSA";
    public static final String RSA_PUBLIC_KEY_FILE_NAME = "rsa_public_key.pem";

    public static Claims parseToClaims(String token,PublicKey publicKey) throws Exception{
        // parseClaimsJws requires a signed token and throws on a signature mismatch, a malformed
        // token or an expired exp claim.
        return Jwts.parser().setSigningKey(publicKey).parseClaimsJws(token).getBody();
    }

    public static String getPubKeyContentString(Context context, String fileName) throws Exception {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
        StringBuffer sb = new StringBuffer();
        String readLine = null;
        try {
            while ((readLine = bufferedReader.readLine()) != null) {
                // Lines holding the PEM markers are skipped and the rest are joined without
                // separators.
                if (readLine.contains("BEGIN PUBLIC KEY") || readLine.contains("END PUBLIC KEY")) {
                    continue;
                }
                sb.append(readLine);
            }
        } finally {
            // Closing in finally releases the asset stream even when a read fails.
            bufferedReader.close();
        }
        return sb.toString();
    }

    public static PublicKey getPublicKey(Context context,String fileName) throws Exception {
        byte[] decodeArray = Base64.decode(getPubKeyContentString(context,fileName),Base64.DEFAULT);
        // The decoded bytes must be an X.509 SubjectPublicKeyInfo structure, the "BEGIN PUBLIC
        // KEY" form, or generatePublic throws.
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(decodeArray);
        KeyFactory keyfactory = KeyFactory.getInstance(RSA_ALGORITHM);
        return keyfactory.generatePublic(x509EncodedKeySpec);
    }

}
