/* Stand-in for Tencent Cloud real-time speech recognition (com.tencent.aai, not served here): no
 * recogniser or microphone stream can run on this host. */
package com.tencent.aai.exception;

public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }
}
