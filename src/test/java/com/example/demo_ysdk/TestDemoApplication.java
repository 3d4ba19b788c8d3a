/*
 * On the first start it records the static fields of every loadable class under the listed package
 * folders, and on each later start it writes those values back before the normal start runs. take
 * finds the classes with collect, loads them, and saves copies of the values through copy, so
 * later changes to the live collections cannot reach the snapshot. restore refills final
 * collections and maps in place and reassigns every other saved field that is not final.
 */
package com.example.demo_ysdk;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The manifest's Application for tests (robolectric.properties names it). Robolectric keeps one class loader for
 * all tests, so the SDK's static state would leak from one test into the next; this puts every static field of
 * the app, the SDK and the stand-ins back to its value at the first start, as a new process would have it, and
 * then starts the app as DemoApplication does.
 */
public class TestDemoApplication extends DemoApplication {

	/**
	 * Slash-separated folders under the compiled-classes root; a folder that does not exist yields
	 * no files, because collect stops when listFiles gives null.
	 */
	private static final String[] PACKAGES = { "mobi/zendanix", "com/veldezo", "com/sm", "com/tencent/ysdk",
			"com/reyun", "com/tendcloud", "com/ss", "com/example" };
	/**
	 * Null only until the first onCreate, which is how onCreate tells the first start from later
	 * ones.
	 */
	private static Map<Field, Object> snapshot;

	@Override
	public void onCreate() {
		try {
			if (snapshot == null) {
				snapshot = take();
			} else {
				restore();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// Runs after the restore, so the app starts against reset static state.
		super.onCreate();
	}

	private static Map<Field, Object> take() throws Exception {
		Map<Field, Object> values = new HashMap<Field, Object>();
		// The class file sits at root/com/example/demo_ysdk/, so the four getParentFile calls
		// climb demo_ysdk, example, com and then reach the root.
		File root = new File(ClassLoader.getSystemResource("com/example/demo_ysdk/DemoApplication.class").toURI())
				.getParentFile().getParentFile().getParentFile().getParentFile();
		for (String pkg : PACKAGES) {
			List<File> files = new ArrayList<File>();
			collect(new File(root, pkg), files);
			for (File file : files) {
				// For example, root/com/example/demo_ysdk/MyActivity.class becomes
				// "com.example.demo_ysdk.MyActivity.class", and the next step strips ".class".
				String name = file.getPath().substring(root.getPath().length() + 1).replace(File.separatorChar, '.');
				Class<?> type;
				try {
					// Initializing the class runs its static initializers, so the values read
					// below are the first-start values; a class that fails to load or initialize
					// is skipped.
					type = Class.forName(name.substring(0, name.length() - ".class".length()), true,
							TestDemoApplication.class.getClassLoader());
				} catch (Throwable e) {
					continue;
				}
				for (Field field : type.getDeclaredFields()) {
					int mod = field.getModifiers();
					// Final primitives cannot change between tests, so they are not recorded.
					if (!Modifier.isStatic(mod) || field.isSynthetic() || field.getType().isPrimitive() && Modifier.isFinal(mod)) {
						continue;
					}
					field.setAccessible(true);
					Object value = field.get(null);
					// A final field that holds neither a collection nor a map is left out, because
					// it can neither be reassigned nor refilled.
					if (!Modifier.isFinal(mod) || value instanceof Collection || value instanceof Map) {
						values.put(field, copy(value));
					}
				}
			}
		}
		return values;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void restore() throws Exception {
		for (Map.Entry<Field, Object> entry : snapshot.entrySet()) {
			Field field = entry.getKey();
			Object saved = entry.getValue();
			Object current = field.get(null);
			// The contents are refilled in place, so final fields and any code holding the same
			// object see the reset.
			if (current instanceof Collection && saved instanceof Collection) {
				((Collection) current).clear();
				((Collection) current).addAll((Collection) saved);
			} else if (current instanceof Map && saved instanceof Map) {
				((Map) current).clear();
				((Map) current).putAll((Map) saved);
			} else if (!Modifier.isFinal(field.getModifiers())) {
				// The value is copied again so that the next restore still starts from untouched
				// snapshot data.
				field.set(null, copy(saved));
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object copy(Object value) {
		// Set is checked before Collection so that a set stays a set.
		if (value instanceof Set) {
			return new LinkedHashSet((Set) value);
		}
		if (value instanceof Collection) {
			return new ArrayList((Collection) value);
		}
		if (value instanceof Map) {
			return new LinkedHashMap((Map) value);
		}
		// Any other object is kept by reference, so only which object the field points to is
		// restored, not that object's inner state.
		return value;
	}

	private static void collect(File dir, List<File> files) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				collect(child, files);
			} else if (child.getName().endsWith(".class")) {
				files.add(child);
			}
		}
	}
}
