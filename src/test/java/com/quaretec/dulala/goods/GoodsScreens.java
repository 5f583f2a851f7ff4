package com.quaretec.dulala.goods;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.quaretec.dulala.AppTestBase;
import com.quaretec.dulala.R;
import com.quaretec.dulala.view.BrandAndTypeDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the goods tests: goods rows, the category/brand dialog, the photo pickers. A tall screen lays out every row. */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h4000dp")
abstract class GoodsScreens extends AppTestBase {

    /** FileProvider keeps the roots it first read in a static cache; each test has its own storage dirs. */
    @org.junit.Before
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** The names the open category/brand dialog lists. */
    static List<String> dialogNames() {
        RecyclerView rv = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rlv);
        waitFor("dialog rows", () -> rv.getAdapter().getItemCount() > 0
                && rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1) != null);
        return cells(rv, R.id.name);
    }

    /** Taps the named entry of the open category/brand dialog (null: none) and confirms. */
    static void pickInDialog(String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (name != null) {
            int pos = dialogNames().indexOf(name);
            if (pos < 0) {
                fail("no " + name + " in " + dialogNames());
            }
            RecyclerView rv = (RecyclerView) d.findViewById(R.id.rlv);
            rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.name).performClick();
        }
        d.findViewById(R.id.btn_confirm).performClick();
    }

    /**
     * Opens a screen while the stand-in holds its replies and taps these views there, as a user taps before the
     * screen's first replies come; then lets the replies in and checks that no category/brand dialog opened.
     */
    static <T extends Activity> T tapBeforeReplies(Class<T> cls, Intent intent, int... ids) {
        Object lock;
        try {
            java.lang.reflect.Field f = Class.forName("shopserver.Store").getDeclaredField("LOCK");
            f.setAccessible(true);
            lock = f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        T a;
        synchronized (lock) {
            a = open(cls, intent);
            for (int id : ids) {
                a.findViewById(id).performClick();
            }
        }
        waitRequests();
        assertFalse(ShadowDialog.getLatestDialog() instanceof BrandAndTypeDialog);
        return a;
    }

    /** A Downloads document Uri of this file as newer systems give it ("raw:" and its path), with that provider known. */
    static Uri downloadsDocument(File f) throws PackageManager.NameNotFoundException {
        ProviderInfo p = new ProviderInfo();
        p.authority = "com.android.providers.downloads.documents";
        p.packageName = "com.android.providers.downloads";
        p.name = p.packageName + ".DownloadStorageProvider";
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addOrUpdateProvider(p);
        pm.addIntentFilterForProvider(new ComponentName(p.packageName, p.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        return DocumentsContract.buildDocumentUri(p.authority, "raw:" + f.getPath());
    }

    /** Taps item `which` (0 拍照, 1 从相册选择) of the photo chooser opened by the image box's "+" cell. */
    static void choosePhoto(View imageBox, int which) {
        android.view.ViewGroup cells = (android.view.ViewGroup) ((android.view.ViewGroup) imageBox).getChildAt(0);
        cells.getChildAt(cells.getChildCount() - 1).performClick();
        ListView lv = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        lv.performItemClick(lv.getAdapter().getView(which, null, lv), which, which);
    }

    /** Grants the storage permission, picks "从相册选择" and answers the album with this Uri. */
    static void pickFromAlbum(Activity a, View imageBox, Uri picked) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choosePhoto(imageBox, 1);
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.IntentForResult req = sa.getNextStartedActivityForResult();
        assertNotNull("album not opened", req);
        assertEquals(Intent.ACTION_PICK, req.intent.getAction());
        sa.receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** Picks "拍照"; the camera writes a photo to the Uri it was given and answers OK. Returns that Uri. */
    static Uri takePhoto(Activity a, View imageBox) throws IOException {
        choosePhoto(imageBox, 0);
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.IntentForResult req = sa.getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, req.intent.getAction());
        Uri out = req.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        File shot = new File(android.os.Environment.getExternalStorageDirectory(),
                out.getPath().substring(out.getPath().indexOf('/', 1) + 1));
        assertTrue("camera file " + shot, shot.exists());
        try (java.io.OutputStream o = new FileOutputStream(shot)) {
            photo(Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        sa.receiveResult(req.intent, Activity.RESULT_OK, null);
        return out;
    }

    /** The size of the test photos, which the uploaded copy keeps. */
    static final String PHOTO_SIZE = "24x16";

    static Bitmap photo(int color) {
        Bitmap b = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** The size of the picture the server serves at this address, as "WxH". */
    static String sizeOnServer(String url) throws IOException {
        java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.net.URL(url));
        return img.getWidth() + "x" + img.getHeight();
    }

    /** A small picture in the app's cache dir, as a file Uri. */
    static Uri cachedPicture() throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            photo(Color.RED).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return Uri.fromFile(f);
    }

    /** The device's media store, which Robolectric lacks: rows are files in the cache dir, `_data` their path. */
    static void installMediaStore() {
        MediaStand.full = false;
        Robolectric.buildContentProvider(MediaStand.class).create("media");
    }

    public static class MediaStand extends ContentProvider {
        /** A full device: the store takes no new picture. */
        static boolean full;
        private int next;

        File file(Uri uri) {
            return new File(getContext().getCacheDir(), "media" + uri.getLastPathSegment() + ".jpg");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (full) {
                return null;
            }
            Uri row = ContentUris.withAppendedId(uri, ++next);
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(row, () -> {
                try {
                    return new FileOutputStream(file(row));
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            return row;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            if (file(uri).exists()) {
                c.addRow(new Object[]{file(uri).getPath()});
            }
            return c;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }
}
