/*
 * Exercises two picture screens with a signed-in user written into the "cloudcubic" shared
 * preferences. One test saves a cached upload batch through UploadPicsUtils, opens the upload list
 * and follows its thumbnail into UploadPhotoActivity, whose position and total counters follow the
 * pager. The other tests open PhotoViewActivity directly with a "data" bundle and an "img_data"
 * list. One checks the collect requests and the star icon, and one checks the two failure messages
 * when saving a picture. Requests are read back from the backend's recorded list, and the icon
 * from Robolectric's drawable shadow.
 */
package com.mobile.cloudcubic.photo;

import static com.mobile.cloudcubic.ShownViews.dialogText;
import static com.mobile.cloudcubic.ShownViews.follow;
import static com.mobile.cloudcubic.ShownViews.open;
import static com.mobile.cloudcubic.ShownViews.waitShows;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.UploadPicsActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.entity.PicsFile;
import com.mobile.cloudcubic.photo.entity.PicsItems;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** Looking at pictures: the cached upload batches' preview (UploadPhotoActivity) and the picture viewer (PhotoViewActivity). */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    @Rule public Backend backend = new Backend();
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private Context app;

    @Before
    public void signedIn() {
        app = RuntimeEnvironment.getApplication();
        // The stored username is the same one later passed to UploadPicsUtils.save for the cached
        // batch.
        app.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit().putString("username", "13800000003").commit();
        MyApp.mAppState = 0;
    }

    /**
     * Casts the found view to TextView, so any id passed must name a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aCachedBatchPreviewsItsPicturesOneByOne() throws Exception {
        PicsFile batch = new PicsFile();
        batch.projectNameStr = "张江一期";
        batch.nameStr = "主卧";
        batch.fileSize = "1.2M";
        // TemporaryFolder makes two real, empty files, so both paths exist on disk; the list row
        // is expected to read 2张, matching the two paths.
        for (String n : new String[]{"a.jpg", "b.jpg"}) batch.filePath.add(folder.newFile(n).getPath());
        ArrayList<PicsFile> cached = new ArrayList<>();
        cached.add(batch);
        UploadPicsUtils.save(app, "13800000003", cached);
        UploadPicsActivity list = open(UploadPicsActivity.class, new Intent(app, UploadPicsActivity.class));
        waitShows(list, "主卧   2张   1.2M");
        waitShows(list, "张江一期");
        list.findViewById(R.id.uploadpics_img).performClick();
        UploadPhotoActivity preview = follow(list, UploadPhotoActivity.class);
        waitShows(preview, "缓存图片预览");
        // The counter is 1-based: the first page reads 1 of 2, and moving the pager to item index
        // 1 makes it read 2.
        assertEquals("1", text(preview, R.id.position_txt));
        assertEquals("2", text(preview, R.id.sumsize_txt));
        Screens.shoot(preview, "upload_photo");
        ((ViewPager) preview.findViewById(R.id.id_viewpager)).setCurrentItem(1);
        assertEquals("2", text(preview, R.id.position_txt));
    }

    /**
     * Compares the star by the resource id its background drawable was created from, not by
     * pixels.
     */
    private static int icon(android.app.Activity a) {
        return org.robolectric.Shadows.shadowOf(a.findViewById(R.id.all_operation).getBackground()).getCreatedFromResId();
    }

    /**
     * Counts recorded requests whose path ends in collect.ashx; polling on this count waits for
     * the second tap's request to arrive.
     */
    private int collects(List<StandInServer.Request> all) {
        int n = 0;
        for (StandInServer.Request r : all) if (r.path.endsWith("collect.ashx")) n++;
        return n;
    }

    @Test
    public void aPictureSetIsCollectedAndThenUncollected() throws Exception {
        backend.answer("mobileHandle/users/collect.ashx", "photo", "{\"status\":200,\"msg\":\"收藏成功\"}");
        // The photo.ashx answer reports iscollect 1, which is the state the viewer reads back
        // after the first collect.
        backend.answer("mobileHandle/photo/photo.ashx", "getphotolistbyid", "{\"status\":200,\"iscollect\":1}");
        ArrayList<PicsItems> pics = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            PicsItems p = new PicsItems();
            p.setImg_url("https://m3.appsite.example/images/set" + i + ".jpg");
            p.setTitle("现代简约客厅");
            pics.add(p);
        }
        Bundle data = new Bundle();
        // Position 1 of three pictures makes the counter read 2 of 3; id 12 must reach the add
        // request, and iscollect 0 starts with the unselected star.
        data.putInt("position", 1);
        data.putString("title", "套图");
        data.putInt("id", 12);
        data.putInt("iscollect", 0);
        PhotoViewActivity viewer = open(PhotoViewActivity.class, new Intent(app, PhotoViewActivity.class).putExtra("data", data).putExtra("img_data", pics));
        assertEquals("2", text(viewer, R.id.position_txt));
        assertEquals("3", text(viewer, R.id.sumsize_txt));
        waitShows(viewer, "现代简约客厅");
        assertEquals(R.mipmap.icon_all_collection_nor, icon(viewer));
        viewer.findViewById(R.id.all_operation_btn).performClick();
        Backend.waitFor(() -> dialogText().contains("收藏成功"));
        // The first collect.ashx request is the add, carrying type add and the bundle's id.
        StandInServer.Request add = backend.server.requests().stream().filter(r -> r.path.endsWith("collect.ashx")).findFirst().get();
        assertEquals("add", add.param("type"));
        assertEquals("12", add.param("id"));
        // the re-read state (collected) turns the star on, and the next tap takes the picture set out
        Backend.waitFor(() -> icon(viewer) == R.mipmap.icon_all_collection_sel);
        viewer.findViewById(R.id.all_operation_btn).performClick();
        Backend.waitFor(() -> collects(backend.server.requests()) == 2);
        // The second collect.ashx request, reached with skip(1), has no type parameter, which sets
        // the removal apart from the add.
        StandInServer.Request remove = backend.server.requests().stream().filter(r -> r.path.endsWith("collect.ashx")).skip(1).findFirst().get();
        assertEquals(null, remove.param("type"));
    }

    @Test
    public void savingAPictureThatCannotBeFetchedOrWrittenSaysItFailed() throws Exception {
        // A 4×4 JPEG is written into the server's data folder so the second URL, ending in
        // one.jpg, can be fetched; the first URL names no file.
        java.awt.image.BufferedImage red = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(red, "jpg", new java.io.File(backend.server.dataFolder(), "one.jpg"));
        ArrayList<PicsItems> pics = new ArrayList<>();
        for (String url : new String[]{"http://m3.appsite.example", "http://m3.appsite.example/one.jpg"}) {
            PicsItems p = new PicsItems();
            p.setImg_url(url);
            pics.add(p);
        }
        Bundle data = new Bundle();
        data.putString("title", "单图");
        // The bundle has no position, and the first save is expected to act on the URL that names
        // no file and fail with 保存失败！.
        PhotoViewActivity viewer = open(PhotoViewActivity.class, new Intent(app, PhotoViewActivity.class).putExtra("data", data).putExtra("img_data", pics));
        viewer.findViewById(R.id.all_operation_btn).performClick();
        Backend.waitFor(() -> dialogText().contains("保存失败！"));
        // the pictures folder's name is taken by a file, so the JPEG cannot be written
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), "photoic").createNewFile();
        ((ViewPager) viewer.findViewById(R.id.id_viewpager)).setCurrentItem(1);
        // The second picture can be fetched, so its failure shows the other message, 图片保存失败!,
        // which marks the failed write.
        viewer.findViewById(R.id.all_operation_btn).performClick();
        Backend.waitFor(() -> dialogText().contains("图片保存失败!"));
    }
}
