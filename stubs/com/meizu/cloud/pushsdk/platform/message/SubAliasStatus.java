/* Stand-in for the Meizu push SDK (not served here): a push status result the app ignores. */
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus {
}
