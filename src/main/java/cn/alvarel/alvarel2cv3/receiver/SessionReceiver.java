package cn.alvarel.alvarel2cv3.receiver;

/**
 * Whether the school session is valid: from sign-in until the 403 screen.
 */
public class SessionReceiver {
    private static volatile boolean sessionValid;

    public static boolean isSessionValid() {
        return sessionValid;
    }

    public static void setSessionValid(boolean valid) {
        sessionValid = valid;
    }
}
