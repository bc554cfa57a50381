// Stands in for AndPermission's internal request screen: an Activity without content that asks
// for the missing permissions and hands the result back to the waiting request.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one pending Request in a static field and asks for the permissions once, not again on
 * recreation. On the result, or below API 23, it finishes and has the Request check again.
 */
public final class PermissionActivity extends Activity {
    private static final String KEY = "permissions";
    private static AndPermission.Request pending;

    static void request(Context context, List<String> permissions, AndPermission.Request request) {
        pending = request;
        Intent intent = new Intent(context, PermissionActivity.class)
                .putStringArrayListExtra(KEY, new ArrayList<>(permissions));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> permissions = getIntent().getStringArrayListExtra(KEY);
        if (permissions == null || pending == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            finishWithResult();
        } else if (savedInstanceState == null) {
            requestPermissions(permissions.toArray(new String[0]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finishWithResult();
    }

    private void finishWithResult() {
        AndPermission.Request request = pending;
        pending = null;
        finish();
        if (request != null) request.report();
    }
}
