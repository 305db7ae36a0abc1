/*
 * Lets the user crop and rotate a picture and pulls its text out with on-device text recognition.
 * onCreate shows a banner ad and loads the picture from TranslationFragment.imageBitmap, or else
 * from temp.jpg in external storage, which is deleted after decoding. The done button runs a
 * TextRecognizer over the cropped area. When text is found, it leaves the text in the static
 * resultText and finishes, and HomeActivity.onRestart then reads resultText. Going back sets
 * resultText to null, so no crop result is taken.
 */
package com.quatato.onetaptranslator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.quatato.onetaptranslator.settings.TranslationFragment;

import java.io.File;

public class CropActivity extends AppCompatActivity {
    CropImageView cropImageView;
    ImageView backButton, rotateButton, doneButton;
    Bitmap bitmap;
    /**
     * Shared with HomeActivity: null means there is no crop result; otherwise its contents are
     * saved as the text to translate.
     */
    public static StringBuilder resultText;
    private AdView adView;
    private FrameLayout adViewContainer;
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Banner width in dp: for example, 1080 px at density 2.75 gives 392.7, which is truncated
        // to 392.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    private void loadBannerAd(){
        AdRequest adRequest = new AdRequest.Builder()

                .build();


        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }


    private static Bitmap rotateBitmap(Bitmap source) {


        Matrix matrix = new Matrix();
        // A positive angle turns the image a quarter turn clockwise, and width and height swap, so
        // 400×300 becomes 300×400; each tap adds another 90°.
        matrix.postRotate(90);

        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);


    }
    @Override
    public void onBackPressed() {
        if(TranslationFragment.imageBitmap!=null){
            // Dropping the shared bitmap makes the next CropActivity fall back to temp.jpg instead
            // of showing this picture again.
            TranslationFragment.imageBitmap=null;
        }

        // Null tells HomeActivity.onRestart to skip crop results and take the pending clip text
        // path.
        resultText=null;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        adViewContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner));
        adViewContainer.addView(adView);
        loadBannerAd();
        cropImageView=findViewById(R.id.cropImageView);
        if(TranslationFragment.imageBitmap!=null){
            bitmap=TranslationFragment.imageBitmap;
            cropImageView.setImageBitmap(bitmap);


        }
        else{
            // The file is decoded before the delete below, so the bitmap survives removal of the
            // file.
            bitmap=BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg").getAbsolutePath(), new BitmapFactory.Options());
            cropImageView.setImageBitmap(bitmap);

            File fdelete = new File(Environment.getExternalStorageDirectory(), "temp.jpg");

            fdelete.delete();
        }
        // Reset to an empty builder for this session, so a result from an earlier crop is not
        // picked up.
        resultText=new StringBuilder();



        backButton=findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rotateButton=findViewById(R.id.rotate_btn);
        rotateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bitmap=rotateBitmap(bitmap);
                cropImageView.setImageBitmap(bitmap);
            }
        });
        doneButton=findViewById(R.id.done_btn);
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Context context = getApplicationContext();
                TextRecognizer textRecognizer = new TextRecognizer.Builder(context).build();
                if (!textRecognizer.isOperational()) {
                    Toast.makeText(context, "Detector is not available yet", Toast.LENGTH_LONG).show();
                }
                // Only the area inside the current crop window is passed to the recognizer.
                Frame frame=new Frame.Builder().setBitmap(cropImageView.getCroppedImage()).build();
                SparseArray<TextBlock> myTextBlocks = textRecognizer.detect(frame);
                // A recognizer is built on each tap and released right after its single detection.
                textRecognizer.release();
                if (myTextBlocks.size() != 0) {
                    resultText =new StringBuilder();
                    for (int i = 0; i < myTextBlocks.size(); i++) {
                        // Blocks are joined in SparseArray order, each followed by a space; for
                        // example, "Hello" and "World" give "Hello World ".
                        resultText.append(myTextBlocks.valueAt(i).getValue()).append(" ");
                    }
                    if(TranslationFragment.imageBitmap!=null){
                        TranslationFragment.imageBitmap=null;
                    }

                    // The activity finishes only after resultText is filled, so HomeActivity can
                    // read it when it restarts.
                    finish();

                } else {
                    // The activity stays open so the user can rotate and try again; resultText
                    // keeps its previous value.
                    Toast.makeText(CropActivity.this,"No words found, rotate image", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

}
