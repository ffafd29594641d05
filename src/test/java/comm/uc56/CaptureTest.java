/*
 * Robolectric tests of Capture. The first feeds generated preview frames through the shadow
 * camera: a frame without a barcode must start nothing, one with a barcode must start the bill
 * screen, and pausing must release the camera. The second clicks send with empty and then filled
 * input. setUp drives the activity through resume, so the camera is already open.
 */
package comm.uc56;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The Search tab reads a waybill number from the camera or the keyboard. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest
{
    private ActivityController<Capture> controller;
    private Capture capture;

    @Before
    public void setUp()
    {
        controller = Robolectric.buildActivity(Capture.class).setup();
        capture = controller.get();
    }

    private Camera camera() throws Exception
    {
        // camera is private in Capture, so it is read by reflection, and the field name here must
        // match it.
        Field field = Capture.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(capture);
    }

    /** A preview frame (NV21) of the camera's preview size; with a Code 128 barcode of code, if given. */
    private static byte[] frame(Camera camera, String code)
    {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 buffer holds width*height luminance bytes plus half as many chroma bytes. Only
        // the luminance is filled; the chroma bytes stay 0.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        BitMatrix bars = code == null ? null
                : new Code128Writer().encode(code, BarcodeFormat.CODE_128, size.width, size.height / 2);
        for (int y = 0; y < size.height; y++)
        {
            for (int x = 0; x < size.width; x++)
            {
                boolean black = bars != null && y >= size.height / 4 && y < size.height / 4 + bars.getHeight()
                        && bars.get(x, y - size.height / 4);
                // Bars are luminance 0 and everything else 255, which gives the binarizer a
                // high-contrast image.
                frame[y * size.width + x] = (byte) (black ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void scannedBarcodeOpensTheBillAndThePausedScreenReleasesTheCamera() throws Exception
    {
        Camera camera = camera();
        // A blank frame must not decode, so no activity may have been started.
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        assertNull(shadowOf(capture).getNextStartedActivity());

        // Capture clears its callback after this decode, so this is the last frame the test sends.
        shadowOf(camera).invokePreviewCallback(frame(camera, "100000000001"));
        assertEquals("100000000001", shadowOf(capture).getNextStartedActivity().getStringExtra("BillCode"));

        // Pausing runs onPause, which must release the camera.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void typedNumberOpensTheBillAndAnEmptyOneIsRefused()
    {
        // The field starts empty, so the click must be refused with the toast.
        capture.findViewById(R.id.btn_send).performClick();
        assertNull(shadowOf(capture).getNextStartedActivity());
        assertEquals("请输入运单号！", ShadowToast.getTextOfLatestToast());

        ((EditText) capture.findViewById(R.id.code)).setText("100000000002");
        capture.findViewById(R.id.btn_send).performClick();
        // peek leaves the intent queued, so the next line can still take it and read its extra.
        assertEquals(ShowBillMsg.class.getName(), shadowOf(capture).peekNextStartedActivity().getComponent().getClassName());
        assertEquals("100000000002", shadowOf(capture).getNextStartedActivity().getStringExtra("BillCode"));
    }
}
