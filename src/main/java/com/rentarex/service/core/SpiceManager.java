/*
 * Connects one screen's requests to a BaseModule service through Android binding. start binds
 * asynchronously, so requests made before onServiceConnected wait in the queue and are then sent
 * in the order they were made. shouldStop drops the module, so later requests queue again until a
 * new start connects. Each execute wraps the request in a RequestHolder with its cache settings
 * and a one-element listener set, and cancel flags the request and removes it from the queue.
 */
package com.rentarex.service.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.rentarex.service.core.model.BaseModel;
import com.rentarex.service.core.model.RequestHolder;
import com.rentarex.service.core.model.binding.ServiceBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Request manager owned by one screen: binds to a BaseModule service between start(Context) and
 * shouldStop(), sends it requests, keeps requests made while unbound until it is bound, and
 * cancels them.
 * Used from the main thread only.
 */
public class SpiceManager {

    /**
     * The service class that start binds to through an explicit Intent.
     */
    private final Class<? extends BaseModule> serviceClass;

    /**
     * Requests made while no module is connected, in the order they were made.
     */
    private final List<QueuedRequest> queue = new ArrayList<>();

    /**
     * Non-null between start(Context) and shouldStop().
     */
    private Context context;
    private BaseModule module;

    /**
     * Android calls these on the main thread, the same thread the rest of the manager runs on.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only works when the service runs in this process and returns its own
            // ModuleBinder.
            module = ((BaseModule.ModuleBinder) service).getModule();
            // Called on every connection, including a reconnect after onServiceDisconnected.
            sendQueuedRequests();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Requests made from now on wait until the system connects the service again.
            module = null;
        }
    };

    public SpiceManager(Class<? extends BaseModule> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /**
     * Binds to the service, creating it if needed.
     */
    public void start(Context context) {
        this.context = context;
        // Binding is asynchronous: module stays null until onServiceConnected, so requests made
        // right after start are queued.
        context.bindService(new Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds from the service. Requests already sent keep running; later ones wait for the next
     * start(Context).
     */
    public void shouldStop() {
        // Must follow start; context is null otherwise.
        context.unbindService(connection);
        context = null;
        // The queue is kept, so requests still waiting survive until the next start.
        module = null;
    }

    /**
     * Runs request without the cache.
     */
    public <T> void execute(BaseModel<T> request, ServiceBinding<T> listener) {
        // A null key and a duration of 0 turn off both the cache read and the save.
        send(new RequestHolder<>(request, null, 0L), listener);
    }

    /**
     * Runs request, answering from the cache when a result younger than cacheDuration ms is
     * stored under cacheKey, and storing the new result there otherwise.
     */
    public <T> void execute(BaseModel<T> request, String cacheKey, long cacheDuration, ServiceBinding<T> listener) {
        send(new RequestHolder<>(request, cacheKey, cacheDuration), listener);
    }

    /**
     * Same as execute(request, cacheKey, cacheDuration, listener).
     */
    public <T> void getFromCacheAndLoadFromNetworkIfExpired(BaseModel<T> request, String cacheKey, long cacheDuration, ServiceBinding<T> listener) {
        execute(request, cacheKey, cacheDuration, listener);
    }

    /**
     * Cancels request: one still waiting is dropped, a running one ends with a
     * RequestCancelledException.
     */
    public void cancel(BaseModel<?> request) {
        // Setting the flag first reaches requests already handed to the module as well, which this
        // queue no longer holds.
        request.cancel();
        Iterator<QueuedRequest> queued = queue.iterator();
        while (queued.hasNext()) {
            // Compared by identity, so only this request object is removed.
            if (queued.next().holder.getRequest() == request) {
                queued.remove();
            }
        }
    }

    private void send(RequestHolder<?> holder, ServiceBinding<?> listener) {
        // Each request gets exactly one listener, kept in a set because injectService takes a Set.
        Set<ServiceBinding<?>> listeners = new LinkedHashSet<ServiceBinding<?>>(Collections.singleton(listener));
        if (module != null) {
            module.injectService(holder, listeners);
        } else {
            queue.add(new QueuedRequest(holder, listeners));
        }
    }

    private void sendQueuedRequests() {
        // The queue is emptied before sending, so each waiting request is sent once.
        List<QueuedRequest> waiting = new ArrayList<>(queue);
        queue.clear();
        for (QueuedRequest queued : waiting) {
            // Sent in the order they were queued, although the module then runs them in parallel.
            module.injectService(queued.holder, queued.listeners);
        }
    }

    /**
     * A request waiting for the service, with its listeners.
     */
    private static class QueuedRequest {
        final RequestHolder<?> holder;
        final Set<ServiceBinding<?>> listeners;

        QueuedRequest(RequestHolder<?> holder, Set<ServiceBinding<?>> listeners) {
            this.holder = holder;
            this.listeners = listeners;
        }
    }
}
