// Part of the Firestore stand-in (firebase-firestore is not served): turns the app's objects into stored field maps, as
// Firestore does (bean getters, @PropertyName, @Exclude, whole numbers as Long), and reads and writes nested fields.
package com.google.firebase.firestore;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Documents {
    private Documents() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> toMap(Object data) {
        Object value = toValue(data);
        if (!(value instanceof Map)) throw new IllegalArgumentException("Invalid data. Data must be a Map or a suitable POJO object");
        return (Map<String, Object>) value;
    }

    static Object toValue(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long
                || value instanceof Double || value instanceof Date || value instanceof FieldValue) return value;
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) return ((Number) value).longValue();
        if (value instanceof Float) return ((Float) value).doubleValue();
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) map.put(String.valueOf(entry.getKey()), toValue(entry.getValue()));
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) list.add(toValue(item));
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        for (Method method : value.getClass().getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 0
                    || method.getDeclaringClass() == Object.class || method.isAnnotationPresent(Exclude.class)) continue;
            String name = method.getName();
            String property;
            if (name.startsWith("get") && name.length() > 3) property = name.substring(3);
            else if (name.startsWith("is") && name.length() > 2 && method.getReturnType() == boolean.class) property = name.substring(2);
            else continue;
            property = Character.toLowerCase(property.charAt(0)) + property.substring(1);
            PropertyName renamed = method.getAnnotation(PropertyName.class);
            try {
                map.put(renamed != null ? renamed.value() : property, toValue(method.invoke(value)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Could not read " + name + " of " + value.getClass().getName(), e);
            }
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    static <T> T copy(T value) {
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) map.put(entry.getKey(), copy(entry.getValue()));
            return (T) map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) list.add(copy(item));
            return (T) list;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    static Object get(Map<String, Object> data, List<String> path) {
        Object current = data;
        for (String segment : path) {
            if (!(current instanceof Map)) return null;
            current = ((Map<String, Object>) current).get(segment);
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    static boolean contains(Map<String, Object> data, List<String> path) {
        Map<String, Object> parent = data;
        for (int i = 0; i < path.size() - 1; i++) {
            Object next = parent.get(path.get(i));
            if (!(next instanceof Map)) return false;
            parent = (Map<String, Object>) next;
        }
        return parent.containsKey(path.get(path.size() - 1));
    }

    @SuppressWarnings("unchecked")
    static void put(Map<String, Object> data, List<String> path, Object value) {
        Map<String, Object> parent = data;
        for (int i = 0; i < path.size() - 1; i++) {
            Object next = parent.get(path.get(i));
            if (!(next instanceof Map)) {
                if (value instanceof FieldValue) return;
                parent.put(path.get(i), next = new HashMap<String, Object>());
            }
            parent = (Map<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (value instanceof FieldValue) parent.remove(last);
        else parent.put(last, copy(value));
    }

    @SuppressWarnings("unchecked")
    static void merge(Map<String, Object> stored, Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object old = stored.get(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof Map && old instanceof Map) merge((Map<String, Object>) old, (Map<String, Object>) value);
            else if (value instanceof FieldValue) stored.remove(entry.getKey());
            else stored.put(entry.getKey(), copy(value));
        }
    }
}
