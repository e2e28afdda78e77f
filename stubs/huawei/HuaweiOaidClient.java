// Stand-in for the client of the Huawei device-id (OAID) service, which exists only on Huawei and
// Honor phones and no registry serves: it binds nothing and reports no id, as on a phone without it.
package huawei;

import android.content.Context;

public class HuaweiOaidClient {
    public final Context context;

    public HuaweiOaidClient(Context context) {
        this.context = context;
    }

    public IdResult getIdResult() {
        return new IdResult();
    }

    public static class IdResult {
        public String oaid;
    }
}
