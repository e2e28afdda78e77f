/*
 * Handlers resolve a deep-link URI, optionally with nullable extras, and report whether they
 * handled it; they also receive the application id and an app-start callback.
 */
package app.deeplink;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface DeepLinkHandler {
    @Deprecated
    boolean handleScheme(Context context, Uri uri);

    /**
     * @param context 上下文
     * @param uri     深层链接
     * @return 是否已处理
     */
    boolean handleScheme(@NonNull Context context, @NonNull Uri uri, @Nullable Bundle extras);

    void onApplication(String applicationId);

    void onAppStart();
}
