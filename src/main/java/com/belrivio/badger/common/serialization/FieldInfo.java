/*
 * Describes each serializable instance field of a class, found through reflection, together with
 * its annotation settings, and caches the list per class. getFields builds the list once,
 * superclass fields first, skipping static, transient and synthetic fields, and rejects two fields
 * that share a serialized name. The serializer then uses each entry's name, since-version, flags
 * and list or map element types to decide whether and how to read or write the field.
 */
package com.belrivio.badger.common.serialization;

import com.belrivio.badger.common.UncheckedException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class FieldInfo {
    /**
     * Lists are built outside the registry's lock, so concurrent first calls for one class may
     * each build a list; later calls reuse the one stored last.
     */
    private static ClassRegistry<List<FieldInfo>> cache = new ClassRegistry<>();

    private Field field;
    private int sinceVersion;
    private int flags;
    private String serializedName;
    private Class<?> valueType;
    private Class<?> keyType;

    public static List<FieldInfo> getFields(Class<?> cls) {
        List<FieldInfo> fields = cache.get(cls);
        if (fields == null) {
            fields = collectFields(cls);
            cache.put(cls, fields);
        }
        return fields;
    }

    /**
     * Recurses up to Object first, so inherited fields come before the class's own fields in the
     * list.
     */
    private static List<FieldInfo> collectFields(Class<?> cls) {
        List<FieldInfo> list;
        if (cls == Object.class) {
            list = new ArrayList<>();
        } else {
            list = collectFields(cls.getSuperclass());
            Field[] fields = cls.getDeclaredFields();
            for (Field field: fields) {
                if (field.isSynthetic()) continue;

                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers)) continue;
                if (Modifier.isTransient(modifiers)) continue;
                // A field that cannot be made accessible is reported on stderr and left out,
                // instead of failing the whole class.
                if (!field.isAccessible()) {
                    try {
                        field.setAccessible(true);
                    } catch (SecurityException e) {
                        System.err.printf("Field access error: %s::%s\n", cls.getName(), field.getName());
                        continue;
                    }

                }
                list.add(new FieldInfo(field));
            }

            // Runs at each level of the recursion, so a subclass field that reuses a superclass
            // field's serialized name is also caught.
            checkDuplicates(list);
        }
        return list;
    }

    private static void checkDuplicates(List<FieldInfo> list) {
        int count = list.size();

        for (int i = 0; i < count; i++) {
            // Fields with any flag bit set are left out of the duplicate check.
            if (list.get(i).hasFlag(Flags.ALL)) continue;
            for (int j = i + 1; j < count; j++) {
                if (list.get(j).hasFlag(Flags.ALL)) continue;
                if (list.get(i).getSerializedName().equals(list.get(j).getSerializedName())) {
                    String fmt = "Serialized Name [%s] duplicated! Fields [%s] and [%s] of the class [%s]";
                    throw new UncheckedException(String.format(fmt, list.get(i).getSerializedName(),
                            list.get(i).getFieldName(), list.get(j).getFieldName(),
                            list.get(i).field.getDeclaringClass().getSimpleName()));
                }
            }
        }
    }

    FieldInfo(Field field) {
        this.field = field;

        Since annSince = field.getAnnotation(Since.class);
        if (annSince != null) {
            sinceVersion = annSince.value();
        }

        Flags annFlags = field.getAnnotation(Flags.class);
        if (annFlags != null) {
            flags = annFlags.value();
        }

        serializedName = field.getName();
        SerializedName annSN = field.getAnnotation(SerializedName.class);
        if (annSN != null) {
            serializedName = annSN.value();
        }

        ListItem listAnn = field.getAnnotation(ListItem.class);
        if (listAnn != null) {
            valueType = listAnn.value();
        }

        Dictionary dictAnn = field.getAnnotation(Dictionary.class);
        if (dictAnn != null) {
            // A field may carry @ListItem or @Dictionary but not both. With @Dictionary, the first
            // class is the key type and the second is the value type.
            if (listAnn != null) throw new RuntimeException("Can't assign as both a list and a dictionary");
            Class[] classes = dictAnn.value();
            if (classes.length != 2) throw new RuntimeException("Dictionary should have 2 types");
            keyType = classes[0];
            valueType = classes[1];
        }
    }

    public String getSerializedName() { return serializedName; }
    public String getFieldName() { return field.getName(); }
    public Class<?> getKeyType() { return keyType; }
    public Class<?> getValueType() { return valueType; }
    public boolean isSince(int version) { return sinceVersion <= version; }
    public boolean hasFlag(int flag) { return (flags & flag) != 0; }
    /**
     * A field counts as a list when only a value type is known, and as a map when both types are
     * known.
     */
    public boolean isList() { return keyType == null && valueType != null; }
    public boolean isMap() { return keyType != null && valueType != null; }

    public Class<?> getType() {
        return field.getType();
    }

    public Object getValue(Object object) throws IllegalAccessException {
        return field.get(object);
    }

    public void setValue(Object object, Object value) throws IllegalAccessException {
        field.set(object, value);
    }
}
