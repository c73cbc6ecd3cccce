/*
 * Robolectric tests of the station appointment screens, reached from the home menu item 站台预约 after
 * signing in as GYS001. AppHarness.page selects a tab and waits for its rows, and each test checks
 * the list numbers or opens a row's detail. decode reads the detail's barcode image back into text
 * with ZXing, so the test checks what the bitmap encodes, not a label. The cancelled appointment's
 * contact phone is followed through its dialog to the dial intent it sends.
 */
package com.renronix.helper.outside;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;
import com.renronix.helper.outside.ui.station.AppointOrderDetailAct;
import com.renronix.helper.outside.ui.station.StationAppointmentAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static com.renronix.helper.outside.AccountJobsTest.nextIntent;
import static com.renronix.helper.outside.AccountJobsTest.view;
import static com.renronix.helper.outside.AppHarness.column;
import static com.renronix.helper.outside.AppHarness.next;
import static com.renronix.helper.outside.AppHarness.page;
import static com.renronix.helper.outside.AppHarness.texts;
import static com.renronix.helper.outside.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J17 appointment lists, J18 appointment detail with barcode and phone. */
@RunWith(RobolectricTestRunner.class)
public class StationJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.prepare();
    }

    /**
     * Signs in, clicks the 站台预约 menu item and returns the screen that opens.
     */
    private static StationAppointmentAct station() throws Exception {
        Activity home = CoreJobsTest.home("GYS001", "123456");
        CoreJobsTest.menuItem(home, "站台预约").performClick();
        return next();
    }

    /**
     * Copies every pixel of the ImageView's bitmap into one ARGB int array, row by row, and hands
     * it to RGBLuminanceSource. HybridBinarizer turns it black and white, and Code128Reader reads
     * it as Code 128. The drawable must be a BitmapDrawable or the cast throws. If no Code 128
     * symbol is found, decode throws ZXing's NotFoundException and the test fails.
     */
    private static String decode(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new Code128Reader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void bothTabsListTheSuppliersAppointments() throws Exception {
        StationAppointmentAct station = station();
        // Tab 0 holds two successful appointments and tab 1 holds one cancelled appointment, in
        // the order shown.
        RecyclerView success = page(station, 0, 2);
        assertEquals(Arrays.asList("YY202601001", "YY202601002"), column(success, R.id.tvFormNo));
        RecyclerView cancelled = page(station, 1, 1);
        assertEquals(Collections.singletonList("YY202601003"), column(cancelled, R.id.tvFormNo));
        assertTrue(texts(station).containsAll(Arrays.asList("预约成功", "预约取消", "王五")));
    }

    @Test
    public void detailShowsVendorsOrdersAndABarcodeAndTheCancelledOneDialsItsPhone() throws Exception {
        StationAppointmentAct station = station();
        RecyclerView success = page(station, 0, 2);
        success.getChildAt(0).performClick();
        AppointOrderDetailAct detail = next();
        // Waiting for DD1002 ensures the order lines are bound before the detail's texts are
        // checked.
        waitUntil(() -> texts(detail).contains("DD1002"));
        assertTrue(texts(detail).containsAll(Arrays.asList("YY202601001", "3号站台", "鲜丰食品有限公司", "DD1001", "30箱", "鲜丰食品二部")));
        // A successful appointment hides the contact phone row. Its barcode must decode to its own
        // form number.
        assertEquals(View.GONE, detail.findViewById(R.id.rlContactPhone).getVisibility());
        assertEquals("YY202601001", decode(detail.findViewById(R.id.ivBarCode)));

        RecyclerView cancelled = page(station, 1, 1);
        cancelled.getChildAt(0).performClick();
        AppointOrderDetailAct cancel = next();
        // The cancel reason text marks the cancelled detail as loaded; its barcode decodes to
        // YY202601003.
        waitUntil(() -> texts(cancel).contains("站台检修"));
        assertEquals("YY202601003", decode(cancel.findViewById(R.id.ivBarCode)));
        // Clicking the phone opens a dialog listing the number. Picking it must send ACTION_DIAL
        // with a tel: URI and close the dialog.
        cancel.findViewById(R.id.contactPhone).performClick();
        View dial = view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "021-55550001");
        dial.performClick();
        Intent intent = nextIntent();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:021-55550001", intent.getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
