package com.beltetec.kashen.net;

/**
 * Action codes for API requests. The constants are not declared in numeric order, so ordinal() is
 * not the code; the code is value.
 */
public enum ActionCode {
    /**
     * UNKNOWN (-1) and API_TEST (0) lie outside the real code ranges.
     */
    UNKNOWN(-1),
    API_TEST(0),
    USER_CHECK_IN(211),
    USER_INFO(254),
    USER_CONFIG_LIST(255),
    USER_CONFIG_SUBMIT(256),
    /**
     * Deprecated constants are still declared. Removing any constant shifts the ordinal of every
     * constant after it.
     */
    @Deprecated
    USER_REGISTER(229),
    USER_ACCOUNT_SMS_GET(249),
    USER_LOGIN_ACCOUNT_SUBMIT(250),
    USER_LOGIN_SMS_SUBMIT(251),
    USER_REGISTER_SMS_SUBMIT(252),
    USER_ACCOUNT_LOGOUT(253),
    USER_ACCOUNT_UPDATE_PASSWORD(257),
    USER_ACCOUNT_BIND_PHONENUMBER(258),
    USER_USERINFO_EDIT(273),
    USER_LOGIN_JVERIFY_SUBMIT(274),
    USER_LOGIN_SRSVERIFY_SUBMIT(276),
    USER_CARD_AMOUNT_LIST(277),
    USER_CARD_EDIT(278),
    USER_CARD_DETAILS(279),
    USER_CARD_BANKLIST(280),
    USER_CARD_BANK_CREDIT_LIST(281),
    USER_CARD_BANK_CARDINFO_LIST(282),
    USER_CARD_DELETE(283),
    USER_RECOMMEND_LIST(284),
    USER_RECOMMEND_CREDIT_OR_LOAN_LIST(285),
    USER_CARD_INFO(286),
    CREDIT_FAME_LIST(340),
    CREDIT_FORUM_LIST(364),
    CREDIT_LIST(365),
    CREDIT_DETAIL(366),
    CREDIT_RECOMMEND_LIST(367),//信用卡推荐列表
    CREDIT_TODAYRECOMMEND_LIST(368),//信用卡今日推荐列表
    CREDIT_BBS_FORUM_RECOMMEND_LIST(369),//推广论坛推荐信用卡列表
    CREDIT_BANK_NOTICE(370),//发卡行通知
    USER_LOAN_RECORD_LIST(441),//信贷申请记录列表
    LOAN_PRODUCT_LIST(480),//信贷产品列表
    LOAN_TAG_LIST(481),//信贷标签列表
    LOAN_TAG_DETAILS(482),//信贷简约页-头部
    LOAN_USRE_VISIT_HISTORY_LIST(484),//信贷产品简约页访问记录
    LOAN_RECOMMEND_VISIT(485),//信贷产品简约页访问
    LOAN_NEW_PRODUCT_LIST(486),//信贷产品简约列表
    BBS_MESSAGE_LIST(516),//私信列表
    BBS_MESSAGE_SEND(517),//发送私信
    BBS_SEARCH_HOTWORDS_LIST(552),//论坛热搜词列表
    BBS_FORUM_THREAD_LIST(553),//专区帖子列表
    BBS_FORUM_USERFAVORITE_THREAD_LIST(554),//用户收藏的专区帖子列表
    BBS_REPORT(555),//举报专区帖子
    BBS_THREAD_FAVORITE(556),//收藏专区帖子
    BBS_FORUM_FAVORITE(557),//收藏专区
    BBS_THREAD_RECOMMEND_CREDIT_OR_LOAN(558),//论坛帖子推荐信用卡列表
    BBS_MSG_USER_REPLY_DETAILS(560),//用户回复详情
    BBS_FORUM_LIST(561),//专区列表
    BBS_POST_SEND(563),//回复帖子
    BBS_THREAD_DETAILS(564),//论坛帖子
    BBS_THREAD_POST_LIST(565),//专帖子回复列表
    /**
     * 525 is declared among the 56x codes, and 514 further down, so neighbours in this list do not
     * imply neighbouring codes.
     */
    BBS_FORUM_DETAILS(525),//专区详情
    BBS_FORUM_CLASS_LIST(567),//专区分类列表
    BBS_FORUM_THREAD_TOP_LIST(568),//专区置顶列表
    BBS_USER_DETAILS(514),//用户详情
    BBS_USER_EDIT(570),//修改资料
    BBS_USER_THREAD_SEND_LIST(571),//用户发表列表
    BBS_USER_POST_SEND_LIST(572),//用户回复列表
    BBS_USER_THREAD_FAVORITE_LIST(573),//用户收藏帖子列表
    BBS_USER_FORUM_FAVORITE_LIST(574),//用户收藏专区列表
    BBS_USER_FORUM_CAN_SEND_LIST(575),//专区下用户可发帖列表
    BBS_USER_FORUM_PERMISSION_DETAILS(576),//用户专区权限详情
    BBS_HOT_THREAD_LIST(577),//热门帖子列表
    BBS_THREAD_RECOMMEND_LIST(578),//热门推荐帖子列表
    BBS_USER_FOLLOW(579),//关注/取消关注用户
    BBS_USER_FOLLOW_LIST(580),//关注用户列表
    BBS_USER_FOLLOW_DETAILS(581),//我关注了的..或..关注他的
    BBS_LOAN_RECOMMEND_THREAD_LIST(582),//贷款界面论坛推荐帖
    BBS_FORUM_POST_INVITE_USER_LIST(583),//论坛邀请回答用户列表
    BBS_USER_POST_INVITE(584),//邀请用户回答
    BBS_THERAD_PRAISE(585),
    /**
     * These four search codes share base 551 with a decimal suffix, which is why value is a
     * double. 551.1 has no exact binary form, so compare value with the same literal.
     */
    SEARCH_THREAD_LIST(551.1),//论坛搜索
    SEARCH_QA_LIST(551.2),//问答搜索
    SEARCH_CMS_LIST(551.3),//资讯搜索
    SEARCH_USER_LIST(551.4),//用户搜索
    BBS_TOPIC_LIST(586),//帖子话题列表
    BBS_TOPIC_DETAILS(587),//帖子话题详情
    BBS_TOPIC_THREAD_LIST(588),//话题帖子列表
    BBS_TOPIC_HOT_LIST(589),//热门话题帖子列表
    SEARCH_FORUM_LIST_BY_KEYWORD(590),//搜索专区列表
    BBS_TOPIC_RECOMMEND_LIST(591),//推荐话题帖子列表
    BBS_USER_LEADER_LIST(592),//领袖列表
    BBS_USER_LEADER_THREAD_LIST(593),//领袖本周帖子
    BBS_TYPE_RECOMMEND_LIST(595),//类型推荐列表
    BBS_USER_SYNCSIGNATURE(596),//用户资料同步
    BBS_THREAD_SEND(597),//发帖
    BBS_USER_EXPERIENCE_VERIFY_LIMIT(598),//体验任务有限验证
    BBS_USER_TASK_CARD_PROGRESS(599),//用户办卡进度
    BBS_USER_TASK_GETPROGRESS(600),//用户任务进度提示
    @Deprecated
    COMMON_AREA_GET_LIST(601), //地区列表
    COMMON_UPLOAD_IMAGE(604),//上传图片
    PUBLIC_ADS_LIST(606),//广告列表
    CHECK_VERSION(607),//查询产品版本
    PUBLIC_CONFIG_COMMON(608),//公共配置
    PUBLIC_CONFIG_CHANNEL(609),//渠道配置
    PRODUCT_DETAILS(610),//贷款详情
    LAUNCHER_APPSTART(611),
    PUBLIC_USERMENU_LIST(612),
    PUBLIC_REPORT_APPSTART(614),
    PUBLIC_HOME_TAB_LIST(616),

