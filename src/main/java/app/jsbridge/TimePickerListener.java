/*
 * Takes the time picked in a time picker dialog and hands it as a success result, with the
 * WebView, to the client's sendResult.
 */
package app.jsbridge;

import android.app.TimePickerDialog;
import android.webkit.WebView;
import android.widget.TimePicker;

import com.dratetia.support.clwebview.CLWebViewClient;

public class TimePickerListener implements TimePickerDialog.OnTimeSetListener {

    public final CLWebViewClient callback;

    public final JsResult result;

    public final WebView view;

    public TimePickerListener(CLWebViewClient callback, JsResult result, WebView view) {
        this.callback = callback;
        this.result = result;
        this.view = view;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        result.setResult(1);
        // The time is stored under "date" as unpadded hour:minute, so 9:05 becomes "9:5".
        result.data.put("date", hourOfDay + ":" + minute);
        result.data.put("code", 1);
        // this.view is the WebView; the parameter named view is the picker.
        callback.sendResult(this.view, result);
    }

}
