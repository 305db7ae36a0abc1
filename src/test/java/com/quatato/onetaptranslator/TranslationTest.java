/*
 * Robolectric tests that drive HomeActivity end to end against an in-process TranslationServer,
 * which each test starts on the port named by translate_url and stops afterwards. They cover four
 * flows: typed text arriving translated on EditActivity, empty input, a language pair the server
 * refuses, and gallery or camera images passing through CropActivity. The image tests check that
 * recognised words replace the input, and that an image with no words leaves the input as it was.
 * picture() draws the images those tests feed in. waitFor polls for results that background work
 * delivers late.
 */
package com.quatato.onetaptranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.Supplier;

import translationserver.TranslationServer;

/**
 * Native graphics make Canvas and Bitmap produce real pixels, so the drawn words can be read and
 * cropped sizes are true.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TranslationTest extends AppTestBase {
    private HttpServer server;
    private ActivityController<HomeActivity> home;
    private EditText input;

    @Before
    public void openTranslationTab() throws IOException {
        // Uri.getPort gives -1 when the URL names no port, and then the server cannot bind, so
        // setup fails.
        server = TranslationServer.start(Uri.parse(app.getString(R.string.translate_url)).getPort());
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        idleFor(100);
        input = home.get().findViewById(R.id.input_text);
    }

    @After
    public void stopServer() {
        // A delay of 0 stops at once without waiting for open exchanges, which frees the port for
        // the next test's setup.
        server.stop(0);
    }

    private void click(int id) {
        home.get().findViewById(id).performClick();
    }

    /** Lets time pass on the main looper until the value comes, as the app works off the main thread. */
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // Each round idles the looper 50 ms and sleeps 50 ms of real time. After 200 rounds, at
        // least 10 s of real sleep, it gives null and the caller's assertion fails.
        for (int i = 0; i < 200; i++) {
            idleFor(50);
            T result = value.get();
            if (result != null) {
                return result;
            }
            // Real sleep lets the background thread finish, since idling the looper does not move
            // that thread along.
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void englishTextComesBackInSpanishOnTheEditScreen() throws InterruptedException {
        input.setText("The house is big");
        click(R.id.translate_btn);
        // Peek leaves the started intent queued, so it is still there for follow.
        waitFor(() -> shadowOf(app).peekNextStartedActivity());
        EditActivity edit = follow(EditActivity.class);
        // The expected text is the answer the server gets from Apertium for the en to es pair.
        assertEquals("La casa es grande", ((EditText) edit.findViewById(R.id.edittext)).getText().toString());
    }

    @Test
    public void emptyInputAsksForTextAndSendsNothing() throws InterruptedException {
        click(R.id.translate_btn);
        // The toast is read without waiting, so it must appear during the click itself.
        assertEquals("Enter text to translate", ShadowToast.getTextOfLatestToast());
        // The real second lets any background request that was started finish; the toast count
        // staying at 1 and no activity starting show nothing was sent.
        Thread.sleep(1000);
        idleFor(100);
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pairThatApertiumLacksGivesTheFailureToast() throws InterruptedException {
        input.setText("The house is big");
        ((Spinner) home.get().findViewById(R.id.to_spinner)).setSelection(2);
        click(R.id.translate_btn);
        // The failure toast follows the server's answer, so it is polled for rather than read at
        // once.
        assertEquals("Translation failed, try again", waitFor(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void printedWordsInAGalleryImageBecomeTheInput() throws Exception {
        click(R.id.gallery_btn);
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The flag must already be raised while the picker is open.
        assertTrue(HomeActivity.skipAppOpenAd);
        shadowOf(home.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("HELLO WORLD"))));
        // Home is stopped while the crop screen is in front and restarted after it finishes, so
        // the input is read only after the return path has run.
        home.pause().stop();
        CropActivity crop = follow(CropActivity.class);
        crop.findViewById(R.id.done_btn).performClick();
        assertTrue(crop.isFinishing());
        home.restart().resume();
        // Trim ignores any whitespace around the recognised text.
        assertEquals("HELLO WORLD", input.getText().toString().trim());
    }

    @Test
    public void imageWithoutWordsKeepsCropOpenAndBackLeavesTheInput() throws Exception {
        input.setText("The house");
        click(R.id.gallery_btn);
        shadowOf(home.get()).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(""))));
        home.pause().stop();
        CropActivity crop = follow(CropActivity.class);
        CropImageView image = crop.findViewById(R.id.cropImageView);
        crop.findViewById(R.id.rotate_btn).performClick();
        // A quarter turn of the 600x200 image gives 200x600, since the crop window still covers
        // the whole image.
        assertEquals(200, image.getCroppedImage().getWidth());
        assertEquals(600, image.getCroppedImage().getHeight());
        crop.findViewById(R.id.done_btn).performClick();
        // With no words found, done keeps the crop screen open and shows a toast instead.
        assertFalse(crop.isFinishing());
        assertEquals("No words found, rotate image", ShadowToast.getTextOfLatestToast());
        crop.findViewById(R.id.back_btn).performClick();
        assertTrue(crop.isFinishing());
        home.restart().resume();
        assertEquals("The house", input.getText().toString());
    }

    @Test
    public void cameraPhotoOpensInCrop() throws Exception {
        click(R.id.camera_btn);
        Intent capture = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The authority must match the app's FileProvider, or the capture URI cannot be resolved.
        assertEquals("com.quatato.onetaptranslator.fileprovider", output.getAuthority());
        // The test writes the JPEG itself at the path the capture would fill. The result carries
        // no data, as happens when EXTRA_OUTPUT is given.
        File photo = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        BitmapFactory.decodeFile(picture("").getPath()).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
        shadowOf(home.get()).receiveResult(capture, Activity.RESULT_OK, null);
        CropActivity crop = follow(CropActivity.class);
        // A width of 600 shows the whole photo reached the crop screen.
        assertEquals(600, ((CropImageView) crop.findViewById(R.id.cropImageView)).getCroppedImage().getWidth());
        // The temporary photo must be deleted once it has been loaded.
        assertFalse(photo.exists());
    }

    /** A white 600x200 PNG with the words in black. */
    private static File picture(String words) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Size 72 at baseline y=130 places the words inside the 200-pixel height, starting 30
        // pixels from the left.
        paint.setTextSize(72);
        canvas.drawText(words, 30, 130, paint);
        // Every call makes a new temp file, which is not deleted.
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
