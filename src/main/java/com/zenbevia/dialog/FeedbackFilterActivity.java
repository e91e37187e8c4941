/*
 * Screen that edits one filter object, which it takes from and returns under the "data" extra.
 */
package com.zenbevia.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenbevia.gk.R;
import com.zenbevia.vo.ComonFilterVo;

// Edits the ComonFilterVo given under "data" and returns it under "data" with RESULT_OK.
public class FeedbackFilterActivity extends Activity {
    private ComonFilterVo vo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_filter);
        vo = (ComonFilterVo) getIntent().getSerializableExtra("data");
        // A null state becomes the first spinner position.
        spinner(R.id.sp_state).setSelection(vo.getPos1() == null ? 0 : vo.getPos1());
        // The spinner position is the check type divided by 10, and confirm multiplies it back, so
        // 20 shows as position 2 and position 2 saves 20.
        spinner(R.id.sp_check_type).setSelection(vo.getCheckType() / 10);
        // Attachment filter mapping: null is position 0 and a value n is position n + 1, so 0
        // shows as position 1; confirm reverses this.
        spinner(R.id.sp_attach).setSelection(vo.getHasAttach() == null ? 0 : vo.getHasAttach() + 1);
        put(R.id.et_start_time, vo.getStartTime());
        put(R.id.et_end_time, vo.getEndTime());
        put(R.id.et_depart_ids, vo.getDepartIds());
        put(R.id.et_area_ids, vo.getAreaIds());
        put(R.id.et_index_lib_ids, vo.getIndexLibIdStr());
        put(R.id.et_min_score, vo.getMinScore());
        put(R.id.et_max_score, vo.getMaxScore());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> confirm());
    }

    /**
     * Copies every field back from the views into the same object, then returns it with RESULT_OK
     * and closes the screen.
     */
    private void confirm() {
        vo.setPos1(spinner(R.id.sp_state).getSelectedItemPosition());
        vo.setCheckType(spinner(R.id.sp_check_type).getSelectedItemPosition() * 10);
        int attach = spinner(R.id.sp_attach).getSelectedItemPosition();
        vo.setHasAttach(attach == 0 ? null : attach - 1);
        vo.setStartTime(text(R.id.et_start_time));
        vo.setEndTime(text(R.id.et_end_time));
        vo.setDepartIds(text(R.id.et_depart_ids));
        vo.setAreaIds(text(R.id.et_area_ids));
        vo.setIndexLibIdStr(text(R.id.et_index_lib_ids));
        vo.setMinScore(number(R.id.et_min_score));
        vo.setMaxScore(number(R.id.et_max_score));
        setResult(RESULT_OK, new Intent().putExtra("data", vo));
        finish();
    }

    private Spinner spinner(int id) {
        return findViewById(id);
    }

    /**
     * Null shows as an empty field; other values show through toString.
     */
    private void put(int id, Object value) {
        ((EditText) findViewById(id)).setText(value == null ? "" : value.toString());
    }

    /**
     * Trimmed text, with a blank field read as null, so an empty field clears that filter instead
     * of saving "".
     */
    private String text(int id) {
        String s = ((EditText) findViewById(id)).getText().toString().trim();
        return s.isEmpty() ? null : s;
    }

    /**
     * Blank gives null; Integer.valueOf throws NumberFormatException for text that is not a whole
     * number.
     */
    private Integer number(int id) {
        String s = text(id);
        return s == null ? null : Integer.valueOf(s);
    }
}
