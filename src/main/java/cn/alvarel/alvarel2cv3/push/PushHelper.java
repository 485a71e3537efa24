/*
 * A single enum constant holds the chosen target as shared state for the whole process. init must
 * run before register for the maker's channel to be saved; otherwise register saves the code of
 * the JPUSH default.
 */
package cn.alvarel.alvarel2cv3.push;

import android.content.Context;
import android.os.Build;

import cn.alvarel.alvarel2cv3.push.utils.Target;
import cn.alvarel.alvarel2cv3.utils.Utils;

/**
 * The device's push channel, chosen by its maker, and its registration (the channel code, in preferences).
 */
public enum PushHelper {
    instance;

    private Target target = Target.JPUSH;

    public void init() {
        // A null manufacturer becomes an empty string, which matches neither branch and leaves
        // JPUSH. Lower-casing lets "HUAWEI" or "Xiaomi" match.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("huawei")) {
            target = Target.EMUI;
        } else if (maker.contains("xiaomi")) {
            target = Target.MIUI;
        }
    }

    public static void register(Context context) {
        context.getSharedPreferences("push", Context.MODE_PRIVATE).edit()
                .putString("channel", Utils.getPushChannelCode(instance.target)).apply();
    }

    public static void unregister(Context context) {
        context.getSharedPreferences("push", Context.MODE_PRIVATE).edit().remove("channel").apply();
    }
}
