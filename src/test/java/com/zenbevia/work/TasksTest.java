/*
 * Tests the task list in MainActivity's task tab and in TaskActivity. In both, local drafts from
 * the CtxParamsModel table in gk.db come first, followed by pages of server results from
 * task/getTaskDeptDetail. Drafts are written with raw SQL, the screen is opened and the test waits
 * for an expected row count. Buttons inside rows are then clicked on row views inflated straight
 * from the adapter. Several checks change the database under an open screen and then pause and
 * resume the host so the list reflects the change. open sets host, main and f, which row, tap,
 * local and started then read.
 */
package com.zenbevia.work;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.db.sqlite.Selector;
import com.zenbevia.AppTestCase;
import com.zenbevia.acaide.main.MainActivity;
import com.zenbevia.acaide.main.fragment.WebMainActivity;
import com.zenbevia.acaide.main.fragment.WsFragment;
import com.zenbevia.acaide.main.setting.MoreToolsActivity;
import com.zenbevia.dialog.FeedbackFilterActivity;
import com.zenbevia.gk.R;
import com.zenbevia.logic.DataBaseHelper;
import com.zenbevia.version.WebUrl;
import com.zenbevia.vo.ComonFilterVo;
import com.zenbevia.work.checklist.CheckListSimpleActivity;
import com.zenbevia.work.checklist.TaskActivity;
import com.zenbevia.work.checklist.model.CtxParamsModel;
import com.zenbevia.work.checklist.model.IndexEntryInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TasksTest extends AppTestCase {
    /**
     * The list request path, whose last body carries the page number and the filter fields.
     */
    static final String LIST = "task/getTaskDeptDetail";
    final Context ctx = RuntimeEnvironment.getApplication();
    ActivityController<MainActivity> host;
    MainActivity main;
    WsFragment f;

    @Test
    public void myTasksPagesDraftsOnTopAndFilter() throws Exception {
        signedIn(ADMIN, "admin123");
        // A single draft plus a first server page of 10 gives 11 rows, with the draft, dbid 5, on
        // top and server result 101 below it.
        draft(5, 72, "2024-06-01 10:00:00", 2, 0);
        open(11);
        JSONObject b = body(LIST);
        assertEquals("1001", b.getString("comId"));
        assertEquals(1, b.getInt("page"));
        assertEquals(5, (int) row(0).getDbid());
        assertEquals(101, (int) row(1).getResultId());
        View pull = f.getView().findViewById(R.id.listView);
        // Page 2 brings one more server row, giving 12 rows with result 111 last.
        pull(pull, false); // a full page keeps pull-up
        idleUntil(() -> f.getAdapter().getCount() == 12);
        assertEquals(2, body(LIST).getInt("page"));
        assertEquals(111, (int) row(11).getResultId());
        pull(pull, false); // a short one ends it
        // The one-row page ends paging, so another pull-up sends nothing and page stays 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, body(LIST).getInt("page"));

        shadowOf(main).clickMenuItem(R.id.menu_filter);
        // The filter is started for a result and carries the current ComonFilterVo, which is
        // edited and sent back as if the user had chosen it.
        Intent i = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FeedbackFilterActivity.class.getName(), i.getComponent().getClassName());
        ComonFilterVo vo = (ComonFilterVo) i.getSerializableExtra("data");
        // Filter position 2 becomes taskState 2 and check type 10 becomes toolsType 2 in the
        // request.
        vo.setPos1(2);
        vo.setCheckType(10);
        shadowOf(main).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("data", vo));
        idleUntil(() -> body(LIST).optInt("taskState") == 2 && f.getAdapter().getCount() == 2);
        assertEquals(2, body(LIST).getInt("toolsType"));
        // The draft has taskState 1, so under state 2 only the two server rows remain.
        assertEquals(103, (int) row(0).getResultId()); // the matching draft is hidden under state 2
    }

    @Test
    public void rowActionsAndDelete() throws Exception {
        signedIn(ADMIN, "admin123");
        draft(5, 71, "2024-06-01 10:00:00", 1, 0);
        draft(6, 71, "2024-06-02 10:00:00", 1, 0);
        // Touches the IndexEntryInfo table through the ORM before the raw insert of entry 5.
        DataBaseHelper.getDbUtilsInstance(ctx).findAll(Selector.from(IndexEntryInfo.class));
        sql("INSERT INTO IndexEntryInfo (id, name) VALUES (5, 'x')");
        // This stored key has to disappear when draft 5 is deleted.
        ctx.getSharedPreferences("gk_data", 0).edit().putString("index_entry_info_som125", "[]").commit();
        open(12); // 6, 5, 101(state 1), 102, 103, ..., 107(unit 7, state 1)
        // Row 3 is result 102, whose look button opens the sample report.
        tap(3, R.id.btn_look);
        assertTrue(url(WebMainActivity.class).startsWith(WebUrl.SAMPLE_REPORT));
        // Row 2 is result 101 with state 1, and row 8 is result 107 with unit 7 and state 1. Each
        // one's continue opens a different detail page.
        tap(2, R.id.btn_continue);
        assertTrue(url(WebMainActivity.class).startsWith(WebUrl.TASK_NURSE_DETAILS_KS));
        tap(8, R.id.btn_continue);
        assertTrue(url(WebMainActivity.class).startsWith(WebUrl.HJWB_ING_DETAILS_KS));
        // Continuing draft 5 opens the checklist with is_delet set and passes the draft model
        // itself.
        tap(1, R.id.btn_continue);
        Intent i = started(CheckListSimpleActivity.class);
        assertTrue(i.getBooleanExtra("is_delet", false));
        assertEquals(5, (int) ((CtxParamsModel) i.getSerializableExtra("data")).getDbid());
        // Continuing draft 6 only shows the delete-this-entry toast and starts nothing.
        tap(0, R.id.btn_continue);
        assertEquals("这条数据有误，请删除！", ShadowToast.getTextOfLatestToast());

        // The details menu's first item, confirmed in the dialog, reopens the checklist for result
        // 102. The second item opens the tools screen.
        tap(3, R.id.btn_details);
        menu(0);
        dialogButton(R.id.btn_right);
        assertEquals(102, started(CheckListSimpleActivity.class).getIntExtra("resultId", 0));
        tap(3, R.id.btn_details);
        menu(1);
        started(MoreToolsActivity.class);

        // Deleting result 102 sends its id and index library id 31, then removes the row locally,
        // so 103 moves up to row 3.
        tap(3, R.id.btn_delete);
        dialogButton(R.id.btn_right);
        idleUntil(() -> f.getAdapter().getCount() == 11);
        assertEquals("102", body("index/deleteIndexResultById").getString("id"));
        assertEquals("31", body("index/deleteIndexResultById").getString("indexLibId"));
        assertEquals(103, (int) row(3).getResultId());
        // After a pull-down refresh the server no longer returns 102, so the list refills to 12
        // with 103 still at row 3.
        pull(f.getView().findViewById(R.id.listView), true);
        idleUntil(() -> f.getAdapter().getCount() == 12 && row(11).getResultId() == 111);
        assertEquals(103, (int) row(3).getResultId());

        // Deleting draft 5 is local: it shows a toast, removes the row and clears its stored key,
        // leaving draft 6 as the only local task.
        tap(1, R.id.btn_delete);
        dialogButton(R.id.btn_right);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(6, (int) row(0).getDbid());
        assertEquals(101, (int) row(1).getResultId());
        assertEquals(1, f.getLocalTask().size());
        assertFalse(ctx.getSharedPreferences("gk_data", 0).contains("index_entry_info_som125"));

        // Marking draft 6 deleted and in state 2, then resuming, makes its details menu item close
        // the dialog without opening anything.
        sql("UPDATE CtxParamsModel SET delFlag = 'Y', taskState = 2 WHERE dbid = 6");
        host.pause().resume();
        tap(0, R.id.btn_details);
        menu(0); // 不可再查，此表已删除
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(1, R.id.btn_delete); // 101, then the draft above it goes before the confirm
        // The draft above 101 is removed before confirming. The count goes from 11 to 10 on
        // resume, then to 9 on confirm, and the request id is still 101, so the row chosen at tap
        // time is deleted even though positions shifted.
        sql("DELETE FROM CtxParamsModel WHERE dbid = 6");
        host.pause().resume();
        dialogButton(R.id.btn_right);
        idleUntil(() -> f.getAdapter().getCount() == 9);
        assertEquals("101", body("index/deleteIndexResultById").getString("id"));
    }

    @Test
    public void localDraftsUnderTheFilter() throws Exception {
        signedIn(ADMIN, "admin123");
        // Draft 1 has toolsType 2 and no attachment, draft 2 has toolsType 1 with an attachment
        // late on its day, and draft 3 has toolsType 3.
        draft(1, 71, "2024-06-01 08:00:00", 2, 0);
        draft(2, 71, "2024-06-10 23:30:00", 1, 1);
        draft(3, 71, "2024-06-20 12:00:00", 3, 0);
        open(13);
        // Check types 10, 20 and 30 select toolsType 2, 1 and 3, so each returns exactly one
        // draft.
        assertEquals("[1]", local(10, null, null, null));
        assertEquals("[2]", local(20, null, null, null));
        assertEquals("[3]", local(30, null, null, null));
        assertEquals("[2]", local(0, 1, null, null));
        // The end date covers the whole day, so draft 2 at 23:30 on that day is kept, while a
        // start date alone keeps that draft and every later one.
        assertEquals("[1, 2]", local(0, null, "2024-06-01", "2024-06-10"));
        assertEquals("[2, 3]", local(0, null, "2024-06-10", null));
        assertEquals("[1, 2]", local(0, null, null, "2024-06-10"));
    }

    @Test
    public void taskHistoryKeepsToToolsId() throws Exception {
        signedIn(ADMIN, "admin123");
        draft(5, 71, "2024-06-01 10:00:00", 1, 0);
        draft(6, 72, "2024-06-02 10:00:00", 2, 0);
        // Draft 5 is made to look offline: indexState 0 and taskState 2.
        sql("UPDATE CtxParamsModel SET indexState = 0, taskState = 2 WHERE dbid = 5");
        ActivityController<TaskActivity> c = Robolectric.buildActivity(TaskActivity.class,
                new Intent(ctx, TaskActivity.class).putExtra("toolsId", 71).putExtra("toolCode", "ZKB1")).setup();
        TaskActivity a = c.get();
        BaseAdapter ad = a.getAdapter();
        // The six rows are draft 5 followed by five server rows, all with toolsId 71.
        idleUntil(() -> ad.getCount() == 6);
        assertEquals(71, body(LIST).getInt("toolsId"));
        assertEquals(5, (int) ((CtxParamsModel) ad.getItem(0)).getDbid());
        for (int k = 1; k < 6; k++) assertEquals(71, (int) ((CtxParamsModel) ad.getItem(k)).getToolsId());
        a.findViewById(R.id.rightButton).performClick();
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(FeedbackFilterActivity.class.getName(), i.getComponent().getClassName());
        // The filter screen receives the same toolsId, so filtering cannot widen the list to other
        // tools.
        assertEquals(71, (int) ((ComonFilterVo) i.getSerializableExtra("data")).getToolsId());

        ViewGroup parent = a.findViewById(android.R.id.content);
        ad.getView(0, null, parent).findViewById(R.id.btn_details).performClick();
        menu(0); // 不可再查，此表已从本院下线
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ad.getView(1, null, parent).findViewById(R.id.btn_delete).performClick(); // 101
        // As in the tab, the draft above the chosen row is removed before confirming. The count
        // drops from 6 to 5 on resume and then to 4, and result 101 is still the one deleted.
        sql("DELETE FROM CtxParamsModel WHERE dbid = 5");
        c.pause().resume();
        dialogButton(R.id.btn_right);
        idleUntil(() -> ad.getCount() == 4);
        assertEquals("101", body("index/deleteIndexResultById").getString("id"));
    }

    /**
     * A null argument leaves that filter field unset. The result lists the dbids of the fragment's
     * local drafts in their list order, formatted like "[1, 2]".
     */
    private String local(int checkType, Integer attach, String start, String end) {
        ComonFilterVo vo = new ComonFilterVo();
        vo.setCheckType(checkType);
        vo.setHasAttach(attach);
        vo.setStartTime(start);
        vo.setEndTime(end);
        f.setFilterVo(vo);
        List<Integer> ids = new ArrayList<>();
        for (CtxParamsModel m : f.getLocalTask()) ids.add(m.getDbid());
        return ids.toString();
    }

    private void open(int rows) {
        // A new MainActivity is built on every call, and host keeps the controller so tests can
        // pause and resume it.
        host = Robolectric.buildActivity(MainActivity.class).setup();
        main = host.get();
        f = openTab(main, R.id.tab_task);
        // Rows are the local drafts plus the server rows, so the expected count has to include
        // both.
        idleUntil(() -> f.getAdapter().getCount() == rows);
    }

    private CtxParamsModel row(int i) {
        return (CtxParamsModel) f.getAdapter().getItem(i);
    }

    private void tap(int pos, int id) {
        // Each call inflates a new row view with no recycled view, under the fragment's root. The
        // click therefore reaches the adapter's listener even though the view is never attached.
        f.getAdapter().getView(pos, null, (ViewGroup) f.getView()).findViewById(id).performClick();
    }

    private void menu(int i) {
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu)).getChildAt(i).performClick();
    }

    private static void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private Intent started(Class<?> c) {
        Intent i = nextStarted(main);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    private String url(Class<?> c) {
        return started(c).getStringExtra("url");
    }

    /**
     * Returns an empty object when the path has not been called yet, so optInt inside idleUntil
     * reads 0 instead of throwing. Checked exceptions are wrapped so the helper can run inside
     * lambdas.
     */
    private JSONObject body(String path) {
        try {
            String s = backend.lastBody(path);
            return s == null ? new JSONObject() : new JSONObject(s);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }



    private void sql(String s, Object... args) {
        // Flag 0 is OPEN_READWRITE, so the existing gk.db is opened for writing, and each call
        // closes it again.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(ctx.getDatabasePath("gk.db").getPath(), null, 0)) {
            db.execSQL(s, args);
        }
    }

    /**
     * Every draft belongs to ADMIN with index library 12, taskState 1, delFlag 'N' and indexState
     * 1. Tests change these afterwards with sql where a case needs other values.
     */
    private void draft(int dbid, int toolsId, String time, int toolsType, int attach) throws Exception {
        // Queries the table through the ORM before the raw insert, as for IndexEntryInfo.
        DataBaseHelper.getDbUtilsInstance(ctx).findAll(Selector.from(CtxParamsModel.class));
        sql("INSERT INTO CtxParamsModel (dbid, phone, executeTime, toolsType, hasAttach, indexLibId, toolsId, taskState,"
                + " indexName, delFlag, indexState) VALUES (?, ?, ?, ?, ?, 12, ?, 1, 'D', 'N', 1)", dbid, ADMIN, time, toolsType, attach, toolsId);
    }
}
