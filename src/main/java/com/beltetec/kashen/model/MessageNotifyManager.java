package com.beltetec.kashen.model;

import com.beltetec.kashen.model.db.DbChangeEvent;
import com.beltetec.kashen.model.db.DbChangeType;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventSubscriber;

import java.util.Map;
import java.util.Set;

/**
 * The push state of {@link PushManager} (registration ids, aliases, tags, connection) under the
 * names the push check and test screens call; its events (a message received, tags or alias set)
 * reach those screens as the data changes they listen for, from this class.
 */
public class MessageNotifyManager {

    private static final MessageNotifyManager INSTANCE = new MessageNotifyManager();

    private final EventSubscriber<String> pushEvents = new EventSubscriber<String>() {
        @Override
        public void handle(EventEntity<String> event) {
            if (event.getCls() == (Class<?>) PushManager.class) {
                EventBus.post(new DbChangeEvent(MessageNotifyManager.class, String.class,
                        DbChangeType.valueOf(event.getType().name()), event.getFirstData()));
            }
        }
    };

    private MessageNotifyManager() {
        EventManager.register(pushEvents);
    }

    public static MessageNotifyManager getInstance() {
        return INSTANCE;
    }

    private static PushManager push() {
        return PushManager.getInstance();
    }

    public String getRegistrationId() {
        return push().getRegistrationId();
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getRegistIds() {
        return push().getRegistrationIdMap();
    }

    public Map<String, String> getRegistIdMap() {
        return getRegistIds();
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getAliases() {
        return push().getAlias();
    }

    public Map<String, String> getAliasMap() {
        return getAliases();
    }

    @SuppressWarnings("unchecked")
    public Map<String, Set<String>> getTags() {
        return push().getTagsMap();
    }

    public Map<String, Set<String>> getTagMap() {
        return getTags();
    }

    @SuppressWarnings("unchecked")
    public Map<String, Boolean> getOnlineStates() {
        return push().getConnectionStateMap();
    }

    public Map<String, Boolean> getOnlineStateMap() {
        return getOnlineStates();
    }

    public boolean isPushStopped() {
        return push().isPushStopped();
    }

    public void resumePush() {
        push().resumePush();
    }

    public void setAlias(String alias, int sequence) {
        push().setJpushAlias(alias, sequence);
    }

    public void setTags(Set<String> tags, int sequence) {
        push().setJpushTags(tags, sequence);
    }
}
