// Stand-in for the Meizu (Flyme) push SDK: the registration report, its code and push id.
package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;

public class RegisterStatus implements Serializable {

    public String code;
    public String pushId;
}
