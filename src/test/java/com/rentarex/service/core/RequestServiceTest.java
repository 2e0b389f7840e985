/*
 * Tests the request service's cache and retry rules through PrismaSpiceService and a SpiceManager
 * bound before each test. Each ScriptedRequest serves as both the request and its listener,
 * counting its attempts and recording its outcome so that await can wait for it. The assertions
 * compare attempt counts and delivered errors against the cache age and the retry policy used.
 */
package com.rentarex.service.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.rentarex.service.core.component.error.RetryContext;
import com.rentarex.service.core.model.BaseModel;
import com.rentarex.service.core.model.binding.ServiceBinding;
import com.rentarex.service.core.retry.RetryPolicy;
import com.seltatia.data.AppSettings;
import com.seltatia.network.NoRetryPolicy;
import com.seltatia.network.NotProcessedException;
import com.seltatia.network.NotProcessedRetryPolicy;
import com.seltatia.network.PrismaSpiceService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import standin.AndroidHost;

/**
 * The request service's rules, through the app's own service and request manager.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestServiceTest {

    /**
     * A new manager for each test instance, bound in bind().
     */
    private final SpiceManager manager = new SpiceManager(PrismaSpiceService.class);

    /**
     * Answers with new settings, or throws the next queued exception.
     */
    static class ScriptedRequest extends BaseModel<AppSettings> implements ServiceBinding<AppSettings> {
        /**
         * Each attempt pops the next exception; once the queue is empty, attempts succeed.
         */
        final Deque<Exception> failures;
        int calls;
        AppSettings result;
        /**
         * Set on the main thread when the request fails.
         */
        RetryContext error;

        ScriptedRequest(RetryPolicy policy, Exception... failures) {
            super(AppSettings.class);
            setRetryPolicy(policy);
            this.failures = new ArrayDeque<>(Arrays.asList(failures));
        }

        @Override
        public AppSettings loadDataFromNetwork() throws Exception {
            calls++;
            if (!failures.isEmpty()) {
                throw failures.pop();
            }
            return new AppSettings();
        }

        @Override
        public void onRequestFailure(RetryContext e) {
            error = e;
        }

        @Override
        public void onRequestSuccess(AppSettings settings) {
            result = settings;
        }

        ScriptedRequest await() throws InterruptedException {
            // Waits until either listener method has run.
            AndroidHost.waitFor("the answer", () -> result != null || error != null);
            return this;
        }
    }

    @Before
    public void bind() {
        AndroidHost.installService();
        // The requests made right after this are queued until the service connects.
        manager.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void resultYoungerThanItsDurationIsAnsweredFromTheCache() throws Exception {
        ScriptedRequest first = new ScriptedRequest(new NoRetryPolicy());
        // The first request fills the "settings" cache entry through one real attempt.
        manager.execute(first, "settings", 60000L, first);
        assertEquals(1, first.await().calls);

        ScriptedRequest cached = new ScriptedRequest(new NoRetryPolicy());
        manager.execute(cached, "settings", 60000L, cached);
        // Within 60 s the second request is answered from the cache, so loadDataFromNetwork never
        // runs.
        assertEquals(0, cached.await().calls);

        ScriptedRequest expired = new ScriptedRequest(new NoRetryPolicy());
        // With a maximum age of 0 the entry always counts as expired, so the request runs again.
        manager.getFromCacheAndLoadFromNetworkIfExpired(expired, "settings", 0L, expired);
        assertEquals(1, expired.await().calls);
    }

    @Test
    public void failuresGoThroughTheRequestsRetryPolicy() throws Exception {
        ScriptedRequest polling = new ScriptedRequest(new NotProcessedRetryPolicy(),
                new NotProcessedException("queued"), new NotProcessedException("processing"));
        manager.execute(polling, polling);
        // Two NotProcessedException failures are retried and the third attempt succeeds.
        assertEquals(3, polling.await().calls);
        assertNull(polling.error);

        IllegalStateException broken = new IllegalStateException("broken");
        ScriptedRequest stopped = new ScriptedRequest(new NotProcessedRetryPolicy(), broken, broken);
        manager.execute(stopped, stopped);
        // A different exception type stops after one attempt, leaving the second queued failure
        // unused.
        assertEquals(1, stopped.await().calls);
        // The listener receives a RetryContext whose cause is the very exception the request
        // threw.
        assertSame(broken, stopped.error.getCause());

        ScriptedRequest once = new ScriptedRequest(new NoRetryPolicy(), new NotProcessedException("queued"));
        manager.execute(once, once);
        // NoRetryPolicy gives up after the first failure, even for NotProcessedException.
        assertEquals(1, once.await().calls);
        assertTrue(once.error.getCause() instanceof NotProcessedException);
    }
}
