/*
 * Receives connection-state callbacks from the terminal library, logs each new state and passes
 * the flag on to the owning Lan4GateWorker through setConnected.
 */
package ru.quaralix.paygate.gateoperations.lan4gate;

import org.ixvezo.lan4gate.IConnectionCallback;

import ru.quaralix.paygate.commonUtils.QuaralixLogger;

class CommunicationListener extends IConnectionCallback
{
    private Lan4GateWorker mParent;

    public CommunicationListener(Lan4GateWorker parent)
    {
        mParent = parent;
    }

    @Override
    public void newState(boolean b)
    {
        QuaralixLogger.writeLogMessage(String.format("CommunicationListener newState b=%s", b), true);
        mParent.setConnected(b);
    }
}
