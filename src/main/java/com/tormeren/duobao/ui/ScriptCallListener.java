/*
 * On click, calls a named page function and reports back to the page.
 */
package com.tormeren.duobao.ui;

import android.text.TextUtils;
import android.view.View;

import app.jsbridge.JsResult;

import com.dratetia.support.clwebview.CLWebView;

public class ScriptCallListener implements View.OnClickListener {
    public final BrowserWebViewBridge page ;
    public final String functionName;
    public final JsResult result;


    public ScriptCallListener(BrowserWebViewBridge page , String functionName , JsResult result){
        this.page = page;
        this.functionName = functionName;
        this.result  = result;
    }

    @Override
    public void onClick(View v) {
        // A non-empty name such as "refresh" is evaluated as "refresh();" in the page's web view.
        if(!TextUtils.isEmpty(functionName)){
            //调用页面中的 js 函数
            CLWebView.evaluateJs(page.webView , functionName + "();");
        }
        // Independently of the function call, a non-null result is marked 1 and posted to the
        // page.
        if(result != null){
            result.setResult(1);
            page.postResult(result);
        }
    }
}
