/*
 * Launch gate: moves on to MainActivitynew as soon as PermissionHelper reports storage permission
 * at creation, or after a request-123 result grants both of the first two entries; otherwise it
 * asks again through PermissionHelper.
 */
package branorex.photofrm.familyimages;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import app.collage.handlers.PermissionHelper;

public class PermissionActivity extends Activity
{
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window flags and features have to be set before setContentView, because
        // requestWindowFeature throws if it is called afterwards.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_permission);
        if (PermissionHelper.checkStoragePermission(this, this, true))
        {
            startActivity(new Intent(this, MainActivitynew.class));
            finish();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            // Results for any other request code are ignored.
            case 123:
            {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED))
                {
                    startActivity(new Intent(this, MainActivitynew.class));
                    finish();
                }
                else
                {
                    PermissionHelper.checkStoragePermission(this.getApplicationContext(), this, false);
                }
                return;
            }
        }
    }
}
