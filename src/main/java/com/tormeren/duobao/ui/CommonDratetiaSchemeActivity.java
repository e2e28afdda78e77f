/*
 * Trampoline for incoming URI intents: it forwards the data URI as a string to StartPageActivity
 * with _from_ set to 2, then finishes. Without data it finishes immediately.
 */
package com.tormeren.duobao.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class CommonDratetiaSchemeActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            String url = intent.getData().toString();
            Intent startPageIntent = new Intent(this, StartPageActivity.class);
            if ((Object) this instanceof Application)
                startPageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startPageIntent.putExtra("_from_", 2);
            startPageIntent.putExtra("_from_url_", url);
            startActivity(startPageIntent);
            // Finishing right after the start keeps this activity out of the back stack.
            finish();
            return;
        }
        finish();
    }
}
