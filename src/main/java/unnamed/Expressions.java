package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * A property expression on an object: a dotted path of property names ("owner.name"). Each step reads
 * the getter (getX, isX, x()) or the field of that name. The last step can also be set, or called as a
 * method.
 */
public class Expressions {

	private final String expression;
	private final Object target;
	/**
	 * Set by findMethod and used by invoke; each findMethod call replaces both.
	 */
	private Method method;
	private Object methodTarget;

	public Expressions(String expression, Object target) {
		this.expression = expression;
		this.target = target;
	}

	/** The value of the expression on the target; null where a step is missing. */
	public static Object evaluate(String expression, Object target) {
		// The target serves as the root the path is read from.
		return new Expressions(expression, target).getValue(target);
	}

	public String getExpression() {
		return expression;
	}

	public Object getValue(Object root) {
		// An empty path gives the root itself.
		if (expression == null || expression.isEmpty())
			return root;
		Object value = root;
		// Splits on every dot: "owner.name" reads owner, then its name. An empty step, as in
		// "a..b", keeps the current value.
		for (String step : expression.split("\\.")) {
			// A null partway ends the walk with null.
			if (value == null)
				return null;
			value = read(value, step.trim());
		}
		return value;
	}

	/** Sets the last property of the path (setter or field) on the object the path leads to. */
	public boolean setValue(Object root, Object value) {
		if (expression == null || root == null)
			return false;
		int dot = expression.lastIndexOf('.');
		// Everything before the last dot is read as a path, so "owner.name" sets name on the value
		// of owner.
		Object owner = dot < 0 ? root : new Expressions(expression.substring(0, dot), root).getValue(root);
		String name = expression.substring(dot + 1).trim();
		if (owner == null || name.isEmpty())
			return false;
		String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		// Only public methods are searched, inherited ones included. A setter that fails is logged
		// and the next one of that name is tried.
		for (Method m : owner.getClass().getMethods()) {
			if (m.getName().equals(setter) && m.getParameterCount() == 1) {
				try {
					// A string that does not parse as the parameter type fails here, and the next
					// setter is tried.
					m.invoke(owner, convert(value, m.getParameterTypes()[0]));
					return true;
				} catch (Exception e) {
					Log.logger.debug(Log.formatError(e));
				}
			}
		}
		// Without a usable setter the field is set directly, private and superclass fields
		// included; final fields are left alone.
		Field f = findField(owner.getClass(), name);
		if (f == null || Modifier.isFinal(f.getModifiers()))
			return false;
		try {
			// If access cannot be granted, the exception is caught below and the result is false.
			f.setAccessible(true);
			f.set(owner, convert(value, f.getType()));
			return true;
		} catch (Exception e) {
			Log.logger.debug(Log.formatError(e));
			return false;
		}
	}

	/** Finds the method the expression names on the object, taking no argument; null when there is none. */
	public Method findMethod(Object owner) {
		return findMethod(owner, 0, null);
	}

	/** Finds the method the expression names on the object, taking the argument. */
	public Method findMethod(Object owner, Object argument) {
		return findMethod(owner, 1, argument);
	}

	private Method findMethod(Object owner, int count, Object argument) {
		// Cleared first, so after a failed search invoke returns null.
		method = null;
		methodTarget = owner;
		if (owner == null || expression == null)
			return null;
		for (Method m : owner.getClass().getMethods()) {
			// The expression must be a bare method name here, not a dotted path. A null argument
			// matches any one-parameter method of that name. A primitive parameter never matches a
			// non-null argument, because isInstance is false for primitive types.
			if (m.getName().equals(expression) && m.getParameterCount() == count
					&& (count == 0 || argument == null || m.getParameterTypes()[0].isInstance(argument))) {
				method = m;
				// The first match in getMethods order wins, and that order is not fixed.
				break;
			}
		}
		return method;
	}

	/** Calls the method found last; null when none was found or it failed. */
	public Object invoke(Object... arguments) {
		if (method == null)
			return null;
		try {
			// The arguments must fit the method found: none after findMethod(owner), one after
			// findMethod(owner, argument).
			return method.invoke(methodTarget, arguments);
		} catch (Exception e) {
			Log.logger.debug(Log.formatError(e));
			return null;
		}
	}

	public Object getTarget() {
		return target;
	}

	private static Object read(Object owner, String name) {
		if (name.isEmpty())
			return owner;
		String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		// Public no-argument methods only. Example: "name" tries getName, then isName, then name.
		for (String candidate : new String[] { "get" + cap, "is" + cap, name }) {
			try {
				Method m = owner.getClass().getMethod(candidate);
				// The first form found is used even when it returns null.
				return m.invoke(owner);
			} catch (NoSuchMethodException e) {
				// next form
			} catch (Exception e) {
				// A form that exists but throws ends the read with null; the field is not tried.
				Log.logger.debug(Log.formatError(e));
				return null;
			}
		}
		// With no getter, the field of that name is read, private or inherited.
		Field f = findField(owner.getClass(), name);
		if (f == null)
			return null;
		try {
			f.setAccessible(true);
			return f.get(owner);
		} catch (Exception e) {
			return null;
		}
	}

	private static Field findField(Class<?> type, String name) {
		// Walks up from the class itself, so a subclass field hides one of the same name further
		// up.
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// superclass
			}
		}
		return null;
	}

	private static Object convert(Object value, Class<?> type) {
		// Only strings are converted; other values go in as they are.
		if (!(value instanceof String) || type == String.class || type == Object.class)
			return value;
		// Trimmed, so " 42 " gives 42 for an int parameter. A string that does not parse throws
		// NumberFormatException.
		String s = ((String) value).trim();
		if (type == int.class || type == Integer.class)
			return Integer.valueOf(s);
		if (type == long.class || type == Long.class)
			return Long.valueOf(s);
		if (type == double.class || type == Double.class)
			return Double.valueOf(s);
		if (type == float.class || type == Float.class)
			return Float.valueOf(s);
		// true only for "true" in any case; anything else gives false, never an error.
		if (type == boolean.class || type == Boolean.class)
			return Boolean.valueOf(s);
		// Other parameter types get the string unchanged.
		return value;
	}
}
