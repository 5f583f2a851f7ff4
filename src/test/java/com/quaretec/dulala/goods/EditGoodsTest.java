/*
 * Drives the goods edit form as the goods list opens it: the loaded fields, pickers and images, a
 * new camera photo, validation, saving, and the share switch. openEdit finds the row by title and
 * taps its edit button, then waits until the form shows that title. isShare asks the server
 * directly through HttpAdapter with the stored session id, so the switch is checked by what was
 * saved rather than by the screen. loadsChangesAndSavesGoods saves twice, flipping the share flag
 * each time, and reopens the renamed item in between.
 */
package com.quaretec.dulala.goods;

import android.support.v7.widget.RecyclerView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.ui.membercenter.EditGoodsActivity;
import com.quaretec.dulala.ui.membercenter.GoodsMangeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import me.zhouzhuo.zzimagebox.ZzImageBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** G8-G10: loading a goods item into the edit form, changing it (pickers, a new photo) and saving it. */
public class EditGoodsTest extends GoodsScreens {

    /**
     * The title of the goods that the later steps reach by id 203.
     */
    static final String BOWL = "店长推荐·宝宝辅食碗";

    /** The edit form as the goods list opens it for the item with this title. */
    static EditGoodsActivity openEdit(String title) {
        RecyclerView rv = list(open(GoodsMangeActivity.class), R.id.prlv);
        waitFor("list", () -> cells(rv, R.id.goodsname).contains(title));
        // The row index is the title's position among the goodsname cells, so the title must be
        // unique in the list.
        row(rv, cells(rv, R.id.goodsname).indexOf(title)).findViewById(R.id.bjsp).performClick();
        EditGoodsActivity a = open(EditGoodsActivity.class, waitForStarted(EditGoodsActivity.class));
        waitFor("form filled", () -> title.equals(text(a, R.id.ed_txmc)));
        return a;
    }

    static int isShare(int goodsId) throws java.io.IOException {
        // The JSON is built by string concatenation; is_share is turned into a string and parsed,
        // so a value of 1 gives 1.
        return Integer.parseInt(HttpAdapter.getService().getGoodMangesInfo(json("{\"goods_id\":" + goodsId + ",\"session_id\":\""
                + com.quaretec.dulala.app.DllApplication.getInstance().getSpUtil().getString("sessionId") + "\"}"))
                .execute().body().getData().getIs_share() + "");
    }

    @Test
    public void loadsChangesAndSavesGoods() throws Exception {
        login();
        installMediaStore();
        EditGoodsActivity a = openEdit(BOWL);
        // Member, retail and wholesale prices, stock and barcode as loaded for this item.
        assertEquals("39.00 49.00 25.00 50 SP00203", text(a, R.id.ed_hyj) + " " + text(a, R.id.ed_lsj) + " "
                + text(a, R.id.ed_pfj) + " " + text(a, R.id.ed_kcsl) + " " + text(a, R.id.ed_txtm));
        assertEquals("母婴用品 辅食 安心宝贝", text(a, R.id.tv_xzfl) + " " + text(a, R.id.tv_xzfl2) + " " + text(a, R.id.tv_xzpp));
        ZzImageBox covers = (ZzImageBox) a.findViewById(R.id.img_fm);
        ZzImageBox details = (ZzImageBox) a.findViewById(R.id.img_xq);
        // The item starts with two cover images and one detail image.
        assertEquals(2, covers.getCount());
        assertEquals(1, details.getCount());

        // The pending list requests finish first so the subcategory dialog has data; the previous
        // dialog is kept to detect the new one.
        waitRequests();
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.linear_xzfl2).performClick();
        waitFor("child dialog", () -> ShadowDialog.getLatestDialog() != before);
        pickInDialog("奶粉");
        a.findViewById(R.id.linear_xzpp).performClick();
        pickInDialog("贝乐宝");
        takePhoto(a, details);
        waitFor("detail photo uploaded", () -> details.getCount() == 2);
        // The new photo is the second detail image, after the one loaded with the item.
        assertEquals(PHOTO_SIZE, sizeOnServer(details.getAllImages().get(1)));
        // Clearing the name makes the save refused and the form stay open.
        type(a, R.id.ed_txmc, "");
        a.findViewById(R.id.btn_subimt).performClick();
        waitForToast("请填写商品名称");
        settle();
        assertFalse(a.isFinishing());
        type(a, R.id.ed_txmc, BOWL + "（大号）");
        type(a, R.id.ed_hyj, "36.00");
        // This toggle makes the saved share flag read 1; toggling again and saving below brings it
        // back to 0.
        a.findViewById(R.id.drawableSwitch).performClick();
        a.findViewById(R.id.btn_subimt).performClick();
        waitFor("form closes", () -> {
            settle();
            return a.isFinishing();
        });

        EditGoodsActivity again = openEdit(BOWL + "（大号）");
        assertEquals("36.00 奶粉 贝乐宝", text(again, R.id.ed_hyj) + " " + text(again, R.id.tv_xzfl2) + " " + text(again, R.id.tv_xzpp));
        // The camera photo was saved with the item, giving two detail images on reopen.
        assertEquals(2, ((ZzImageBox) again.findViewById(R.id.img_xq)).getCount());
        assertEquals(1, isShare(203));

        again.findViewById(R.id.drawableSwitch).performClick();
        again.findViewById(R.id.btn_subimt).performClick();
        waitFor("form closes", () -> {
            settle();
            return again.isFinishing();
        });
        assertEquals(0, isShare(203));
    }

    @Test
    public void pickersWaitForTheirListsAndADownloadsPictureUploads() throws Exception {
        login();
        installMediaStore();
        // Both pickers are tapped before their lists arrive; the later tap opens the category
        // dialog with its first entry.
        EditGoodsActivity a = tapBeforeReplies(EditGoodsActivity.class, intent(EditGoodsActivity.class).putExtra("id", 203),
                R.id.linear_xzfl, R.id.linear_xzpp);
        a.findViewById(R.id.linear_xzfl).performClick();
        assertEquals("母婴用品", dialogNames().get(0));
        ZzImageBox details = (ZzImageBox) a.findViewById(R.id.img_xq);
        pickFromAlbum(a, details, downloadsDocument(new java.io.File(cachedPicture().getPath())));
        // The count reaches 2: the detail image loaded with the item plus the upload.
        waitFor("detail uploaded", () -> details.getCount() == 2);
    }

    @Test
    public void pictureTheMediaStoreTakesNotShowsItsMessage() throws Exception {
        login();
        installMediaStore();
        MediaStand.full = true;
        EditGoodsActivity a = open(EditGoodsActivity.class, intent(EditGoodsActivity.class).putExtra("id", 203));
        waitRequests();
        ZzImageBox details = (ZzImageBox) a.findViewById(R.id.img_xq);
        pickFromAlbum(a, details, cachedPicture());
        waitForToast("failed to get image");
        // The failed pick leaves only the detail image loaded with the item.
        assertEquals(1, details.getCount());
    }

    @Test
    public void lostSessionGoesToLogin() {
        login();
        // The session is dropped before the form opens, so its load ends on login.
        loseSession();
        open(EditGoodsActivity.class, intent(EditGoodsActivity.class).putExtra("id", 203));
        waitForLogin();
    }
}