    REPORT_EVENT_SUBMIT(810),//批量提交日志

    REPORT_SHARE_SUBMIT(812),
    CREDIT_ARTICLE_RECOMMEND(1000),//信用卡文章推荐文章
    //****信用卡精选资讯*********/
    CMS_CHANNEL_LIST(1003),//频道列表
    CMS_ARTICLE_LIST(1004),//频道文章列表
    CMS_RECOMMEND_ARTICLE_LIST(1006),//精选资讯推荐文章
    CMS_SPECIAL_ARTICLE_LIST(1007),//专题资讯列表
    //*********************实时消息**************/
    MESSAGE_USER_LIST(1104),//消息列表
    MESSAGE_SYSTEM_LIST(1105),//系统消息列表
    MESSAGE_USER_DELETE(1106),//删除消息
    MESSAGE_USER_READ(1108),//标记为已读
    MESSAGE_REGISTER_PUSHID(1110),//消息推送标识注册
    MESSAGE_NEWS_QUERY(1112),//消息未读数获取
    BBS_ADMIN_USER_BAN(1301),
    BBS_ADMIN_THREAD_MANAGE(1302),
    BBS_ADMIN_POST_MANAGE(1303),
    QA_CHANNEL_LIST(1401),//问答分类
    QA_QUESTION_LIST(1402),//问题列表
    QA_QUESTION_DETAILS(1403),//问题详情
    QA_ANSWER_SUBIMT_OR_EDIT(1404),//答复
    QA_ANSWER_DELETE(1405),//删除答案
    QA_ANSWER_ACCEPT_LIST(1406),//已采纳回答列表
    QA_ANSWER_LIST(1407),//问题答案列表
    QA_USER_INFO(1408),//用户资料检测
    QA_USER_ANSWER_LIST(1409),//用户回答列表
    QA_WITHDRAW(1410),//问答提现
    QA_WITHDRAW_LIST(1411),//问答提现记录列表
    QA_WITHDRAW_SMSGET(1412),//问答提现短信获取
    ;

    /**
     * Package-private, so it is read directly within com.beltetec.kashen.net.
     */
    double value;

    /**
     * Integer arguments widen to double; for example, 810 is stored as 810.0.
     */
    ActionCode(double i) {
        this.value = i;
    }
}
