/*
 * Turns Handler messages into calls on the listener held by a MessageDispatcher, so the success or
 * failure callback runs on the thread of whichever Handler uses this callback.
 */
package app.async;

import android.os.Handler;
import android.os.Message;

public final class MessageHandler implements Handler.Callback {
    public MessageHandler(MessageDispatcher messageDispatcher){
        target = messageDispatcher;
    }


    // what 1 reports success, what 2 failure; the dispatcher is cleared after a listener was notified
    @Override
    public final boolean handleMessage(Message msg){
        switch (msg.what){
            default:
                break;
            case 1:
                // With no listener set, the message is dropped and the dispatcher is not cleared.
                if (MessageDispatcher.listener(target) == null) {
                    break;
                }
                MessageDispatcher.listener(target).onSuccess();
                MessageDispatcher.clear(target);
                break;
            case 2:
                if (MessageDispatcher.listener(target) == null) {
                    break;
                }
                MessageDispatcher.listener(target).onFailed();
                MessageDispatcher.clear(target);
                break;
        }
        // Returns true for every what, including unknown ones, so the Handler's own handleMessage
        // is never reached.
        return true;
    }

    public final MessageDispatcher target;
}
