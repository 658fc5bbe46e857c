/* Stand-in for the Meizu push SDK (not served here): a clicked notification message. */
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
}
