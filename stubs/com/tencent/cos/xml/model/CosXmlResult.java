/* Stand-in for Tencent COS's CosXmlResult (the COS SDK is not served here): the HTTP status and the
 * address of the stored object (here the file:// address of the local copy). */
package com.tencent.cos.xml.model;

public class CosXmlResult {

    public int httpCode;
    public String httpMessage;
    public String accessUrl;
}
