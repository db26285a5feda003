/*
 * Holds one shared socket connection, created from the endpoint passed to the first getInstance
 * call and kept connected by a background thread. getInstance checks instance without the lock
 * first and again under it, so racing callers build only one helper; later calls return that
 * helper whatever arguments they pass. startKeepAlive's thread loops until close() sets socket to
 * null, and it reconnects once each time another thread sets needsReconnect. close() also clears
 * instance, so the next getInstance builds a fresh connection.
 */
package app.lecture;

import android.util.Log;

import com.privitia.lecturecapturelib.activities.VCNativeActivity;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebSocketHelper {
    public volatile WebSocket socket;

    public VCNativeActivity activity;
    private static final Object lock =   new Object();
    private WebSocketFactory client;
    public static volatile WebSocketHelper instance=null;

    private final static ExecutorService executor = Executors.newSingleThreadExecutor();

    public volatile boolean needsReconnect = false;


    private WebSocketHelper(String socketEndpoint,int studentId,VCNativeActivity activity) {
        this.activity=activity;
        client = new WebSocketFactory();
        try {
            Log.v("WebSocketHelper", "Chat: Connecting to endpoint"+socketEndpoint);
            this.socket = client.createSocket(socketEndpoint); // Connection to chat socket
        } catch (Exception e) {
            Log.d("WebSocketHelper",e.toString());
            e.printStackTrace();
        }


    }

    public static WebSocketHelper getInstance(String endpoint, int studentId, VCNativeActivity activity)
    {
        Log.d("WebSocketHelper", "inside getInstance");
        WebSocketHelper result=instance;
        if(instance!=null){
            Log.d("WebSocketHelper", "if websocket is not null");
            return instance;
        }
        synchronized (lock) {

            // The second check stops a caller that waited on the lock from replacing a helper
            // built while it waited.
            if (instance==null){
                Log.d("WebSocketHelper", "if websocket is null");
                instance = new WebSocketHelper(endpoint, studentId, activity);
            }
            result=instance;
        }
        return result;
    }



    public void close() {
        if (socket != null) {
            socket.clearListeners();
            socket.disconnect();
            socket = null;
        }
        instance = null;

    }

    // Keeps the socket connected until close() clears it
    public void startKeepAlive(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                do {
                    try {
                        // Each turn waits half a second, so neither a paused activity nor an open
                        // socket keeps the loop spinning. In a do-while, continue jumps to the
                        // socket check, so while the activity is paused the socket is left alone.
                        Thread.sleep(500);
                        if(activity.isPaused)
                            continue;

                        if (needsReconnect) {
                            needsReconnect = false;
                            reconnect();
                        }

                        if(!socket.isOpen()){
                            socket = socket.recreate().connect();
                            // The five-second pause follows only a retry.
                            Thread.sleep(5000);
                        }
                    } catch (Exception e) {
                        Log.d("WebSocketHelperEx", e.toString());
                    }
                } while (socket != null);
                Log.d("WebSocketHelper","null inside loop");
            }
        });

        thread.start();
    }

    /**
     * If the first call throws, socket keeps its old value and the failure is only logged.
     */
    public void reconnect() {
        try {
            socket.disconnect();
            socket = socket.recreate();
        } catch (Exception e) {
            Log.d("WebSocketHelper", e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Sends one text frame on the chat socket.
     */
    public void sendMessage(String message) {
        socket.sendText(message);
    }
}
