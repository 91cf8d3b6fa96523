/*
 * Maps one row of a local SQLite table of banks through the xUtils database annotations. A row
 * holds a bank id, name, logo string, sort position, sale count and colour string. The column
 * names come from the public constants, which the field annotations and the index statement share.
 * bankId, bankName and bankLogo default to "", sortId defaults to -1 and bankColor stays null
 * until it is set.
 */
package com.beltetec.kashen.model.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;

/**
 * Runs once after the table is created and indexes bank_id together with sort_id. Lookups by
 * bank_id can use it, as can lookups by bank_id combined with sort_id.
 */
@Table(name = HotBankTable.TAB_NAME, execAfterTableCreated = "CREATE INDEX " + HotBankTable.INDEX_NAME + " ON "
        + HotBankTable.TAB_NAME + "(" + HotBankTable.BANK_ID + "," + HotBankTable.BANK_SORT_ID + ")")
public class HotBankTable implements Serializable {
    private static final long   serialVersionUID = -6715712171604046092L;
    /**
     * The index name and table name are separate constants. The index is created only along with a
     * new table, so changing TAB_NAME without INDEX_NAME could reuse an index name that already
     * exists.
     */
    public static final String  INDEX_NAME       = "index_hotbankv520160302";
    // 表的名字
    public static final String  TAB_NAME         = "hotbankv520160302";
    public static final String  _ID              = "_id";
    public static final String  BANK_ID          = "bank_id";
    public static final String  BANK_NAME        = "bank_name";
    public static final String  BANK_LOGO        = "bank_logo";
    /**
     * The constant is named BANK_SORT_ID, but the stored column is "sort_id". Queries must use the
     * string value, not the constant's name.
     */
    public static final String  BANK_SORT_ID     = "sort_id";
    public static final String  BANK_SALE_COUNT   = "sale_count";
    public static final String  BANK_COLOR       = "bank_color";

    // 数据库的ID
    @Column(column = _ID)
    @Id
    @Unique
    private int                 _Id;

    // 热门银行的id
    @Column(column = BANK_ID)
    @NotNull
    private String              bankId           = "";

    // 热门银行的名称
    @Column(column = BANK_NAME)
    @NotNull
    private String              bankName         = "";

    // 热门银行的logo
    @Column(column = BANK_LOGO)
    private String              bankLogo         = "";

    // 热门银行的排序ID
    @Column(column = BANK_SORT_ID)
    private int                 sortId           = -1;

    // 热门银行的销量
    @Column(column = BANK_SALE_COUNT)
    private int                 saleCount;

   //银行颜色
    @Column(column = BANK_COLOR)
    private String bankColor;

    public int get_Id() {
        return _Id;
    }

    public void set_Id(int _Id) {
        this._Id = _Id;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    /**
     * Returns -1 for a row whose sort position was never set, because the field starts at -1, not
     * 0. Callers that sort by this value will see unset rows first in ascending order.
     */
    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    /**
     * Unlike the other string fields, bankColor has no "" default. It returns null until
     * setBankColor is called or a stored value is loaded.
     */
    public String getBankColor() {
        return bankColor;
    }

    public void setBankColor(String bankColor) {
        this.bankColor = bankColor;
    }

    @Override
    public String toString() {
        // Prints every column, including the raw bankLogo and bankColor strings.
        return "HotBankTable [_Id=" + _Id + ", bankId=" + bankId + ", bankName=" + bankName + ", bankLogo=" + bankLogo
                + ", sortId=" + sortId + ", saleCount=" + saleCount + ", bankColor=" + bankColor + "]";
    }

}
