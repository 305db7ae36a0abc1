/*
 * Puts a button in an overlay window drawn over other apps and lets the user drag it. A tap, or
 * any clipboard change while "cliponoff" in the "servicecheck" preferences is true, copies the
 * clipboard's first item as text into the static pendingClipText and starts HomeActivity in a new
 * task. onCreate adds the window and registers the clipboard listener, and onDestroy removes both,
 * so neither outlives the service. The view is also kept in a static field, which tests use to
 * click it.
 */
package com.quatato.onetaptranslator.Service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.quatato.onetaptranslator.HomeActivity;
import com.quatato.onetaptranslator.R;
import com.quatato.onetaptranslator.Util.PreferenceUtil;

/**
 * Shows a draggable floating button over other apps. A tap, or a new clip while the settings'
 * clipboard option is on, takes the clipboard's text to Home's translation tab.
 */
public class FloatingViewService extends Service {
    /**
     * Static so that code outside the service, such as FloatingButtonTest, can reach the overlay
     * view; it holds the view of the most recently created service.
     */
    public static View floatingView;
    /**
     * Clipboard text waiting for HomeActivity, which consumes it by setting it back to empty.
     */
    public static String pendingClipText;
    private WindowManager windowManager;
    private ClipboardManager clipboard;
    /**
     * The preference is read on every clipboard change rather than at registration, so turning the
     * option on or off in settings takes effect without restarting the service.
     */
    private final ClipboardManager.OnPrimaryClipChangedListener clipListener = () -> {
        if (PreferenceUtil.getBoolean(this, "servicecheck", "cliponoff", false)) {
            openHomeWithClip();
        }
    };

    /**
     * A bindService caller gets no binder; the app runs this service through startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate() {
        super.onCreate();
        // Inflated with a null parent because the WindowManager, not a layout, hosts the view.
        floatingView = LayoutInflater.from(this).inflate(R.layout.floating_view, null);
        // Overlay window type from Android O on and the phone type before it; FLAG_NOT_FOCUSABLE
        // leaves key input with the app underneath, and WRAP_CONTENT sizes the window to the
        // button.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Top-start gravity makes params.x and params.y offsets from the screen's top-left corner,
        // which the drag arithmetic below relies on.
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(floatingView, params);

        floatingView.setOnClickListener(v -> openHomeWithClip());
        // Returns true for down, move and up, so the click listener runs only through the
        // performClick call on ACTION_UP.
        floatingView.setOnTouchListener(new View.OnTouchListener() {
            private int startX, startY;
            private float touchX, touchY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Records the window position and the finger's raw screen position at the
                    // start of the gesture; raw coordinates are used because the view moves under
                    // the finger.
                    case MotionEvent.ACTION_DOWN:
                        startX = params.x;
                        startY = params.y;
                        touchX = event.getRawX();
                        touchY = event.getRawY();
                        moved = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // New position is the start plus the finger's displacement: start (100,
                        // 200), touch at (50, 60) and finger now at (70, 55) give (120, 195).
                        params.x = startX + (int) (event.getRawX() - touchX);
                        params.y = startY + (int) (event.getRawY() - touchY);
                        // Latches true once the distance from the start, |dx| + |dy|, exceeds 10
                        // pixels, and stays true even if the finger comes back; the example above
                        // gives 20 + 5 = 25.
                        moved |= Math.abs(params.x - startX) + Math.abs(params.y - startY) > 10;
                        windowManager.updateViewLayout(floatingView, params);
                        return true;
                    case MotionEvent.ACTION_UP:
                        // A touch that did not drag the button is a tap.
                        if (!moved) {
                            v.performClick();
                        }
                        return true;
                }
                // Other actions, such as ACTION_CANCEL, are not consumed.
                return false;
            }
        });

        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(clipListener);
    }

    /**
     * Called from both the click and the clipboard listener. A missing or empty clip still opens
     * Home, with pendingClipText set to an empty string. coerceToText turns a URI or intent item
     * into text when the item has none. FLAG_ACTIVITY_NEW_TASK is needed because a Service context
     * has no task of its own to start an activity into.
     */
    private void openHomeWithClip() {
        ClipData clip = clipboard.getPrimaryClip();
        pendingClipText = clip == null || clip.getItemCount() == 0
                ? "" : String.valueOf(clip.getItemAt(0).coerceToText(this));
        // No app-open ad covers the text on the way in.
        HomeActivity.skipAppOpenAd = true;
        startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations from onCreate, so the system keeps neither the listener nor
        // the overlay of a destroyed service.
        clipboard.removePrimaryClipChangedListener(clipListener);
        windowManager.removeView(floatingView);
        super.onDestroy();
    }
}
