/*
 * Reflection helpers for calling a field's getter on an object and for listing the classes in a
 * package that carry an annotation.
 */
package com.jalrelia.util.reflection;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Set;

import org.reflections.Reflections;
import org.reflections.scanners.Scanner;

public class ReflectionUtil {
	public static Object runGetter(Field field, Object target) throws Exception{
		// Not for general use: matches getters by name only
		for(Method method:target.getClass().getMethods()){
			// A method matches when its name is "get" followed by exactly the field name, ignoring
			// case: field "name" matches getName (7 = 4 + 3) but not getNames.
			if(method.getName().startsWith("get") 
					&& method.getName().length() == (field.getName().length()+3)){
				if(method.getName().toLowerCase().endsWith(field.getName().toLowerCase())){
					// Method found, run it
					return method.invoke(target);
				}
			}
		}
		// The result is null both when no getter matches and when the getter itself returns null.
		return null;
	}

	public static Class[] getClassesAnnotatedWith(String namespace, Class<? extends Annotation> annotation) throws ClassNotFoundException, IOException {
		Reflections reflections = new Reflections(namespace, new Scanner[0]);
		Set<Class<?>> set = reflections.getTypesAnnotatedWith(annotation);
		// Copies the matched types into a plain Class array.
		return set.toArray(new Class[]{});
	}

}
