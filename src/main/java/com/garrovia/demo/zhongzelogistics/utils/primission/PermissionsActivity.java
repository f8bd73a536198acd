/*
 * Runs a runtime permission request as a screen of its own. The static starter puts the permission
 * names into the intent and starts this activity for a result. onCreate checks them with
 * PermissionsChecker and either asks the system or finishes at once with RESULT_OK. The system's
 * answer arrives in onRequestPermissionsResult, which sets the result and finishes. The caller
 * learns the outcome only in its own onActivityResult, under the request code it passed.
 */
package com.garrovia.demo.zhongzelogistics.utils.primission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * Asks for the permissions it is started with and returns the answer: RESULT_OK when all are
 * granted, PERMISSIONS_DENIED otherwise.
 */
public class PermissionsActivity extends Activity {

    public static final int PERMISSIONS_DENIED = 1;
    private static final String EXTRA_PERMISSIONS = "permissions";

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // When nothing is missing, no system dialog appears and the caller gets RESULT_OK straight
        // away.
        if (new PermissionsChecker(this).lacksPermissions(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 0);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int result = RESULT_OK;
        // One refused permission is enough for PERMISSIONS_DENIED, while an empty grantResults
        // array leaves RESULT_OK.
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                result = PERMISSIONS_DENIED;
            }
        }
        setResult(result);
        finish();
    }
}
