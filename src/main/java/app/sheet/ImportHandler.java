/*
 * Routes import messages to a callback. Message 0 posts a ResultTask with the current state and
 * the Integer outcome taken from message.obj. Messages 1 and 4 finish the initial state and clear
 * state, so a later message 0 passes a null state. Other codes are ignored.
 */
package app.sheet;

import android.os.Message;

import common.AppUtils;

import handler.MessageHandler;

import tasks.ImportCallback;

final public class ImportHandler extends MessageHandler {

    public final ImportState initialState;
    public final ImportCallback callback;

    public ImportState state;

    public ImportHandler(ImportCallback callback) {
        super(0);
        initialState = ImportState.initial;
        state = initialState;
        this.callback = callback;
    }

    @Override
    public final void handleMessage(Message message) {
        int outcome;
        switch (message.what) {
            default:
                break;
            case 0:
                ImportState state = this.state;
                outcome = (Integer) message.obj;
                AppUtils.post(new ImportState.ResultTask(callback, state, outcome));
                break;
            case 1:
            case 4:
                initialState.finish();
                this.state = null;
                break;
        }
    }
}
