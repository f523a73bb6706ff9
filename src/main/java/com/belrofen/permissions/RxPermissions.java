/*
 * Wraps Android's runtime-permission request in a single Boolean Observable. request does no work
 * until it is subscribed. If every permission is already granted, it emits true at once. Otherwise
 * it finds or adds a tagged fragment, gives it a fresh PublishSubject, and asks the system for the
 * permissions. The fragment's onRequestPermissionsResult later emits and completes that subject.
 * The fragment is reused, and it holds one subject at a time.
 */
package com.belrofen.permissions;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.PublishSubject;

/**
 * Android's runtime-permission request as an Observable: request(perms...) emits once, true when
 * every permission is granted. The system dialog is asked for through a headless fragment added
 * to the activity, which receives the result. Subscribe on the main thread.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";
    /**
     * The fragment ignores any permission result that arrives with a different code.
     */
    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Because of defer, each subscription checks the permissions again and may show the dialog
     * again.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                if (allGranted(permissions)) {
                    return Observable.just(true);
                }
                FragmentManager fm = activity.getFragmentManager();
                PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
                if (fragment == null) {
                    fragment = new PermissionsFragment();
                    // executePendingTransactions attaches the fragment right away, before
                    // requestPermissions is called on it.
                    fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                    fm.executePendingTransactions();
                }
                PublishSubject<Boolean> result = PublishSubject.create();
                // A new request replaces any subject that is still waiting.
                fragment.result = result;
                fragment.requestPermissions(permissions, REQUEST_CODE);
                return result;
            }
        });
    }

    private boolean allGranted(String[] permissions) {
        // Before API 23, permissions are granted at install time.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Headless fragment that owns the system permission dialog of one request at a time.
     */
    @SuppressWarnings("deprecation")
    public static class PermissionsFragment extends android.app.Fragment {

        PublishSubject<Boolean> result;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || result == null) {
                return;
            }
            // Empty results give false. For example, two permissions with results [GRANTED,
            // DENIED] also give false.
            boolean granted = grantResults.length > 0 && grantResults.length == permissions.length;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            // The field is cleared before the emit. A subscriber that starts a new request in
            // onNext then keeps its new subject, and a repeated callback is ignored.
            PublishSubject<Boolean> subject = result;
            result = null;
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
