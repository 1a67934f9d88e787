/*
 * Groups an Android context, a port driver, a channel handler and an n_2 channel into one holder
 * whose final fields are each set once by its constructor.
 */
package app.plugin2;

import handler.ChannelHandler;

import android.content.Context;

import io.flutter.embedding.engine.renderer.n_2;

import driver.PortDriver;

public final class PluginBinding {
    public final Context context;
    public final PortDriver port;
    public final ChannelHandler handler;
    public final n_2 channel;

    public PluginBinding(Context context, PortDriver port, ChannelHandler handler, n_2 channel) {
        this.context = context;
        this.port = port;
        this.handler = handler;
        this.channel = channel;
    }
}
