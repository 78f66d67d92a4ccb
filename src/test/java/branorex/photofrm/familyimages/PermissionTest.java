/*
 * Checks how PermissionActivity handles storage permissions. With read and write both granted it
 * opens home and finishes at once; otherwise it requests permissions with code 123. Results are
 * fed by calling onRequestPermissionsResult directly: a grant opens home, while a denial shows a
 * dialog mentioning Storage whose positive button asks again and whose negative button closes the
 * activity.
 */
package branorex.photofrm.familyimages;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";

    /**
     * Home must be the next started activity, and the permission screen must be finishing.
     */
    private static void assertOpensHome(PermissionActivity activity) {
        assertEquals(MainActivitynew.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedGoesStraightToHome() {
        // Grants both storage permissions through the application shadow, so no request is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ, "android.permission.WRITE_EXTERNAL_STORAGE");
        assertOpensHome(buildActivity(PermissionActivity.class).setup().get());
    }

    @Test
    public void asksWhileOneIsMissingAndGrantOpensHome() {
        // Only read is granted, leaving write missing, so a request goes out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        PermissionActivity activity = buildActivity(PermissionActivity.class).setup().get();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        // The third slot is denied and home still opens, while a denial in the second slot, in the
        // next test, brings up the dialog.
        activity.onRequestPermissionsResult(123, request.requestedPermissions,
                new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_DENIED});
        assertOpensHome(activity);
    }

    @Test
    public void denialExplainsThenAsksAgainOrCloses() {
        PermissionActivity activity = buildActivity(PermissionActivity.class).setup().get();
        PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        int[] denied = {PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(123, first.requestedPermissions, denied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Storage"));
        // Positive asks again: a new request object with the same code, and the activity stays
        // open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.isFinishing());

        // A second denial brings the dialog back, and its negative button finishes the activity.
        activity.onRequestPermissionsResult(123, first.requestedPermissions, denied);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
