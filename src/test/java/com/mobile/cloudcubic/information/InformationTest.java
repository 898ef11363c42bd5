/*
 * Exercises the information screens against canned answers: image sets and singles with filters
 * and paging, news with collecting, collected news, and diary books with their entries. The
 * @Before step signs in and registers default answers that individual tests re-answer to see
 * reloads or failures. header() clicks an icon in the adapter's header row to get the intent that
 * screens open from, and diaryBook() walks from the books list to book 21. Most checks go through
 * shown text, request query fields, and the started intent's extras.
 */
package com.mobile.cloudcubic.information;

import static com.mobile.cloudcubic.information.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.DiaryItem;
import com.mobile.cloudcubic.fragment.MapImageFragment;
import com.mobile.cloudcubic.fragment.adapter.NewsMationAdapter;
import com.mobile.cloudcubic.information.entity.NewsModel;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The information screens: image sets and singles, news and collected news, diary books. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {
    /**
     * Handler paths for photos, news, collecting and diaries.
     */
    private static final String PHOTO = "mobileHandle/photo/photo.ashx", NEWS = "mobileHandle/news/news.ashx",
            COLLECT = "mobileHandle/users/collect.ashx", DIARY = "mobileHandle/users/diaryhandler.ashx";
    @Rule public Backend backend = new Backend();

    /** Items as the photo, news and collect lists answer them (id 10, 11, ...), with the photo filters. */
    private static String items(String... titles) {
        // Item i gets iscollect i%2, so the second item (id 11) is collected, and height 200+100i.
        // Every answer also carries top story id 9 and style 3 (现代) and color 9 (蓝色) filters. For
        // example, items("a","b") gives ids 10 and 11 with iscollect 0 and 1.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < titles.length; i++) {
            sb.append(i == 0 ? "" : ",").append("{\"id\":").append(10 + i).append(",\"title\":\"").append(titles[i]).append("\",\"zhaiyao\":\"")
                    .append(titles[i]).append("摘要\",\"iscollect\":").append(i % 2).append(",\"add_time\":\"2026-03-1").append(i)
                    .append("\",\"img_url\":\"https://m3.appsite.example/p/thumbN_").append(i).append(".png\",\"w\":\"300\",\"h\":\"").append(200 + 100 * i).append("\"}");
        }
        return "{\"status\":200,\"top\":{\"id\":9,\"title\":\"头条：新品发布\",\"iscollect\":0,\"add_time\":\"2026-03-20\"},\"data\":{\"items\":[" + sb
                + "],\"style\":[{\"id\":\"3\",\"name\":\"现代\"}],\"color\":[{\"id\":\"9\",\"name\":\"蓝色\"}],\"local\":[],\"space\":[]}}";
    }

    private static String book(String firstEntry) {
        // Book 21 whose first entry, 301, is pending with two images and takes the given content.
        // The second entry's content carries an escaped ampersand, which the book shows removed,
        // as 墙面刷漆完工.
        return "{\"status\":200,\"data\":{\"projectInfo\":{\"id\":\"21\",\"diaryTitle\":\"阳光花园日记\",\"diaryCount\":2,\"area\":\"120㎡\",\"styleName\":\"现代\","
                + "\"addTime\":\"2026-01-05\",\"projectName\":\"阳光花园3栋\",\"companyname\":\"云立方装饰\",\"imageCount\":3,\"Avatars\":\"/a/h.png\",\"imagePath\":\"/a/c.png\"},"
                + "\"rows\":[{\"diaryid\":301,\"diaryContent\":\"" + firstEntry + "\",\"auditstateStr\":\"待审核\",\"auditstate\":\"0\",\"typeName\":\"水电阶段\","
                + "\"addtime\":\"2026-03-01\",\"imageList\":[{\"imagepath\":\"http://f.appsite.example/d/1.png\"},{\"imagepath\":\"http://f.appsite.example/d/2.png\"}]},"
                + "{\"diaryid\":302,\"diaryContent\":\"墙面刷漆&amp;完工\",\"auditstateStr\":\"已审核\",\"auditstate\":\"1\",\"typeName\":\"油漆阶段\",\"addtime\":\"2026-03-09\"}]}}";
    }

    @Before
    public void answers() throws Exception {
        signIn();
        // Sets and singles get separate answers, so switching tabs shows which list is loaded.
        backend.answer(PHOTO, "photoList", items("北欧客厅", "现代卧室"));
        backend.answer(PHOTO, "getsingphotolist", items("白色厨房", "玄关"));
        backend.answer(PHOTO, "getphotolistbyid", "{\"status\":200,\"id\":1,\"iscollect\":1,\"data\":[{\"original_path\":\"https://m3.appsite.example/p/a.jpg\"},"
                + "{\"original_path\":\"https://m3.appsite.example/p/b.jpg\"}]}");
        backend.answer(NEWS, "newList", items("装修合同要点", "环保材料怎么选"));
        backend.answer(DIARY, "getProjectList", "{\"status\":200,\"data\":{\"rows\":[{\"id\":\"21\",\"diaryTitle\":\"阳光花园日记\",\"diaryCount\":2,"
                + "\"projectName\":\"阳光花园3栋\"},{\"id\":\"22\",\"diaryTitle\":\"滨江一号日记\",\"diaryCount\":5,\"projectName\":\"滨江一号\"}]}}");
        backend.answer(DIARY, "getProjectDetail", book("水电开槽布线"));
    }

    @After
    public void finishTasks() throws Exception {
        drainTasks();
    }

    /**
     * num selects the mode: 1 lists sets with filters, and 2 lists collected sets from the collect
     * handler.
     */
    private MapImageActivity sets(int num) {
        Bundle data = new Bundle();
        data.putInt("num", num);
        return open(MapImageActivity.class, new Intent(RuntimeEnvironment.getApplication(), MapImageActivity.class).putExtra("data", data));
    }

    /** What an icon of the information header (NewsMationAdapter's first row) opens. */
    private static Intent header(int icon) {
        // One DiaryItem row is enough for getView(0) to build the header. The clicked icon's
        // started intent is returned from the plain host.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsMationAdapter adapter = new NewsMationAdapter(host);
        ArrayList<DiaryItem> rows = new ArrayList<DiaryItem>();
        rows.add(new DiaryItem(0, null));
        adapter.setDataSource(rows);
        adapter.getView(0, null, new FrameLayout(host)).findViewById(icon).performClick();
        return next(host);
    }

    @Test
    public void setsAndSinglesAreListedAndATappedOneOpensTheViewer() throws Exception {
        MapImageActivity a = sets(1);
        // Titles in the sets list are shown with three leading spaces.
        waitShows(a, "   北欧客厅", "   现代卧室");
        // The first sets page is page_index 0, and the filter joins four ids with -and-, each 0
        // while unset.
        waitRequest(backend, "photo.ashx", "action=photoList", "page_index=0", "style=0-and-local=0-and-space=0-and-color=0");
        tap(a, "   现代卧室");
        // Tapping the second set (id 11) first fetches its images, and the viewer starts only
        // after that answer.
        waitRequest(backend, "photo.ashx", "action=getphotolistbyid", "id=11");
        Backend.waitFor(() -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null);
        Intent viewer = next(a);
        PicsItems second = ((ArrayList<PicsItems>) viewer.getSerializableExtra("img_data")).get(1);
        // The viewer gets every image of the set with the set's title on each, plus iscollect 1
        // from the getphotolistbyid answer.
        assertEquals(PhotoViewActivity.class.getName() + " https://m3.appsite.example/p/b.jpg 现代卧室 1", viewer.getComponent().getClassName() + " "
                + second.getImg_url() + " " + second.getTitle() + " " + viewer.getBundleExtra("data").getInt("iscollect"));

        // dt_btn switches to singles, replacing the set rows.
        a.findViewById(R.id.dt_btn).performClick();
        waitShows(a, "   玄关");
        assertFalse(shows(a, "   北欧客厅"));
        tap(a, "   玄关");
        Intent single = next(a);
        // The tapped single is the second, so position is 1, and the viewer gets all singles.
        assertEquals(1, single.getBundleExtra("data").getInt("position"));
        // The viewer's url is the thumbnail's path with its thumbN_ prefix dropped.
        assertEquals("https://m3.appsite.example/p/1.png", ((ArrayList<PicsItems>) single.getSerializableExtra("img_data")).get(1).getImg_url());
    }

    @Test
    public void aChosenFilterReloadsTheVisibleListWithAllFilterIds() throws Exception {
        MapImageActivity a = sets(1);
        waitShows(a, "   北欧客厅");
        a.findViewById(R.id.style_btn).performClick();
        GridView styles = (GridView) a.findViewById(R.id.style_grid);
        backend.answer(PHOTO, "photoList", items("现代餐厅"));
        // The grid offers 新古典, which the answer's style list lacks. Position 2 is 现代, sent as
        // style id 3.
        waitShows(a, "新古典");
        styles.performItemClick(null, 2, 2); // 现代
        // A filter reload asks for page_index 1 with all four ids, not the first load's 0.
        waitRequest(backend, "photo.ashx", "action=photoList", "page_index=1", "style=3-and-local=0-and-space=0-and-color=0");
        waitShows(a, "   现代餐厅", "现代");
        // The chosen name replaces the grid, and the old rows are gone.
        assertFalse(shows(a, "   北欧客厅") || shows(a, "新古典"));

        a.findViewById(R.id.dt_btn).performClick();
        a.findViewById(R.id.color_btn).performClick();
        ((GridView) a.findViewById(R.id.color_grid)).performItemClick(null, 7, 7); // 蓝色
        // The singles list keeps style 3 chosen in sets mode and adds color 9 from grid position
        // 7.
        waitRequest(backend, "photo.ashx", "action=getsingphotolist", "page_index=1", "style=3-and-local=0-and-space=0-and-color=9");
        a.findViewById(R.id.style_btn).performClick();
        ((GridView) a.findViewById(R.id.style_grid)).performItemClick(null, 0, 0); // 不限
        // Position 0 resets only the style to 0; the color choice stays 9.
        waitRequest(backend, "photo.ashx", "action=getsingphotolist", "style=0-and-local=0-and-space=0-and-color=9");
    }

    @Test
    public void loadMoreAppendsAPageAndPullingDownStartsOver() throws Exception {
        MapImageActivity a = sets(1);
        waitShows(a, "   北欧客厅");
        backend.answer(PHOTO, "photoList", items("第二页书房"));
        // The load-more footer appends the next page below the rows already shown.
        find(a.findViewById(R.id.list), "查看更多").performClick();
        waitShows(a, "   第二页书房", "   北欧客厅", "   现代卧室");
        backend.answer(PHOTO, "photoList", items("刷新后阳台"));
        pull(a.findViewById(R.id.list), true);
        waitShows(a, "   刷新后阳台");
        assertFalse(shows(a, "   第二页书房"));
        // Pulling down starts over, so page_index=1 is requested a second time instead of
        // advancing.
        assertEquals(2, count(backend, "photo.ashx", "action=photoList&page_index=1"));
    }

    @Test
    public void anUnreadableSetsPageKeepsTheListAndSaysItFailed() throws Exception {
        MapImageActivity a = sets(1);
        waitShows(a, "   北欧客厅");
        // A non-JSON answer makes the refresh fail with the RequestFailure toast while the old
        // rows stay.
        backend.answer(PHOTO, "photoList", "<html>");
        pull(a.findViewById(R.id.list), true);
        Backend.waitFor(() -> com.mobile.cloudcubic.utils.Config.RequestFailure.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(shows(a, "   北欧客厅"));
    }

    @Test
    public void collectionModeListsOnlyTheCollectedSets() throws Exception {
        backend.answer(COLLECT, "photoList", items("收藏的客厅", "收藏的书房"));
        MapImageActivity a = sets(2);
        waitShows(a, "收藏套图", "   收藏的客厅", "   收藏的书房");
        // Collection mode hides both filter areas.
        assertEquals(View.GONE, a.findViewById(R.id.map_btnliner).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.mapac_linear).getVisibility());
    }

    @Test
    public void anEmptyListShowsNoContentAndAFailedSetShowsTheMessage() throws Exception {
        backend.answer(PHOTO, "getsingphotolist", "{\"status\":200,\"data\":{\"items\":[]}}");
        backend.answer(PHOTO, "getphotolistbyid", "{\"status\":500,\"msg\":\"套图已删除\"}");
        MapImageActivity a = sets(1);
        waitShows(a, "   北欧客厅");
        a.findViewById(R.id.dt_btn).performClick();
        // An empty items array shows the no-content image.
        Backend.waitFor(() -> count(backend, "photo.ashx", "getsingphotolist") > 0 && a.findViewById(R.id.nocontent_img).isShown());
        a.findViewById(R.id.tt_btn).performClick();
        tap(a, "   北欧客厅");
        waitDialog("套图已删除");
        // A failed set answer shows its message, and no viewer is started.
        assertNull(next(a));
    }

    /** ContentTaskFragment's place: MapImageFragment's sets list (a fragment nothing hosts yet), in a plain host. */
    @Test
    public void theSetsFragmentLoadsPagesThroughContentTaskFragment() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its first load starts before the wait.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MapImageFragment()).commitNow();
        waitShows(host, "   北欧客厅", "   现代卧室");
        backend.answer(PHOTO, "photoList", items("第二页书房"));
        find(host.findViewById(R.id.list), "查看更多").performClick();
        // The fragment's load-more asks for page_index 2, where the activity's first one asked for
        // 1.
        waitRequest(backend, "photo.ashx", "action=photoList", "page_index=2");
        waitShows(host, "   北欧客厅", "   第二页书房");
    }

    @Test
    public void newsListShowsTheTopStoryAndRowsAndOpensATappedOne() throws Exception {
        Intent opened = header(R.id.info_news);
        NewsActivity news = open(NewsActivity.class, opened);
        waitShows(news, "头条：新品发布", "装修合同要点", "环保材料怎么选", "环保材料怎么选摘要", "2026-03-11");
        // The news list asks channel 1 in pages of 20, starting at page 1.
        waitRequest(backend, "news.ashx", "action=newList", "channelid=1", "page_index=1", "page_size=20");
        tap(news, "环保材料怎么选");
        Intent info = next(news);
        // id 11 and iscollect 1 come from the tapped second row, which also travels whole as a
        // NewsModel under this key.
        assertEquals(NewsinfoActivity.class.getName() + " 11 1 环保材料怎么选", info.getComponent().getClassName() + " " + info.getBundleExtra("data").getInt("id")
                + " " + info.getBundleExtra("data").getInt("iscollect") + " " + ((NewsModel) info.getSerializableExtra("com.tutor.objecttran.ser")).getTitle());
    }

    @Test
    public void newsPullingUpAppendsTheNextPageAndPullingDownStartsOver() throws Exception {
        NewsActivity news = open(NewsActivity.class, header(R.id.info_news));
        waitShows(news, "装修合同要点");
        backend.answer(NEWS, "newList", items("第二页：吊顶"));
        // pull with false is a pull-up, which appends page 2; true refreshes from the top.
        pull(news.findViewById(R.id.pullScrollview), false);
        waitShows(news, "第二页：吊顶", "装修合同要点", "头条：新品发布");
        waitRequest(backend, "news.ashx", "page_index=2");
        backend.answer(NEWS, "newList", items("刷新后：地板"));
        pull(news.findViewById(R.id.pullScrollview), true);
        waitShows(news, "刷新后：地板", "头条：新品发布");
        assertFalse(shows(news, "第二页：吊顶"));
        // The first load and the refresh both ask for page 1, so it is counted twice.
        assertEquals(2, count(backend, "news.ashx", "page_index=1"));
    }

    @Test
    public void newsDetailsAskTheCollectStateAndToggleIt() throws Exception {
        backend.answer(NEWS, "getCollect", "{\"status\":200,\"data\":{\"iscollect\":0}}");
        backend.answer(COLLECT, "news", "{\"status\":200,\"msg\":\"收藏成功!\"}");
        NewsActivity news = open(NewsActivity.class, header(R.id.info_news));
        waitShows(news, "环保材料怎么选");
        tap(news, "环保材料怎么选");
        NewsinfoActivity info = open(NewsinfoActivity.class, next(news));
        waitRequest(backend, "news.ashx", "action=getCollect", "id=11");
        // The loading dialog closes once the collect state answers, and only then is the toggle
        // tapped.
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the state has come back
        info.findViewById(R.id.all_operation_btn).performClick();
        // The state came back as 0, so the first tap adds, with type=add.
        waitRequest(backend, "collect.ashx", "action=news", "type=add", "id=11");
        waitDialog("收藏成功!");
        info.findViewById(R.id.all_operation_btn).performClick();
        // Now collected, the second tap sends the request without type=add. The add request
        // doesn't contain this query, so the count reaches one only through the removal.
        Backend.waitFor(() -> count(backend, "collect.ashx", "action=news&id=11") == 1);
    }

    @Test
    public void aSignedOutUserIsSentToLoginInsteadOfCollecting() throws Exception {
        // Clearing the preferences removes the username, which leaves the user signed out.
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit().clear().commit();
        NewsModel model = new NewsModel();
        model.setId(9);
        NewsinfoActivity info = open(NewsinfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewsinfoActivity.class)
                .putExtra("com.tutor.objecttran.ser", model));
        info.findViewById(R.id.all_operation_btn).performClick();
        assertEquals(DecorateLoginActivity.class.getName(), next(info).getComponent().getClassName());
        assertEquals(5, Utils.loginError); // login comes back here
        // loginError is static, so it is reset to keep it from leaking into other tests.
        Utils.loginError = 0;
        assertEquals(0, count(backend, "collect.ashx", "action=news"));
    }

    @Test
    public void collectedNewsAreListedReloadedAndOpenedAsCollected() throws Exception {
        backend.answer(COLLECT, "newsList", items("收藏：防水工程", "收藏：瓷砖铺贴"));
        backend.answer(COLLECT, "news", "{\"status\":200,\"msg\":\"取消收藏成功!\"}");
        // Opened with a null intent, so the list needs no extras.
        NewsCollectActivity list = open(NewsCollectActivity.class, null);
        waitShows(list, "收藏：防水工程", "收藏：防水工程摘要", "收藏：瓷砖铺贴", "2026-03-11");
        backend.answer(COLLECT, "newsList", items("收藏：新加的", "收藏：瓷砖铺贴"));
        // Re-answered before the pull, so the refresh replaces the rows instead of adding to them.
        pull(list.findViewById(R.id.pullScrollview), true);
        waitShows(list, "收藏：新加的");
        assertFalse(shows(list, "收藏：防水工程"));
        tap(list, "收藏：瓷砖铺贴");
        Intent details = next(list);
        // The tapped row is the second item: id 11, iscollect 1.
        assertEquals("11 1", details.getBundleExtra("data").getInt("id") + " " + details.getBundleExtra("data").getInt("iscollect"));

        NewsCollectDetialsActivity detail = open(NewsCollectDetialsActivity.class, details);
        detail.findViewById(R.id.all_operation_btn).performClick();
        // Opened as collected, the first tap removes, without type=add; the second tap adds again.
        waitRequest(backend, "collect.ashx", "action=news&id=11");
        waitDialog("取消收藏成功!");
        detail.findViewById(R.id.all_operation_btn).performClick();
        waitRequest(backend, "collect.ashx", "action=news&type=add&id=11");
        list.findViewById(R.id.all_back_btn).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void aFailedNewsListShowsTheBackendsMessage() throws Exception {
        // A failed status shows the backend's msg in a dialog, for news and likewise for collected
        // news.
        backend.answer(NEWS, "newList", "{\"status\":500,\"msg\":\"频道已关闭\"}");
        open(NewsActivity.class, header(R.id.info_news));
        waitDialog("频道已关闭");
        backend.answer(COLLECT, "newsList", "{\"status\":401,\"msg\":\"请先登录\"}");
        open(NewsCollectActivity.class, null);
        waitDialog("请先登录");
    }

    /** A diary book as the information header's 装修日记 icon leads to it: the books list, then a tapped book. */
    private MyDiaryDetailsActivity diaryBook() throws Exception {
        // Each book row shows its title with the entry count, then the project name on a new line.
        // The tapped book's id, 21, goes in the data bundle.
        DecorationDiary books = open(DecorationDiary.class, header(R.id.info_diary));
        waitShows(books, "阳光花园日记（2篇）\n阳光花园3栋", "滨江一号日记（5篇）\n滨江一号");
        tap(books, "阳光花园日记（2篇）\n阳光花园3栋");
        Intent opened = next(books);
        assertEquals("21", opened.getBundleExtra("data").getString("id"));
        MyDiaryDetailsActivity book = open(MyDiaryDetailsActivity.class, opened);
        waitRequest(backend, "diaryhandler.ashx", "action=getProjectDetail", "id=21");
        return book;
    }

    @Test
    public void aDiaryBookShowsItsHeaderAndEntriesAndOpensWriterImagesAndContents() throws Exception {
        MyDiaryDetailsActivity book = diaryBook();
        // The header joins area, style and add time with no separators, and imageCount shows as
        // 3张.
        waitShows(book, "阳光花园日记", "(2)篇", "120㎡现代2026-01-05", "阳光花园3栋", "云立方装饰", "3张", "2026-03-01", "水电阶段", "待审核",
                "水电开槽布线", "2026-03-09", "油漆阶段", "已审核", "墙面刷漆完工", "编辑", "删除");
        // Only one visible 删除 button exists for two entries; the delete test shows it removes 301,
        // the pending one.
        assertEquals(1, book.getWindow().getDecorView().getTouchables().stream().filter(v -> v.isShown() && v == find(v, "删除")).count());
        book.findViewById(R.id.all_operation_btn).performClick();
        Bundle write = next(book).getBundleExtra("data");
        // The writer for a new entry gets the book id and num 1.
        assertEquals("21 1", write.getString("id") + " " + write.getInt("num"));
        find(book.getWindow().getDecorView(), "编辑").performClick();
        Intent edit = next(book);
        // Edit opens the same writer with the entry's id, 301, and num 2.
        assertEquals(WriteDiaryActivity.class.getName() + " 301 2", edit.getComponent().getClassName() + " "
                + edit.getBundleExtra("data").getString("id") + " " + edit.getBundleExtra("data").getInt("num"));
        ((GridView) book.findViewById(R.id.diary_gridview)).performItemClick(null, 1, 1);
        // Grid item 1 opens the viewer at position 1, titled 项目日记, holding both images of the
        // entry.
        Intent viewer = next(book);
        assertEquals("1 项目日记 2", viewer.getBundleExtra("data").getInt("position") + " " + viewer.getBundleExtra("data").getString("title")
                + " " + ((ArrayList<?>) viewer.getSerializableExtra("img_data")).size());
        book.findViewById(R.id.view_inten).performClick();
        Intent contents = next(book);
        // The contents screen gets the project name and both entries as itemEntities.
        assertEquals(DiaryBookActivity.class.getName() + " 阳光花园3栋 2", contents.getComponent().getClassName() + " "
                + contents.getStringExtra("projectName") + " " + ((ArrayList<?>) contents.getSerializableExtra("itemEntities")).size());
    }

    @Test
    public void deletingADiaryEntryAsksFirstThenReloadsAndShowsTheMessage() throws Exception {
        backend.answer(DIARY, "deletediary", "{\"status\":200,\"msg\":\"删除成功\"}");
        MyDiaryDetailsActivity book = diaryBook();
        waitShows(book, "删除");
        find(book.getWindow().getDecorView(), "删除").performClick();
        // Delete asks for confirmation first, and nothing is sent before it is confirmed.
        waitDialog("日记删除后不可恢复，确定要删除？");
        assertEquals(0, count(backend, "diaryhandler.ashx", "deletediary"));
        // Re-answered so that the reload after deletion shows the changed first entry.
        backend.answer(DIARY, "getProjectDetail", book("改过的水电日记"));
        clickInDialog("确认");
        // Confirming sends the delete under entry 301, then reloads the book.
        waitRequest(backend, "diaryhandler.ashx", "action=deletediary", "diaryid=301");
        waitDialog("删除成功");
        waitShows(book, "改过的水电日记");
        assertFalse(shows(book, "水电开槽布线"));
    }

    @Test
    public void pullingADiaryBookReloadsItAndAFailureShowsTheMessage() throws Exception {
        MyDiaryDetailsActivity book = diaryBook();
        waitShows(book, "水电开槽布线");
        backend.answer(DIARY, "getProjectDetail", book("下拉后的日记"));
        pull(book.findViewById(R.id.pullScrollview), true);
        waitShows(book, "下拉后的日记", "墙面刷漆完工");
        assertFalse(shows(book, "水电开槽布线"));
        backend.answer(DIARY, "getProjectDetail", "{\"status\":404,\"msg\":\"日记本不存在\"}");
        // A second pull meets a status 404 answer, whose msg is shown in a dialog.
        pull(book.findViewById(R.id.pullScrollview), true);
        waitDialog("日记本不存在");
    }
}
