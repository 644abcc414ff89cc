/*
 * Reflection helpers that turn lookup and invocation failures into null instead of throwing. Each
 * returns null at once while CrashShield marks this object as crashing. Expected reflection
 * exceptions become null silently, while any other throwable is reported to CrashShield and also
 * yields null. Callers must therefore treat null as meaning either "not found" or "failed".
 */
package app.iap

import android.content.Context
import app.crash.CrashShield
import java.lang.reflect.Method

object ReflectionUtils {
    @JvmStatic
    fun findClass(className: String): Class<*>? {
        if (CrashShield.isObjectCrashing(ReflectionUtils::class.java)) {
            return null
        }
        try {
            return try {
                // Uses the caller's class loader and initializes the class, unlike loadClass2.
                Class.forName(className)
            } catch (_: ClassNotFoundException) {
                null
            }
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, ReflectionUtils::class.java)
            return null
        }
    }

    @JvmStatic
    fun loadClass2(context: Context, className: String): Class<*>? {
        if (CrashShield.isObjectCrashing(ReflectionUtils::class.java)) {
            return null
        }
        try {
            return try {
                // Uses the given context's class loader and does not initialize the class.
                context.classLoader.loadClass(className)
            } catch (_: ClassNotFoundException) {
                null
            }
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, ReflectionUtils::class.java)
            return null
        }
    }

    @JvmStatic
    fun getDeclaredMethodOrNull(clazz: Class<*>, methodName: String, vararg args: Class<*>): Method? {
        if (CrashShield.isObjectCrashing(ReflectionUtils::class.java)) {
            return null
        }
        try {
            return try {
                // Finds a method declared directly on this class with any visibility, but not an
                // inherited one.
                clazz.getDeclaredMethod(methodName, *args)
            } catch (_: NoSuchMethodException) {
                null
            }
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, ReflectionUtils::class.java)
            return null
        }
    }

    @JvmStatic
    fun getPublicMethodOrNull(clazz: Class<*>, methodName: String, vararg args: Class<*>): Method? {
        if (CrashShield.isObjectCrashing(ReflectionUtils::class.java)) {
            return null
        }
        try {
            return try {
                // Finds only public methods, including inherited ones.
                clazz.getMethod(methodName, *args)
            } catch (_: NoSuchMethodException) {
                null
            }
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, ReflectionUtils::class.java)
            return null
        }
    }

    @JvmStatic
    fun invokeMethod(clazz: Class<*>, method: Method, obj: Any?, vararg args: Any?): Any? {
        if (CrashShield.isObjectCrashing(ReflectionUtils::class.java)) {
            return null
        }
        var obj2 = obj
        try {
            if (obj2 != null) {
                // A wrong receiver type throws ClassCastException here, outside the inner try, so
                // it is reported to CrashShield rather than silently turned into null.
                obj2 = clazz.cast(obj2)
            }
            return try {
                // Pass a null receiver for static methods. An exception thrown inside the called
                // method arrives as InvocationTargetException, a ReflectiveOperationException, so
                // it becomes null without being reported. An IllegalArgumentException from wrong
                // arguments is reported instead.
                method.invoke(obj2, *args)
            } catch (_: ReflectiveOperationException) {
                null
            }
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, ReflectionUtils::class.java)
            return null
        }
    }
}
