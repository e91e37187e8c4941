// Stand-in for the permission library com.tbruyelle.rxpermissions2 (RxJava 2), written for this project.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Each subscription checks the permissions, then adds a new headless fragment that asks for them
 * and emits one value from a recheck after the answer; the library instead finds or adds one
 * shared fragment by tag and reuses it across requests.
 */
public class RxPermissions {
    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    // One value: whether every permission is granted (asking the system for the missing ones).
    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> {
            Context context = activity != null ? activity : fragment.requireContext();
            if (granted(context, permissions)) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            Asker asker = new Asker();
            asker.permissions = permissions;
            asker.emitter = emitter;
            FragmentManager fm = activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
            fm.beginTransaction().add(asker, "RxPermissions").commitNow();
        });
    }

    static boolean granted(Context context, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    // Headless fragment that asks the system and reports the answer.
    public static class Asker extends Fragment {
        String[] permissions;
        ObservableEmitter<Boolean> emitter;

        @Override
        @SuppressWarnings("deprecation")
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            if (emitter != null) requestPermissions(permissions, 42);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (emitter != null) {
                emitter.onNext(granted(requireContext(), permissions));
                emitter.onComplete();
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
