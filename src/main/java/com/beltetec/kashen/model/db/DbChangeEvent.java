package com.beltetec.kashen.model.db;

/**
 * A change of stored data (an entity class, what happened to it and the data), sent through
 * {@link com.beltetec.kashen.model.EventBus} to every {@link DbEventListener}.
 */
public class DbChangeEvent {

    private final Class<?> dataClass;
    private final DbChangeType type;
    private final Object data;
    private Class<?> source;

    public DbChangeEvent(Class<?> dataClass, DbChangeType type, Object data) {
        this.dataClass = dataClass;
        this.type = type;
        this.data = data;
    }

    public DbChangeEvent(Class<?> source, Class<?> dataClass, DbChangeType type, Object data) {
        this(dataClass, type, data);
        this.source = source;
    }

    public Class<?> getDataClass() {
        return dataClass;
    }

    public Class<?> getEntityClass() {
        return dataClass;
    }

    public DbChangeType getType() {
        return type;
    }

    public DbChangeType getChangeType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    /** The class that sent the event, or null. */
    public Class<?> getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "DbChangeEvent{dataClass=" + dataClass + ", type=" + type + ", data=" + data + "}";
    }
}
