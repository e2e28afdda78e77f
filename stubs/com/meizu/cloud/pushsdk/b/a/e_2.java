// Stand-in for the Meizu (Flyme) push SDK's answer types (no registry serves the SDK): an answer is
// read as text, or handed on as the OkHttp response itself.
package com.meizu.cloud.pushsdk.b.a;

public enum e_2 {
    STRING,
    OK_HTTP_RESPONSE
}
