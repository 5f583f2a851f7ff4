/*
 * Drives the add-goods form reached from the goods list's add button: required-field checks,
 * picking a category, subcategory and brand from dialogs, and adding cover and detail images from
 * the album, the camera or a downloads document. openForm logs in, installs the media store, opens
 * the form from the started intent and waits for its requests, so each test starts on a loaded
 * form in field a. Each upload is checked by comparing the image's size on the server with
 * PHOTO_SIZE; the full add is verified by searching the goods list for the new item.
 */
package com.quaretec.dulala.goods;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.ui.membercenter.AddGoodsActivity;
import com.quaretec.dulala.ui.membercenter.GoodsMangeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import me.zhouzhuo.zzimagebox.ZzImageBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** G5-G7: adding a goods item with its category, brand, cover and detail images. */
public class AddGoodsTest extends GoodsScreens {

    /**
     * Set afresh by openForm before each test.
     */
    AddGoodsActivity a;

    @Before
    public void openForm() {
        login();
        installMediaStore();
        GoodsMangeActivity list = open(GoodsMangeActivity.class);
        list.findViewById(R.id.btn_addgood).performClick();
        a = open(AddGoodsActivity.class, nextStarted());
        waitRequests();
    }

    @Test
    public void addsGoodsWithPickedCategoryBrandAndAlbumCover() throws Exception {
        // Submitting an empty form is refused with the name-required toast and the form stays
        // open.
        a.findViewById(R.id.btn_subimt).performClick();
        waitForToast("请填写商品名称");
        settle();
        assertFalse(a.isFinishing());
        ZzImageBox cover = (ZzImageBox) a.findViewById(R.id.img_fm);
        pickFromAlbum(a, cover, cachedPicture());
        waitFor("cover uploaded", () -> cover.getCount() == 1);
        assertEquals(PHOTO_SIZE, sizeOnServer(cover.getAllImages().get(0)));

        a.findViewById(R.id.linear_xzfl).performClick();
        pickInDialog("母婴用品");
        // The parent dialog is kept so the wait below can tell when the subcategory dialog, opened
        // after its list loads, has replaced it.
        android.app.Dialog parents = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.linear_xzfl2).performClick();
        waitFor("child dialog", () -> ShadowDialog.getLatestDialog() != parents);
        // Only the children of the parent picked above are offered.
        assertEquals(Arrays.asList("奶粉", "纸尿裤", "辅食"), dialogNames());
        pickInDialog("辅食");
        a.findViewById(R.id.linear_xzpp).performClick();
        pickInDialog("安心宝贝");
        assertEquals("母婴用品 辅食 安心宝贝", text(a, R.id.tv_xzfl) + " " + text(a, R.id.tv_xzfl2) + " " + text(a, R.id.tv_xzpp));

        type(a, R.id.ed_txmc, "宝宝硅胶软勺");
        type(a, R.id.ed_txtm, "690001");
        type(a, R.id.ed_kcsl, "12");
        type(a, R.id.ed_lsj, "29.90");
        type(a, R.id.ed_hyj, "25.00");
        type(a, R.id.ed_pfj, "18.00");
        type(a, R.id.ed_yf, "5");
        a.findViewById(R.id.btn_subimt).performClick();
        // The form finishes only after the server replies, so each poll settles pending work
        // before checking isFinishing.
        waitFor("form closes", () -> {
            settle();
            return a.isFinishing();
        });

        GoodsMangeActivity goods = open(GoodsMangeActivity.class);
        RecyclerView rv = list(goods, R.id.prlv);
        // At least one goods row must be there before the search is run.
        waitFor("first page", () -> rv.getAdapter().getItemCount() > 1);
        type(goods, R.id.ed_search, "软勺");
        goods.findViewById(R.id.img_search).performClick();
        waitTitles(rv, R.id.goodsname, "宝宝硅胶软勺");
        // The row shows member price, retail price and stock, in that order, matching the values
        // typed above.
        assertEquals("¥25.00 ¥29.90 12", text(row(rv, 0), R.id.hy_price) + " "
                + text(row(rv, 0), R.id.sj_price) + " " + text(row(rv, 0), R.id.dqkcnum));
    }

    @Test
    public void cameraPhotoGoesThroughTheFileProviderToTheDetailBox() throws Exception {
        ZzImageBox details = (ZzImageBox) a.findViewById(R.id.img_xq);
        Uri out = takePhoto(a, details);
        // The camera's output URI is issued under the app's file provider authority.
        assertEquals("com.quaretec.dulala.fileprovider", out.getAuthority());
        waitFor("detail uploaded", () -> details.getCount() == 1);
        assertEquals(PHOTO_SIZE, sizeOnServer(details.getAllImages().get(0)));
        // The photo went only to the detail box; the cover box stays empty.
        assertEquals(0, ((ZzImageBox) a.findViewById(R.id.img_fm)).getCount());
    }

    @Test
    public void refusedPermissionAndUnreadablePictureShowTheirMessages() {
        ZzImageBox cover = (ZzImageBox) a.findViewById(R.id.img_fm);
        choosePhoto(cover, 1);
        // The permission result is delivered by hand for request code 1, the code choosePhoto was
        // given, with the write permission denied.
        a.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        waitForToast("你没有开启权限");

        // A content URI that no provider answers ends in the failure toast and adds no image.
        pickFromAlbum(a, cover, Uri.parse("content://com.example.gallery/images/7"));
        waitForToast("failed to get image");
        assertEquals(0, cover.getCount());
    }

    @Test
    public void pickersWaitForTheirListsAndADownloadsPictureUploads() throws Exception {
        // The picker check uses a second form b, while the downloads upload below goes through the
        // form a opened before the test.
        AddGoodsActivity b = tapBeforeReplies(AddGoodsActivity.class, intent(AddGoodsActivity.class),
                R.id.linear_xzfl, R.id.linear_xzpp);
        b.findViewById(R.id.linear_xzpp).performClick();
        assertEquals("贝乐宝", dialogNames().get(0));
        ZzImageBox cover = (ZzImageBox) a.findViewById(R.id.img_fm);
        pickFromAlbum(a, cover, downloadsDocument(new java.io.File(cachedPicture().getPath())));
        waitFor("cover uploaded", () -> cover.getCount() == 1);
        assertEquals(PHOTO_SIZE, sizeOnServer(cover.getAllImages().get(0)));
    }

    @Test
    public void pictureTheMediaStoreTakesNotShowsItsMessage() throws Exception {
        // With MediaStand.full set, the album pick ends in the failure toast and no image is
        // added.
        MediaStand.full = true;
        ZzImageBox cover = (ZzImageBox) a.findViewById(R.id.img_fm);
        pickFromAlbum(a, cover, cachedPicture());
        waitForToast("failed to get image");
        assertEquals(0, cover.getCount());
    }
}
