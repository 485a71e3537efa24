/*
 * Keeps one shared WebSocket client in a static field, guarded by the class lock. onStartCommand
 * clears the stop flag and connects. connect returns early while stopped or while a client is
 * still open or connecting, and a close that comes without a stop schedules connect again after
 * five seconds. closeConnection(true) and onDestroy set the flag before closing, so that close
 * does not reconnect.
 */
package cn.alvarel.alvarel2cv3.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

import cn.alvarel.alvarel2cv3.event.MessageEvent;
import cn.alvarel.alvarel2cv3.utils.LogUtils;
import cn.alvarel.alvarel2cv3.utils.Utils;

/**
 * The IM socket to Utils.getImServer: each message posts MessageEvent(10004); reconnects unless stopped.
 */
public class WebSocketService extends Service {
    private static final long RECONNECT_DELAY = 5000L;
    /**
     * volatile because onClose runs on the client's own thread, while the flag is set from other
     * threads.
     */
    private static volatile boolean stopped;
    private static WebSocketClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void setStopped(boolean stop) {
        stopped = stop;
    }

    public static synchronized void closeConnection(boolean stop) {
        // Setting the flag before close matters because onClose checks it. With stop false,
        // closing schedules a reconnect.
        if (stop) stopped = true;
        if (client != null) {
            client.close();
            client = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopped = false;
        connect();
        // START_STICKY asks Android to recreate the service after it is killed. It then runs with
        // a null intent, which is not read here.
        return START_STICKY;
    }

    private void connect() {
        synchronized (WebSocketService.class) {
            if (stopped || (client != null && !client.isClosed())) return;
            client = new WebSocketClient(URI.create(Utils.getImServer(this))) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    LogUtils.info("WebSocketService=connected");
                }

                @Override
                public void onMessage(String message) {
                    LogUtils.info("WebSocketService=" + message);
                    EventBus.getDefault().post(new MessageEvent(10004));
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    if (stopped) return;
                    // The reconnect goes through the main-looper handler, so connect runs on the
                    // main thread, not on the closing client's thread.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connect();
                        }
                    }, RECONNECT_DELAY);
                }

                @Override
                public void onError(Exception e) {
                    LogUtils.info("WebSocketService=" + e);
                }
            };
            client.connect();
        }
    }

    @Override
    public void onDestroy() {
        closeConnection(true);
        // Drops any pending reconnect, so none runs after the service is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
