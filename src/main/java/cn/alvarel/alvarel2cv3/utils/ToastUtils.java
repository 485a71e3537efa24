/*
 * Shows a toast using the context of the given view: a short one for plain messages and a long one
 * for warnings.
 */
package cn.alvarel.alvarel2cv3.utils;

import android.view.View;
import android.widget.Toast;

public class ToastUtils {

    public static void show(View view, String msg) {
        Toast.makeText(view.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showWarning(View view, String msg) {
        Toast.makeText(view.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
