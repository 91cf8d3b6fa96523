package com.beltetec.kashen.model.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;

/**
 * A stored notification of one user (BBSNotifyEntity's row).
 */
@Table(name = BBSNotifyTable.TAB_NAME, execAfterTableCreated = "CREATE INDEX " + BBSNotifyTable.INDEX_NAME + " ON "
        + BBSNotifyTable.TAB_NAME + "(" + BBSNotifyTable.USERID + "," + BBSNotifyTable.MID + "," + BBSNotifyTable.TIME + ")")
public class BBSNotifyTable implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String INDEX_NAME = "index_bbsnotifyv0120151024";
    public static final String TAB_NAME = "bbsnotifyv0120151024";

    public static final String _ID = "_id";
    public static final String USERID = "userId";
    public static final String MID = "mid";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String TYPE = "type";
    public static final String BID = "bid";
    public static final String DESUID = "desUid";
    public static final String TIME = "time";
    public static final String ISREAD = "isRead";
    public static final String DATA = "data";
    public static final String ARG = "arg";

    @Id
    @Unique
    @Column(column = _ID)
    private int _Id;

    @Column(column = USERID)
    @NotNull
    private String userId;

    @Column(column = MID)
    private String mid;

    @Column(column = TITLE)
    private String title;

    @Column(column = CONTENT)
    private String content;

    @Column(column = TYPE)
    @NotNull
    private int type;

    @Column(column = BID)
    private String bid;

    @Column(column = DESUID)
    private String desUid;

    @Column(column = TIME)
    @NotNull
    private long time;

    @Column(column = ISREAD)
    @NotNull
    private int isRead;

    @Column(column = DATA)
    private String data;

    @Column(column = ARG)
    private int arg;

    public int get_Id() {
        return _Id;
    }

    public void set_Id(int _Id) {
        this._Id = _Id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getDesUid() {
        return desUid;
    }

    public void setDesUid(String desUid) {
        this.desUid = desUid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getArg() {
        return arg;
    }

    public void setArg(int arg) {
        this.arg = arg;
    }
}
