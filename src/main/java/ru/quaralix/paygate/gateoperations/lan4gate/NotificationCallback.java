/*
 * Receives notification messages from the terminal library, logs their message, additional info
 * and code, then hands the whole notification object to the owning Lan4GateWorker for processing.
 */
package ru.quaralix.paygate.gateoperations.lan4gate;

import org.ixvezo.lan4gate.INotificationCallback;
import org.ixvezo.lan4gate.INotificationData;

import ru.quaralix.paygate.commonUtils.QuaralixLogger;

class NotificationCallback extends INotificationCallback
{
    private Lan4GateWorker mParent;

    public NotificationCallback(Lan4GateWorker parent)
    {
        mParent = parent;
    }

    @Override
    public void newData(INotificationData iNotificationData)
    {
        QuaralixLogger.writeLogMessage("NotificationCallback newData.newNotificationMessage " + iNotificationData.getMessage());
        QuaralixLogger.writeLogMessage("NotificationCallback newData.getAdditionalInfo " + iNotificationData.getAdditional());
        QuaralixLogger.writeLogMessage("NotificationCallback newData.getNotificationCode " + iNotificationData.getCode());
        // Logging happens first, so the notification is recorded even if processNotification
        // throws.
        mParent.processNotification(iNotificationData);
    }
}
