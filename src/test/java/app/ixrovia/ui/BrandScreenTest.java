/*
 * Robolectric tests that drive the brand screen through MainActivity's menu and the Screens
 * helpers. They cover listing the seeded brands, adding and renaming a brand in
 * BrandDetailsActivity, a failing save, deleting through the action mode and its confirm dialog,
 * and picking and sampling an icon. They also cover the two-pane layout, where the form sits in
 * BrandParentFragment's details container. The private helpers find rows by their visible name
 * rather than by position, and Screens.idle lets posted work finish before the list is checked.
 */
package app.ixrovia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import welberel.Ixrovia.BrandDetailsActivity;
import welberel.Ixrovia.DbWrapper;
import welberel.Ixrovia.MainActivity;
import welberel.Ixrovia.R;
import welberel.Ixrovia.Screens;

/** The brand screen, driven from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class BrandScreenTest {

    @Test
    public void listsTheSeededBrandsWithIcons() {
        // Five seeded brands in this order; each row must show a decoded icon with a nonzero
        // width.
        BrandListFragment brands = brands(Screens.start());
        assertEquals(Arrays.asList("Shell", "Esso", "Caltex", "Petro China", "Petron"),
                Screens.rows(brands.getListView()));
        for (String name : Screens.rows(brands.getListView())) {
            assertTrue(icon(brands, name).getWidth() > 0);
        }
    }

    @Test
    public void addsBrandWithPickedIcon() throws Exception {
        MainActivity main = Screens.start();
        BrandListFragment brands = brands(main);
        Screens.menu(main, R.id.action_new_brand);
        BrandDetailsActivity form = Screens.open(main, BrandDetailsActivity.class);
        // The picked image is a 64x64 file painted red, so the pixel checked below must come out
        // red.
        pick(form, png(form, 64, 64));
        ((EditText) form.findViewById(R.id.editTextBrand)).setText("Total");
        form.findViewById(R.id.buttonBrandOk).performClick();
        Screens.back(main, form);
        // Index 5 is the first row after the five seeded brands.
        assertEquals("Total", Screens.rows(brands.getListView()).get(5));
        assertEquals(Color.RED, icon(brands, "Total").getPixel(10, 10));
    }

    @Test
    public void failedSaveKeepsTheFormOpenAndSaysSo() {
        MainActivity main = Screens.start();
        brands(main);
        Screens.menu(main, R.id.action_new_brand);
        BrandDetailsActivity form = Screens.open(main, BrandDetailsActivity.class);
        ((EditText) form.findViewById(R.id.editTextBrand)).setText("Total");
        // Dropping the brand table makes the save fail inside the form, which must stay open and
        // show the toast.
        DbWrapper.dbHelper.getWritableDatabase().execSQL("drop table t_brand");
        form.findViewById(R.id.buttonBrandOk).performClick();
        assertFalse(form.isFinishing());
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameShowsNewNameAndKeepsIcon() {
        MainActivity main = Screens.start();
        BrandListFragment brands = brands(main);
        Bitmap shell = icon(brands, "Shell");
        click(brands, "Shell");
        BrandDetailsActivity form = Screens.open(main, BrandDetailsActivity.class);
        EditText name = form.findViewById(R.id.editTextBrand);
        // Screens.until waits for the form to show the stored name before the edit replaces it.
        Screens.until(() -> name.getText().toString().equals("Shell"));
        name.setText("Shell V-Power");
        form.findViewById(R.id.buttonBrandOk).performClick();
        Screens.back(main, form);
        assertEquals("Shell V-Power", Screens.rows(brands.getListView()).get(0));
        // A rename must keep the stored icon, compared pixel by pixel with the one read before.
        assertTrue(icon(brands, "Shell V-Power").sameAs(shell));
    }

    @Test
    public void deleteTakesBrandAndItsFillUpsCancelKeepsIt() {
        MainActivity main = Screens.start();
        BrandListFragment brands = brands(main);
        // One fill-up on brand 1 and one on brand 2. The counts below expect Esso's fill-up (brand
        // 2) to go with it and brand 1's to stay.
        fillUp(main, 1);
        fillUp(main, 2);
        delete(brands, "Esso", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(Screens.rows(brands.getListView()).contains("Esso"));
        // Cancel must still end the mode and uncheck Esso's row, index 1.
        assertNull(brands.actionMode);
        assertFalse(brands.getListView().isItemChecked(1));

        delete(brands, "Esso", DialogInterface.BUTTON_POSITIVE);
        assertFalse(Screens.rows(brands.getListView()).contains("Esso"));
        assertNull(brands.actionMode);
        assertEquals(0, fillUps(2));
        assertEquals(1, fillUps(1));
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    public void twoPaneShowsTheFormBesideTheList() {
        MainActivity main = Screens.start();
        BrandListFragment brands = brands(main);
        BrandParentFragment parent = (BrandParentFragment) Screens.screen(main);
        Screens.menu(main, R.id.action_new_brand);
        ((EditText) main.findViewById(R.id.editTextBrand)).setText("Total");
        main.findViewById(R.id.buttonBrandOk).performClick();
        Screens.idle();
        assertTrue(Screens.rows(brands.getListView()).contains("Total"));
        // After a save in two-pane mode the form leaves the details container.
        assertNull(pane(parent));

        // A form that replaces an open one saves and closes through its own buttons.
        click(brands, "Esso");
        // Esso's form is replaced by Caltex's before any save, so the edit below goes to Caltex.
        click(brands, "Caltex");
        EditText name = pane(parent).getView().findViewById(R.id.editTextBrand);
        Screens.until(() -> name.getText().toString().equals("Caltex"));
        name.setText("Caltex Techron");
        pane(parent).getView().findViewById(R.id.buttonBrandOk).performClick();
        Screens.idle();
        assertTrue(Screens.rows(brands.getListView()).contains("Caltex Techron"));
        assertNull(pane(parent));

        click(brands, "Petron");
        click(brands, "Shell");
        // The close icon must empty the details pane.
        pane(parent).getView().findViewById(R.id.imageViewClose).performClick();
        Screens.idle();
        assertNull(pane(parent));

        click(brands, "Esso");
        // Deleting the brand whose form is open must also clear the pane.
        delete(brands, "Esso", DialogInterface.BUTTON_POSITIVE);
        assertFalse(Screens.rows(brands.getListView()).contains("Esso"));
        assertNull(pane(parent));
    }

    @Test
    public void largePickedImageIsSampledDown() throws Exception {
        MainActivity main = Screens.start();
        brands(main);
        Screens.menu(main, R.id.action_new_brand);
        BrandDetailsActivity form = Screens.open(main, BrandDetailsActivity.class);
        ImageView icon = form.findViewById(R.id.imageViewBrand);
        pick(form, png(form, 1200, 1600));
        Bitmap sampled = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // 1200x1600 is halved on each side to 600x800, while 300x200 keeps its width of 300, so
        // only the larger picture is sampled down.
        assertEquals(600, sampled.getWidth());
        assertEquals(800, sampled.getHeight());
        pick(form, png(form, 300, 200));
        assertEquals(300, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
    }

    private static BrandListFragment brands(MainActivity main) {
        Screens.menu(main, R.id.action_brands);
        // Opens the brand screen and returns the list held inside its parent fragment.
        return ((BrandParentFragment) Screens.screen(main)).listFragment;
    }

    private static Bitmap icon(BrandListFragment brands, String name) {
        ListView list = brands.getListView();
        // Rows are looked up by child index, so only rows that have been laid out can be read.
        ImageView image = list.getChildAt(Screens.rows(list).indexOf(name)).findViewById(R.id.imageViewImage);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private static void click(BrandListFragment brands, String name) {
        ListView list = brands.getListView();
        int row = Screens.rows(list).indexOf(name);
        // Passes the row's adapter id as a real click would.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        Screens.idle();
    }

    /** Long-click on the row, Delete in the action mode, then the confirm dialog's button. */
    private static void delete(BrandListFragment brands, String name, int button) {
        ListView list = brands.getListView();
        int row = Screens.rows(list).indexOf(name);
        // The long-click listener is called directly instead of going through the view's touch
        // handling.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, list.getItemIdAtPosition(row));
        brands.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Screens.idle();
    }

    /** Answers the image pick that a click on the form's icon starts. */
    private static void pick(Activity host, Uri image) {
        host.findViewById(R.id.imageViewBrand).performClick();
        // Asserts that the click asked for ACTION_PICK, then answers that request with RESULT_OK
        // and the file Uri as its data.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(image));
    }

    private static Uri png(Activity context, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The file name carries the size, so the two pictures in the sampling test do not
        // overwrite each other.
        File file = new File(context.getCacheDir(), width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static void fillUp(Activity main, long brand) {
        ContentValues values = new ContentValues();
        // Only the brand column is set.
        values.put("brand", brand);
        main.getContentResolver().insert(DbWrapper.logUri, values);
    }

    private static long fillUps(long brand) {
        // Counts t_log rows whose brand equals the given id, straight from the database rather
        // than from the list.
        return DatabaseUtils.queryNumEntries(DbWrapper.dbHelper.getReadableDatabase(), "t_log", "brand=?",
                new String[]{String.valueOf(brand)});
    }

    private static androidx.fragment.app.Fragment pane(BrandParentFragment parent) {
        // The form fragment in the parent's details container, or null when the pane is empty.
        return parent.getChildFragmentManager().findFragmentById(R.id.details_fragment_container);
    }
}
