/*
 * Drives the scan flow from end to end under Robolectric. The test opens the list, taps its scan
 * button and builds the scanner from the intent the list started. It then answers the camera
 * permission screen, reports the network as available, and posts a decoded barcode straight into
 * the barcode view's private result handler. It checks the result code, the row stored on disk and
 * the pictures shown afterwards. The list controller, list activity and scan intent fields are set
 * by openScanner, so a test can later hand the scanner's result back to that same list under the
 * request it came from.
 */
package com.gallemex.barcodescannerforebay.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallemex.barcodescannerforebay.AppTest;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.data.source.local.ToDoDatabase;
import com.gallemex.barcodescannerforebay.items.ItemsActivity;
import com.gallemex.barcodescannerforebay.lookupserver.LookupServer;
import com.gallemex.barcodescannerforebay.result.ResponseHelper;
import com.gallemex.barcodescannerforebay.viewedititem.AddEditItemActivity;
import com.gallemex.pricecomparisonforamazonebay.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.SourceData;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.nabinbhandari.android.permissions.PermissionsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.Supplier;

// Native graphics, so that a shown picture holds the pixels of the file it came from.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest extends AppTest {

    /**
     * Shadows of this application grant permissions, read started activities and reach the
     * connectivity and vibrator services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * These three are only set by openScanner; tests that build a scanner some other way must not
     * read them.
     */
    private ActivityController<ItemsActivity> list;
    private ItemsActivity items;
    private Intent scanIntent;

    /** Starts the list and taps its scan button; returns the scanner the list asked for. */
    private ScanActivity openScanner() {
        list = Robolectric.buildActivity(ItemsActivity.class).setup();
        items = list.get();
        settle();
        items.findViewById(R.id.fab_scan_item).performClick();
        // The list starts the scanner for a result, so the intent is read from that queue and
        // kept, because receiveResult needs it to match the reply to the request.
        scanIntent = shadowOf(items).getNextStartedActivityForResult().intent;
        // The scanner is built from the very intent the list sent, so any extras the list added
        // reach it.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, scanIntent).setup().get();
        settle();
        return scan;
    }

    /** The user answers the system's permission dialog that the scanner's check opened. */
    private void answerPermissions(int answer) {
        // The permission screen is started through the application, not the scanner, so it is read
        // from the application shadow.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        PermissionsActivity screen = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        // Camera must be the first permission asked for; every permission in the request gets the
        // same answer.
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        int[] answers = new int[asked.length];
        java.util.Arrays.fill(answers, answer);
        // On a grant the application's permissions are changed too, so later permission checks
        // agree with the answer given on the screen.
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(asked);
        }
        // The reply reuses the request's own code so the screen matches it to what it asked.
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked, answers);
        assertTrue(screen.isFinishing());
        settle();
    }

    /** The device reports its default network as available. */
    private void goOnline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each registered callback is told that the active network is available; this is how the
        // app's listeners learn of it, and the shadow manager itself is left unchanged.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
        settle();
    }

    /** The camera's decoder thread hands a decoded code to the scanner fragment's barcode view. */
    static void decode(ScanActivity scan, String text, BarcodeFormat format) throws Exception {
        // The barcode view lives in the scanner fragment held in the content frame.
        BarcodeScannerFragment fragment = (BarcodeScannerFragment)
                scan.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        BarcodeView view = fragment.getBarcodeView().getBarcodeView();
        // resultHandler is a private field of BarcodeView; reflection lets the test post to it the
        // way the decoder thread would.
        Field field = BarcodeView.class.getDeclaredField("resultHandler");
        field.setAccessible(true);
        // An NV21 frame of 16 by 16 pixels needs 16*16*3/2 = 384 bytes: 256 of luma plus 128 of
        // interleaved chroma at quarter resolution.
        SourceData image = new SourceData(new byte[16 * 16 * 3 / 2], 16, 16, ImageFormat.NV21, 0);
        // getBitmap is overridden so the frame's picture is a fixed grey square and is not
        // converted from the empty frame bytes.
        BarcodeResult result = new BarcodeResult(new Result(text, null, null, format), image) {
            @Override
            public Bitmap getBitmap() {
                // The camera frame's picture: a plain grey square.
                Bitmap frame = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.GRAY);
                return frame;
            }
        };
        // The success id tells the handler which kind of message this is, and the result rides
        // along as its payload; sendToTarget only queues it, so nothing happens until that
        // handler's looper runs.
        Message.obtain((Handler) field.get(view), com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                result).sendToTarget();
    }

    /** Waits, frame by frame, until the view shows the picture's centre colour at its centre. */
    private static void assertShows(Bitmap picture, Supplier<ImageView> view) {
        // Only the centre pixel is compared, so any scaling of the shown bitmap passes as long as
        // that colour survives; for a 16 by 16 picture the pixel at (8, 8) is the one read.
        int colour = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        await(() -> {
            // Each attempt moves the main looper on by 16 ms, roughly one frame, so queued image
            // loads get a chance to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // The view is looked up again on every attempt because it may not exist yet; any
            // drawable that is not a BitmapDrawable counts as nothing shown.
            Drawable shown = view.get() == null ? null : view.get().getDrawable();
            Bitmap bitmap = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
            return bitmap != null && bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == colour;
        });
    }

    /** The item as the database holds it, once the app's disk thread has written it. */
    static ScanItem stored(String id) {
        // A one-element array lets the lambda keep the row it read.
        ScanItem[] item = new ScanItem[1];
        // The read is repeated until the row appears.
        await(() -> (item[0] = read(id)) != null);
        return item[0];
    }

    private static ScanItem read(String id) {
        // The query runs on a separate thread; task.get blocks until it ends, and any failure
        // inside it surfaces as an AssertionError.
        FutureTask<ScanItem> task = new FutureTask<>(() ->
                ToDoDatabase.getInstance(RuntimeEnvironment.getApplication()).itemDao().getItemById(id));
        new Thread(task).start();
        try {
            return task.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void onlineScanIsLookedUpStoredWithDetailsAndOpenedFromTheList() throws Exception {
        ScanActivity scan = openScanner();
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        goOnline();
        List<StateProgressBar.StateNumber> steps = new ArrayList<>();
        // With no lifecycle owner, observeForever records every progress value in the order it
        // arrives.
        ScanActivity.obtainViewModel(scan).getProgressState().observeForever(steps::add);

        // A 12-digit UPC-A code; the stored term has a leading zero added, so 012345678905 becomes
        // 0012345678905.
        decode(scan, "012345678905", BarcodeFormat.UPC_A);
        await(scan::isFinishing);

        // The progress screen starts at ONE; TWO and THREE are posted back to back, so THREE is seen.
        assertTrue(scan.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof ScanProgressFragment);
        assertEquals(StateProgressBar.StateNumber.THREE, steps.get(steps.size() - 1));
        // 105 is the code the list answers by opening the editor, as the steps below show.
        assertEquals(105, shadowOf(scan).getResultCode());
        Intent data = shadowOf(scan).getResultIntent();
        String id = data.getStringExtra("itemId");
        ScanItem item = stored(id);
        assertEquals("0012345678905", item.getSearchterm().toString());
        // The title comes from the first product in the lookup answer attached to the item.
        assertEquals("Sample Green Tea, 20 Tea Bags", item.getDetails().getItems().get(0).getTitle());

        // The scanner's result is handed back to the list under the request it came from.
        shadowOf(items).receiveResult(scanIntent, 105, data);
        settle();
        Intent editor = shadowOf(items).getNextStartedActivity();
        assertEquals(AddEditItemActivity.class.getName(), editor.getComponent().getClassName());
        // The editor is opened for the same row the scanner stored.
        assertEquals(id, editor.getStringExtra("EXTRA_EDIT_TASK_ID"));

        // The catalogue's picture, not the barcode's, shows in the editor's header and then in the list.
        Bitmap product = BitmapFactory.decodeStream(LookupServer.class.getResourceAsStream("product.png"));
        AddEditItemActivity opened = Robolectric.buildActivity(AddEditItemActivity.class, editor).setup().get();
        // The header picture is the first child of the toolbar's parent.
        assertShows(product, () -> (ImageView) ((ViewGroup) opened.findViewById(R.id.toolbar).getParent()).getChildAt(0));
        // The list is paused and resumed as if the editor had covered it and then closed.
        list.pause().resume();
        assertShows(product, () -> items.findViewById(R.id.itemImage));
    }

    /** The text of the snackbar the activity shows, or null. */
    static String snackbar(android.app.Activity activity) {
        // The snackbar's text view is searched for in the whole window, so any snackbar the
        // activity shows is found; if none is shown, null is returned.
        TextView text = activity.getWindow().getDecorView().findViewById(
                com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void offlineScanIsStoredWithoutDetailsAfterUnsupportedCodeTorchAndBeep() throws Exception {
        // Both permissions are granted up front, so the scanner opens without the permission
        // screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        // The flash feature must be present for the flash button to be visible.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        ScanActivity scan = openScanner();
        ScanViewModel viewModel = ScanActivity.obtainViewModel(scan);

        View flash = scan.findViewById(R.id.flashButton);
        assertEquals(View.VISIBLE, flash.getVisibility());
        // Two taps switch the torch on and then off again.
        flash.performClick();
        settle();
        assertTrue(viewModel.torchEnabled.getValue());
        flash.performClick();
        settle();
        assertFalse(viewModel.torchEnabled.getValue());

        // A QR code is refused: a snackbar names the format, the scanner stays open and no scan
        // result is kept.
        decode(scan, "https://example.com", BarcodeFormat.QR_CODE);
        settle();
        assertEquals("Unsupported barcode format: QR_CODE", snackbar(scan));
        assertFalse(scan.isFinishing());
        assertNull(viewModel.getScanResult());

        // The network is never reported available in this test, so this scan is stored without a
        // lookup.
        decode(scan, "4000000000013", BarcodeFormat.EAN_13);
        await(scan::isFinishing);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // A vibration of any length counts as the scan's feedback.
        assertTrue(shadowOf(vibrator).getMilliseconds() > 0);
        assertEquals(105, shadowOf(scan).getResultCode());
        ScanItem item = stored(shadowOf(scan).getResultIntent().getStringExtra("itemId"));
        // An EAN-13 term is stored unchanged, unlike the padded UPC-A code.
        assertEquals("4000000000013", item.getSearchterm().toString());
        assertNull(item.getDetails());
    }

    @Test
    public void deniedCameraPermissionClosesTheScannerWithResult5AndTheListSaysSo() {
        // No permission is granted beforehand, so the scanner has to ask for it.
        ScanActivity scan = openScanner();
        assertFalse(scan.isFinishing());
        answerPermissions(PackageManager.PERMISSION_DENIED);

        assertTrue(scan.isFinishing());
        // Result 5 is the one the list answers with the permission message.
        assertEquals(5, shadowOf(scan).getResultCode());
        // The denial carries no data intent.
        shadowOf(items).receiveResult(scanIntent, 5, null);
        settle();
        assertEquals("Camera permission denied.", snackbar(items));
    }

    /** Scans a code online in a new scanner; returns the stored item the scanner finished with. */
    private ScanItem scanOnline(String text, BarcodeFormat format) throws Exception {
        // This scanner is built without the list's intent, and it relies on permissions the caller
        // has already granted.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        goOnline();
        decode(scan, text, format);
        await(scan::isFinishing);
        assertEquals(105, shadowOf(scan).getResultCode());
        return stored(shadowOf(scan).getResultIntent().getStringExtra("itemId"));
    }

    @Test
    public void rejectedAndUnknownCodesAreStoredWithoutProduct() throws Exception {
        // The permissions are granted up front so scanOnline's scanners never open the permission
        // screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);

        // 16 digits: the lookup answers 400 INVALID_UPC, so no details are attached.
        ScanItem rejected = scanOnline("1234567890123456", BarcodeFormat.ITF);
        // Sixteen digits are kept as scanned.
        assertEquals("1234567890123456", rejected.getSearchterm().toString());
        assertNull(rejected.getDetails());
        assertFalse(ResponseHelper.hasResponse(rejected));

        // A code the lookup does not know: an answer without products.
        ScanItem unknown = scanOnline("96385074", BarcodeFormat.EAN_8);
        assertEquals("96385074", unknown.getSearchterm().toString());
        // Details are attached here, yet hasResponse is false, so that check looks at the products
        // and not only at whether details exist.
        assertNotNull(unknown.getDetails());
        assertFalse(ResponseHelper.hasResponse(unknown));
        // With no product, the picture URL is an empty string, not null.
        assertEquals("", ResponseHelper.getWalmartImageUrl(unknown));

        // The newest row shows the barcode's own picture.
        ItemsActivity shown = Robolectric.buildActivity(ItemsActivity.class).setup().get();
        // The item's value is the path of the barcode picture file, whose pixels are compared with
        // the row's picture.
        try (FileInputStream barcode = new FileInputStream(unknown.getValue())) {
            assertShows(BitmapFactory.decodeStream(barcode), () -> shown.findViewById(R.id.itemImage));
        }
    }

    @Test
    public void aLookupThatCannotConnectStillStoresTheScan() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        // Port 0 picks a free port; the socket closes at the end of the block, so nothing listens
        // there and connections are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("upc.lookup.base.url", "http://localhost:" + closed.getLocalPort() + "/");
        }

        ScanItem item = scanOnline("4006381333931", BarcodeFormat.EAN_13);
        assertEquals("4006381333931", item.getSearchterm().toString());
        // The failed lookup still leaves a stored row, only without details.
        assertNull(item.getDetails());
    }
}
