package com.sdk.inner.ui.floatmenu;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Wraps bindService and unbindService for one service class and forwards connection events to the
 * callback.
 */
public class ServiceConnector implements ServiceConnection {
    public interface ServiceCallback {
        void onServiceConnected(ComponentName name, IBinder binder);
        void onServiceDisconnected(ComponentName name);
    }

    private final Context context;
    private final Class<? extends Service> serviceClass;
    private ServiceCallback callback;
    private boolean bindRequested = false;
    private boolean connected = false;

    public ServiceConnector(Context context, Class<? extends Service> serviceClass, ServiceCallback callback) {
        this.context = context;
        this.serviceClass = serviceClass;
        this.callback = callback;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        bindRequested = false;
        connected = true;
        callback.onServiceConnected(name, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        callback.onServiceDisconnected(name);
        connected = false;
        // The binding stays and reconnects when the service comes back, so it is pending again.
        bindRequested = true;
    }

    /**
     * unbindService runs for a binding that is pending or connected.
     */
    public void unbind() {
        if (bindRequested || connected) {
            context.unbindService(this);
        }
        bindRequested = false;
        connected = false;
    }

    /**
     * bindRequested blocks repeat bind calls while one is pending. It clears on connect or on
     * unbind, and is set again on disconnect.
     */
    public void bind() {
        if (!bindRequested) {
            bindRequested = true;
            context.bindService(new Intent(context, serviceClass), this, Context.BIND_AUTO_CREATE);
        }
    }

}
