/*
 * Receives operation responses from the terminal library, logs the operation code and forwards the
 * unchanged response object to the owning Lan4GateWorker's processResponse.
 */
package ru.quaralix.paygate.gateoperations.lan4gate;

import org.ixvezo.lan4gate.IResponseCallback;
import org.ixvezo.lan4gate.IResponseData;

import ru.quaralix.paygate.commonUtils.QuaralixLogger;

class ResponseListener extends IResponseCallback
{
    private Lan4GateWorker mParent;

    public ResponseListener(Lan4GateWorker parent)
    {
        mParent = parent;
    }

    @Override
    public void newData(IResponseData iResponseData)
    {
        QuaralixLogger.writeLogMessage("ResponseListener newData getOperationCode = " + iResponseData.getOperationCode());
        mParent.processResponse(iResponseData);
    }
}
