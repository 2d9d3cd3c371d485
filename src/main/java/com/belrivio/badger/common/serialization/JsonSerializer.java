/*
 * Converts objects to JSON text and back by reflection, using FieldInfo for each class's fields.
 * toJson walks a value recursively: it writes wrappers, strings, dates as epoch milliseconds,
 * arrays, lists, maps and other collections, and for any other object it writes the non-null
 * fields that pass the version and IGNORE checks. fromJson parses the text with org.json, and
 * readValue rebuilds the requested type, with readField handling list and map fields whose element
 * types come from @ListItem or @Dictionary. A JSON syntax error while reading becomes a
 * ParseException at offset 0.
 */
package com.belrivio.badger.common.serialization;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonSerializer {
    /**
     * Appends the JSON form of the object to the writer. The version is passed down unchanged, so
     * nested objects apply the same field filter.
     */
    private static void writeValue(StringWriter stringWriter, Object object, int version) throws IOException, IllegalAccessException {

        if (object == null) {
            stringWriter.append("null");
            return;
        }

        Class<?> cls = object.getClass();

        // Wrapper types are written through toString without quotes.
        if (NumberConverter.isWrapper(cls)) {
            stringWriter.append(object.toString());
        } else if (cls == String.class) {
            // JSONObject.quote adds the surrounding quotes and escapes special characters.
            stringWriter.append(JSONObject.quote(object.toString()));
        } else if (cls == Date.class) {
            // Dates become epoch milliseconds; for example, one second after the epoch writes
            // 1000.
            stringWriter.append(Long.toString(((Date)object).getTime()));
        } else if (cls.isArray()) { //array
            stringWriter.append("[");
            for (int i = 0; i < Array.getLength(object); i++) {
                if (i != 0) stringWriter.append(",");
                writeValue(stringWriter, Array.get(object, i), version);
            }
            stringWriter.append("]");
        } else if (List.class.isAssignableFrom(cls)) { //list
            List list = (List)object;
            stringWriter.append("[");
            for (int i = 0; i < list.size(); i++) {
                if (i != 0) stringWriter.append(",");
                writeValue(stringWriter, list.get(i), version);
            }
            stringWriter.append("]");
        } else if (Map.class.isAssignableFrom(cls)) { //map<Object, Object>
            Map map = (Map)object;
            boolean first = true;
            stringWriter.append("{");
            // Keys are written through toString inside quotes. For example, the Integer key 5
            // becomes "5", which readField turns back into 5 with NumberConverter.parse.
            for (Map.Entry<?, ?> entry: ((Set<Map.Entry>)map.entrySet())) {
                Object key = entry.getKey();
                Object val = entry.getValue();
                if (first) {
                    first = false;
                } else {
                    stringWriter.append(",");
                }
				stringWriter.append("\"");
				stringWriter.append(key.toString());
				stringWriter.append("\":");
				writeValue(stringWriter, val, version);
            }
            stringWriter.append("}");
        } else if (Collection.class.isAssignableFrom(cls)) { //collection
            Collection collection = (Collection)object;
            int idx = 0;
            stringWriter.append('[');
            for (Object item: collection) {
                if (idx++ != 0) {
                    stringWriter.append(',');
                }
                writeValue(stringWriter, item, version);
            }
            stringWriter.append(']');
        } else { // object
            boolean first = true;
            // Any other class is written as an object of its reflected fields, in FieldInfo order
            // with superclass fields first.
            List<FieldInfo> fields = FieldInfo.getFields(cls);
            stringWriter.append("{");
            for (FieldInfo fi: fields) {
                if (!fi.isSince(version)) continue;
                if (fi.hasFlag(Flags.IGNORE)) continue;

                Object fieldValue = fi.getValue(object);
                // Null fields are left out rather than written as null, so reading leaves them at
                // their constructor values.
                if (fieldValue == null) continue;
                if (first) {
                    first = false;
                } else {
                    stringWriter.append(",");
                }
                stringWriter.append("\"");
                stringWriter.append(fi.getSerializedName());
                stringWriter.append("\":");
                writeValue(stringWriter, fieldValue, version);
            }
            stringWriter.append("}");
        }
    }

    public static String toJson(Object object, int version) {
        // A null root gives an empty string, which fromJson reads back as null.
        if (object == null) return "";

        StringWriter writer = new StringWriter();
        try {
            writeValue(writer, object, version);
        } catch (Exception e) {
            // Reflection and I/O errors are wrapped in a message that names the root type being
            // written.
            throw new IllegalArgumentException(String.format("An error has occurred during serializing type %s", object.getClass().getName()), e);
        }
        return writer.toString();
    }

    /**
     * List and map fields get a new instance of the field's declared type, which therefore needs a
     * no-argument constructor. Every other field goes through readValue.
     */
    private static Object readField(Object value, FieldInfo fi) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, java.text.ParseException {
        Object result = null;
        if (value != null && value != JSONObject.NULL) {
            Class<?> cls = fi.getType();
            if (fi.isList()) {
                JSONArray array = (JSONArray)value;
                Collection collection = (Collection)cls.newInstance();
                for (int i = 0; i < array.length(); i++) {
                    // Null entries are added as null rather than converted.
                    if (array.isNull(i)) {
                        collection.add(null);
                    } else {
                        collection.add(readValue(array.opt(i), fi.getValueType()));
                    }
                }
                result = collection;
            } else if (fi.isMap()) {
                JSONObject jsonObject = (JSONObject)value;
                Map map = (Map)cls.newInstance();
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String fn = keys.next();
                    // JSON keys are always strings, so they are parsed into the declared key type;
                    // for example, "5" becomes Integer 5.
                    Object newKey = NumberConverter.parse(fn, fi.getKeyType());
                    map.put(newKey, readValue(jsonObject.opt(fn), fi.getValueType()));
                }
                result = map;
            } else {
                result = readValue(value, cls);
            }
        }

        return result;
    }


    private static Object readValue(Object valueObject, Class<?> cls) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, java.text.ParseException {
        Object result = null;

        // JSON null and a missing value both give Java null.
        if (valueObject == null || valueObject == JSONObject.NULL) {
            result = null;
        } else if (cls.isPrimitive() || NumberConverter.isWrapper(cls) || cls == String.class) {
            // org.json hands back its own boxed types, so NumberConverter recasts them; for
            // example, an Integer 7 read into a long field becomes Long 7.
            result = NumberConverter.convert(valueObject, cls);
        } else if (cls == Date.class) {
            // Accepts a string in the default locale's short-date, medium-time format, or an
            // Integer millisecond count; anything else throws.
            if (valueObject.getClass() == String.class) {
                DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
                result = formatter.parse((String)valueObject);
            } else if (valueObject.getClass() == Integer.class) {
                result = new Date((Integer) valueObject);
            } else {
                throw new IllegalArgumentException(String.format("Can't parse %s as a date", valueObject.toString()));
            }
        } else if (cls.isArray()) {
            JSONArray array = (JSONArray)valueObject;
            // Elements that are null in the JSON keep the component type's default: null for
            // objects, and zero or false for primitives.
            Object arrayObj = java.lang.reflect.Array.newInstance(cls.getComponentType(), array.length());
            for (int i = 0; i < array.length(); i++) {
                if (!array.isNull(i)) {
                    Array.set(arrayObj, i, readValue(array.opt(i), cls.getComponentType()));
                }
            }
            result = arrayObj;
        } else if (Map.class.isAssignableFrom(cls)) {
            // A map without @Dictionary information gets the raw org.json values, with string keys
            // and no conversion.
            Map map = (Map)cls.newInstance();
            JSONObject jsonObject = (JSONObject)valueObject;
            for (String fn: jsonObject.keySet()) {
                map.put(fn, jsonObject.opt(fn));
            }
            result = map;
        } else { //assume class/struct
            JSONObject jsonObject = (JSONObject)valueObject;
            // Objects are built through their no-argument constructor, which may be private
            // because setAccessible is called first.
            Constructor<?> con = cls.getDeclaredConstructor();
            con.setAccessible(true);
            Object target = con.newInstance();
            List<FieldInfo> fields = FieldInfo.getFields(cls);
            for (FieldInfo fi: fields) {
                // Fields marked IGNORE, absent from the JSON or null in it keep their constructor
                // value. No version check applies when reading.
                if (fi.hasFlag(Flags.IGNORE)) continue;
                if (!jsonObject.has(fi.getSerializedName())) continue;
                if (jsonObject.isNull(fi.getSerializedName())) continue;
                fi.setValue(target, readField(jsonObject.opt(fi.getSerializedName()), fi));
            }
            result = target;
        }
        return result;
    }

    /**
     * Null or empty input returns null; otherwise the first JSON value in the text is read as cls.
     */
    public static <T> T fromJson(String jsonString, Class<T> cls) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, java.text.ParseException {
        if (jsonString == null || jsonString.length() == 0) return null;
        JSONTokener reader = new JSONTokener(jsonString);
        try {
            return (T)readValue(reader.nextValue(), cls);
        } catch (JSONException e) {
            throw new java.text.ParseException(e.getMessage(), 0);
        }
    }
}
