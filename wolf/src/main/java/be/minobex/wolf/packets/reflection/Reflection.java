package be.minobex.wolf.packets.reflection;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;

/**
 * Looks up the server's classes and members by name, for the server version it runs on
 * (net.minecraft.server.<version>, org.bukkit.craftbukkit.<version>, authlib). Lookups that
 * find nothing give null.
 */
public class Reflection {

	private static String version() {
		String name = Bukkit.getServer().getClass().getPackage().getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	private static Class<?> forName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	public static Class<?> getNmsClass(String name) {
		return forName("net.minecraft.server." + version() + "." + name);
	}

	public static Class<?> getNestedNmsClass(String outer, String inner) {
		return getNmsClass(outer + "$" + inner);
	}

	public static Class<?> getNmsInnerClass(String outer, String inner) {
		return getNestedNmsClass(outer, inner);
	}

	public static Class<?> getCraftClass(String name) {
		return forName("org.bukkit.craftbukkit." + version() + "." + name);
	}

	// 1.7 servers ship authlib under net.minecraft.util
	public static Class<?> getAuthlibClass(String name) {
		Class<?> clazz = forName("com.mojang.authlib." + name);
		return clazz != null ? clazz : forName("net.minecraft.util.com.mojang.authlib." + name);
	}

	// The server object behind a Bukkit one (a CraftPlayer's EntityPlayer, a CraftWorld's WorldServer)
	public static Object getHandle(Object object) {
		try {
			return object.getClass().getMethod("getHandle").invoke(object);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	public static Field getField(Class<?> clazz, String name) {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(name, parameterTypes);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		return null;
	}

	// The method of that name that takes no argument
	public static Method findMethod(Class<?> clazz, String name) {
		return getMethod(clazz, name);
	}

	public static Method getMethodByName(Class<?> clazz, String name) {
		return findMethod(clazz, name);
	}

	public static Constructor<?> getConstructor(Class<?> clazz, Class<?>... parameterTypes) {
		try {
			return clazz.getConstructor(parameterTypes);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	// The constant of that name, whatever its case
	public static Object getEnumConstant(Class<?> clazz, String name) {
		if (clazz == null) {
			return null;
		}
		for (Object constant : clazz.getEnumConstants()) {
			if (((Enum<?>) constant).name().equalsIgnoreCase(name)) {
				return constant;
			}
		}
		return null;
	}
}
