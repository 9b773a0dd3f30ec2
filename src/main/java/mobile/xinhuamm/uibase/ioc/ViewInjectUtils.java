/*
 * Reads @ViewInject fields by reflection, fills each one with the view its id names through a
 * finder the caller gives, and wires the click handlers named in the annotation. inject walks the
 * class chain field by field. For each field with a view and a click name, bindClick gets the
 * method from findMethod and installs a listener that calls it on a tap.
 */
package mobile.xinhuamm.uibase.ioc;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Fills the @ViewInject fields of a screen from its view tree and binds their click methods.
 */
public class ViewInjectUtils {

    public interface ViewFinder {
        View findViewById(int id);
    }

    /**
     * Walks the owner's class and its superclasses up to (not including) stopClass.
     */
    public static void inject(final Object owner, Class<?> stopClass, ViewFinder finder) {
        // The walk starts at the runtime class so that subclasses of a screen are covered. It
        // stops at stopClass, or after Object when stopClass is not an ancestor.
        for (Class<?> c = owner.getClass(); c != null && c != stopClass; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = finder.findViewById(inject.id());
                try {
                    field.setAccessible(true);
                    // A view that is not found is still set, which leaves the field null and binds
                    // no click.
                    field.set(owner, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot inject " + field, e);
                }
                if (view != null && inject.click().length() > 0) {
                    bindClick(owner, view, inject.click());
                }
            }
        }
    }

    private static void bindClick(final Object owner, View view, String methodName) {
        final Method method = findMethod(owner.getClass(), methodName);
        if (method == null) {
            // A misspelled click name fails here, at injection time, rather than at the first tap.
            throw new IllegalStateException(owner.getClass().getName() + " has no method " + methodName + "(View)");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    method.invoke(owner, v);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    // A RuntimeException thrown by the handler is rethrown unwrapped. Any other
                    // cause, checked exception or Error, is wrapped in a RuntimeException.
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    private static Method findMethod(Class<?> type, String name) {
        // The lookup starts at the runtime class and climbs, so a private method in a base class
        // is found too. The single parameter must be exactly View.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, View.class);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
