package cn.alvarel.alvarel2cv3.push.utils;

/**
 * The push channels a device can use.
 */
public enum Target {
    JPUSH, EMUI, MIUI
}
