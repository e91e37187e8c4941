/*
 * Shows the "branchName" intent extra in a single-text layout and keeps the "branchId" extra in a
 * field.
 */
package com.zenbevia.acaide.hospital.organization;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zenbevia.gk.R;

public class OrganizationUnitActivity extends Activity {
    /**
     * Read from the intent on each create; it is null when the extra is absent.
     */
    String branchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("branchName"));
        branchId = getIntent().getStringExtra("branchId");
    }
}
