package com.dalmenia.betdroid_lib.util;

import com.dalmenia.betdroid_lib.pos.PosManager;

import java.util.List;
import java.util.Map;

/**
 * Mails user feedback through the POS mailing service, in the background.
 */
public class EmailFeedbackSender {

    private static final String SUBJECT = "App feedback";

    /**
     * Sends the text followed by one "key: value" line per property (in the map's order). The
     * subject names the "Label" and "Rating" properties when present. The outcome is only logged.
     *
     * @param ccEmails copy recipients, may be null
     */
    public void send(String text, Map<String, String> properties, String toEmail, List<String> ccEmails) {
        final EmailData data = new EmailData(toEmail, ccEmails, subject(properties), body(text, properties));
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean sent = PosManager.instance().sendEmail(data);
                Logger.i(Logger.Type.Request, "EmailFeedbackSender: feedback " + (sent ? "sent" : "not sent"));
            }
        }, "EmailFeedbackSender").start();
    }

    private static String subject(Map<String, String> properties) {
        StringBuilder subject = new StringBuilder(SUBJECT);
        if (properties != null) {
            if (properties.get("Label") != null) {
                subject.append(" - ").append(properties.get("Label"));
            }
            if (properties.get("Rating") != null) {
                subject.append(" - rating ").append(properties.get("Rating"));
            }
        }
        return subject.toString();
    }

    private static String body(String text, Map<String, String> properties) {
        StringBuilder body = new StringBuilder(text != null ? text : "");
        if (properties != null && !properties.isEmpty()) {
            body.append("\n\n");
            for (Map.Entry<String, String> property : properties.entrySet()) {
                body.append(property.getKey()).append(": ").append(property.getValue()).append('\n');
            }
        }
        return body.toString();
    }
}
