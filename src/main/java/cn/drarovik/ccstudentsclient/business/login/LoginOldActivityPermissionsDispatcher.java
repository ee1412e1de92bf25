/*
 * Decides how a login tap reaches LoginOldActivity.login() when the two external-storage
 * permissions are involved. loginWithPermissionCheck calls login() at once if both are held;
 * otherwise it either shows the activity's rationale dialog or asks the system directly under
 * request code 0. The activity passes the system's answer to onRequestPermissionsResult, which
 * calls login() on a grant. On a denial it picks the never-ask-again handler or the denied
 * handler, depending on whether a rationale would still be shown.
 */
package cn.drarovik.ccstudentsclient.business.login;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings({"ConstantConditions", "Convert2MethodRef"})
final class LoginOldActivityPermissionsDispatcher {
  private static final int REQUEST_LOGIN = 0;

  private static final String[] PERMISSION_LOGIN = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private LoginOldActivityPermissionsDispatcher() {
  }

  static void loginWithPermissionCheck(LoginOldActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOGIN)) {
      target.login();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOGIN)) {
        target.showRationaleForRecord(new LoginOldActivityLoginPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_LOGIN, REQUEST_LOGIN);
      }
    }
  }

  static void onRequestPermissionsResult(LoginOldActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_LOGIN:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.login();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOGIN)) {
            target.onRecordNeverAskAgain();
          } else {
            target.showRecordDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  // Carries the rationale choice back to the activity. The activity is held weakly, so if it has
  // been collected, proceed and cancel do nothing.
  private static final class LoginOldActivityLoginPermissionRequest implements PermissionRequest {
    private final WeakReference<LoginOldActivity> weakTarget;

    private LoginOldActivityLoginPermissionRequest(LoginOldActivity target) {
      this.weakTarget = new WeakReference<LoginOldActivity>(target);
    }

    @Override
    public void proceed() {
      LoginOldActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_LOGIN, REQUEST_LOGIN);
    }

    @Override
    public void cancel() {
      LoginOldActivity target = weakTarget.get();
      if (target == null) return;
      target.showRecordDenied();
    }
  }
}
