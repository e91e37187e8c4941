/*
 * Builds a text summary of one check from its launch Intent, shows it in tv_content, and uses its
 * name as the screen title.
 */
package com.zenbevia.work.checklist;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zenbevia.gk.R;
import com.zenbevia.work.checklist.model.CtxParamsModel;
import com.zenbevia.work.checklist.model.CtxSom;

// Shows the check it is opened for: a saved draft ("is_delet" + "data") or a new/copied check.
public class CheckListSimpleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        Bundle extras = getIntent().getExtras();
        StringBuilder text = new StringBuilder();
        // The draft branch needs a CtxParamsModel under "data" and lists its options one per line.
        if (getIntent().getBooleanExtra("is_delet", false)) {
            CtxParamsModel draft = (CtxParamsModel) extras.getSerializable("data");
            setTitle(draft.getIndexName());
            text.append(draft.getIndexName());
            // A draft without options shows only the index name.
            if (draft.getCtxStartInputOptionList() != null) {
                for (CtxSom som : draft.getCtxStartInputOptionList()) {
                    text.append('\n').append(som.getName()).append(" = ").append(som.getValue());
                }
            }
        } else {
            setTitle(extras.getString("title"));
            // extras.get accepts any type, and a missing key appends "null", for example
            // "indexLibId: null".
            text.append(extras.getString("title"))
                    .append("\nindexLibId: ").append(extras.get("indexLibId"))
                    .append("\nresultId: ").append(extras.get("resultId"));
        }
        ((TextView) findViewById(R.id.tv_content)).setText(text);
    }
}
