/*
 * Shows a splash screen that opens LoginActivity after about three seconds and then finishes
 * itself. On Android M and later it first requests a set of runtime permissions when any is
 * missing, but starts the countdown at the same moment without waiting for the answer. The
 * runnable then reposts itself on the decor view every second until the count passes totalCount.
 */
package com.quaretec.dulala.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.utils.Constants;
import com.githang.statusbar.StatusBarCompat;

public class PushActivity extends AppCompatActivity {

    /**
     * time starts at 1 and rises by one per tick; the launch happens on the tick that takes it
     * past totalCount. Trace: ticks at 1 s, 2 s and 3 s give 2, 3 and 4, and only 4 exceeds 3.
     */
    int time = 1;
    final int totalCount = 3;
    /**
     * When true, the next tick returns without reposting, which stops the countdown for good.
     */
    boolean skiped = false;

    private LinearLayout pushSkip;

    private TextView tvTime;

    private Context context = this;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        StatusBarCompat.setStatusBarColor(this, Constants.black);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, "MOUNT_UNMOUNT_FILESYSTEMS") != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.INSTALL_PACKAGES) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                // Request code 100 identifies this request. startCount runs right after it, so the
                // login screen opens on schedule whether the user grants, denies, or is still
                // looking at the dialog.
                requestPermissions(new String[]{
                        Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.INSTALL_PACKAGES,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_SETTINGS}, 100);
                startCount();
            } else {
                startCount();
            }
        } else {
            startCount();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only delegates to super; the result does not affect the countdown.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void startCount() {
        // Posting to the decor view runs the tick on the main thread after 1000 ms.
        getWindow().getDecorView().postDelayed(runnable, 1000);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (skiped) {
                return;
            }
            time++;
            if (time > totalCount) {
                startActivity(new Intent(PushActivity.this, LoginActivity.class));
                // Finishing removes the splash from the back stack, so going back from the login
                // screen does not return here.
                finish();
            } else {
                startCount();
            }
        }
    };
}
