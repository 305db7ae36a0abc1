/*
 * Builds the translation tab. Two spinners share one icon list and pick the source and target
 * language codes by position. The translate button sends the trimmed text as a GET query to the
 * server named by translate_url on a background thread, and the body of a 200 response opens
 * EditActivity as the "texttrans" extra. The camera and gallery buttons start system activities
 * whose OK results lead to CropActivity; a gallery image is decoded into imageBitmap first.
 * onResume moves any text waiting under "copiedtext" into the input box.
 */
package com.quatato.onetaptranslator.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.quatato.onetaptranslator.CropActivity;
import com.quatato.onetaptranslator.EditActivity;
import com.quatato.onetaptranslator.HomeActivity;
import com.quatato.onetaptranslator.R;
import com.quatato.onetaptranslator.Util.PreferenceUtil;
import com.quatato.onetaptranslator.adapter.IconSpinnerAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Home tab that translates the typed, copied or recognised text through the server that
 * translate_url names, and shows the translation on EditActivity.
 */
public class TranslationFragment extends Fragment {
    /**
     * An image picked from the gallery, for CropActivity to crop.
     */
    public static Bitmap imageBitmap;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a photo.
     */
    private static final int PICK_IMAGE = 1;
    private static final int TAKE_PHOTO = 2;
    EditText inputText;
    Spinner fromSpinner, toSpinner;
    /**
     * Indexed directly by spinner position, so it needs an entry for each d_icon icon, in the same
     * order.
     */
    String[] languageCodes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.translation_fragment, container, false);
        inputText = v.findViewById(R.id.input_text);
        languageCodes = getResources().getStringArray(R.array.language_codes);
        TypedArray iconArray = getResources().obtainTypedArray(R.array.d_icon);
        int[] icons = new int[iconArray.length()];
        for (int i = 0; i < icons.length; i++) {
            // An entry that is not a resource is stored as -1.
            icons[i] = iconArray.getResourceId(i, -1);
        }
        // A TypedArray is a pooled object that must be recycled once read.
        iconArray.recycle();
        fromSpinner = v.findViewById(R.id.from_spinner);
        fromSpinner.setAdapter(new IconSpinnerAdapter(getContext(), icons));
        toSpinner = v.findViewById(R.id.to_spinner);
        toSpinner.setAdapter(new IconSpinnerAdapter(getContext(), icons));
        // English to Spanish.
        toSpinner.setSelection(1);

        v.findViewById(R.id.translate_btn).setOnClickListener(view -> translate());
        v.findViewById(R.id.camera_btn).setOnClickListener(view -> takePhoto());
        v.findViewById(R.id.gallery_btn).setOnClickListener(view -> pickImage());
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // HomeActivity leaves recognised or copied text in copiedtext; the crop result is used up
        // with it, so that later returns take copied text.
        CropActivity.resultText = null;
        // An empty default means nothing is waiting. The value is cleared after use, so a later
        // resume does not overwrite the user's edits with the same text.
        String copiedText = PreferenceUtil.getString(getContext(), "savedtext", "copiedtext", "");
        if (!copiedText.isEmpty()) {
            inputText.setText(copiedText);
            PreferenceUtil.saveString(getContext(), "savedtext", "copiedtext", "");
        }
    }

    private void translate() {
        // Whitespace-only input counts as empty.
        String text = inputText.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(getContext(), "Enter text to translate", Toast.LENGTH_SHORT).show();
            return;
        }
        // Taken on the main thread before the request starts; the callback uses this reference
        // rather than calling getActivity from the worker thread.
        Activity activity = getActivity();
        String from = languageCodes[fromSpinner.getSelectedItemPosition()];
        String to = languageCodes[toSpinner.getSelectedItemPosition()];
        // Only the text is URL-encoded; the codes are appended as they are. For example, from "en"
        // to "es" with "the house" ends in "?sl=en&tl=es&q=the+house".
        String address = getString(R.string.translate_url) + "?sl=" + from + "&tl=" + to + "&q=";
        new Thread(() -> {
            // Stays null for a status other than 200 or for an I/O error, and the UI step reports
            // both as a failure. An empty 200 body gives an empty string, which is not null.
            String translation = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(address + URLEncoder.encode(text, "UTF-8")).openConnection();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        // Copies the body in 4096-byte chunks until read reports the end of the
                        // stream.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                    }
                    // Decoded as UTF-8 whatever charset the response declares, then trimmed.
                    translation = body.toString("UTF-8").trim();
                }
                connection.disconnect();
            } catch (IOException e) {
                // Reported as a failed translation below.
            }
            // An effectively final copy, which the lambda below needs in order to capture the
            // value.
            String result = translation;
            // Toasts and activity starts run back on the UI thread.
            activity.runOnUiThread(() -> {
                if (result == null) {
                    Toast.makeText(activity, "Translation failed, try again", Toast.LENGTH_SHORT).show();
                } else {
                    activity.startActivity(new Intent(activity, EditActivity.class).putExtra("texttrans", result));
                }
            });
        }).start();
    }

    private void pickImage() {
        // No app-open ad covers the screen on the way back.
        HomeActivity.skipAppOpenAd = true;
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
    }

    private void takePhoto() {
        HomeActivity.skipAppOpenAd = true;
        // CropActivity reads this file when no imageBitmap is set.
        File photo = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        // getUriForFile needs a FileProvider registered under this authority, the package name
        // plus ".fileprovider". The write grant lets the camera app save the photo at this URI.
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", photo);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), TAKE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick or photo ends here, and CropActivity is not opened.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == PICK_IMAGE) {
            // data carries the picked image's URI. decodeStream returns null for content it cannot
            // decode; the check below catches that case along with a failed open.
            try (InputStream in = getContext().getContentResolver().openInputStream(data.getData())) {
                imageBitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                imageBitmap = null;
            }
            if (imageBitmap == null) {
                Toast.makeText(getContext(), "Could not open the image", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // After a photo this is reached without decoding anything, because CropActivity reads the
        // photo file. After a gallery pick it is reached only once imageBitmap is set.
        startActivity(new Intent(getContext(), CropActivity.class));
    }
}
