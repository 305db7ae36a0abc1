/*
 * Shows a switch bound to "onoff" in the "servicecheck" preferences and starts or stops
 * FloatingViewService to match it. When the view is built, the switch takes the stored value and,
 * if it is on, starts the service again, so the button comes back after the app is reopened. On
 * Android M and above, turning the switch on needs overlay permission; without it the switch is
 * turned back off and the system permission screen for this package opens.
 */
package com.quatato.onetaptranslator.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.quatato.onetaptranslator.R;
import com.quatato.onetaptranslator.Service.FloatingViewService;
import com.quatato.onetaptranslator.Util.PreferenceUtil;

/**
 * Home tab with the switch that starts and stops the floating button ("servicecheck"/"onoff").
 */
public class ServiceToggleFragment extends Fragment {
    SwitchCompat serviceSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.service_toggle_fragment, container, false);
        serviceSwitch = v.findViewById(R.id.floatingservice);
        boolean on = PreferenceUtil.getBoolean(getContext(), "servicecheck", "onoff", false);
        serviceSwitch.setChecked(on);
        if (on) {
            // Starting a service that is already running only delivers a new start command; its
            // onCreate does not run a second time.
            getContext().startService(new Intent(getContext(), FloatingViewService.class));
        }
        // The listener is attached after setChecked, so restoring the saved state does not call
        // onSwitched.
        serviceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitched(isChecked));
        return v;
    }

    private void onSwitched(boolean isChecked) {
        Context context = getContext();
        Intent service = new Intent(context, FloatingViewService.class);
        if (!isChecked) {
            context.stopService(service);
            PreferenceUtil.putBoolean(context, "servicecheck", "onoff", false);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            // The switch goes back off, which also stores onoff false.
            serviceSwitch.setChecked(false);
            // Opened after the switch is reset, so the flag stays false until the user grants
            // permission, returns and switches on again.
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName())));
            Toast.makeText(context, "Allow display over other apps to use the floating button", Toast.LENGTH_LONG).show();
        } else {
            context.startService(service);
            PreferenceUtil.putBoolean(context, "servicecheck", "onoff", true);
        }
    }
}
