package com.beltetec.kashen.model.db;

/**
 * One data change: the class of the changed data, the kind of change and the data itself.
 */
public class DbChangeEvent {
    private final Class<?> dataClass;
    private final DbChangeType type;
    private final Object data;

    public DbChangeEvent(Class<?> dataClass, DbChangeType type, Object data) {
        this.dataClass = dataClass;
        this.type = type;
        this.data = data;
    }

    public Class<?> getDataClass() {
        return dataClass;
    }

    public DbChangeType getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "DbChangeEvent{dataClass=" + dataClass + ", type=" + type + ", data=" + data + "}";
    }
}
