package com.mibefen.sdk.utils;

import org.json.JSONObject;

import java.lang.reflect.Field;

import p.haeg.adnetwork.JsonSerializable;
import p.haeg.adnetwork.RequestBody;

/**
 * One step of a cached reflective path: the field followed and how its value is entered. It is
 * stored by field and class name, so a step read back from storage is bound to its Field again
 * when a walk by name meets it.
 */
public class CachedField implements JsonSerializable {
    /**
     * Not final: a step read from JSON has no Field until setField binds it.
     */
    private Field field;
    private final String name;
    private final String className;
    private final CachedFieldType type;

    public CachedField(Field field, CachedFieldType type) {
        this.field = field;
        this.name = field.getName();
        this.className = field.getDeclaringClass().getName();
        this.type = type;
    }

    public CachedField(JSONObject json) {
        // optString gives "" for a missing name or class, so such a step matches no real field.
        this.name = json.optString("name");
        this.className = json.optString("class");
        // A missing type means REGULAR. An unknown type name makes valueOf throw
        // IllegalArgumentException.
        this.type = CachedFieldType.valueOf(json.optString("type", CachedFieldType.REGULAR.name()));
    }

    public Field getField() {
        return field;
    }

    public void setField(Field field) {
        this.field = field;
    }

    public CachedFieldType getType() {
        return type;
    }

    /**
     * Compares only the name and declaring class, so it also works for unbound steps.
     */
    public boolean isSameField(Field other) {
        return name.equals(other.getName()) && className.equals(other.getDeclaringClass().getName());
    }

    /** True once the step is bound to its Field. */
    public boolean isFullyLoaded() {
        return field != null;
    }

    @Override
    public RequestBody toJSON() {
        return new RequestBody().put("name", name).put("class", className).put("type", type.name());
    }

    /**
     * The Field is left out, so a bound step equals an unbound step with the same name, class and
     * type.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CachedField)) return false;
        CachedField other = (CachedField) o;
        return name.equals(other.name) && className.equals(other.className) && type == other.type;
    }

    @Override
    public int hashCode() {
        // Uses the same three parts as equals.
        return (name.hashCode() * 31 + className.hashCode()) * 31 + type.hashCode();
    }
}
