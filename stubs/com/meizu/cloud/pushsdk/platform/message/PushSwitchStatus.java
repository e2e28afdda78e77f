// Stand-in for the Meizu (Flyme) push SDK: a status report with its code.
package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;

public class PushSwitchStatus implements Serializable {

    public String code;
}
