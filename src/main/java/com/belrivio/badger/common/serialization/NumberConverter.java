/*
 * Converts between Java's boxed numeric types for the serializer and parses map keys from strings.
 * A static initializer builds lookup tables between primitives and wrappers. For every ordered
 * pair of distinct numeric wrappers, it finds the source wrapper's xxxValue method, and convert
 * invokes the matching method to produce the wanted wrapper type.
 */
package com.belrivio.badger.common.serialization;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class NumberConverter {
	private static Map<Class<?>, Class<?>> primitiveToWrapper;
	private static Map<Class<?>, Class<?>> wrapperToPrimitive;
	private static Map<String, Method> converters;

	static {
		primitiveToWrapper = new HashMap<>();
		primitiveToWrapper.put(byte.class, Byte.class);
		primitiveToWrapper.put(short.class, Short.class);
		primitiveToWrapper.put(int.class, Integer.class);
		primitiveToWrapper.put(long.class, Long.class);
		primitiveToWrapper.put(float.class, Float.class);
		primitiveToWrapper.put(double.class, Double.class);
		primitiveToWrapper.put(boolean.class, Boolean.class);
		primitiveToWrapper.put(char.class, Character.class);

		wrapperToPrimitive = new HashMap<>();
		wrapperToPrimitive.put(Byte.class, byte.class);
		wrapperToPrimitive.put(Short.class, short.class);
		wrapperToPrimitive.put(Integer.class, int.class);
		wrapperToPrimitive.put(Long.class, long.class);
		wrapperToPrimitive.put(Float.class, float.class);
		wrapperToPrimitive.put(Double.class, double.class);
		wrapperToPrimitive.put(Boolean.class, boolean.class);
		wrapperToPrimitive.put(Character.class, char.class);

		converters = new HashMap<>();
		// Six numeric wrappers give 30 ordered pairs; Boolean and Character get no converters.
		Class[] numericClasses = {Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class};
		try {
			for (Class cls1 : numericClasses) {
				for (Class cls2 : numericClasses) {
					if (cls1 != cls2) {
						// The method name comes from the target primitive's name; for example,
						// Integer to Double uses Integer.doubleValue.
						String method = String.format("%sValue", wrapperToPrimitive.get(cls2).getName());
						converters.put(converterKey(cls1, cls2), cls1.getMethod(method));
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Can't find numeric converting methods!");
		}
	}

	public static boolean isWrapper(Class<?> cls) {
		return wrapperToPrimitive.containsKey(cls);
	}

	public static Class<?> toWrapper(Class<?> cls) {
		if (cls.isPrimitive()) {
			return primitiveToWrapper.get(cls);
		} else {
			return cls;
		}
	}

	/**
	 * Returns the value unchanged when no converter exists, such as for same-type values, strings
	 * or booleans. For example, convert(Integer 3, long.class) maps long to Long and returns Long
	 * 3.
	 */
	public static Object convert(Object obj, Class<?> cls) {
		if (obj == null) return null;
		String key = converterKey(obj.getClass(), toWrapper(cls));
		Method method = converters.get(key);
		Object result = obj;
		if (method != null) {
			try {
				// If the invoke fails, result keeps the original object.
				result = method.invoke(obj);
			} catch (Exception e) {
			}
		}
		return result;
	}


	/**
	 * Parses a string into a numeric wrapper, returns it unchanged for String, or looks up an enum
	 * constant by name. Primitives and other classes throw IllegalArgumentException, and malformed
	 * numbers throw NumberFormatException.
	 */
	public static Object parse(String value, Class<?> cls) {
		Object result = value;
		if (cls == Integer.class) {
			result = Integer.parseInt(value);
		} else if (cls == Long.class) {
			result = Long.parseLong(value);
		} else if (cls == Byte.class) {
			result = Byte.parseByte(value);
		} else if (cls == Short.class) {
			result = Short.parseShort(value);
		} else if (cls == Float.class) {
			result = Float.parseFloat(value);
		} else if (cls == Double.class) {
			result = Double.parseDouble(value);
		} else if (cls == String.class || cls == String.class) {
			// strings are returned as they are
		} else if (cls.isEnum()) {
			result = Enum.valueOf((Class) cls, value);
		} else {
			throw new IllegalArgumentException("Invalid numeric convert type");
		}

		return result;
	}

	/**
	 * Keys join the two class names with a slash; for example, java.lang.Integer/java.lang.Double.
	 */
	private static String converterKey(Class<?> cls1, Class<?> cls2) {
		return String.format("%s/%s", cls1.getName(), cls2.getName());
	}
}
