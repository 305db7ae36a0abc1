/*
 * Plays a looping zoom animation on one image and a fade on another, then routes the user onward.
 * When HomeActivity.exitRequested is set, it goes straight to HomeActivity. Otherwise, after 3
 * seconds, goToNextScreen opens TutorialActivity on the first run and HomeActivity afterwards.
 * onDestroy cancels the pending delay.
 */
package com.quatato.onetaptranslator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    ImageView touchImage, tapImage;
    Animation zoomInAnimation, zoomOutAnimation, fadeOutAnimation;
    Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        tapImage=findViewById(R.id.tap_img);
        touchImage=findViewById(R.id.touch_img);
        fadeOutAnimation =  AnimationUtils.loadAnimation(this,R.anim.fade_out);
        zoomInAnimation =  AnimationUtils.loadAnimation(this,R.anim.zoomin);
        zoomOutAnimation = AnimationUtils.loadAnimation(this,R.anim.zoomout);
        touchImage.startAnimation(zoomInAnimation);
        tapImage.startAnimation(fadeOutAnimation);
        // The two listeners restart each other when an animation ends, so zoom in and zoom out
        // alternate for as long as the view keeps animating.
        zoomInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                touchImage.startAnimation(zoomOutAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                touchImage.startAnimation(zoomInAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Set when the user leaves HomeActivity with back, so a relaunch in the same process skips
        // the 3-second wait.
        if( HomeActivity.exitRequested){
            // Start HomeActivity
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }else {
            handler.postDelayed( () -> {
                        // This method will be executed once the timer is over
                        // Start next Activity
                        SplashActivity.this.goToNextScreen();
                    },  //the time is in miliseconds
                    3000);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The next screen opens only while the splash is still there.
        handler.removeCallbacksAndMessages(null);
    }

    private void goToNextScreen() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Intent intent;

        // A missing key defaults to true, so a fresh install counts as the first run.
        if (prefs.getBoolean("FIRSTRUN", true)) {



            // Code to run once
            // call Tutorial Activity
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("FIRSTRUN", false);
            // The flag is written before the activity leaves, and commit() blocks until it is
            // stored, so the tutorial appears only once even if the app closes right after.
            editor.commit();

            intent = new Intent(this, TutorialActivity.class);



        }else{
            // else call Home activity
            intent = new Intent(this, HomeActivity.class);
        }

        startActivity(intent);
        // Finishing removes the splash from the back stack, so back from the next screen does not
        // return here.
        finish();
    }
}
