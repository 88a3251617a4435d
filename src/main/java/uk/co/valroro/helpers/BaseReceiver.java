/*
 * Broadcast receiver base that drops null intents, so a subclass's handleIntent only ever receives
 * a non-null intent.
 */
package uk.co.valroro.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A receiver whose subclasses handle each intent in handleIntent.
 */
public abstract class BaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) handleIntent(context, intent);
    }

    public abstract void handleIntent(Context context, Intent intent);
}
