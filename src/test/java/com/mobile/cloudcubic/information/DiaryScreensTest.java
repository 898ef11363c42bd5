/*
 * Checks what a diary book leads to: its contents screen and the diary writer in both new and edit
 * modes. Before each test, the book detail is answered with project 21 and two entries, 301 with
 * one image and 302 with none. book() opens the book as the books list would and waits for both
 * entries, so each test starts from a loaded book. Requests are checked by their query fields and
 * form values.
 */
package com.mobile.cloudcubic.information;

import static com.mobile.cloudcubic.information.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** What a diary book opens: its contents (日记本目录) and the writer, new and edit. */
@RunWith(RobolectricTestRunner.class)
public class DiaryScreensTest {
    private static final String DIARY = "mobileHandle/users/diaryhandler.ashx";
    @Rule public Backend backend = new Backend();

    @Before
    public void answers() throws Exception {
        signIn();
        // Entry 301 is pending (auditstate 0) with one image; entry 302 is audited with none. The
        // contents rows below reflect this.
        backend.answer(DIARY, "getProjectDetail", "{\"status\":200,\"data\":{\"projectInfo\":{\"id\":\"21\",\"diaryTitle\":\"阳光花园日记\",\"diaryCount\":2,"
                + "\"projectName\":\"阳光花园3栋\",\"companyname\":\"云立方装饰\"},\"rows\":[{\"diaryid\":301,\"diaryContent\":\"水电开槽布线\",\"auditstateStr\":\"待审核\","
                + "\"auditstate\":\"0\",\"typeName\":\"水电阶段\",\"addtime\":\"2026-03-01\",\"imageList\":[{\"imagepath\":\"http://f.appsite.example/d/1.png\"}]},"
                + "{\"diaryid\":302,\"diaryContent\":\"墙面刷漆\",\"auditstateStr\":\"已审核\",\"auditstate\":\"1\",\"typeName\":\"油漆阶段\",\"addtime\":\"2026-03-09\"}]}}");
    }

    @After
    public void finishTasks() throws Exception {
        drainTasks();
    }

    /** A book as DecorationDiary opens it: data{id}. */
    private MyDiaryDetailsActivity book() throws Exception {
        // The books list passes the book id as a string under id inside a data bundle, and the
        // book screen reads it from there.
        Bundle data = new Bundle();
        data.putString("id", "21");
        MyDiaryDetailsActivity book = open(MyDiaryDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyDiaryDetailsActivity.class).putExtra("data", data));
        waitShows(book, "水电开槽布线", "墙面刷漆");
        return book;
    }

    private static String text(android.app.Activity a) {
        // Reads the writer's content field, used to wait until an edit's text has loaded.
        return ((EditText) a.findViewById(R.id.diary_content_edit)).getText().toString();
    }

    @Test
    public void theContentsListTheBooksProjectAndEveryEntry() throws Exception {
        MyDiaryDetailsActivity book = book();
        book.findViewById(R.id.view_inten).performClick();
        DiaryBookActivity contents = open(DiaryBookActivity.class, next(book));
        // A contents row joins date, stage and audit state, then the content, then an image count
        // line only when the entry has images; entry 302 shows no count.
        waitShows(contents, "阳光花园3栋", "云立方装饰", "共2篇", "2026-03-01  水电阶段  待审核\n水电开槽布线\n1张图片", "2026-03-09  油漆阶段  已审核\n墙面刷漆");
        com.mobile.cloudcubic.Screens.shoot(contents, "diary_book");
    }

    @Test
    public void aNewEntryIsSentForTheBook() throws Exception {
        backend.answer(DIARY, "adddiary", "{\"status\":200,\"msg\":\"发表成功\"}");
        MyDiaryDetailsActivity book = book();
        book.findViewById(R.id.all_operation_btn).performClick();
        WriteDiaryActivity write = open(WriteDiaryActivity.class, next(book));
        waitShows(write, "写日记", "发表");
        com.mobile.cloudcubic.Screens.shoot(write, "write_diary");
        // The add-image tile starts the selector for a result, capped at 9 images.
        tap(write, "＋ 添加图片");
        Intent pick = org.robolectric.Shadows.shadowOf(write).getNextStartedActivityForResult().intent;
        assertEquals(ImagesSelectorActivity.class.getName() + " 9", pick.getComponent().getClassName() + " " + pick.getIntExtra("selector_max_image_number", 0));
        ((EditText) write.findViewById(R.id.diary_content_edit)).setText("今天铺地砖");
        write.findViewById(R.id.all_operation_btn).performClick();
        // A new entry is sent under the book's id, 21.
        StandInServer.Request sent = waitRequest(backend, "diaryhandler.ashx", "action=adddiary", "id=21");
        // No image was picked, so imagePathStr is empty and the joined value ends with the bar.
        assertEquals("今天铺地砖|", sent.form.get("diaryContent") + "|" + sent.form.get("imagePathStr"));
        Backend.waitFor(write::isFinishing);
    }

    @Test
    public void anEditedEntryShowsItsTextAndIsSentUnderItsId() throws Exception {
        backend.answer(DIARY, "getdiary", "{\"status\":200,\"data\":{\"diaryid\":301,\"diaryContent\":\"水电开槽布线\"}}");
        backend.answer(DIARY, "editdiary", "{\"status\":200,\"msg\":\"修改成功\"}");
        MyDiaryDetailsActivity book = book();
        // The edit button leads to entry 301, as the getdiary request below shows.
        find(book.getWindow().getDecorView(), "编辑").performClick();
        WriteDiaryActivity edit = open(WriteDiaryActivity.class, next(book));
        waitRequest(backend, "diaryhandler.ashx", "action=getdiary", "diaryid=301");
        // The field fills only after the getdiary answer arrives, so the edit waits for it before
        // typing.
        Backend.waitFor(() -> "水电开槽布线".equals(text(edit)));
        ((EditText) edit.findViewById(R.id.diary_content_edit)).setText("水电开槽布线完成");
        edit.findViewById(R.id.all_operation_btn).performClick();
        // The edit is sent under the entry's diaryid 301, not the book id.
        assertEquals("水电开槽布线完成", waitRequest(backend, "diaryhandler.ashx", "action=editdiary", "diaryid=301").form.get("diaryContent"));
        Backend.waitFor(edit::isFinishing);
    }

    @Test
    public void anEmptyEntryIsNotSent() throws Exception {
        Bundle data = new Bundle();
        data.putString("id", "21");
        // num 1 is what the book passes for a new entry; InformationTest shows num 2 for an edit.
        data.putInt("num", 1);
        WriteDiaryActivity write = open(WriteDiaryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WriteDiaryActivity.class).putExtra("data", data));
        write.findViewById(R.id.all_operation_btn).performClick();
        // Empty content is stopped with a toast, and the writer stays open.
        assertEquals("请输入日记内容", ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());
    }
}
