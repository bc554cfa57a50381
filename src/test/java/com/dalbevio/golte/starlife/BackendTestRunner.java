package com.dalbevio.golte.starlife;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

import stubserver.StubServer;

/**
 * Robolectric runner that starts the replacement backend once per test JVM, on a free port, before the app's
 * classes load, and points the app's backend setting at it. The server's classes stay outside the sandbox, so
 * tests and the running server share one state.
 */
public class BackendTestRunner extends RobolectricTestRunner {
    public static final StubServer SERVER = startServer();

    private static StubServer startServer() {
        try {
            StubServer server = StubServer.start(0);
            System.setProperty("starlife.server", "http://127.0.0.1:" + server.port() + "/");
            return server;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public BackendTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    private Sandbox sandbox;

    /** Each test is a fresh app process (see AppProcess). */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        super.beforeTest(sandbox, method, bootstrappedMethod);
        this.sandbox = sandbox;
        sandbox.getRobolectricClassLoader().loadClass(AppProcess.class.getName()).getMethod("start").invoke(null);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            sandbox.getRobolectricClassLoader().loadClass(AppProcess.class.getName()).getMethod("stop").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .doNotAcquireClass(BackendTestRunner.class.getName())
                .build();
    }
}
