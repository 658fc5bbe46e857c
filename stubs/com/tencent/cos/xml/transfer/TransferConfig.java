/* Stand-in for Tencent COS's TransferConfig (the COS SDK is not served here); the local storage
 * needs no transfer tuning. */
package com.tencent.cos.xml.transfer;

public class TransferConfig {

    private TransferConfig() {
    }

    public static class Builder {

        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
