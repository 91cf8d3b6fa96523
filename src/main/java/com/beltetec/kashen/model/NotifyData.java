/*
 * Carries one change notice: a NotifyFlag for the kind of change, an int for where it came from,
 * and an untyped payload whose type is not checked here.
 */
package com.beltetec.kashen.model;

public class NotifyData {

    /**
     * The only constructor assigns all three fields, so these initial values are always replaced
     * on construction; a null flag or payload can still be passed in or set later.
     */
    private NotifyFlag notifyFlag = NotifyFlag.UNKNOWN;
    private int notifyFrom = -1;
    private Object notifyData = null;

    public enum NotifyFlag {

        UNKNOWN(-1),
        USER_UPDATE(0x00),
        LOCATION_UPDATE(0x01),
        BBSNOTIFY_DELETE(0x0A),
        BBSNOTIFY_DELETE_LIST(0x0B),
        BBSNOTIFY_ADD(0x0C),
        BBSNOTIFY_ADD_LIST(0x0D),
        BBSNOTIFY_UPDATE(0x0E),
        BBSNOTIFY_UPDATE_LIST(0x0F),
        BBSNOTIFY_DELETE_ALL(0x10),
        BBSNOTIFY_RESET_ALL(0x11),
        BBSNOTIFY_UPDATE_READ_LIST(0x12),
        BBS_THREAD_FAVORITE_ADD(0x13),
        BBS_THREAD_FAVORITE_DELETE(0x14),
        BBSNOTIFY_UPDATE_USER_ASSISTANT(0x15),
        CREDITBIND_RESET_LIST(0x2b),
        CREDITBIND_UPSERT(0x2c),
        CREDITBIND_DELETE(0x2d),
        CITY_UPDATE(0x2e),
        DB_CLEAR_ALL(0x32);

        /**
         * Numeric code given with each constant; the codes are not contiguous, and UNKNOWN uses
         * -1.
         */
        int value;

        private NotifyFlag(int flag) {
            this.value = flag;
        }
    }

    public NotifyData(NotifyFlag flag, int from,  Object data) {
        this.notifyFlag = flag;
        this.notifyFrom = from;
        this.notifyData = data;
    }

    public NotifyFlag getNotifyFlag() {
        return notifyFlag;
    }

    public void setNotifyFlag(NotifyFlag notifyFlag) {
        this.notifyFlag = notifyFlag;
    }

    public Object getNotifyData() {
        return notifyData;
    }

    public void setNotifyData(Object notifyData) {
        this.notifyData = notifyData;
    }

    public int getNotifyFrom() {
        return notifyFrom;
    }

    public void setNotifyFrom(int notifyFrom) {
        this.notifyFrom = notifyFrom;
    }

    @Override
    public String toString() {
        return "NotifyData [notifyFlag=" + notifyFlag + ", notifyFrom="
                + notifyFrom + ", notifyData=" + notifyData + "]";
    }

}
