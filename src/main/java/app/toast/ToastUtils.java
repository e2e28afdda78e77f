package app.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's toast helper.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    /** A short toast in the app's default style. */
    public static void show(Context context, String text) {
        ToastWrapper.Companion.show(context, text == null ? "" : text);
    }

    /** A plain system toast with the given duration. */
    public static void showWithDuration(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /** Closes the answer of a request unless the request hands it on as the OkHttp response. */
    public static void closeResponse(com.meizu.cloud.pushsdk.b.c.l_2 response, network.HttpRequest request) {
        if (response != null && request.responseType != com.meizu.cloud.pushsdk.b.a.e_2.OK_HTTP_RESPONSE
                && response.a.body() != null) {
            response.a.body().close();
        }
    }

    /** A short toast showing the given layout, with the text set on its text view. */
    public static void showLayout(Context context, String text, int layoutId, int textViewId) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        ((TextView) view.findViewById(textViewId)).setText(text);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
