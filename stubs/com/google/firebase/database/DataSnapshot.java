/*
 * Stand-in for Firebase Realtime Database's DataSnapshot (firebase-database): Google's servers
 * are not reachable here; the stand-in's snapshot holds JSON read over HTTP, kept the way Firebase
 * keeps values (objects as HashMap<String, Object>, arrays as ArrayList, integers as Long,
 * other numbers as Double). getValue(Class) fills a class by its public setters and public fields,
 * named like the JSON keys, as Firebase's class mapper does.
 */
package com.google.firebase.database;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** True when this node holds data. */
    public boolean exists() {
        return value != null;
    }

    /** The snapshot of the node at the given relative, slash-separated path (may not exist). */
    public DataSnapshot child(String path) {
        Object node = value;
        String name = key;
        for (String part : path.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            name = part;
            node = childValue(node, part);
        }
        return new DataSnapshot(name, node);
    }

    /** The direct children, in Firebase's key order (integer keys numerically first, then text). */
    public Iterable<DataSnapshot> getChildren() {
        final List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            List<String> keys = new ArrayList<>(((Map<String, Object>) value).keySet());
            keys.sort(KEY_ORDER);
            for (String k : keys) {
                children.add(new DataSnapshot(k, ((Map<String, Object>) value).get(k)));
            }
        } else if (value instanceof List) {
            List<Object> list = (List<Object>) value;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    children.add(new DataSnapshot(Integer.toString(i), list.get(i)));
                }
            }
        }
        return new Iterable<DataSnapshot>() {
            @Override
            public Iterator<DataSnapshot> iterator() {
                return children.iterator();
            }
        };
    }

    /** This node as an instance of the given class, or null when the node does not exist. */
    public <T> T getValue(Class<T> valueType) {
        return (T) convert(value, valueType, key);
    }

    // ------------------------------------------------------------------ JSON to Firebase values

    static Object fromJson(Object json) {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            HashMap<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                Object v = fromJson(object.opt(k));
                if (v != null) {
                    map.put(k, v);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.opt(i)));
            }
            return list;
        }
        if (json instanceof Integer || json instanceof Long || json instanceof Short || json instanceof Byte) {
            return ((Number) json).longValue();
        }
        if (json instanceof Number) {
            return ((Number) json).doubleValue();
        }
        return json;
    }

    private static Object childValue(Object node, String name) {
        if (node instanceof Map) {
            return ((Map<String, Object>) node).get(name);
        }
        if (node instanceof List) {
            try {
                int index = Integer.parseInt(name);
                List<Object> list = (List<Object>) node;
                return index >= 0 && index < list.size() ? list.get(index) : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asIntKey(a);
        Integer ib = asIntKey(b);
        if (ia != null && ib != null) {
            return ia.compareTo(ib);
        }
        if (ia != null) {
            return -1;
        }
        if (ib != null) {
            return 1;
        }
        return a.compareTo(b);
    };

    private static Integer asIntKey(String k) {
        try {
            return Integer.valueOf(k);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ Firebase values to classes

    private static Object convert(Object value, Type type, String where) {
        if (value == null) {
            return null;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Class<?> raw = (Class<?>) parameterized.getRawType();
            Type[] args = parameterized.getActualTypeArguments();
            // The key type args[0] is never checked here; Firebase's class mapper throws
            // DatabaseException unless a Map's key type is String.
            if (Map.class.isAssignableFrom(raw)) {
                if (!(value instanceof Map)) {
                    throw mismatch(value, raw, where);
                }
                HashMap<String, Object> map = new HashMap<>();
                for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                    map.put(e.getKey(), convert(e.getValue(), args[1], where + "/" + e.getKey()));
                }
                return map;
            }
            // Any Collection type gets an ArrayList here; Firebase's class mapper reads only List
            // types and throws DatabaseException for other collections such as Set.
            if (Collection.class.isAssignableFrom(raw)) {
                if (!(value instanceof List)) {
                    throw mismatch(value, raw, where);
                }
                ArrayList<Object> list = new ArrayList<>();
                int i = 0;
                for (Object element : (List<Object>) value) {
                    list.add(convert(element, args[0], where + "/" + i++));
                }
                return list;
            }
            return convert(value, raw, where);
        }
        if (type instanceof WildcardType) {
            return convert(value, ((WildcardType) type).getUpperBounds()[0], where);
        }
        if (type instanceof TypeVariable) {
            return convert(value, Object.class, where);
        }
        Class<?> cls = (Class<?>) type;
        if (cls == Object.class) {
            return value;
        }
        if (cls == String.class) {
            if (value instanceof String) {
                return value;
            }
            throw mismatch(value, cls, where);
        }
        if (cls == Boolean.class || cls == boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            throw mismatch(value, cls, where);
        }
        if (cls == Long.class || cls == long.class || cls == Integer.class || cls == int.class
                || cls == Double.class || cls == double.class || cls == Float.class || cls == float.class) {
            if (!(value instanceof Number)) {
                throw mismatch(value, cls, where);
            }
            Number number = (Number) value;
            if (cls == Long.class || cls == long.class) {
                return number.longValue();
            }
            if (cls == Integer.class || cls == int.class) {
                // intValue wraps a Long outside the int range, so 2147483648 gives -2147483648;
                // Firebase's class mapper throws DatabaseException for a value out of 32-bit range
                // instead.
                return number.intValue();
            }
            if (cls == Double.class || cls == double.class) {
                return number.doubleValue();
            }
            return number.floatValue();
        }
        if (Map.class.isAssignableFrom(cls)) {
            if (value instanceof Map) {
                return value;
            }
            throw mismatch(value, cls, where);
        }
        if (Collection.class.isAssignableFrom(cls)) {
            if (value instanceof List) {
                return value;
            }
            throw mismatch(value, cls, where);
        }
        if (!(value instanceof Map)) {
            throw mismatch(value, cls, where);
        }
        return toBean((Map<String, Object>) value, cls, where);
    }

    private static Object toBean(Map<String, Object> properties, Class<?> cls, String where) {
        Object bean;
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Class " + cls.getName() + " does not define a no-argument constructor.", e);
        }
        for (Map.Entry<String, Object> property : properties.entrySet()) {
            String name = property.getKey();
            String at = where + "/" + name;
            // Setters and fields are matched by JSON key only; annotations that Firebase's class
            // mapper honours, such as @PropertyName, @Exclude and @IgnoreExtraProperties, are not
            // read here.
            Method setter = findSetter(cls, name);
            try {
                if (setter != null) {
                    setter.invoke(bean, convertForSetter(property.getValue(), setter, at));
                    continue;
                }
                Field field = findField(cls, name);
                if (field == null) {
                    Log.w("Firebase", "No setter/field for " + name + " found on class " + cls.getName());
                    continue;
                }
                Object converted = convert(property.getValue(), field.getGenericType(), at);
                Object current = field.get(bean);
                if (Modifier.isFinal(field.getModifiers()) && current instanceof Map && converted instanceof Map) {
                    ((Map<String, Object>) current).clear();
                    ((Map<String, Object>) current).putAll((Map<String, Object>) converted);
                } else if (Modifier.isFinal(field.getModifiers()) && current instanceof Collection && converted instanceof Collection) {
                    ((Collection<Object>) current).clear();
                    ((Collection<Object>) current).addAll((Collection<Object>) converted);
                } else {
                    field.setAccessible(true);
                    field.set(bean, converted);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not set " + at + " on " + cls.getName(), e);
            }
        }
        return bean;
    }

    private static Object convertForSetter(Object value, Method setter, String where) {
        Object converted = convert(value, setter.getGenericParameterTypes()[0], where);
        if (converted == null && setter.getParameterTypes()[0].isPrimitive()) {
            throw new RuntimeException("Failed to convert null to primitive " + setter.getParameterTypes()[0] + " at " + where);
        }
        return converted;
    }

    private static Method findSetter(Class<?> cls, String name) {
        if (name.isEmpty()) {
            return null;
        }
        String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : cls.getMethods()) {
            if (method.getName().equals(setterName) && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())) {
                return method;
            }
        }
        return null;
    }

    private static Field findField(Class<?> cls, String name) {
        for (Field field : cls.getFields()) {
            if (field.getName().equals(name) && !Modifier.isStatic(field.getModifiers())
                    && !Modifier.isTransient(field.getModifiers())) {
                return field;
            }
        }
        return null;
    }

    /**
     * Every conversion failure is a plain RuntimeException here, as is the constructor failure in
     * toBean; Firebase's class mapper throws DatabaseException, its RuntimeException subclass, for
     * these.
     */
    private static RuntimeException mismatch(Object value, Class<?> cls, String where) {
        return new RuntimeException("Failed to convert value of type " + value.getClass().getName()
                + " to " + cls.getName() + " at " + where);
    }
}
