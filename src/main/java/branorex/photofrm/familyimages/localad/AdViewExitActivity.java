/*
 * Shows only a dialog, with no layout of its own. The dialog can't be cancelled, so back or an
 * outside tap won't dismiss it, and one of the two buttons has to be chosen.
 */
package branorex.photofrm.familyimages.localad;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks whether to leave the app. Yes closes every screen of the app; No goes back to
 * TapToStartActivity.
 */
public class AdViewExitActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage("Do you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity closes this activity and those below it in the task that
                        // share its affinity.
                        finishAffinity();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A fresh TapToStartActivity is started and this screen closes, so it
                        // doesn't stay on the back stack.
                        startActivity(new Intent(AdViewExitActivity.this, TapToStartActivity.class));
                        finish();
                    }
                })
                .show();
    }
}
