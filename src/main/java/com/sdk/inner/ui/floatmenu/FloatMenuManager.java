/*
 * Keeps one process-wide manager that binds to FloatMenuService through ServiceConnector and
 * forwards show, hide and release calls to the bound service. start either shows an already bound
 * service or binds a new connector, and the connection callback then stores the service and shows
 * it. Each forwarding method does nothing while no service is bound.
 */
package com.sdk.inner.ui.floatmenu;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import java.io.ObjectStreamException;

public class FloatMenuManager implements ServiceConnector.ServiceCallback {

    private FloatMenuService service;

    private ServiceConnector serviceBinder;

    /**
     * Deserialization returns the holder's instance, so a second manager is never produced this
     * way.
     */
    private Object readResolve() throws ObjectStreamException {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final FloatMenuManager INSTANCE = new FloatMenuManager();
    }

    public static FloatMenuManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void showMenu() {
        if (null != service) {
            service.collapse();
        }
    }

    public void hideMenu() {
        if (null != service) {
            service.hide();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast expects a FloatMenuService.LocalBinder from the same process; any other binder
        // type throws ClassCastException.
        this.service = ((FloatMenuService.LocalBinder) service).getService();
        if (this.service != null) {
            this.service.show();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.service = null;
    }

    public void removeMenu() {
        if (this.service != null) {
            service.hide();
        }
    }

    public void start(Context context) {
        if (this.service != null) {
            service.show();
        } else {
            serviceBinder = new ServiceConnector(context, FloatMenuService.class, this);
            serviceBinder.bind();
        }
    }

    private FloatMenuManager() {
    }

    public void release() {
        if (this.service != null) {
            service.hide();
            this.service.release();
        }
        if (serviceBinder != null) {
            serviceBinder.unbind();
        }
        this.service = null;
    }

}
