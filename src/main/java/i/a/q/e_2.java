package i.a.q;

import android.os.Build;

/** Storage-access rules of the running platform; {@code e_2.a.a()}: scoped storage is in force. */
public final class e_2 {
    public static final e_2 a = new e_2();

    private e_2() {
    }

    public boolean a() {
        // True from API 29 (Android 10, Q) upward, false on older releases.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
