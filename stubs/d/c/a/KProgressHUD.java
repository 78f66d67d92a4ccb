// Replacement for the KProgressHUD progress-dialog library: a Dialog with a ProgressBar and a label.
package d.c.a;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows a Dialog with a ProgressBar above a label, set through the overloaded a methods; in this
 * stub Style has only the spinning style, unlike KProgressHUD, which also has determinate styles.
 */
public class KProgressHUD {
    public enum Style { SPIN_INDETERMINATE }

    /** Maximum of the progress. */
    public int g = 100;
    private final Dialog dialog;
    private final ProgressBar bar;
    private final TextView label;
    private boolean cancellable = true;

    public KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        bar = new ProgressBar(context);
        label = new TextView(context);
        layout.addView(bar);
        layout.addView(label);
        dialog.setContentView(layout);
    }

    public void a(Style style) {
        bar.setIndeterminate(style == Style.SPIN_INDETERMINATE);
    }

    public void a(String text) {
        label.setText(text);
    }

    public void a(int progress) {
        bar.setMax(g);
        bar.setProgress(progress);
    }

    public void a(boolean cancellable) {
        this.cancellable = cancellable;
        dialog.setCancelable(cancellable);
    }

    public boolean b() {
        return cancellable;
    }

    public void c() {
        dialog.show();
    }

    public void a() {
        dialog.dismiss();
    }
}
