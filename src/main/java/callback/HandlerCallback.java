package callback;

import android.os.Handler;
import android.os.Message;

import solver.SolverCache;

/**
 * Callback of the cache's handler. Nothing sends it a message, so messages are left unhandled.
 */
public final class HandlerCallback implements Handler.Callback {
    public final SolverCache cache;

    public HandlerCallback(SolverCache cache) {
        this.cache = cache;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
