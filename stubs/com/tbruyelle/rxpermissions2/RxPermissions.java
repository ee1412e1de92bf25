// Stand-in for RxPermissions (RxJava 2): called members only.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.ReplaySubject;

/** Asks Android for runtime permissions and answers through an Observable. */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** One answer: true when all the permissions are granted. */
    public Observable<Boolean> request(String... permissions) {
        // With no permissions, all() over an empty stream answers true here, and requestEach
        // completes without an answer, whereas RxPermissions throws IllegalArgumentException when
        // it is given none.
        return requestEach(permissions).all(new Predicate<Permission>() {
            @Override
            public boolean test(Permission permission) {
                return permission.granted;
            }
        }).toObservable();
    }

    /** One answer per permission; those already granted answer at once, the others after the system dialog. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                List<Observable<Permission>> answers = new ArrayList<>();
                List<String> ask = new ArrayList<>();
                for (String name : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                        answers.add(Observable.just(new Permission(name, true, false)));
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        answers.add(Observable.just(new Permission(name, false, false))); // not asked at run time there
                    } else {
                        ask.add(name);
                    }
                }
                if (!ask.isEmpty()) {
                    answers.add(fragment().ask(ask.toArray(new String[0])));
                }
                return Observable.concat(answers);
            }
        });
    }

    private ResultFragment fragment() {
        FragmentManager manager = activity.getFragmentManager();
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /** A fragment without a view that makes the request and receives its result. */
    public static class ResultFragment extends Fragment {
        private final List<ReplaySubject<Permission>> pending = new ArrayList<>();

        Observable<Permission> ask(String[] permissions) {
            ReplaySubject<Permission> answer = ReplaySubject.create();
            pending.add(answer);
            requestPermissions(permissions, pending.size());
            return answer;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode < 1 || requestCode > pending.size() || pending.get(requestCode - 1) == null) {
                return;
            }
            ReplaySubject<Permission> answer = pending.set(requestCode - 1, null);
            for (int i = 0; i < permissions.length; i++) {
                answer.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED,
                        shouldShowRequestPermissionRationale(permissions[i])));
            }
            answer.onComplete();
        }
    }
}
