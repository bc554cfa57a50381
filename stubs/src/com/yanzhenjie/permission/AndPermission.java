// Stands in for AndPermission (2.x call chain): checks the real grant state and requests the
// missing permissions through PermissionActivity, then reports granted or denied.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks permissions with ContextCompat.checkSelfPermission. start reports at once when none are
 * missing, or else hands the Request to PermissionActivity. report checks every requested
 * permission again and calls onGranted with all of them or onDenied with the missing ones.
 */
public final class AndPermission {
    private final Context context;

    private AndPermission(Context context) {
        this.context = context;
    }

    public static AndPermission with(Context context) {
        return new AndPermission(context);
    }

    public static AndPermission with(Fragment fragment) {
        return new AndPermission(fragment.getActivity());
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return denied(context, Arrays.asList(permissions)).isEmpty();
    }

    static List<String> denied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        }
        return denied;
    }

    public Runtime runtime() {
        return new Runtime();
    }

    public final class Runtime {
        private Runtime() {
        }

        public Request permission(String... permissions) {
            return new Request(context, Arrays.asList(permissions));
        }
    }

    public static final class Request {
        private final Context context;
        private final List<String> permissions;
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        private Request(Context context, List<String> permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        public Request onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public Request onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            List<String> missing = denied(context, permissions);
            if (missing.isEmpty()) report();
            else PermissionActivity.request(context, missing, this);
        }

        /** Re-checks every requested permission and calls onGranted or onDenied. */
        void report() {
            List<String> missing = denied(context, permissions);
            if (missing.isEmpty()) {
                if (granted != null) granted.onAction(new ArrayList<>(permissions));
            } else if (denied != null) {
                denied.onAction(missing);
            }
        }
    }
}
