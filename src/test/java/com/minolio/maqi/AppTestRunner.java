package com.minolio.maqi;

import com.minolio.maqi.backend.Backend;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs a test with the app's own Application under Robolectric, against one stand-in backend for
 * the whole JVM: it starts before any App.onCreate, so the address setting points at it from the
 * first request on, and every test sandbox shares its store. Each test starts from the seeded store;
 * as the test sandbox outlives the test, AppHost.endProcess ends each test as its process would end.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		Backend.start();
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		Backend.reset();
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}

	@Override
	protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
		ReflectionHelpers.callStaticMethod(bootstrappedMethod.getDeclaringClass().getClassLoader(),
				AppHost.class.getName(), "endProcess");
		super.afterTest(method, bootstrappedMethod);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("com.minolio.maqi.backend").build();
	}
}
