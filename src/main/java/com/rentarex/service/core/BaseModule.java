/*
 * Runs requests for bound clients on a pooled worker thread and delivers each outcome to its
 * listeners through a Handler on the main looper. onCreate must build the component (which must
 * hold a NetworkModule) before any request arrives. A request is answered from the NetworkModule
 * cache when a fresh entry exists, fails at once when the network is down, and otherwise loops
 * over attempts that its own RetryPolicy controls. Cancellation is read from the request on the
 * worker before each attempt and again on the main thread just before delivery.
 */
package com.rentarex.service.core;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.rentarex.service.core.component.ServiceComponent;
import com.rentarex.service.core.component.error.ComponentException;
import com.rentarex.service.core.component.error.NoNetworkException;
import com.rentarex.service.core.component.error.RequestCancelledException;
import com.rentarex.service.core.component.error.RetryContext;
import com.rentarex.service.core.component.network.NetworkModule;
import com.rentarex.service.core.model.BaseModel;
import com.rentarex.service.core.model.RequestHolder;
import com.rentarex.service.core.model.binding.ServiceBinding;
import com.rentarex.service.core.retry.RetryPolicy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Service that runs requests off the main thread, answers them from the cache when it can and
 * retries failures as each request's policy says. Clients bind to it and get it from ModuleBinder.
 */
public abstract class BaseModule extends Service {

    /**
     * Created once with the service, so every onBind hands out this same instance.
     */
    private final IBinder binder = new ModuleBinder(this);
    /**
     * Set in onCreate and then only read, from worker threads in execute.
     */
    private ServiceComponent component;
    private ExecutorService executor;
    private Handler mainHandler;

    /**
     * Handed to bound clients; getModule gives the service itself.
     */
    public static class ModuleBinder extends Binder {

        private final BaseModule module;

        ModuleBinder(BaseModule module) {
            this.module = module;
        }

        public BaseModule getModule() {
            return module;
        }
    }

    /**
     * Creates the component first; a module that cannot create it cannot run.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // Subclasses decide which modules the component holds; execute later looks up a
            // NetworkModule in it.
            component = createComponent(getApplication());
        } catch (ComponentException e) {
            // Wrapping the checked exception lets it escape onCreate and stop the service.
            throw new IllegalStateException("Error creating component", e);
        }
        // A cached pool runs each request on its own or a reused idle thread, so requests run at
        // the same time and finish in no fixed order.
        executor = Executors.newCachedThreadPool();
        // Bound to the main looper, so every listener call posted here runs on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Called once from onCreate.
     */
    protected abstract ServiceComponent createComponent(Application app) throws ComponentException;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Running requests finish, but no new one starts.
     */
    @Override
    public void onDestroy() {
        // After shutdown the pool rejects new tasks with a RejectedExecutionException, so
        // injectService must not be called once the service is destroyed.
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * Runs the request on a worker thread. Each listener gets the result or the failure on the
     * main thread.
     */
    public void injectService(final RequestHolder<?> holder, Set<ServiceBinding<?>> listeners) {
        // Copying the set lets the caller change its own set afterwards without affecting who is
        // told.
        final List<ServiceBinding<?>> targets = new ArrayList<>(listeners);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(holder, targets);
            }
        });
    }

    /**
     * Cache first, then the network check, then the attempts the retry policy allows.
     */
    private void execute(RequestHolder<?> holder, List<ServiceBinding<?>> listeners) {
        BaseModel<?> request = holder.getRequest();
        String cacheKey = holder.getCacheKey();
        // The component must hold a NetworkModule; execute uses it for the cache, the network
        // check and the save.
        NetworkModule network = component.getModule(NetworkModule.class);
        try {
            // A null key skips both the cache read here and the save after success.
            if (cacheKey != null) {
                // With a duration of 0 this never hits, because load treats any age at or above
                // the limit as expired.
                Object cached = network.load(cacheKey, request.getResultClass(), holder.getCacheDuration());
                if (cached != null) {
                    // A cached answer is delivered without checking the network, so it works
                    // offline.
                    postResult(request, cached, listeners);
                    return;
                }
            }
            if (!network.isNetworkAvailable()) {
                // No attempt is made and the retry policy is not consulted.
                postFailure(request, new NoNetworkException("No network available"), listeners);
                return;
            }

            RetryPolicy policy = request.getRetryPolicy();
            while (true) {
                // Checked before every attempt, so a cancel during a retry's sleep stops the next
                // attempt.
                if (request.isCancelled()) {
                    postFailure(request, new RequestCancelledException("Request cancelled"), listeners);
                    return;
                }
                Object result;
                try {
                    result = request.loadDataFromNetwork();
                } catch (Exception e) {
                    // The listeners get this wrapper; getCause returns the exception the request
                    // threw.
                    RetryContext context = new RetryContext(e);
                    // The policy sees the failure before it is asked whether to try again.
                    policy.onRetryAttempt(context);
                    // The count is read after onRetryAttempt; in the tests a
                    // NotProcessedRetryPolicy with two NotProcessedException failures gives three
                    // calls and a success.
                    if (policy.getCurrentRetryCount() > 0) {
                        Thread.sleep(policy.getCurrentTimeout());
                        continue;
                    }
                    postFailure(request, context, listeners);
                    return;
                }
                if (cacheKey != null) {
                    // Saved only after a network success, so a cache entry's age always counts
                    // from the last real fetch.
                    network.save(cacheKey, result);
                }
                postResult(request, result, listeners);
                return;
            }
        } catch (InterruptedException e) {
            // Only the sleep between attempts gets here; an InterruptedException thrown by
            // loadDataFromNetwork is caught above and goes through the policy.
            postFailure(request, new RequestCancelledException("Request interrupted"), listeners);
        }
    }

    /**
     * A request cancelled before this runs on the main thread gets a RequestCancelledException
     * instead of its answer.
     */
    private void postResult(final BaseModel<?> request, final Object result, final List<ServiceBinding<?>> listeners) {
        // The worker may finish before a cancel that the main thread makes later, so cancellation
        // is checked again here.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (request.isCancelled()) {
                    notifyFailure(new RequestCancelledException("Request cancelled"), listeners);
                    return;
                }
                // The unchecked cast holds because SpiceManager pairs a BaseModel<T> with a
                // ServiceBinding<T>, and cached results are read back as the request's result
                // class.
                for (ServiceBinding<?> listener : listeners) {
                    ((ServiceBinding<Object>) listener).onRequestSuccess(result);
                }
            }
        });
    }

    /**
     * Cancellation wins over whatever error the worker found, so a cancelled request always fails
     * with RequestCancelledException.
     */
    private void postFailure(final BaseModel<?> request, final RetryContext error, final List<ServiceBinding<?>> listeners) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyFailure(request.isCancelled() ? new RequestCancelledException("Request cancelled") : error, listeners);
            }
        });
    }

    /**
     * Every listener receives the same error instance.
     */
    private static void notifyFailure(RetryContext error, List<ServiceBinding<?>> listeners) {
        for (ServiceBinding<?> listener : listeners) {
            listener.onRequestFailure(error);
        }
    }
}
