/*
 * Carries an event over the event bus: its type, an optional list of payload items, the payload
 * class and a tags string. The single-item constructor and setData keep exactly one item in the
 * list, while setDataList swaps in the caller's list as it is.
 */
package com.beltetec.kashen.model.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventEntity <T> implements Serializable{

    /**
     * Both constructors overwrite this default with the given type, including a null one.
     */
    private EventType type = EventType.UNKNOWN;
    private List<T> data;
    private Class<T> cls;
    private String tags = "";

    public EventEntity(Class cls, EventType type) {
        this.cls = cls;
        this.type = type;
    }

    public EventEntity(Class cls, EventType type , T data){
        this.cls = cls;
        this.type = type;
        setData(data);
    }

    public Class<T> getCls() {
        return cls;
    }

    public List<T> getDataList() {
        return data;
    }

    /**
     * Returns null for a missing or empty list, so this can't be told apart from a stored null
     * item.
     */
    public T getFirstData(){
        if (data != null && data.size() > 0){
            return data.get(0);
        }
        return null;
    }

    public String getTags() {
        return tags;
    }

    public EventType getType() {
        return type;
    }

    public void setCls(Class<T> cls) {
        this.cls = cls;
    }

    public void setData(T data){
        // The current list is reused: if it came from setDataList, that caller's list is cleared
        // and refilled with the one item.
        if (this.data == null){
            this.data = new ArrayList<>();
        }
        this.data.clear();
        this.data.add(data);
    }

    public void setDataList(List<T> data) {
        this.data = data;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "WIKEventEntity{" +
                "type=" + type +
                ", data=" + data +
                ", cls=" + cls +
                ", tags='" + tags + '\'' +
                '}';
    }
}
