/*
 * Receives each Firebase push message, copies its data map into a Bundle, and passes that bundle
 * with the application context to a fixed list of handlers in registration order. Before dispatch,
 * it records the raw data and a type label on the shared notification model.
 */
package com.dalmenia.betdroid_lib.gcm;

import android.os.Bundle;

import com.dalmenia.common_lib.Logger;
import com.dalmenia.kibana.model.KibanaAppNotification;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppGcmListenerService extends FirebaseMessagingService {
    /**
     * Built once when the class loads and wrapped as unmodifiable; list order is dispatch order.
     */
    private static final List<GcmMessageHandler> MESSAGE_HANDLERS = getRegisteredMessageHandlers();

    private String notificationType;

    private static List<GcmMessageHandler> getRegisteredMessageHandlers() {
        List<GcmMessageHandler> handlers = new ArrayList<GcmMessageHandler>();
        handlers.add(new BetResultMessageHandler());
        handlers.add(new LiveAlertsMessageHandler());
        handlers.add(new FreebetMessageHandler());
        handlers.add(DeepLinkHandler.getInstance());
        handlers.add(new BwinOtherLevelsMessageHandler());
        handlers.add(new AutoCashOutMessageHandler());

        return Collections.unmodifiableList(handlers);
    }



    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Logger.e(getClass().getName(), "FCM: message received: " + message.getData());

        // Reset per message because the field lives on the service instance; otherwise one INDIGO
        // message would label every later one.
        notificationType="CNS";
        Map<String, String> bundleDataMap = message.getData();
        Bundle bundle = new Bundle();

        for (Map.Entry<String, String> entry : bundleDataMap.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
            // A key or value equal to "iol" in any case marks the message INDIGO; for example,
            // data {"src":"IOL"} gives INDIGO, while {"src":"iol2"} stays CNS.
            if ((entry.getKey()!=null && entry.getKey().equalsIgnoreCase("iol")) ||
                    ((entry.getValue()!=null && entry.getValue().equalsIgnoreCase("iol"))))
                notificationType="INDIGO";
        }
        KibanaAppNotification kibanaAppNotification = KibanaAppNotification.getInstance();
        kibanaAppNotification.setMessage(message.getData().toString());
        kibanaAppNotification.setType(notificationType);
        // send push notification to all registered handlers
        for (GcmMessageHandler messageHandler : MESSAGE_HANDLERS) {
            // Every handler receives the same Bundle object, so a change made by one is visible to
            // the handlers after it.
            messageHandler.handleMessage(getApplicationContext(), bundle);
        }
    }
}
