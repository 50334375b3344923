/*
 * Tells a listener whether writing to external storage is allowed. When the permission is already
 * held, the listener is called at once. Otherwise a RequestFragment with no view is attached to
 * the activity and asks the system. The fragment gets the answer, removes itself and passes the
 * result to the listener.
 */
package es.elvevex.utils.permission;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Tells its listener whether the app may write to the external storage, asking the user when it
 * doesn't hold the permission yet.
 */
public class PermissionChecker {

    private static final int REQUEST_CODE = 1;

    public interface OnPermissionCheckedListener {
        void onPermissionChecked(boolean granted);
    }

    public static void askFileSystemPermission(AppCompatActivity activity, OnPermissionCheckedListener listener) {
        // When the permission is already held, the answer comes synchronously and no fragment is
        // added.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionChecked(true);
            return;
        }
        // A fragment without a view asks the system, so that the answer comes back to it and not
        // to the Activity.
        RequestFragment fragment = new RequestFragment();
        fragment.mListener = listener;
        // commitNow attaches the fragment before the next line, since requestPermissions needs a
        // fragment that is added to its host.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "PermissionChecker").commitNow();
        fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
    }

    public static class RequestFragment extends Fragment {

        private OnPermissionCheckedListener mListener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            requireFragmentManager().beginTransaction().remove(this).commit();
            if (mListener != null) {
                // An empty result array, as when the request is interrupted, counts as denied.
                mListener.onPermissionChecked(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            }
        }
    }
}
