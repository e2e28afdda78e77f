/*
 * Takes the date picked in a date picker dialog and hands it as a success result, with the
 * WebView, to the client's sendResult.
 */
package app.jsbridge;

import android.app.DatePickerDialog;
import android.webkit.WebView;
import android.widget.DatePicker;

import com.dratetia.support.clwebview.CLWebViewClient;

public class DatePickerListener implements DatePickerDialog.OnDateSetListener {

    public final CLWebViewClient callback;

    public final JsResult result;

    public final WebView view;

    public DatePickerListener(CLWebViewClient callback, JsResult result, WebView view) {
        this.callback = callback;
        this.result = result;
        this.view = view;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        result.setResult(1);
        // DatePicker months start at 0, so month 2 is written as 3. No part is zero-padded, which
        // gives text such as year-3-7.
        result.data.put("date", year + "-" + (month + 1) + "-" + dayOfMonth);
        result.data.put("code", 1);
        callback.sendResult(view, result);
    }

}
