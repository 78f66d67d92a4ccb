/*
 * Shows FrameActivity.collageBitmap as a preview and, when Save is tapped, writes it as a PNG
 * named by the current time into a folder named after the app on external storage, then returns
 * RESULT_OK and closes. If the write fails, a toast appears and the screen stays open, so the user
 * can try again.
 */
package branorex.photofrm.Save;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import branorex.photofrm.familyimages.FrameActivity;
import branorex.photofrm.familyimages.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the collage FrameActivity captured and, on Save, writes it as a PNG into the app's folder,
 * the one MyCreationActivity lists.
 */
public class SaveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fe_activity_save);
        ((ImageView) findViewById(R.id.fe_save_preview)).setImageBitmap(FrameActivity.collageBitmap);
    }

    public void onSaveClick(View view) {
        // The folder name comes from the app_name string, so the folder follows any change to that
        // string.
        File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        dir.mkdirs();
        // A millisecond timestamp in the name gives each save its own file, so later saves don't
        // overwrite earlier ones.
        File file = new File(dir, "collage_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            FrameActivity.collageBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, R.string.fe_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK);
        finish();
    }
}
