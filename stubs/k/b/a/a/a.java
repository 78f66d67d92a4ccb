// Replacement for the multi-touch controller library that CollageViewMakerSticker names, written from its callers:
// one finger drags the object under it, two fingers scale and turn it.
package k.b.a.a;

import android.view.MotionEvent;

public class a<T> {
    public interface a_2<T> {
        T a(b_2 touchPoint);

        void a(T obj, c_2 posAndScale);

        void a(T obj, b_2 touchPoint);

        boolean a(T obj, c_2 newPosAndScale, b_2 touchPoint);
    }

    /** Touch point: f, g first pointer; h, i second pointer; j pointer count; n down. */
    public static class b_2 {
        public float f, g, h, i;
        public int j;
        public boolean n;

        public void a(b_2 o) {
            f = o.f; g = o.g; h = o.h; i = o.i; j = o.j; n = o.n;
        }
    }

    /** Position and scale: a, b centre; c uniform scale; d, e x/y scales; f angle (radians); g, h, i which apply. */
    public static class c_2 {
        public float a, b, c, d, e, f;
        public boolean g, h, i;
    }

    private final a_2<T> canvas;
    private final b_2 pt = new b_2();
    private final c_2 start = new c_2();
    private T obj;
    private float dx, dy, dist0, ang0;

    public a(a_2<T> canvas) {
        this.canvas = canvas;
    }

    public boolean a(MotionEvent ev) {
        int act = ev.getActionMasked();
        read(ev, act == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1);
        pt.n = act != MotionEvent.ACTION_UP && act != MotionEvent.ACTION_CANCEL;
        if (act == MotionEvent.ACTION_DOWN) {
            obj = canvas.a(pt);
            if (obj == null) return false;
            canvas.a(obj, pt);
            anchor();
            return true;
        }
        if (obj == null) return false;
        if (!pt.n) {
            obj = null;
            canvas.a(null, pt);
        } else if (act == MotionEvent.ACTION_MOVE) {
            c_2 p = new c_2();
            p.g = start.g; p.h = start.h; p.i = start.i;
            p.a = midX() + dx;
            p.b = midY() + dy;
            float r = pt.j > 1 && dist0 > 0 ? dist() / dist0 : 1;
            p.c = start.g ? start.c * r : start.c;
            // Both axis scales follow one distance ratio; the real controller scales x and y by
            // their own spans.
            p.d = start.h ? start.d * r : start.d;
            p.e = start.h ? start.e * r : start.e;
            p.f = start.i && pt.j > 1 ? start.f + angle() - ang0 : start.f;
            canvas.a(obj, p, pt);
        } else {
            // A finger was added or lifted: restart the gesture from the current pose.
            anchor();
        }
        return true;
    }

    private void read(MotionEvent ev, int skip) {
        pt.j = 0;
        for (int p = 0; p < ev.getPointerCount() && pt.j < 2; p++) {
            if (p == skip) continue;
            if (pt.j++ == 0) {
                pt.f = ev.getX(p); pt.g = ev.getY(p);
            } else {
                pt.h = ev.getX(p); pt.i = ev.getY(p);
            }
        }
    }

    private void anchor() {
        canvas.a(obj, start);
        dx = start.a - midX();
        dy = start.b - midY();
        dist0 = dist();
        ang0 = angle();
    }

    private float midX() {
        return pt.j > 1 ? (pt.f + pt.h) / 2 : pt.f;
    }

    private float midY() {
        return pt.j > 1 ? (pt.g + pt.i) / 2 : pt.g;
    }

    private float dist() {
        return (float) Math.hypot(pt.h - pt.f, pt.i - pt.g);
    }

    private float angle() {
        return (float) Math.atan2(pt.i - pt.g, pt.h - pt.f);
    }
}
