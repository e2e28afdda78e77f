// Stand-in for the Meizu (Flyme) push SDK's HTTP answer type, which its request error carries (no
// registry serves the SDK); b/c/l_2 is the answer.
package com.meizu.cloud.pushsdk.http;

public interface l_2 {
}
