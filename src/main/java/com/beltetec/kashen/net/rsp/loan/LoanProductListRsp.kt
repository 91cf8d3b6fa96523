/*
 * Holds the loan hall product list response, which the ResponseType annotation binds to
 * LoanProductListParser. The companion object holds string category codes.
 */
package com.beltetec.kashen.net.rsp.loan

import com.beltetec.kashen.entity.loan.LoanEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.parser.loan.LoanProductListParser
import java.io.Serializable

/**
 * 贷超大厅列表协议
 */
@ResponseType(LoanProductListParser::class)
class LoanProductListRsp : Serializable {

    var loanProductList: ArrayList<LoanEntity>

    /**
     * Assigning here rather than at the declaration still leaves loanProductList as a non-null
     * empty list right after construction.
     */
    init {
        loanProductList = ArrayList()
    }

    companion object {

        /**
         * A fixed serialVersionUID keeps Java serialization of stored instances compatible while
         * this value stays unchanged.
         */
        private const val serialVersionUID = 198791622354328637L

        /** 全部  */
        const val LOAN_TOTAL = "TOTAL"

        /** 首推  */
        const val LOAN_HOME_REC = "HOME_REC"

        /** 急速放款  */
        const val LOAN_FAST = "FAST"

        /** 新品尝鲜  */
        const val LOAN_NEW = "NEW"

        /** 大额放款  */
        const val LOAN_LARGE = "LARGE"

        /** 小额放款  */
        const val LOAN_SMALL = "SMALL"

        /** 免征信  */
        const val LOAN_NO_REPORT = "NO_REPORT"

        /** 猜你喜欢 */
        const val LOAN_USER_REC = "USER_REC"

    }

    override fun toString(): String {
        return "LoanProductListRsp(loanProductList=$loanProductList)"
    }

}
