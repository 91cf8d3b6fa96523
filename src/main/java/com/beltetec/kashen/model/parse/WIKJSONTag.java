/*
 * Defines compile-time string constants whose values are JSON field names. The constants are
 * grouped into nested classes, one per request or screen. Every nested tag class extends BaseTag,
 * so besides its own keys it also exposes the shared envelope keys for messages, code, data and
 * date under its own class name. Nothing here runs or holds mutable state, so there is no call
 * order to respect; the one rule is that each value must match the response field name exactly,
 * including case and spelling. Java copies constant literals into every class that reads them, so
 * those readers must be recompiled when a value here changes.
 */
package com.beltetec.kashen.model.parse;

/**
 * @class WIKJSONTag
 * <p>Description:WIK_JSON返回数据标签</p>
 */
public class WIKJSONTag {
	
	/**
	 * Holds the envelope keys that every tag class below inherits. A static field declared here
	 * can be reached through any subclass name: for example, BBSReportTag.CODE resolves to the
	 * same string as BaseTag.CODE. Several subclasses declare no fields at all and rely only on
	 * these four keys. If a subclass declared its own MESSAGE, CODE, DATA or DATE, that field
	 * would hide the inherited one, and the subclass name would then resolve to a different
	 * string.
	 */
	public static class BaseTag{
		/** 消息 */
		public static final String MESSAGE = "messages";
		/** 消息的标签 */
		public static final String CODE = "code";
		/** 请求返回数据标签 */
		public static final String DATA = "data";
		
		/** 服务器当前时间 */
		public static final String DATE = "date";
	}
	
	
	//*********************************论坛 理财圈 接口JSON标签*************************************

	/** 论坛板块列表请求的标签 */
	public static final class BBSForumListTag extends BaseTag{
		/** 板块列表数据标签 */
		public static final String LIST = "list";

		/** 板块id */
		public static final String FID = "fid";
		/** 版块名称 */
		public static final String NAME = "name";
		/** 板块图标 */
		public static final String ICON = "icon";
		/** 精华帖子数 */
		public static final String POSTS = "posts";
		/** 最新帖子数 */
		public static final String THREADS = "threads";
		/** 今日新帖数 */
		public static final String TODAYPOSTS = "todayposts";
		/** 最后更新时间 */
		public static final String LASTTIME = "lasttime";
		/** 如果是银行配置专属的论坛则返回 */
		public static final String BANK_ID = "bank_id";
		/** 是否已经收藏(0/1) */
		public static final String IS_FAVORITE = "is_favorite";
		
	}
	
	/** 理财圈图片请求的标签 */
	public static final class ConfigIconttfTag extends BaseTag{
		/** 板块id */
		public static final String FID = "fid";
		/** 图片地址 */
		public static final String URL = "url";
		/** 上次请求图片的时间戳（首次请求填 0） */
		public static final String TIME = "time";
		/** 选中颜色 */
		public static final String SELECTEDCOLOR = "selectedColor";
		/** 默认颜色 */
		public static final String DEFAULTCOLOR = "defaultColor";
		/** 文件md5 */
		public static final String FILEMD5 = "fileMD5";
	}
	
	/** 理财圈板块的帖子分类接口 */
	public static final class BBSThreadClassListTag extends BaseTag{
		/** 板块列表数据标签 */
		public static final String LIST = "list";
		
		/** 结果分类id */
		public static final String CLASSID = "classid";
		/** 分类名 */
		public static final String NAME = "name";
		/** 图标 */
		public static final String ICON = "icon";
		/** 排序 */
		public static final String SORT = "sort";
		/** 标志 */
		public static final String MARK = "mark";
		/** 子分类列表,通过分类id:fid 定位 */
		public static final String FID = "fid";
		
	}
	
	/** 理财圈板块详情请求的标签 */
	public static final class BBSForumDetailsTag extends BaseTag{

		/** 板块id */
		public static final String FID = "fid";
		/** 版块名称 */
		public static final String NAME = "name";
		/** 板块图标 */
		public static final String ICON = "icon";
		/** 精华帖子数 */
		public static final String POSTS = "posts";
		/** 最新帖子数 */
		public static final String THREADS = "threads";
		/** 今日新帖数 */
		public static final String TODAYPOSTS = "todayposts";
		/** 最后更新时间 */
		public static final String LASTTIME = "lasttime";
		/** 如果是银行配置专属的论坛则返回 */
		public static final String BANK_ID = "bank_id";
		/** 银行名称 */
		public static final String BANK_NAME = "bank_name";
		/** 是否已经收藏(0/1) */
		public static final String IS_FAVORITE = "is_favorite";
	}
	
	/** 理财圈板块用户列表请求的标签 */
	public static final class BBSForumUserListTag extends BaseTag{
		/** 用户列表数据标签 */
		public static final String LIST = "list";

		/** 用户id */
		public static final String UID = "uid";
		/** 用户名称 */
		public static final String USERNAME = "username";
		/** 用户头像 */
		public static final String PORTRAIT = "portrait";
		/** 用户头衔 */
		public static final String GROUPTITLE = "grouptitle";
		/** 用户签名 */
		public static final String SIGNATURE = "signature";
		/** 发帖信息 */
		public static final String POSTS = "posts";
		/** 主题帖信息 */
		public static final String THREADS = "threads";
	}
	
	/** 理财圈板块下的置顶帖子列表请求的标签 */
	public static final class BBSTopThreadListTag extends BaseTag{
		/** 板块列表数据标签 */
		public static final String LIST = "list";

		/** 帖子id */
		public static final String TID = "tid";
		/** 帖子标题 */
		public static final String SUBJECT = "subject";
		/** 图标 */
		public static final String ICON = "icon";
	}
	
	/** 理财圈板块下的普通帖列表请求的标签 */
	public static final class BBSThreadListTag extends BaseTag{
		/** 板块数据标签 */
		public static final String LIST = "list";
		/** 帖子id */
		public static final String TID = "tid";
		/** 主题 */
		public static final String SUBJECT = "subject";
		/** 内容 */
		public static final String CONTENT = "content";
		/** 发表用户名 */
		public static final String AUTHOR = "author";
		/** 发表用户id */
		public static final String AUTHORID = "authorid";
		/** 用户头像 */
		public static final String PORTRAIT = "portrait";
		/** 个人头衔 */
		public static final String GROUPTITLE = "grouptitle";
		/** 发表时间 */
		public static final String DATELINE = "dateline";
		/** 浏览量 */
		public static final String VIEWS = "views";
		/** 回复量 */
		public static final String REPLIES = "replies";
		/** 最新贴是否显示 “图” 图片标识 1:显示 0:不显示 */
		public static final String ICON = "icon";

	}

	
	/** 理财圈板块下的普通帖列表搜索请求的标签 */
	public static final class BBSThreadSearchListTag extends BaseTag{
		/** 板块数据标签 */
		public static final String LIST = "list";
		/** 用户ID（该标签为必返回标签） */
		public static final String USERID = "userId";
		/** 用户看到的是昵称（该标签为必返回标签） */
		public static final String NICKNAME = "nickName";
		/** 帖子发布时间 */
		public static final String PTIME = "ptime";
		/** (1、论坛、攻略帖；2、点评) */
		public static final String FID = "fid";
		/** 帖子ID */
		public static final String ID = "id";
		/** 帖子LOGO */
		public static final String IMAGE = "image";
		/** 帖子标题 */
		public static final String TITLE = "title";
		/** 总共有多少条数据 */
		public static final String COUNT = "count";
		/** 帖子描述 */
		public static final String INTRO = "intro";
	}
	
	
	/** 理财圈板块下排行榜请求的标签 */
	public static final class BBSThreadRankTag extends BaseTag{

		/** 板块列表数据标签 */
		public static final String LIST = "list";
		/** 总数 */
		public static final String COUNT = "count";
	}
	
	/** 理财圈回复帖子请求的标签 */
	public static final class BBSPostSendTag extends BaseTag{
		
	}
	
	/** 理财圈发表主帖请求的标签 */
	public static final class BBSThreadSendTag extends BaseTag{
		
	}
	
	/** 理财圈帖子点赞请求的标签 */
	public static final class BBSThreadPraiseTag extends BaseTag{
		
	}
	
	/** 理财圈编辑用户信息请求的标签 */
	public static final class BBSUserEditTag extends BaseTag{
		
	}
	
	/** 理财圈用户权限检查请求的标签 */
	public static final class BBSUserPermissionCheckTag extends BaseTag{
		/** 是否可以发言 */
		public static final String IS_TALK = "is_talk";
		/** 是否可以上传 */
		public static final String IS_UPLOAD = "is_upload";
	}
	
	/** 用户查看主帖页的标签 */
	public static final class BBSPhpPostDetailsTag extends BaseTag{

		/** 帖子id */
		public static final String TID = "tid";
		/** 主贴信息 */
		public static final String THREAD = "thread";
		
		/** 板块id */
		public static final String FID = "fid";
		/** 主题 */
		public static final String SUBJECT = "subject";
		/** 分享列表 */
		public static final String SHAREURL = "shareurl";
		/** 内容地址 */
		public static final String CONTENTURL = "contentUrl";
		/** 作者 */
		public static final String AUTHOR = "author";
		/** 作者id */
		public static final String AUTHORID = "authorid";
		/** 作者头像 */
		public static final String PORTRAIT = "portrait";
		/** 发表时间 */
		public static final String DATELINE = "dateline";
		/** 浏览量 */
		public static final String VIEWS = "views";
		/** 回复量 */
		public static final String REPLIES = "replies";
		/** 页数 */
		public static final String PAGES = "pages";
		/** 是否关闭 */
		public static final String CLOSED = "closed";
		/** 是否已收藏 */
		public static final String IS_FAVORITE = "is_favorite";
		/** 是否已推荐 */
		public static final String IS_RECOMMEND = "is_recommend";
		/** 推荐数 */
		public static final String RECOMMEND_ADD = "recommend_add";
		/** 银行信息 */
		public static final String BANK_INFO = "bank_info";
		/** 银行id */
		public static final String BANK_ID = "bank_id";
		/** 银行名称 */
		public static final String BANK_NAME = "bank_name";

	
	}
	
	/** 用户回复帖子列表 */
	public static final class BBSPostListTag extends BaseTag{

		/** 板块列表数据标签 */
		public static final String LIST = "list";
		
		/** 用户信息 */
		public static final String AUTHOR = "author";
		/** 用户id */
		public static final String AUTHORID = "authorid";
		/** 用户头像 */
		public static final String PORTRAIT = "portrait";
		/** 用户签名 */
		public static final String SIGNATURE = "signature";
		/** 用户头衔 */
		public static final String GROUPTITLE = "grouptitle";
		/** 是否是楼主 */
		public static final String ISLANDLORD = "islandlord";
		/** 回复时间 */
		public static final String DATELINE = "dateline";
		/** 描述 */
		public static final String CONTENT = "content";
		/** 回复列表 */
		public static final String REPLY_POST = "reply_post";
		/** 回复的帖子id */
		public static final String PID = "pid";
		
		/** 广告列表 */
		public static final String ADS_LIST = "ads_list";
		/** 广告ID（整型） */
		public static final String ADS_ID = "ads_id";
		/** 广告主题 */
		public static final String  ADS_TITLE= "ads_title";
		/** 广告链接 */
		public static final String ADS_URL = "ads_url";
		/** 广告图片地址 */
		public static final String ADS_IMAGE_URL = "ads_image_url";
		/** 显示类型 ： 1 图文  2 图片 */
		public static final String SHOW_TYPE = "show_type";
		/** 跳转类型： 1 内部跳转  2 外部跳转 */
		public static final String ADS_TYPE = "ads_type";
		/** 广告描述 */
		public static final String ADS_DES = "ads_des";
		
		/** 板块id */
		public static final String FID = "fid";
		/** 主题 */
		public static final String SUBJECT = "subject";
		
		/** Type(position不为0时，是置顶的场景;此标签为0时，非置顶) */
		public static final String TYPE = "type";
		/** 帖子id */
		public static final String TID = "tid";
		/** Position(置顶排序的值) */
		public static final String POSITION = "position";
		
		/** 1、论坛 2、攻略 3、用户 4、板块 5、帖子点评 6、h5推荐（礼品卡攻略） */
		public static final String FROM_TYPE = "from_type";
		/** 主贴信息 */
		public static final String THREAD = "thread";
		/** h5跳转的连接 ，图片的原链接，类型为5的时候该字段返回有值，不为空 */
		public static final String URL = "url";
		/** URL为空的时候返回的缩略图 */
		public static final String THUMB = "thumb";
		/** 图片列表(之前的img的弃用了) */
		public static final String IMG_LIST = "img_list";
		/** 文件列表（附件） */
		public static final String ATTACHMENT_LIST = "attachment_list";
		/** 城市ID */
		public static final String CITY_ID = "city_id";
		
		/** 图标 */
		public static final String ICON = "icon";
		/** 浏览量 */
		public static final String VIEWS = "views";
		/** 回复量 */
		public static final String REPLIES = "replies";
		/** 页数 */
		public static final String PAGES = "pages";
		/** 是否关闭 */
		public static final String CLOSED = "closed";
		/** 分享链接 */
		public static final String SHAREURL = "shareurl";
		/** 是否已收藏 */
		public static final String IS_FAVORITE = "is_favorite";
		/** 是否已推荐 */
		public static final String IS_RECOMMEND = "is_recommend";
		/** 推荐数 */
		public static final String RECOMMEND_ADD = "recommend_add";
		/** 银行信息 */
		public static final String BANK_INFO = "bank_info";
		/** 银行id */
		public static final String BANK_ID = "bank_id";
		/** 银行名称 */
		public static final String BANK_NAME = "bank_name";
	}

	/** 举报请求的标签 */
	public static final class BBSReportTag extends BaseTag{
		
	}
	
	/** 用户消息列表 */
	public static final class BBSMessageListTag extends BaseTag{
		
		/** 板块列表数据标签 */
		public static final String LIST = "list";
		
		/** 信息id */
		public static final String MID = "mid";
		/** 用户id */
		public static final String UID = "uid";
		/** 用户名称 */
		public static final String AUTHOR = "author";
		/** 用户头像 */
		public static final String PORTRAIT = "portrait";
		/** 发送时间 */
		public static final String SENDTIME = "sendtime";
		/** 描述 */
		public static final String CONTENT = "content";
		
	}

	/** 用户发消息 */
	public static final class BBSMessageSendTag extends BaseTag{
		
		/** 信息id */
		public static final String MID = "mid";
		/** 用户id */
		public static final String UID = "uid";
		/** 用户名称 */
		public static final String AUTHOR = "author";
		/** 用户头像 */
		public static final String PORTRAIT = "portrait";
		/** 发送时间 */
		public static final String SENDTIME = "sendtime";
		/** 描述 */
		public static final String CONTENT = "content";
	}
	
	/** 获取理财圈个人信息 */
	public static final class BBSUserDetailsTag extends BaseTag{
		
		/** 用户id */
		public static final String UID = "uid";
		/** 用户名称 */
		public static final String USERNAME = "username";
		/** 用户头像 */
		public static final String PORTRAIT = "portrait";
		/** 用户身份 */
		public static final String GROUPTITLE = "grouptitle";
		/** 用户头像签名 */
		public static final String SIGNATURE = "signature";
		/** 发帖信息 */
		public static final String POSTS = "posts";
		/** 主题帖信息 */
		public static final String THREADS = "threads";
		/** 用户积分 */
		public static final String CREDIT = "credit";
		/** 收藏金融动态个数 */
		public static final String FAVTIMES = "favtimes";
		/** 徽章图片列表 */
		public static final String IMAGE = "image";
		/** 徽章ID */
		public static final String MEDALID = "medalid";
		/** 徽章名称 */
		public static final String NAME = "name";
		/** 描述 */
		public static final String DESCRIPTION = "description";
		
	}
	
	/** 获取用户发帖列表 */
	public static final class BBSUserThreadListTag extends BaseTag{
		/** 板块列表数据标签 */
		public static final String LIST = "list";
		/** 帖子id */
		public static final String TID = "tid";
		/** 帖子标题 */
		public static final String SUBJECT = "subject";
		/** 帖子描述 */
		public static final String CONTENT = "content";
		/** 是否显示图标 1:显示 0：不显示 */
		public static final String ICON = "icon";
		/** 作者 */
		public static final String AUTHOR = "author";
		/** 作者id */
		public static final String AUTHORID = "authorid";
		/** 个人头衔 */
		public static final String GROUPTITLE = "grouptitle";
		/** 回复量 */
		public static final String REPLIES = "replies";
		/** 浏览量*/
		public static final String VIEWS = "views";
		/** 发帖时间*/
		public static final String DATELINE = "dateline";
		/** 排序 */
		public static final String DISPLAYORDER = "displayorder";
		/** 用户头像*/
		public static final String PORTRAIT = "portrait";
	}
	
	/** 获取用户对这个帖子回复的返回值 */
	public static final class BBSUserThreadUserPostListTag extends BaseTag{

		/** 板块列表数据标签 */
		public static final String LIST = "list";
		
		/** 帖子id */
		public static final String TID = "tid";
		/** 标题 */
		public static final String SUBJECT = "subject";
		/** 浏览量 */
		public static final String VIEWS = "views";
		/** 回复量 */
		public static final String REPLIES = "replies";
		/** 标题前面描述图标是否显示1、为显示0、不显示 */
		public static final String ICON = "icon";
		/** 发帖时间 */
		public static final String THREAD_TIME = "thread_time";
		/** 回复用户信息 */
		public static final String AUTHOR = "author";
		/** 用户ID */
		public static final String AUTHORID = "authorid";
		/** 用户头像 */
		public static final String PORTRAIT = "portrait";
		/** 用户头衔 */
		public static final String GROUPTITLE = "grouptitle";
		/** 回复时间 */
		public static final String DATELINE = "dateline";
		/** 回复的帖子id */
		public static final String PID = "pid";
		/** 回复的帖子内容 */
		public static final String POSTCONTENT = "postcontent";
		/** 排序值 */
		public static final String DISPLAYORDER = "displayorder";
	}

	/** 获取用户收藏帖子列表 */
	public static final class BBSUserThreadFavoriteListTag extends BaseTag{
		/** 板块列表数据标签 */
		public static final String LIST = "list";
		
		/** 帖子id */
		public static final String TID = "tid";		
		/** 作者ID */
		public static final String AUTHORID = "authorid";
		/** 收藏ID */
		public static final String FAV_ID = "fav_id";
		/** 收藏帖子的标题 */
		public static final String SUBJECT = "subject";
		/** 收藏帖子的内容 */
		public static final String CONTENT = "content";
		/** 搜藏帖子的图标  丶为显示 0、不显示*/
		public static final String ICON = "icon";
		/** 收藏作者 */
		public static final String AUTHOR = "author";
		/** 收藏帖子的个人头衔 */
		public static final String GROUPTITLE = "grouptitle";
		/** 作则头像 */
		public static final String PORTRAIT = "portrait";
		/** 收藏帖子回复的数量 */
		public static final String REPLIES = "replies";
		/** 收藏帖子的浏览量 */
		public static final String VIEWS = "views";
		/** 收藏帖子的发帖时间 */
		public static final String THREAD_TIME = "thread_time";
		/** 收藏时间*/
		public static final String FAV_TIME = "fav_time";
		
	}

	//*********************************专家访谈 接口JSON标签*************************************
	
	/** 专家访谈列表请求的标签 */
	public static final class BBSExpertInterviewListTag extends BaseTag{
		/** 板块列表数据标签 */
		public static final String LIST = "list";

		/** 帖子id */
		public static final String TID = "tid";
		/** 帖子标题 */
		public static final String SUBJECT = "subject";
		/** 帖子内容 */
		public static final String CONTENT = "content";
		/** 发表时间 */
		public static final String TIME = "time";
		/** 精华属性 */
		public static final String STATUS = "status";
	}
	
	/** 专家访谈详情请求的标签 */
	public static final class BBSExpertInterviewDetailsTag extends BaseTag{

		/** 板块id */
		public static final String FID = "fid";
		/** 谈理财 */
		public static final String THREAD = "thread";
		/** 用户id */
		public static final String AUTHORID = "authorid";
		/** 个人头衔 */
		public static final String GROUPTITLE = "grouptitle";
		/** 用戶名称 */
		public static final String AUTHOR = "author";
		/** 用户描述 */
		public static final String SIGNATURE = "signature";
		/** 文件id */
		public static final String PID = "pid";
		/** 文件内容 */
		public static final String CONTENT = "content";
		/** 专家id */
		public static final String EXPERTID = "expertid";
		/** 专家名称 */
		public static final String EXPERTNAME = "expertname";
		/** 专家图像 */
		public static final String PORTRAIT = "portrait";
		/** 专家组 */
		public static final String EXPERTGROUP = "expertgroup";
		/** 专家头衔 */
		public static final String EXPERTHONOR = "experthonor";
		/** 点击量 */
		public static final String VIEWS = "views";
		/** 专家简介 */
		public static final String INTRODUCTION = "introduction";
		/** 精华帖状态 */
		public static final String STATUS = "status";
		/** 专家发表时间*/
		public static final String DATELINE = "dateline";
		
		/** 访谈是否关闭（1、关闭 0、未关闭）注意这里返回bool值 */
		public static final String CLOSED = "closed";	
		/** 是否已收藏（0 否 1 已收藏） */
		public static final String IS_FAVORITE = "is_favorite";	
		
		/**
		 * Key for tags in the interview detail. The same string is declared as TAGS in
		 * BBSExpertInterviewHomeTag and BBSExpertInterviewExpertDetailsTag, and as
		 * EXPERT_LIST_TAGS in two other classes, so all of these constants match the identical
		 * field name.
		 */
		public static final String TAGS = "tags";
		
			/**
			 * Key for time. This is a separate field name from the dateline key held by DATELINE
			 * above, so the two constants are not aliases and must not be swapped when reading a
			 * timestamp.
			 */
			public static final String TIME = "time";

		/** 回复数据标签 */
		public static final String REPLY_POST = "reply_post";
		/** 列表数据标签 */
		public static final String LIST = "list";
		
		/**
		 * Key for subject, declared without a doc comment. It has the same value as SUBJECT in the
		 * forum and interview classes above.
		 */
		public static final String SUBJECT = "subject";
		/**
		 * Key for shareurl, all in lower case. The sale classes further down use shareUrl with a
		 * capital U. JSON key lookups are exact, so constants from the two groups are not
		 * interchangeable.
		 */
		public static final String SHAREURL = "shareurl";
		/**
		 * Key for pic. It has the same value as PIC in BBSTalkListTag and BBSTalkDetailsTag, and
		 * as TALK_LIST_PIC in BBSExpertInterviewHomeTag.
		 */
		public static final String PIC = "pic";
		/**
		 * Key for tid, the same thread key string used across the forum classes. Being a constant
		 * literal, its value is compiled into each class that reads it.
		 */
		public static final String TID = "tid";
	}
	
	/** 专家访谈首页列表请求的标签 */
	public static final class BBSExpertInterviewHomeTag extends BaseTag{

		/**
		 * Key for closed. This class first declares a flat run of keys, then prefixed copies for
		 * its expert and talk groups. The prefixed names differ only in Java, because most of
		 * their values repeat these flat strings.
		 */
		public static final String CLOSED = "closed";
		/**
		 * Key for fid. TALK_LIST_FID below holds the same value, so either constant finds the same
		 * field name in whatever object it is applied to.
		 */
		public static final String FID = "fid";
		/**
		 * Key for status. It is the same string as STATUS in the interview list and detail
		 * classes, and this class has no prefixed copy of it.
		 */
		public static final String STATUS = "status";
		/**
		 * Key for subject. TALK_LIST_SUBJECT below has the identical value.
		 */
		public static final String SUBJECT = "subject";
		/**
		 * Key for tid. TALK_LIST_TID below has the identical value.
		 */
		public static final String TID = "tid";
		/**
		 * Key for views. Both EXPERT_LIST_VIEWS and TALK_LIST_VIEWS below resolve to this same
		 * string, so all three constants match one field name.
		 */
		public static final String VIEWS = "views";
		/**
		 * Key for time. It is a different field from the dateline key of TALK_LIST_DATELINE, and
		 * no prefixed copy of it exists in this class.
		 */
		public static final String TIME = "time";
		/**
		 * Key for introduction, equal in value to EXPERT_LIST_INTRODUCTION below.
		 */
		public static final String INTRODUCTION = "introduction";
		/**
		 * Key for expertgroup, equal in value to EXPERT_LIST_EXPERTGROUP below.
		 */
		public static final String EXPERTGROUP = "expertgroup";
		/**
		 * Key for experthonor, equal in value to EXPERT_LIST_EXPERTHONOR below.
		 */
		public static final String EXPERTHONOR = "experthonor";
		/**
		 * Key for expertid, equal in value to EXPERT_LIST_EXPERTID below.
		 */
		public static final String EXPERTID = "expertid";
		/**
		 * Key for expertname, equal in value to EXPERT_LIST_EXPERTNAME below.
		 */
		public static final String EXPERTNAME = "expertname";
		/**
		 * Key for portrait, equal in value to EXPERT_LIST_PORTRAIT below.
		 */
		public static final String PORTRAIT = "portrait";
		/**
		 * Key for tags, equal in value to EXPERT_LIST_TAGS below.
		 */
		public static final String TAGS = "tags";
		/**
		 * Key for interviews. It has no counterpart in either prefixed group and appears in no
		 * other class in this file.
		 */
		public static final String INTERVIEWS = "interviews";

		
		
		/**
		 * Key for expert_list. The EXPERT_LIST_ constants that follow name their fields with the
		 * same strings as the flat keys above, so the prefix only groups them within this class.
		 */
		public static final String EXPERT_LIST = "expert_list";
	
		/**
		 * Same value as EXPERTGROUP, so a lookup with either constant matches the field
		 * expertgroup.
		 */
		public static final String EXPERT_LIST_EXPERTGROUP = "expertgroup";
		/**
		 * Same value as EXPERTHONOR. If one of the two strings were edited without the other, the
		 * two groups would read different fields.
		 */
		public static final String EXPERT_LIST_EXPERTHONOR = "experthonor";
		/**
		 * Same value as EXPERTID, the key that also appears in the interview detail and expert
		 * detail classes.
		 */
		public static final String EXPERT_LIST_EXPERTID = "expertid";
		/**
		 * Same value as EXPERTNAME above.
		 */
		public static final String EXPERT_LIST_EXPERTNAME = "expertname";
		/**
		 * Same value as INTRODUCTION above.
		 */
		public static final String EXPERT_LIST_INTRODUCTION = "introduction";
		/**
		 * Same value as PORTRAIT above, which many forum classes in this file also use for their
		 * portrait field.
		 */
		public static final String EXPERT_LIST_PORTRAIT = "portrait";
		/**
		 * Same value as TAGS above and as TAGS in BBSExpertInterviewDetailsTag.
		 */
		public static final String EXPERT_LIST_TAGS = "tags";
		/**
		 * Same value as VIEWS above and TALK_LIST_VIEWS below.
		 */
		public static final String EXPERT_LIST_VIEWS = "views";

		
		/**
		 * Key for talk_list. The TALK_LIST_ constants after it mostly reuse the strings of the
		 * flat keys. The exceptions are TALK_LIST_CONTENT, TALK_LIST_DATELINE and TALK_LIST_PIC,
		 * which have no flat counterpart in this class.
		 */
		public static final String TALK_LIST = "talk_list";
		/**
		 * Key for content. No unprefixed content key exists in this class, so this is the only
		 * constant here for that field.
		 */
		public static final String TALK_LIST_CONTENT = "content";
		/**
		 * Key for dateline. It is a different field from the time key that TIME names above.
		 */
		public static final String TALK_LIST_DATELINE = "dateline";
		/**
		 * Same value as FID above.
		 */
		public static final String TALK_LIST_FID = "fid";
		/**
		 * Key for pic. As with content, only this prefixed constant carries that field name in
		 * this class.
		 */
		public static final String TALK_LIST_PIC = "pic";
		/**
		 * Same value as SUBJECT above.
		 */
		public static final String TALK_LIST_SUBJECT = "subject";
		/**
		 * Same value as TID above.
		 */
		public static final String TALK_LIST_TID = "tid";
		/**
		 * Same value as VIEWS and EXPERT_LIST_VIEWS; all three constants resolve to views.
		 */
		public static final String TALK_LIST_VIEWS = "views";
		/**
		 * Same value as CLOSED at the top of the class.
		 */
		public static final String TALK_LIST_CLOSED = "closed";
		
	}
	
	/** 专家访谈专家详情请求的标签 */
	public static final class BBSExpertInterviewExpertDetailsTag extends BaseTag{

		/**
		 * Key for expert. This class lists the expert keys first and the list keys after; the list
		 * keys carry the LIST_ prefix.
		 */
		public static final String EXPERT = "expert";
		/**
		 * Key for expertid, the same string as in the home and detail interview classes.
		 */
		public static final String EXPERTID = "expertid";
		/**
		 * Key for expertname, shared in value with the other interview classes.
		 */
		public static final String EXPERTNAME = "expertname";
		/**
		 * Key for introduction, the same string as INTRODUCTION in BBSExpertInterviewDetailsTag.
		 */
		public static final String INTRODUCTION = "introduction";
		/**
		 * Key for expertgroup, shared in value with the other interview classes.
		 */
		public static final String EXPERTGROUP = "expertgroup";
		/**
		 * Key for experthonor, shared in value with the other interview classes.
		 */
		public static final String EXPERTHONOR = "experthonor";
		/**
		 * Key for views. LIST_VIEWS below has the same value.
		 */
		public static final String VIEWS = "views";
		/**
		 * Key for tags, the same string as the other TAGS constants in the interview classes.
		 */
		public static final String TAGS = "tags";
		/**
		 * Key for portrait, the same string used by the forum user and post classes.
		 */
		public static final String PORTRAIT = "portrait";

		/**
		 * Key for list. Several of the LIST_ constants below reuse field names that
		 * BBSExpertInterviewListTag also declares without a prefix.
		 */
		public static final String LIST = "list";
		/**
		 * Key for fid. No unprefixed fid constant exists in this class, so this is the only one
		 * here.
		 */
		public static final String LIST_FID = "fid";
		/**
		 * Key for tid, the thread key string used throughout the forum classes.
		 */
		public static final String LIST_TID = "tid";
		/**
		 * Key for subject.
		 */
		public static final String LIST_SUBJECT = "subject";
		/**
		 * Same string as VIEWS above, so LIST_VIEWS and VIEWS find the same field name wherever
		 * they are applied.
		 */
		public static final String LIST_VIEWS = "views";
		/**
		 * Key for content, the same string as CONTENT in BBSExpertInterviewListTag.
		 */
		public static final String LIST_CONTENT = "content";
		/**
		 * Key for status, the same string as STATUS in BBSExpertInterviewListTag.
		 */
		public static final String LIST_STATUS = "status";
		/**
		 * Key for time, which is a different field from dateline.
		 */
		public static final String LIST_TIME = "time";

		
	}
	
	/** 谈理财列表请求的标签 */
	public static final class BBSTalkListTag extends BaseTag{

		/**
		 * Key for list. The keys after it match, one for one, the eight TALK_LIST_ constants of
		 * BBSExpertInterviewHomeTag, so both classes name the same fields.
		 */
		public static final String LIST = "list";
		/**
		 * Key for closed.
		 */
		public static final String CLOSED = "closed";
		/**
		 * Key for content.
		 */
		public static final String CONTENT = "content";
		/**
		 * Key for dateline. It is not the time key that the interview list classes use.
		 */
		public static final String DATELINE = "dateline";
		/**
		 * Key for fid.
		 */
		public static final String FID = "fid";
		/**
		 * Key for pic.
		 */
		public static final String PIC = "pic";
		/**
		 * Key for subject.
		 */
		public static final String SUBJECT = "subject";
		/**
		 * Key for tid.
		 */
		public static final String TID = "tid";
		/**
		 * Key for views.
		 */
		public static final String VIEWS = "views";
	}
	
	/** 谈理财详情请求的标签 */
	public static final class BBSTalkDetailsTag extends BaseTag{

		/**
		 * Key for closed. The flat keys from here to VIEWS repeat the set in BBSTalkListTag, plus
		 * shareurl and thread.
		 */
		public static final String CLOSED = "closed";
		/**
		 * Key for content. NORMAL_LIST_CONTENT and EXPERT_LIST_CONTENT below hold the same value.
		 */
		public static final String CONTENT = "content";
		/**
		 * Key for dateline. The two prefixed groups and the reply group below each repeat this
		 * same value.
		 */
		public static final String DATELINE = "dateline";
		/**
		 * Key for fid, which has no prefixed copy in this class.
		 */
		public static final String FID = "fid";
		/**
		 * Key for pic, which has no prefixed copy in this class.
		 */
		public static final String PIC = "pic";
		/**
		 * Key for shareurl in lower case, as in BBSExpertInterviewDetailsTag. It differs from the
		 * shareUrl key used by the sale classes.
		 */
		public static final String SHAREURL = "shareurl";
		/**
		 * Key for subject.
		 */
		public static final String SUBJECT = "subject";
		/**
		 * Key for thread, which has no counterpart in BBSTalkListTag.
		 */
		public static final String THREAD = "thread";
		/**
		 * Key for tid. EXPERT_LIST_TID and NORMAL_LIST_TID below hold the same value.
		 */
		public static final String TID = "tid";
		/**
		 * Key for views.
		 */
		public static final String VIEWS = "views";

		/**
		 * Key for expert_list. This group differs from the one in BBSExpertInterviewHomeTag: it
		 * adds content, dateline, pid and tid, and it lacks introduction and views.
		 */
		public static final String EXPERT_LIST = "expert_list";
		/**
		 * Same value as CONTENT above.
		 */
		public static final String EXPERT_LIST_CONTENT = "content";
		/**
		 * Same value as DATELINE above.
		 */
		public static final String EXPERT_LIST_DATELINE = "dateline";
		/**
		 * Key for expertgroup.
		 */
		public static final String EXPERT_LIST_EXPERTGROUP = "expertgroup";
		/**
		 * Key for experthonor.
		 */
		public static final String EXPERT_LIST_EXPERTHONOR = "experthonor";
		/**
		 * Key for expertid.
		 */
		public static final String EXPERT_LIST_EXPERTID = "expertid";
		/**
		 * Key for expertname.
		 */
		public static final String EXPERT_LIST_EXPERTNAME = "expertname";
		/**
		 * Key for pid. NORMAL_LIST_PID below has the same value.
		 */
		public static final String EXPERT_LIST_PID = "pid";
		/**
		 * Key for portrait. NORMAL_LIST_PORTRAIT below has the same value.
		 */
		public static final String EXPERT_LIST_PORTRAIT = "portrait";
		/**
		 * Key for tags.
		 */
		public static final String EXPERT_LIST_TAGS = "tags";
		/**
		 * Same value as TID above.
		 */
		public static final String EXPERT_LIST_TID = "tid";

		/**
		 * Key for normal_list, which has its own NORMAL_LIST_ group. Several of its strings, such
		 * as content, dateline, pid, portrait and tid, equal those in the EXPERT_LIST_ group, so
		 * only the Java prefix tells them apart.
		 */
		public static final String NORMAL_LIST = "normal_list";
		/**
		 * Key for author. NORMAL_LIST_REPLY_LIST_AUTHOR below has the same value.
		 */
		public static final String NORMAL_LIST_AUTHOR = "author";
		/**
		 * Key for authorid.
		 */
		public static final String NORMAL_LIST_AUTHORID = "authorid";
		/**
		 * Key for content.
		 */
		public static final String NORMAL_LIST_CONTENT = "content";
		/**
		 * Key for dateline.
		 */
		public static final String NORMAL_LIST_DATELINE = "dateline";
		/**
		 * Key for grouptitle.
		 */
		public static final String NORMAL_LIST_GROUPTITLE = "grouptitle";
		/**
		 * Key for pid.
		 */
		public static final String NORMAL_LIST_PID = "pid";
		/**
		 * Key for portrait.
		 */
		public static final String NORMAL_LIST_PORTRAIT = "portrait";
		/**
		 * Key for replies.
		 */
		public static final String NORMAL_LIST_REPLIES = "replies";
		/**
		 * Key for tid.
		 */
		public static final String NORMAL_LIST_TID = "tid";

		/**
		 * Key for reply_list, whose constants carry a double prefix. Their three values are the
		 * same author, content and dateline strings used in NORMAL_LIST_, so only the object they
		 * are applied to distinguishes them.
		 */
		public static final String NORMAL_LIST_REPLY_LIST = "reply_list";
		/**
		 * Same value as NORMAL_LIST_AUTHOR.
		 */
		public static final String NORMAL_LIST_REPLY_LIST_AUTHOR = "author";
		/**
		 * Same value as NORMAL_LIST_CONTENT and CONTENT.
		 */
		public static final String NORMAL_LIST_REPLY_LIST_CONTENT = "content";
		/**
		 * Same value as NORMAL_LIST_DATELINE and DATELINE.
		 */
		public static final String NORMAL_LIST_REPLY_LIST_DATELINE = "dateline";
	}
	
	/** 专家访谈用户收藏列表请求的标签 */
	public static final class BBSUserExpertInterviewFavoriteListTag extends BaseTag{

	
		/** 板块列表数据标签 */
		public static final String LIST = "list";

		/** 帖子id */
		public static final String TID = "tid";
		/** 板块id */
		public static final String FID = "fid";
		/** 帖子标题 */
		public static final String SUBJECT = "subject";
		/** 点击量 */
		public static final String VIEWS = "views";
		/** 专家访谈帖子内容描述 */
		public static final String CONTENT = "content";
		/** 专家访谈帖子的发表时间描述 */
		public static final String DATELINE = "dateline";
		/** 专家访谈帖子列表接口里，该精华帖状态暂时为空，后期功能调整再赋值 */
		public static final String STATUS = "status";
	
		/**
		 * Key for time, declared without a doc comment. It is a separate field name from dateline
		 * above, so the two constants are not aliases.
		 */
		public static final String TIME = "time";
		
	}
	
	/** 专家访谈用户参与列表请求的标签 */
	public static final class BBSUserExpertInterviewPartakeListTag extends BaseTag{

	
		/** 板块列表数据标签 */
		public static final String LIST = "list";

		/** 帖子id */
		public static final String TID = "tid";
		/** 板块id */
		public static final String FID = "fid";
		/** 帖子标题 */
		public static final String SUBJECT = "subject";
		/** 点击量 */
		public static final String VIEWS = "views";
		/** 专家访谈帖子内容描述 */
		public static final String CONTENT = "content";
		/** 专家访谈时间 */
		public static final String DATELINE = "dateline";
		
		/**
		 * Key for status. It is the same string as STATUS in the interview favorite list class
		 * above.
		 */
		public static final String STATUS = "status";
		/**
		 * Key for time. As in the favorite list class, it is distinct from dateline.
		 */
		public static final String TIME = "time";

	
	}
	
	//*********************************论坛 理财圈 接口JSON标签*************************************
	/** 用户论坛收藏接口标签 */
	public static final class BBSUserForumFavoriteListTag extends BaseTag{
		/** 板块列表 */
		public static final String LIST = "list";
		
		/** 板块id */
		public static final String FID = "fid";
		/** 板块名称 */
		public static final String NAME = "name";
		/** 板块图标 */
		public static final String ICON = "icon";
		/** 精华贴数 */
		public static final String POSTS = "posts";
		/** 新帖子数 */
		public static final String THREADS = "threads";
		/** 今日新帖数 */
		public static final String TODAYPOSTS = "todayposts";
		/** 最后更新时间 */
		public static final String LASTTIME = "lasttime";
		/** 如果是银行配置专属的论坛则返回 */
		public static final String BANK_ID = "bank_id";
	}
	
	/** 理财圈板块编辑收藏接口标签 */
	public static final class BBSUserForumFavoriteEditTag extends BaseTag{
		
	}
	
	//*********************************理财百科 接口JSON标签*************************************
	/** 理财百科置顶文章列表请求的标签 */
	public static final class CreditArticleListTag extends BaseTag{
		/** 文章数据标签 */
		public static final String LIST = "list";
		
		/** 文章ID */
		public static final String ARTICLE_ID = "article_id";
		/** 文章标题 */
		public static final String ARTICLE_TITLE = "article_title";
		/** 文章分类ID */
		public static final String ARTICLE_TYPE = "article_type";
		/** 涉及银行名称 */
		public static final String ARTICLE_DES = "article_des";
		/** 文章推荐级别 */
		public static final String ARTICLE_LEVEL = "article_level";
	}
	
	/** 理财百科置顶文章详情请求的标签 */
	public static final class CreditArticleDetailsTag extends BaseTag{
		
		/** 文章ID */
		public static final String ARTICLE_ID = "article_id";
		/** 文章标题 */
		public static final String ARTICLE_TITLE = "article_title";
		/** 文章时间 */
		public static final String ARTICLE_TIME = "article_time";
		/** 文章来源 */
		public static final String ARTICLE_FROM = "article_from";
		/** 文章内容 */
		public static final String ARTICLE_CONTENT = "article_content";
		/** 文章链接 */
		public static final String ARTICLE_URL = "article_url";
	}
	
	//#################### 客户端相关接口 ####################
	/** 客户端启动请求的标签 */
	public static final class LauncherAppStartTag extends BaseTag{

		/** 推送的最新时间 */
		public static final String PUSH_LAST_TIME = "push_last_time";
	}
	
	/** 客户端检查版本请求的标签 */
	public static final class CheckVersionTag extends BaseTag{

		/** 版本号 */
		public static final String VERSIONNAME = "versionName";
		/** 更新类型(1、强制 2、选择 0、不需要) */
		public static final String TYPE = "type";
		/** 更新描述 */
		public static final String DESC = "desc";
		/**  下载地址 */
		public static final String URL = "url";
		/** 新版本文件MD5，一定要有 */
		public static final String FILEMD5 = "filemd5";
		/** 是否清除缓存 */
		public static final String ISCLEANCACHE = "isCleanCache";		
	}
	
	/** 广告列表请求的标签 */
	public static final class AdsListTag extends BaseTag{

		/** 广告列表数据标签 */
		public static final String LIST = "list";
		/** 广告ID */
		public static final String ADS_ID = "ads_id";
		/** 广告主题 */
		public static final String ADS_TITLE = "ads_title";
		/** 广告链接 */
		public static final String ADS_URL = "ads_url";
		/** 广告图片地址 */
		public static final String ADS_IMAGE_URL = "ads_image_url";
		/** 显示类型 */
		public static final String SHOW_TYPE = "show_type";
		/** 跳转类型 */
		public static final String ADS_TYPE = "ads_type";
		/** 广告描述 */
		public static final String ADS_DES = "ads_des";
		/** 来源类型 */
		public static final String FROM_TYPE = "from_type";
	}
	
	/** 地区列表请求的标签 */
	public static final class CommonAreaGetListTag extends BaseTag{

		/** 地区列表数据标签 */
		public static final String LIST = "list";
		/** 省份ID */
		public static final String PID = "pid";
		/** 省份名称 */
		public static final String PNAME = "pname";
		/** 城市ID */
		public static final String CID = "cid";
		/** 城市名称 */
		public static final String CNAME = "cname";
		/** 区县ID */
		public static final String DID = "did";
		/** 区县名称 */
		public static final String DNAME = "dname";
		/** 拼音 */
		public static final String PINYIN = "pinyin";
		/** 索引 */
		public static final String INDEX = "index";
	}
	
	/** 推送消息列表定义标签 */
	public static final class PushNotifyListTag extends BaseTag{
		/** 板块数据标签 */
		public static final String LIST = "list";
		/** 消息ID（整型） */
		public static final String MID = "mid";	
		/** 通知标题 */
		public static final String TITLE = "title";	
		/** 通知内容 */
		public static final String CONTENT = "content";	
		/** 通知时间 */
		public static final String TIME = "time";	
		/** 1、秒杀&特惠信息 2、优惠-财经信息3、用户发布的动态（评论、赞） 4、通知-系统消息（电话绑定） */
		public static final String TYPE = "type";	
		/** 阅读状态0、未读 1、已读 */
		public static final String READ = "read";	
		/** 检测ID */
		public static final String BID = "bid";	
	}
	
	//#################### 全局配置相关相关接口 ####################
	/** 全局配置项接口定义的标签 */
	public static final class ConfigGlobalTag extends BaseTag{

		/** 是否启用后缀为@o2o_cgb_paydialog的金额提示框(1、启用 0、不启用) */
		public static final String ENABLECGBDIALOG = "enableCgbDialog";
		/** 是否启用用户获取剩余邀请码接口（1、启用 0，不启用)，如果不启用在刷卡计划/企业高级展示时不需要显示邀请码 */
		public static final String ENABLEINVITECODE = "enableInviteCode";
		/** 是否显示用户真实IP地址(1、启用真实IP 0、getipaddr统一返回为o2o的ip) */
		public static final String ENABLEHOSTIP = "enableHostIP";
		/** 支持信用卡申请的银行信息 */
		public static final String CREDITBANKLIST = "creditBankList";
		/** 银行id */
		public static final String BANKID = "bankId";
		/** 银行名称 */
		public static final String BANKNAME = "bankName";
		/** 银行Logo */
		public static final String BANKLOGO = "bankLogo";
	}
	
	/** 全局配置项接口定义的标签 */
	public static final class GlobalConfigTag extends BaseTag{

		/**
		 * Key for enable_cgb_dialog, in snake case. ConfigGlobalTag above reads a camel-case field
		 * named enableCgbDialog. Key lookup is exact in case and spelling, so the two classes
		 * never read the same field.
		 */
		public static final String ENABLE_CGB_DIALOG = "enable_cgb_dialog";
		/**
		 * Key for enable_hostip. Its counterpart in ConfigGlobalTag is enableHostIP, a different
		 * string.
		 */
		public static final String ENABLE_HOSTIP = "enable_hostip";
		/**
		 * Key for enable_invite_code. Its counterpart in ConfigGlobalTag is enableInviteCode, a
		 * different string.
		 */
		public static final String ENABLE_INVITE_CODE = "enable_invite_code";
		/**
		 * Key for enable_overcard_100. It has no counterpart in ConfigGlobalTag.
		 */
		public static final String ENABLE_OVERCARD_100 = "enable_overcard_100";
	}
	
	
	//#################### 用户相关接口 ####################
	/** 获取用户信息接口定义的标签 */
	public static final class UserGetUserInfoTag extends BaseTag{
		/** 昵称 */
		public static final String NICKNAME = "nickName";
		/** 用户签到状态(1、已签到；0、未签到) */
		public static final String USERSIGNINSTATE = "userSignInState";
		/** 用户等级名称 */
		public static final String USERHONOR = "userHonor";
		/** 用户等级， 100000之内的数字 */
		public static final String USEREXPERIENCE = "userExperience";
		/** 用户头像 */
		public static final String USERICON = "userIcon";
	}
	
	/** 用户登录接口定义的标签 */
	public static final class UserLoginNewTag extends BaseTag{
		/**
		 * 用户手机号
		 */
		public static final String PHONE = "phone";
		/**
		 * 是否注册了卡生，如果为false，说明注册的卡生后台需注册
		 */
		public static final String ISREGISTED = "isRegisted";
		/**
		 * 用户ID（这里就是用户的手机号，唯一值）
		 */
		public static final String USERID = "userId";
		/**
		 * 用户登录令牌
		 */
		public static final String TOKEN = "token";
		/**
		 * 论坛用户ID
		 */
		public static final String BBSID = "bbsId";
	}
	
	/** 忘记密码获取验证码接口定义的标签 */
	public static final class ForgetPasswordGetVerifyCodeTag extends BaseTag{
		
	}
	
	/** 忘记密码提交验证码接口定义的标签 */
	public static final class ForgetPasswordSubmitVerifyCodeTag extends BaseTag{
		
	}
	
	/** 用户绑定手机获取验证码接口定义的标签 */
	public static final class UserBindPhoneGetVerifyCode extends BaseTag{
		
	}
	
	/** 用户绑定手机提交验证码接口定义的标签 */
	public static final class UserBindPhoneSubmitVerifyCodeTag extends BaseTag{
		
		/** 用户绑定手机 */
		public static final String PHONE_NUMBER = "phone_number";
	}
	
	/** 用户签到接口定义的标签 */
	public static final class UserCheckInTag extends BaseTag{
		
	}
	
	/** 获取用户任务列表接口定义的标签 */
	public static final class UserInfoTaskTag extends BaseTag{
		/** 任务列表 */
		public static final String LIST = "list";
		/** mdt_id */
		public static final String MDT_ID = "mdt_id";
		/** 等级 */
		public static final String MDT_CODEVALUEH = "mdt_codeValueH";
		/** 任务代码 */
		public static final String TASK_CODE = "task_code";
		/** 任务名 */
		public static final String TASK_NAME = "task_name";
		/** 规则值  */
		public static final String TASK_VALUE = "task_value";
		/** 任务重复次数 */
		public static final String TASK_COUNT = "task_count";
	}
	
	/** 获取我爱卡用户信息接口定义的标签 */
	public static final class UserInfoSempleTag extends BaseTag{
		/** 是否有档案显示 1  没有档案显示 0 */
		public static final String HAS_PROGRESS = "has_progress";
		/** 用户卡生等级 */
		public static final String KASHEN_LEVEL = "kashen_level";
		/** 最后签到时间 */
		public static final String LASTSIGN_TIME = "lastsign_time";
		/** 用户流失等级 */
		public static final String LOST_LEVEL = "lost_level";
		/** 用户手机号码 */
		public static final String PHONE_NUMBER = "phone_number";
		/** 邀请码 */
		public static final String SHARE_CODE = "share_code";
		/** 用户城市ID  */
		public static final String USER_CITYID = "user_cityID";
		/** 用户城市名 */
		public static final String USER_CITYNAME = "user_cityName";
		/** 用户经验值 */
		public static final String USER_EXP = "user_exp";
		/** 用户等级 */
		public static final String USER_LEVEL = "user_level";
		/** 用户昵称 */
		public static final String USER_NICKNAME = "user_nickname";
		/** 用户等级名称 */
		public static final String USER_NICKNAME_LEVEL = "user_nickname_level";
		/** 用户头像 */
		public static final String USER_PORTRAIT = "user_portrait";
	}
	
	//#################### 设置相关接口 ####################
	/** 编辑登录用户信息接口定义的标签 */
	public static final class SettingsLoginUserEditTag extends BaseTag{
		/** 用户昵称 */
		public static final String USER_NICKNAME = "user_nickname";
		/** 用户头像 */
		public static final String USER_PORTRAIT = "user_portrait";
		/** 用户性别 */
		public static final String USER_GENDER = "user_gender";
		/** 生日 */
		public static final String BIRTH = "birth";
		/** 城市ID */
		public static final String CITY_ID = "city_id";
		/** 微信 */
		public static final String WEIXIN = "weixin";
	}
	
	/** 登录用户设置信息接口定义的标签 */
	public static final class SettingsLoginUserSettingTag extends BaseTag{
		/** 用户昵称 */
		public static final String USER_NICKNAME = "user_nickname";
		/** 用户头像 */
		public static final String USER_PORTRAIT = "user_portrait";
		/** 用户性别 */
		public static final String USER_GENDER = "user_gender";
		/** 生日 */
		public static final String BIRTH = "birth";
		/** 城市ID */
		public static final String CITY_ID = "city_id";
		/** 微信 */
		public static final String WEIXIN = "weixin";
		/** 手机号码 */
		public static final String PHONE_NUMBER = "phone_number";
	}
	
	/** 修改密码接口定义的标签 */
	public static final class SettingsUpdatePasswordTag extends BaseTag{
		
	}
	
	//#################### 用户绑卡管理相关接口 ####################
	/** 用户绑卡管理列表请求接口定义的标签 */
	public static final class UserBindBankCreditListTag extends BaseTag{

		/** 银行数据列表 */
		public static final String LIST = "list";
		/** 银行卡ID */
		public static final String BANK_ID = "bank_id";
		/** 银行名称 */
		public static final String BANK_NAME = "bank_name";
		/** 银行标志 */
		public static final String BANK_LOGO = "bank_logo";
		/** 信用卡绑定列表数据项 */
		public static final String BINDCREDITLIST = "bindCreditList";
		/** 信用卡ID */
		public static final String BINDCREDIT_ID = "credit_id";
		/** 尾号后四位信息 */
		public static final String BINDCREDIT_LAST_NUM = "last_num";
		/** 信用卡最后还款日 */
		public static final String BINDCREDIT_LAST_PAY_DAY = "last_pay_day";
		/** 信用卡是否已还款(0、未还款 1、已还款) */
		public static final String HAS_REPAYMENT_GROUP = "has_repayment";
		/** 银行信用卡绑定数量 */
		public static final String BINDCREDIT_COUNT = "bindcredit_count";
		
		/** 最近绑卡信用卡ID */
		public static final String RECENT_BINDCREDIT_ID = "credit_id";
		/** 最近绑卡信用卡尾号后4位信息 */
		public static final String RECENT_BINDCREDIT_LAST_NUM = "last_num";
		/** 最近绑卡信用卡最后还款时间 */
		public static final String RECENT_BINDCREDIT_LAST_PAY_DAY = "last_pay_day";
		/** 最近绑卡信用卡是否已还款(0、未还款 1、已还款) */
		public static final String HAS_REPAYMENT_CHILD = "has_repayment";
	}
	
	/** 删除用户绑定的银行信用卡请求接口定义的标签 */
	public static final class UserBindCreditDeleteTag extends BaseTag{

		/** 当前银行所有绑卡数量 */
		public static final String BANK_BIND_CREDIT = "bank_bind_credit";
	}
	
	/** 信用卡还款提醒记录请求接口定义的标签 */
	public static final class UserRepaySubmitCodeTag extends BaseTag{

		/** 银行ID */
		public static final String BANK_ID = "bank_id";
		/** 尾号后四位信息 */
		public static final String LAST_NUM = "last_num";
		/** 银行名称 */
		public static final String BANK_NAME = "bank_name";
		/** 是否绑定365还款计划(1、有 0、没有) */
		public static final String IS_BINDING = "is_binding";
	}
	
	//#################### 理财百科-信用卡 接口JSON标签 ####################
	/** 信用卡申请记录接口定义的标签 */
	public static final class CreditHistoryTag extends BaseTag{

	}
	
	/** 信用卡推荐银行列表请求接口定义的标签 */
	public static final class CreditRecommendBankListTag extends BaseTag{

		/** 信用卡推荐银行列表数据标签 */
		public static final String LIST = "list";
		/** 银行ID */
		public static final String BANK_ID = "bank_id";
		/** 银行名称 */
		public static final String BANK_NAME = "bank_name";
		/** 银行标志 */
		public static final String BANK_LOGO = "bank_logo";
		/** 银行描述 */
		public static final String BANK_DESC = "bank_desc";
	}
	
	/** 信用卡推荐银行下信用卡列表请求接口定义的标签 */
	public static final class CreditRecommendCreditListTag extends BaseTag{

		/** 信用卡推荐银行下信用卡列表数据标签 */
		public static final String LIST = "list";
		/** 银行ID */
		public static final String BANK_ID = "bank_id";
		/** 银行名称 */
		public static final String BANK_NAME = "bank_name";
		/** 银行标志 */
		public static final String BANK_LOGO = "bank_logo";
		/** 信用卡ID */
		public static final String CREDIT_ID = "credit_id";
		/** 信用卡名称 */
		public static final String CREDIT_NAME = "credit_name";
		/** 信用卡标志 */
		public static final String CREDIT_LOGO_URL = "credit_logo_url";
		/** 信用卡特色信息 */
		public static final String CREDIT_SPECIALINFO = "credit_specialinfo";
		/** 信用卡历史申请人数 */
		public static final String APPLY_COUNT = "apply_count";
	}
	
	/** 信用卡只能卡片列表请求接口定义的标签 */
	public static final class CreditListTag extends BaseTag{

		/** 信用卡只能卡片列表数据标签 */
		public static final String LIST = "list";
		/** 信用卡ID */
		public static final String CREDIT_ID = "credit_id";
		/** 信用卡名称 */
		public static final String CREDIT_NAME = "credit_name";
		/** 信用卡标志 */
		public static final String CREDIT_LOGO_URL = "credit_logo_url";
		/** 信用卡描述 */
		public static final String CREDIT_DESC = "credit_desc";
		/** 信用卡申请状态 */
		public static final String CREDIT_APPLY_STATUS = "credit_apply_status";
		/** 信用卡申请地址 */
		public static final String CREDIT_APPLY_URL = "credit_apply_url";
		/** 信用卡所属银行ID */
		public static final String BANK_ID = "bank_id";
		/** 信用卡所属银行名称 */
		public static final String BANK_NAME = "bank_name";
		/** 所属银行是否支持申请信用卡(0、不支持 1、支持) */
		public static final String CREDIT_BANK_STATUS = "credit_bank_status";
		/** 信用卡历史申请人数 */
		public static final String CREDIT_APPLY_COUNT = "credit_apply_count";
		/** 信用卡总数 */
		public static final String CREDIT_COUNT = "credit_count";
		/** 是否有下一页 */
		public static final String ISHADNEXT = "isHadNext";
	}
	
	/** 办卡信用卡排行列表请求接口定义的标签 */
	public static final class ApplycardCreditRankListTag extends BaseTag{

		/** 信用卡列表数据标签 */
		public static final String LIST = "list";
		/** 信用卡ID */
		public static final String CREDIT_ID = "credit_id";
		/** 信用卡名称 */
		public static final String CREDIT_NAME = "credit_name";
		/** 信用卡标志 */
		public static final String CREDIT_LOGO_URL = "credit_logo_url";
		/** 信用卡描述 */
		public static final String CREDIT_DESC = "credit_desc";
		/** 信用卡申请状态 */
		public static final String CREDIT_APPLY_STATUS = "credit_apply_status";
		/** 信用卡申请地址 */
		public static final String CREDIT_APPLY_URL = "credit_apply_url";
		/** 信用卡所属银行ID */
		public static final String BANK_ID = "bank_id";
		/** 信用卡所属银行名称 */
		public static final String BANK_NAME = "bank_name";
		/** 所属银行是否支持申请信用卡 */
		public static final String CREDIT_BANK_STATUS = "credit_bank_status";
		/** 排行描述 */
		public static final String RANK_DESC = "rank_desc";
		/** 排行成功等级 */
		public static final String RANK_SUCCESS_LEVEL = "rank_succeed_level";
	}
	
	/** 智能办卡配置列表请求接口定义的标签 */
	public static final class ApplycardSmartConfigListTag extends BaseTag{

		/** 年龄列表 */
		public static final String AGE_LIST = "age_list";
		/** 年龄类型 */
		public static final String AGE_TYPE = "age_type";
		/** 年龄描述 */
		public static final String AGE_DESC = "age_desc";
		/** 年龄对应的偏好列表 */
		public static final String AGE_FAVORITE_LIST = "age_favorite_list";
		/** 全部偏好列表 */
		public static final String FAVORITE_ALL_LIST = "favorite_all_list";
		/** 偏好ID */
		public static final String FAVORITE_ID = "favorite_id";
		/** 偏好名称 */
		public static final String FAVORITE_NAME = "favorite_name";
	}
	
	/** 智能办卡信用卡列表请求接口定义的标签 */
	public static final class ApplycardSmartCreditListTag extends BaseTag{

		/** 信用卡列表数据标签 */
		public static final String LIST = "list";
		/** 信用卡ID */
		public static final String CREDIT_ID = "credit_id";
		/** 信用卡名称 */
		public static final String CREDIT_NAME = "credit_name";
		/** 信用卡标志 */
		public static final String CREDIT_LOGO_URL = "credit_logo_url";
		/** 信用卡描述 */
		public static final String CREDIT_DESC = "credit_desc";
		/** 信用卡申请状态 */
		public static final String CREDIT_APPLY_STATUS = "credit_apply_status";
		/** 信用卡申请地址 */
		public static final String CREDIT_APPLY_URL = "credit_apply_url";
		/** 信用卡所属银行ID */
		public static final String BANK_ID = "bank_id";
		/** 信用卡所属银行名称 */
		public static final String BANK_NAME = "bank_name";
		/** 所属银行是否支持申请信用卡 */
		public static final String CREDIT_BANK_STATUS = "credit_bank_status";
		/** 信用卡历史申请人数 */
		public static final String CREDIT_APP_COUNT = "credit_apply_count";
		/** 信用卡总数 */
		public static final String CREDIT_COUNT = "credit_count";
	}
	
	/** 用户信信用卡申请记录请求接口定义的标签 */
	public static final class CreditHistoryListTag extends BaseTag{

		/** 信用卡申请记录数据标签 */
		public static final String LIST = "list";
		/** 申请ID */
		public static final String APPLYID = "applyId";
		/** 信用卡ID */
		public static final String CREDIT_ID = "credit_id";
		/** 信用卡名称 */
		public static final String CREDIT_NAME = "credit_name";
		/** 信用卡标志 */
		public static final String CREDIT_LOGO_URL = "credit_logo_url";
		/** 信用卡基本信息 */
		public static final String CREDIT_DESC = "credit_desc";
		/** 信用卡所属银行ID */
		public static final String BANK_ID = "bank_id";
		/** 信用卡所属银行名称 */
		public static final String BANK_NAME = "bank_name";
		/** 信用卡申请记录时间 */
		public static final String HISTORY_TIME = "history_time";
		/** 进度查询地址 */
		public static final String BANK_PROGRESS_URL = "progress_url";
		/** 银行申请结果状态(“已拒绝”、“已通过”、“审核中”等) */
		public static final String STATUS = "status";
		/** 信用卡失败提示(0、显示无查询 大于0、显示查询按钮) */
		public static final String FAILEDURL = "failedUrl";
		/** 审核中显示提示 */
		public static final String PROCESSINGURL = "processingUrl";

		/** 是否有下一页 */
		public static final String ISHADNEXT = "isHadNext";
	}
	
	/** 用户最近一条信用卡申请记录接口定义的标签 */
	public static final class CreditApplyHistoryLastTag extends BaseTag{

		/** 申请ID */
		public static final String APPLYID = "applyId";
		/** 信用卡ID */
		public static final String CREDITID = "creditId";
		/** 信用卡名称 */
		public static final String CREDITNAME = "creditName";
		/** 信用卡标志 */
		public static final String CREDITLOGOURL = "creditLogoUrl";
		/** 信用卡申请地址 */
		public static final String CREDITAPPLYURL = "creditApplyUrl";
		/** 银行ID */
		public static final String BANKID = "bankId";
		/** 银行名称 */
		public static final String BANKNAME = "bankName";
		/** 申请记录时间 */
		public static final String HISTORYTIME = "historyTime";
		/** 进度查询地址 */
		public static final String PROGRESSURL = "progressUrl";
	}
	
	/** 用户删除信用卡申请详情列表接口定义的标签 */
	public static final class CreditHistoryDeleteTag extends BaseTag{
		
	}
	
	/** 信用卡详情接口定义的标签 */
	public static final class CreditDetailsTag extends BaseTag{

		/** 信用卡ID */
		public static final String CREDIT_ID = "credit_id";
		/** 信用卡名称 */
		public static final String CREDIT_NAME = "credit_name";
		/** 信用卡标志 */
		public static final String CREDIT_LOGO_URL = "credit_logo_url";
		/** 信用卡描述 */
		public static final String CREDIT_DESC_LIST = "credit_desc_list";
		/** 信用卡基本信息 */
		public static final String CREDIT_FEATURE_LIST = "credit_feature_list";
		/** 信用卡历史申请人数 */
		public static final String CREDIT_APPLY_COUNT = "credit_apply_count";
		/** 信用卡申请状态 */
		public static final String CREDIT_APPLY_STATUS = "credit_apply_status";
		/** 信用卡申请地址 */
		public static final String CREDIT_APPLY_URL = "credit_apply_url";
		/** 所属银行是否支持申请信用卡 */
		public static final String CREDIT_BANK_STATUS = "credit_bank_status";
		/** 优惠列表 */
		public static final String LIST = "list";
		/** 优惠列表分组数据标签 */
		public static final String GROUP_LIST = "group_list";
		/** 优惠分组标题(用户该组内容的文字描述) */
		public static final String GROUP_NAME = "group_name";
		/** 该组优惠列表数据标签 */
		public static final String SALE_LIST = "sale_list";
		/** 优惠ID */
		public static final String SALE_ID = "sale_id";
		/** 优惠标题 */
		public static final String TITLE = "title";
		/** 优惠标志 */
		public static final String IMAGE_URL = "image_url";
		/** 优惠商户ID */
		public static final String SHOP_ID = "shop_id";
		/** 优惠商户名称 */
		public static final String SHOP_NAME = "shop_name";
		/** 折扣 */
		public static final String DISCOUNT = "discount";
		/** 地址 */
		public static final String ADDRESS = "address";
		/** 纬度 */
		public static final String LAT = "lat";
		/** 经度 */
		public static final String LNG = "lng";
		
		/** 所属银行ID */
		public static final String BANK_ID = "bank_id";
		/** 所属银行名称 */
		public static final String BANK_NAME = "bank_name";
		/** 信用卡特别信息 */
		public static final String CREDIT_SPECIALINFO = "credit_specialinfo";

		/** 推荐信用卡 */
		public static final String RECOMMENDCREDIT = "recommendCredit";
		/** 推荐理由 */
		public static final String REASON = "reason";
		/** 推荐信用卡ID */
		public static final String CREDITID = "creditId";
		/** 推荐信用卡名称 */
		public static final String CREDITNAME = "creditName";
		/** 推荐信用卡标志 */
		public static final String CREDITLOGOURL = "creditLogoUrl";
		/** 推荐信用卡申请状态 */
		public static final String CREDITAPPLYSTATUS = "creditApplyStatus";
		/** 推荐信用卡申请地址 */
		public static final String CREDITAPPLYURL = "creditApplyUrl";
		/** 推荐信用卡所属银行ID */
		public static final String BANKID = "bankId";
		/** 推荐信用卡所属银行名称 */
		public static final String BANKNAME = "bankName";
		/** 推荐信用卡所属银行状态 */
		public static final String BANKSTATUS = "bankStatus";
		/** 推荐信用卡特别信息 */
		public static final String SPECIALINFO = "specialinfo";

		/** 带入参数标签 */
		public static final String KEY = "key";
		/** 带入参数标签 */
		public static final String VALUE = "value";
	}
	
	//#################### 理财百科-银行 接口JSON标签 ####################
	/** 理财百科银行列表请求接口定义的标签 */
	public static final class CreditBindHomeTag extends BaseTag{

		/** 银行列表 */
		public static final String LIST = "list";
		/** 银行ID */
		public static final String BANK_ID = "bank_id";
		/** 银行名称 */
		public static final String BANK_NAME = "bank_name";
		/** 银行Logo */
		public static final String BANK_LOGO = "bank_logo";
		/** 用户交易总额 */
		public static final String TOTAL_AMOUNT = "total_amount";
		/** 银行颜色 */
		public static final String BANK_COLOR = "bank_color";
		/** 绑定Id */
		public static final String BIND_ID = "bind_id";
		/** 银行论坛板块ID */
		public static final String BANKFORUMID = "bankForumId";
		
		/** 银行卡号 */
		public static final String CARD_NUM = "card_num";
		/** 设置还款日期 */
		public static final String REPAYMENT_DAY = "repayment_day";
		/** 信用卡是否已还款(0、未还款；1、已还款) */
		public static final String HAS_REPAYMENT = "has_repayment";
		/** 是否已出账 */
		public static final String HAS_CHECKED = "has_checked";
		/** 上月出帐日 */
		public static final String LAST_BILLING_DAY = "last_billing_day";
		/** 上月账单总金额 */
		public static final String RMB = "rmb";
		/** 账单日期 */
		public static final String BILL_DAY = "bill_day";
		/** 上月最低还款额 */
		public static final String LAST_PAY_DAY = "last_pay_day";
		/** 卡片显示类型(0、平铺 1、轮播) */
		public static final String DISPLY_TYPE = "disply_type";
		/** 免息期，只在卡片绑定数量大于一张以上才返回 */
		public static final String FREE_DAY = "free_day";
		/** 是否已提醒(0：否，1：是) */
		public static final String IS_REMIND = "is_remind";
		/** 自动还款银行名称 */
		public static final String NAME = "name";
		/** 已绑定信用卡数量 */
		public static final String BIND_COUNT = "bind_count";
		/** 该卡是否有效 */
		public static final String VALID = "valid";
		/** 自动还款日 */
		public static final String REMIND_DAY = "remind_day";
		/** 提醒还款日期(如2015年02月06日) */
		public static final String REMIND_TIME = "remind_time";
		/** 提醒类型，0：短信，1：微信，2：短信+微信 */
		public static final String REMIND_TYPE = "remind_type";
	}
	
	/** 理财百科银行绑定是否还款(0、未还款；1、已还款) */
	public static final class CreditBindPayListTag extends BaseTag{
		/** 理财百科银行信用卡ID列表 */
		public static final String LIST = "list";
		/**日期 */
		public static final String RD_DATE = "rd_date";
		/**还款类型id */
		public static final String RD_ID = "rd_id";
		/**金额 */
		public static final String RD_MONEY = "rd_money";
		/** 还款类型 */
		public static final String RD_TYPE = "rd_type";
		/**状态，0：未处理，1：代处理，2：已处理 */
		public static final String STATUS = "status";
		/**状态描述如 ：已敬请还款 */
		public static final String STATUS_TIPS = "status_tips";
		/**过期后跳转的url地址 */
		public static final String TIMOUT_URL = "timout_url";
		/**类型名称 */
		public static final String TYPE_NAME = "type_name";
		/**如果过期跳转的银行网址 */
		public static final String TYPE_URL = "type_url";
	}

	/** 理财百科新版银行接口定义的标签 */
	public static final class CreditBindAddTag extends BaseTag{

		/** 绑定ID */
		public static final String BIND_ID = "bind_id";
		/** 银行ID */
		public static final String BANK_ID = "bank_id";
		/** 银行名称 */
		public static final String BANK_NAME = "bank_name";
		/** 银行Logo */
		public static final String BANK_LOGO = "bank_logo";
		/** 银行颜色 */
		public static final String BANK_COLOR = "bank_color";
		/** 银行卡号 */
		public static final String CARD_NUM = "card_num";
		/** 设置还款日期 */
		public static final String REPAYMENT_DAY = "repayment_day";
		/** 信用卡是否已还款(0、未还款 1、已还款) */
		public static final String HAS_REPAYMENT = "has_repayment";
		/** 是否已出账 */
		public static final String HAS_CHECKED = "has_checked";
		/** 上月出账日 */
		public static final String LAST_BILLING_DAY = "last_billing_day";
		/** 上月账单总金额 */
		public static final String RMB = "rmb";
		/** 账单日期 */
		public static final String BILL_DAY = "bill_day";
		/** 上月最低还款额 */
		public static final String LAST_PAY_DAY = "last_pay_day";
		/** 卡片显示类型(0、平铺 1、轮播) */
		public static final String DISPLY_TYPE = "disply_type";
		/** 免息期，只在卡片绑定数量大于一张以上才返回 */
		public static final String FREE_DAY = "free_day";
		/** 是否已提醒(0：否，1：是) */
		public static final String IS_REMIND = "is_remind";
		/** 自动还款银行名称 */
		public static final String NAME = "name";
		/** 该卡是否有效 */
		public static final String VALID = "valid";
		/** 自动还款日 */
		public static final String REMIND_DAY = "remind_day";
		/** 提醒还款日期(如2015年02月06日) */
		public static final String REMIND_TIME = "remind_time";
		/** 提醒类型，0：短信，1：微信，2：短信+微信 */
		public static final String REMIND_TYPE = "remind_type";
		
	}
	
	/** 理财百科新版银行修改邮箱或者自动还款日期接口定义的标签 */
	public static final class CreditBindEditTag extends BaseTag{
		/** 绑定ID */
		public static final String BIND_ID = "bind_id";
		/** 银行ID */
		public static final String BANK_ID = "bank_id";
		/** 银行名称 */
		public static final String BANK_NAME = "bank_name";
		/** 银行Logo */
		public static final String BANK_LOGO = "bank_logo";
		/** 银行颜色 */
		public static final String BANK_COLOR = "bank_color";
		/** 银行卡号 */
		public static final String CARD_NUM = "card_num";
		/** 设置还款日期 */
		public static final String REPAYMENT_DAY = "repayment_day";
		/** 信用卡是否已还款(0、未还款；1、已还款) */
		public static final String HAS_REPAYMENT = "has_repayment";
		/** 是否已出账 */
		public static final String HAS_CHECKED = "has_checked";
		/** 上月出帐日 */
		public static final String LAST_BILLING_DAY = "last_billing_day";
		/** 上月账单总金额 */
		public static final String RMB = "rmb";
		/** 账单日期 */
		public static final String BILL_DAY = "bill_day";
		/** 上月最低还款额  */
		public static final String LAST_PAY_DAY = "last_pay_day";
		/** 卡片显示类型(0、平铺 1、轮播) */
		public static final String DISPLY_TYPE = "disply_type";
		/** 免息期、只在卡片绑定数量大于一张以上才返回 */
		public static final String FREE_DAY = "free_day";
		/** 是否已提醒(0：否,1：是) */
		public static final String IS_REMIND = "is_remind";
		/** 自动还款银行名称 */
		public static final String NAME = "name";
		/** 该卡是否有效 */
		public static final String VALID = "valid";
		/** 自动还款日 */
		public static final String REMIND_DAY = "remind_day";
		/** 提醒还款日期(如2015年02月06日) */
		public static final String REMIND_TIME = "remind_time";
		/** 提醒类型，0：短信，1：微信，2：短信+微信 */
		public static final String REMIND_TYPE = "remind_type";
	}

	/** 理财百科新版银行详情接口定义的标签 */
	public static final class CreditBindDetailsTag extends BaseTag{
		/** 绑定ID */
		public static final String BIND_ID = "bind_id";
		/** 银行ID */
		public static final String BANK_ID = "bank_id";
		/** 银行名称 */
		public static final String BANK_NAME = "bank_name";
		/** 银行Logo */
		public static final String BANK_LOGO = "bank_logo";
		/** 银行颜色 */
		public static final String BANK_COLOR = "bank_color";
		/** 银行卡号 */
		public static final String CARD_NUM = "card_num";
		/** 设置还款日期 */
		public static final String REPAYMENT_DAY = "repayment_day";
		/** 信用卡是否已还款(0、未还款；1、已还款) */
		public static final String HAS_REPAYMENT = "has_repayment";
		/** 是否已出账 */
		public static final String HAS_CHECKED = "has_checked";
		/** 上月出帐日 */
		public static final String LAST_BILLING_DAY = "last_billing_day";
		/** 上月账单总金额 */
		public static final String RMB = "rmb";
		/** 账单日期 */
		public static final String BILL_DAY = "bill_day";
		/** 上月最低还款额 */
		public static final String LAST_PAY_DAY = "last_pay_day";
		/** 卡片显示类型(0、平铺 1、轮播) */
		public static final String DISPLY_TYPE = "disply_type";
		/** 免息期,只在卡片绑定数量大于一张以上才返回 */
		public static final String FREE_DAY = "free_day";
		/** 是否已提醒(0：否,1：是) */
		public static final String IS_REMIND = "is_remind";
		/** 自动还款银行名称 */
		public static final String NAME = "name";
		/** 该卡是否有效 */
		public static final String VALID = "valid";
		/** 自动还款日 */
		public static final String REMIND_DAY = "remind_day";
		/** 提醒还款日期(如2015年02月05日) */
		public static final String REMIND_TIME = "remind_time";
		/** 提醒类型，0：短信，1：微信，2：短信+微信 */
		public static final String REMIND_TYPE = "remind_type";
	}
	
	/** 理财百科新版银行列表(添加银行列表) */
	public static final class CreditProgressBankListTag extends BaseTag{
		/** 银行列表 */
		public static final String LIST = "list";
		/** 银行ID */
		public static final String BANK_ID = "bank_id";
		/** 银行名称 */
		public static final String BANK_NAME = "bank_name";
		/** 银行Logo */
		public static final String BANK_LOGO = "bank_logo";
		/** Url */
		public static final String PROGRESS_URL = "progress_url";
		/** 是否有下一页 */
		public static final String ISHADNEXT = "isHadNext";
		/**
		 * 银行总数
		 */
		public static final String TOTAL_COUNT = "total_count";
	}
	
	//#################### 卡券桌面服务相关接口 ####################
	/** 卡券桌面服务图标配置 ****/
	public static final class SaleConfigTag extends BaseTag{

		/** 银行ID */
		public static final String BANKID = "bankId";
		/** 银行名称 */
		public static final String BANKNAME = "bankName";
		/** 银行Logo */
		public static final String BANKLOGO = "bankLogo";
		
		/** 卡片列表 */
		public static final String CREDITORGLIST = "creditOrgList";
		/** 信用卡ID */
		public static final String ORGID = "orgId";
		/** 信用卡名称 */
		public static final String ORGNAME = "orgName";
		/** 信用卡标志 */
		public static final String ORGLOGO = "orgLogo";
		
		/** 业务列表 */
		public static final String BRANDTYPELIST = "brandTypeList";
		/** 业务ID */
		public static final String TID = "tid";
		/** 业务名称 */
		public static final String NAME = "name";
		
		/** 支持购买信用卡银行列表 */
		public static final String BRANDSALEBANKLIST = "brandSaleBankList";
	}
	
	/** 卡券桌面服务首页 ****/
	public static final class SaleHomeTag extends BaseTag{

		/** 卡券对象ID **/
		public static final String SALEID = "saleId";
		/** 卡券标题 **/
		public static final String TITLE = "title";
		/** 卡券名称 **/
		public static final String NAME = "name";
		/** 卡券图片 **/
		public static final String LOGO = "logo";
		/** 卡券类型 **/
		public static final String TYPE = "type";
		/** 155*155  **/
		public static final String SAMPLEIMG = "sampleImg";
		/** 业务标签 **/
		public static final String TAG = "tag";
		/** 卡券类型示意 **/
		public static final String TYPESAMPLE = "typeSample";
		/** 类型显示颜色规则 **/
		public static final String TYPESAMPLECOLOR = "typeSampleColor";
		/** 距离 （如果用户地址或商家地址，缺少一个不返回,单位m，整型）  **/
		public static final String DISTANCE = "distance";
		/** 用户地址纬度 **/
		public static final String LAT = "lat";
		/** 用户地址经度 **/
		public static final String LNG = "lng";
		/** 点赞次数 **/
		public static final String PRAISECOUNT = "praiseCount";
		/** 1：已经领取 0：未领取 **/
		public static final String ISAPPLYCREDIT = "isApplyCredit";
		/** 1：已绑定 0：未绑定 **/
		public static final String ISBINDCREDIT = "isBindCredit";
		/** 11：1 条优惠专属信卡优惠（type：0） 2-3 条银行优惠专属信卡优惠（type：0 type 1 ） 4-6 条 优惠（type：0） 7-9 条 银行优惠（type：1  2 id） 10-99 条用户分享（type：2） 100+（type:3） **/
		public static final String BRANDCOUNT = "brandCount";
		/** 分享链接 **/
		public static final String SHAREURL = "shareUrl";
		/** 业务ID **/
		public static final String BRANDID = "brandId";
		/** 商家信息 **/
		public static final String SHOPINFO = "shopInfo";
		
		/** 今日是否有优惠券 **/
		public static final String ISTODAY = "isToday";

		/** 银行List **/
		public static final String BANKLIST = "bankList";
		/** 银行领取或购买规则ID **/
		public static final String BANKID = "bankId";
		/** 银行领取或购买规则名称 **/
		public static final String BANKNAME = "bankName";
		/** 银行领取或购买规则Logo **/
		public static final String BANKLOGO = "bankLogo";
		/** 银行领取或购买规则详细信息 **/
		public static final String BANKINFO = "bankInfo";
		
		/** 推荐商家数据集 **/
		public static final String RECOMMENDBRANDSALELIST = "recommendBrandSaleList";
		/** 在线支持数据集 **/
		public static final String ONLINEBRANDSALELIST = "onlineBrandSaleList";
		/** 用户会员优惠数据集 **/
		public static final String USERBRANDSALELIST = "userBrandSaleList";
		/** 当前银行优惠支持卡券数据集 **/
		public static final String BRANDSALELIST = "brandSaleList";
		/** 最新银行优惠支持卡券数据集 **/
		public static final String NEWBANKBRANDSALELIST = "newBankBrandSaleList";
		/** 专属卡券数据集 **/
		public static final String BANKSALELIST = "bankSaleList";
		/** 快捷支付数据集 **/
		public static final String QUICKPAYBRANDSALELIST = "quickPayBrandSaleList";
		/** 专题数据集 **/
		public static final String SPECIALLIST = "specialList";
		/** 专题ID **/
		public static final String SPECIALID = "specialId";
	
	}
	
	/** 卡券桌面服务卡券类别搜索 ****/
	public static final class SaleBrandSearchTag extends BaseTag{
		/**
		 * Key for list. This class declares only three keys of its own, next to the four inherited
		 * envelope keys.
		 */
		public static final String LIST = "list";
		/**
		 * Key for name.
		 */
		public static final String NAME = "name";
		/**
		 * Key for brandId in camel case, the same string as BRANDID in the other sale classes.
		 */
		public static final String BRANDID = "brandId";
	}
	
	/** 卡券桌面服务快捷支付推荐对象列表 ****/
	public static final class SaleBrandRecommendListTag extends BaseTag{
		/**
		 * Key for list. This class opens with the same three keys as SaleBrandSearchTag, and its
		 * whole set of keys equals that of SalePullTag.
		 */
		public static final String LIST = "list";
		/**
		 * Key for name, the same value as NAME in SaleBrandSearchTag.
		 */
		public static final String NAME = "name";
		/**
		 * Key for brandId, the same value as BRANDID in SaleBrandSearchTag.
		 */
		public static final String BRANDID = "brandId";
		
		/** 卡券对象ID **/
		public static final String SALEID = "saleId";
		/** 卡券图片 **/
		public static final String LOGO = "logo";
		/** 卡券类型 **/
		public static final String TYPE = "type";
		/** 业务标签 **/
		public static final String TAG = "tag";
		/** 卡券类型示意 **/
		public static final String TYPESAMPLE = "typeSample";
		/** 类型显示颜色规则 **/
		public static final String TYPESAMPLECOLOR = "typeSampleColor";
		/** 距离 （如果用户地址或商家地址，缺少一个不返回,单位m，整型）  **/
		public static final String DISTANCE = "distance";
		/** 用户地址纬度 **/
		public static final String LAT = "lat";
		/** 用户地址经度 **/
		public static final String LNG = "lng";
		/** 点赞次数 **/
		public static final String PRAISECOUNT = "praiseCount";
		/** 1：已绑定 0：未绑定 **/
		public static final String ISBINDCREDIT = "isBindCredit";
		/** 当日是否有优惠券 **/
		public static final String ISTODAY = "isToday";
		
		/** 银行领取或购买规则ID **/
		public static final String BANKID = "bankId";
		/** 银行领取或购买规则名称 **/
		public static final String BANKNAME = "bankName";
		/** 银行领取或购买规则Logo **/
		public static final String BANKLOGO = "bankLogo";
		/** 当前银行支持卡券数据集 **/
		public static final String BANKSALELIST = "bankSaleList";
		/** 商家信息 **/
		public static final String SHOPINFO = "shopInfo";
			
		
	}
	
	/** 卡券桌面服务下拉卡券列表 ****/
	public static final class SalePullTag extends BaseTag{
		/**
		 * Key for list. The keys of this class are the same twenty strings that
		 * SaleBrandRecommendListTag declares, only under a different class name.
		 */
		public static final String LIST = "list";
		/**
		 * Key for name.
		 */
		public static final String NAME = "name";
		/**
		 * Key for brandId.
		 */
		public static final String BRANDID = "brandId";
		
		/** 卡券对象ID **/
		public static final String SALEID = "saleId";
		/** 卡券图片 **/
		public static final String LOGO = "logo";
		/** 卡券类型 **/
		public static final String TYPE = "type";
		/** 业务标签 **/
		public static final String TAG = "tag";
		/** 卡券类型示意 **/
		public static final String TYPESAMPLE = "typeSample";
		/** 类型显示颜色规则 **/
		public static final String TYPESAMPLECOLOR = "typeSampleColor";
		/** 距离 （如果用户地址或商家地址，缺少一个不返回,单位m，整型）  **/
		public static final String DISTANCE = "distance";
		/** 用户地址纬度 **/
		public static final String LAT = "lat";
		/** 用户地址经度 **/
		public static final String LNG = "lng";
		/** 点赞次数 **/
		public static final String PRAISECOUNT = "praiseCount";
		/** 1：已绑定 0：未绑定 **/
		public static final String ISBINDCREDIT = "isBindCredit";
		/** 当日是否有优惠券 **/
		public static final String ISTODAY = "isToday";
		
		/** 银行领取或购买规则ID **/
		public static final String BANKID = "bankId";
		/** 银行领取或购买规则名称 **/
		public static final String BANKNAME = "bankName";
		/** 银行领取或购买规则Logo **/
		public static final String BANKLOGO = "bankLogo";
		/** 当前银行优惠支持卡券数据集 **/
		public static final String BANKSALELIST = "bankSaleList";
		/** 商家信息 **/
		public static final String SHOPINFO = "shopInfo";	
	}
	
	
	/** 卡券桌面服务卡券列表 ****/
	public static final class SaleBrandShopListTag extends BaseTag{

		/**
		 * Key for list. The keys after it are shopId, name, lng, lat, address, totalCount and
		 * distance.
		 */
		public static final String LIST = "list";
		/**
		 * Key for shopId. It is the same string as SHOPID in SaleBrandDetailsTag.
		 */
		public static final String SHOPID = "shopId";
		/**
		 * Key for name.
		 */
		public static final String NAME = "name";
		/**
		 * Key for lng. It is declared before lat here, but declaration order has no effect on how
		 * a key is looked up.
		 */
		public static final String LNG = "lng";
		/**
		 * Key for lat.
		 */
		public static final String LAT = "lat";
		/**
		 * Key for address, the same string as ADDRESS in SaleBrandDetailsTag.
		 */
		public static final String ADDRESS = "address";
		/**
		 * Key for totalCount in camel case. CreditProgressBankListTag uses total_count instead, so
		 * the two constants read different field names.
		 */
		public static final String TOTALCOUNT = "totalCount";
		/**
		 * Key for distance. The doc comment on DISTANCE in SaleHomeTag describes this key as an
		 * integer in metres that is left out when either location is missing.
		 */
		public static final String DISTANCE = "distance";
	}	
	
	/** 卡券桌面服务业务卡券列表 ****/
	public static final class SaleBrandSaleListTag extends BaseTag{

		/**
		 * Key for list. The rest of this class repeats the same keys that SalePullTag declares,
		 * only in a different order.
		 */
		public static final String LIST = "list";
		/** 优惠标签类型 **/
		public static final String TYPE = "type";
		/** 业务ID **/
		public static final String BRANDID = "brandId";
		/** 优惠卡劵ID **/
		public static final String SALEID = "saleId";
		/** 卡券名称 **/
		public static final String NAME = "name";
		/** 票券样本图 **/
		public static final String LOGO = "logo";
		/** 示意语 **/
		public static final String TYPESAMPLE = "typeSample";
		/** 背景色 **/
		public static final String TYPESAMPLECOLOR = "typeSampleColor";
		/** 业务标签 **/
		public static final String TAG = "tag";
		/** 距离 **/
		public static final String DISTANCE = "distance";
		/** 用户地址纬度 **/
		public static final String LAT = "lat";
		/** 用户地址经度 **/
		public static final String LNG = "lng";
		/** 点赞次数 **/
		public static final String PRAISECOUNT = "praiseCount";
		/** 1：已绑定 0：未绑定 **/
		public static final String ISBINDCREDIT = "isBindCredit";
		/** 当日是否有优惠券 **/
		public static final String ISTODAY = "isToday";
		/** 银行ID **/
		public static final String BANKID = "bankId";
		/** 银行名称 **/
		public static final String BANKNAME = "bankName";
		/** 银行Logo **/
		public static final String BANKLOGO = "bankLogo";
		/** 当前银行优惠支持卡券数据集 **/
		public static final String BANKSALELIST = "bankSaleList";
		/** 商家信息 **/
		public static final String SHOPINFO = "shopInfo";
	}
	
	
	
	/** 卡券桌面服务业务卡券列表 ****/
	public static final class SaleBrandBankTypelistTag extends BaseTag{

		/**
		 * Key for count, the same string that BBSThreadRankTag declares as COUNT.
		 */
		public static final String COUNT = "count";
		/**
		 * Key for list.
		 */
		public static final String LIST = "list";
		/**
		 * Key for tid. It is the same string as TID in SaleConfigTag, where the doc comment on
		 * that key describes it as a business id.
		 */
		public static final String TID = "tid";
		/**
		 * Key for name.
		 */
		public static final String NAME = "name";
	}
	
	
	
	
	/** 卡券桌面服务卡券详情 ****/
	public static final class SaleBrandDetailsTag extends BaseTag{
		/** 优惠卡券ID **/
		public static final String SALEID = "saleId";
		/** 卡券图片 **/
		public static final String LOGO = "logo";
		/** 卡券名称 **/
		public static final String NAME = "name";
		/** 业务标签 **/
		public static final String TAG = "tag";
		/** 商家信息 **/
		public static final String SHOPINFO = "shopInfo";
		/** 银行ID **/
		public static final String BANKID = "bankId";
		/** 银行名称 **/
		public static final String BANKNAME = "bankName";
		/** 银行Logo **/
		public static final String BANKLOGO = "bankLogo";
		/** 优惠卡券描述 **/
		public static final String SALEDESC = "saleDesc";
		/** 银行支持优惠卡券数据集 **/
		public static final String BANKSALELIST = "bankSaleList";
		/** 信用卡公司支持优惠卡券数据集 **/
		public static final String CREDITORGSALELIST = "creditOrgSaleList";
		/** 品牌卡券数据集 **/
		public static final String RECOMMENDBRANDSALELIST = "recommendBrandSaleList";
		
		/** 品牌ID **/
		public static final String BRANDID = "brandId";
		/** 当前品牌卡券商家数量 **/
		public static final String SHOPCOUNT = "shopCount";
		/** 用户情况下距离最近的门店ID **/
		public static final String SHOPID = "shopId";
		/** 商家地址 **/
		public static final String ADDRESS = "address";
		/** 品牌电话 **/
		public static final String TEL = "tel";
		/** 当前品牌卡券点赞数 **/
		public static final String PRAISECOUNT = "praiseCount";
		/** 当日是否有优惠券 **/
		public static final String ISTODAY = "isToday";
		/** 距离 （如果用户地址或商家地址，缺少一个不返回,单位m，整型）  **/
		public static final String DISTANCE = "distance";
		/** 示意语 **/
		public static final String TYPESAMPLE = "typeSample";
		/** 背景色 **/
		public static final String TYPESAMPLECOLOR = "typeSampleColor";
		/** 经度 **/
		public static final String LNG = "lng";
		/** 纬度 **/
		public static final String LAT = "lat";
		/** 类型 **/
		public static final String TYPE = "type";
		/** 分享链接 **/
		public static final String SHAREURL = "shareUrl";
		/** 卡券图片列表 **/
		public static final String DETAILIMGLIST = "detailImgList";
		/** 信用卡公司ID **/
		public static final String ORGID = "orgId";
		/** 信用卡公司名称 **/
		public static final String ORGNAME = "orgName";
		/** 信用卡公司Logo **/
		public static final String ORGLOGO = "orgLogo";
		
		/** 1：已绑定 0：未绑定 **/
		public static final String ISBINDCREDIT = "isBindCredit";
		/** 用户点赞品牌
		 * 0、未点赞
		 *  1、点赞
		 */
		public static final String ISPRAISED = "isPraised";
	}
	
	/** 卡券桌面服务专题列表 ****/
	public static final class SaleSpecialListTag extends BaseTag{

		/** 卡劵列表 **/
		public static final String LIST = "list";
		/** 1:可领取;2:未满足领取条件，跳转page列表页 **/
		public static final String ISAPPLYCREDIT = "isApplyCredit";
		/** 专题ID **/
		public static final String SPECIALID = "specialId";
		/** 专题标题 **/
		public static final String TITLE = "title";
		/** 155*155 专图 **/
		public static final String SAMPLEIMG = "sampleImg";
		/**  分享链接 **/
		public static final String SHAREURL = "shareUrl";
		/** 银行ID **/
		public static final String BANKID = "bankId";
		/** 银行名称 **/
		public static final String BANKNAME = "bankName";
		/** 银行Logo **/
		public static final String BANKLOGO = "bankLogo";
		/** 银行Info **/
		public static final String BANKINFO = "bankInfo";
	
	}
	
	/** 卡券桌面服务银行详情 ****/
	public static final class SaleBankDetailsTag extends BaseTag{

		/**
		 * Key for list. This class also declares BANKSALELIST, so one class covers both of these
		 * field names.
		 */
		public static final String LIST = "list";
		/**
		 * Key for bankSaleList, the same camel-case string as in the other sale classes.
		 */
		public static final String BANKSALELIST = "bankSaleList";
		
		/** 卡券ID **/
		public static final String SALEID = "saleId";
		/** 卡券名称 **/
		public static final String NAME = "name";
		/** 卡券Logo**/
		public static final String LOGO = "logo";
		/** 卡券示意词 **/
		public static final String TYPESAMPLE = "typeSample";
		/** 卡券颜色 **/
		public static final String TYPESAMPLECOLOR = "typeSampleColor";
		/** 卡券类型 **/
		public static final String TYPE = "type";
		/** 点赞次数 **/
		public static final String PRAISECOUNT = "praiseCount";
		/** 标签 **/
		public static final String TAG = "tag";
		/** 经度 **/
		public static final String LNG = "lng";
		/** 纬度 **/
		public static final String LAT = "lat";
		/** 距离 **/
		public static final String DISTANCE = "distance";
		/** 1：已绑定 0：未绑定 **/
		public static final String ISBINDCREDIT = "isBindCredit";
		/** 当日是否有优惠券 1 代表全天 **/
		public static final String ISTODAY = "isToday";
		/** 业务ID **/
		public static final String BRANDID = "brandId";
		/** 业务数量 **/
		public static final String BRANDCOUNT = "brandCount";
		/** 银行ID **/
		public static final String BANKID = "bankId";
		/** 银行名称 **/
		public static final String BANKNAME = "bankName";
		/** 银行Logo **/
		public static final String BANKLOGO = "bankLogo";
		/** 分享链接 **/
		public static final String SHAREURL = "shareUrl";
		/** 商家信息 **/
		public static final String SHOPINFO = "shopInfo";
	}
	
	
	/** 卡券桌面服务专题详情 ****/
	public static final class SaleSpecialDetailTag extends BaseTag{

		/**
		 * Key for isApplyCredit. The doc comment on this same key in SaleSpecialListTag lists its
		 * values 1 and 2.
		 */
		public static final String ISAPPLYCREDIT = "isApplyCredit";
		/**
		 * Key for specialId, the same string as in SaleHomeTag and SaleSpecialListTag.
		 */
		public static final String SPECIALID = "specialId";
		/**
		 * Key for title.
		 */
		public static final String TITLE = "title";
		/** 专题内容 */
		public static final String CONTENT = "content";
		/** 清晰特色大图 */
		public static final String DETAILIMG = "detailImg";
		/**
		 * Key for shareUrl with a capital U. It does not match the lower-case shareurl used by the
		 * forum classes.
		 */
		public static final String SHAREURL = "shareUrl";
		/**
		 * Key for bankId.
		 */
		public static final String BANKID = "bankId";
		/**
		 * Key for bankName.
		 */
		public static final String BANKNAME = "bankName";
		/**
		 * Key for bankLogo.
		 */
		public static final String BANKLOGO = "bankLogo";
		/**
		 * Key for bankInfo, the same string as in SaleHomeTag and SaleSpecialListTag.
		 */
		public static final String BANKINFO = "bankInfo";
		/**
		 * Key for bankSaleList.
		 */
		public static final String BANKSALELIST = "bankSaleList";
		/**
		 * Key for brandSaleList. It is the same string as BRANDSALELIST in SaleHomeTag.
		 */
		public static final String BRANDSALELIST = "brandSaleList";
		
		/**
		 * Key for saleId.
		 */
		public static final String SALEID = "saleId";
		/**
		 * Key for brandId.
		 */
		public static final String BRANDID = "brandId";
		/**
		 * Key for name.
		 */
		public static final String NAME = "name";
		/**
		 * Key for logo.
		 */
		public static final String LOGO = "logo";
		/**
		 * Key for type. Many classes in this file declare TYPE, and each documents it differently,
		 * so its meaning follows the response it is read from.
		 */
		public static final String TYPE = "type";
		/** 卡券示意词 */
		public static final String TYPESAMPLE = "typeSample";
		/** 卡券颜色 */
		public static final String TYPESAMPLECOLOR = "typeSampleColor";
		/**
		 * Key for lat.
		 */
		public static final String LAT = "lat";
		/**
		 * Key for lng. It is declared after lat here, but declaration order has no effect on how a
		 * key is looked up.
		 */
		public static final String LNG = "lng";
		/**
		 * Key for tag in the singular. It is not the plural tags key used by the interview and
		 * loan classes.
		 */
		public static final String TAG = "tag";
		/**
		 * Key for distance. The doc comment on this key in SaleHomeTag describes its unit and when
		 * it is left out.
		 */
		public static final String DISTANCE = "distance";
		/**
		 * Key for praiseCount.
		 */
		public static final String PRAISECOUNT = "praiseCount";
		/**
		 * Key for shopInfo, the same string as SHOPINFO in the other sale classes.
		 */
		public static final String SHOPINFO = "shopInfo";

	}
	
	//############################银行信息接口##############################

	public static final class BankBranchListTag extends BaseTag{
		/**
		 * Key for address. The keys in this class mix snake case with the camel-case isHadNext
		 * below.
		 */
		public static final String ADDRESS = "address";
		/**
		 * Key for branch_name.
		 */
		public static final String BRANCH_NAME = "branch_name";
		/**
		 * Key for telephone. SaleBrandDetailsTag uses the shorter tel, which is a different field
		 * name.
		 */
		public static final String TELEPHONE = "telephone";
		/**
		 * Key for branch_id.
		 */
		public static final String BRANCH_ID = "branch_id";
		/**
		 * Key for list.
		 */
		public static final String LIST = "list";
		/**
		 * Key for branch_location_lat. This class does not use the plain lat key that the sale
		 * classes read.
		 */
		public static final String BRANCH_LOCATION_LAT = "branch_location_lat";
		/**
		 * Key for branch_location_lng. This class does not use the plain lng key that the sale
		 * classes read.
		 */
		public static final String BRANCH_LOCATION_LNG = "branch_location_lng";
		/**
		 * Key for isHadNext, the same camel-case string as ISHADNEXT in CreditListTag,
		 * CreditHistoryListTag and CreditProgressBankListTag.
		 */
		public static final String ISHADNEXT = "isHadNext";
	}
	
	//############################贷款接口##############################
	
	/** 贷款产品列表接口定义的标签 */
	public static final class LoanProductListTag extends BaseTag{
		/**
		 * Key for list. LoanHistoryListTag below reads its entries under historyList and
		 * recommendLoanList instead.
		 */
		public static final String LIST = "list";
		/**
		 * Key for pid.
		 */
		public static final String PID = "pid";
		/**
		 * Key for title.
		 */
		public static final String TITLE = "title";
		/**
		 * Key for logo.
		 */
		public static final String LOGO = "logo";
		/**
		 * Key for image. It has no counterpart in LoanHistoryListTag.
		 */
		public static final String IMAGE = "image";
		/**
		 * Key for desc. It has no counterpart in LoanHistoryListTag.
		 */
		public static final String DESC = "desc";
		/**
		 * Key for amount.
		 */
		public static final String AMOUNT = "amount";
		/**
		 * Key for deadline.
		 */
		public static final String DEADLINE = "deadline";
		/**
		 * Key for service. It has no counterpart in LoanHistoryListTag.
		 */
		public static final String SERVICE = "service";
		/**
		 * Key for tags.
		 */
		public static final String TAGS = "tags";
		/**
		 * Key for tips.
		 */
		public static final String TIPS = "tips";
		/**
		 * Key for corner.
		 */
		public static final String CORNER = "corner";
		/**
		 * Key for url.
		 */
		public static final String URL = "url";
	}
	
	/** 贷款浏览记录接口定义的标签 */
	public static final class LoanHistoryListTag extends BaseTag{
		/** 浏览记录列表 */
		public static final String HISTORYLIST = "historyList";
		/** 推荐贷款列表 */
		public static final String RECOMMENDLOANLIST = "recommendLoanList";
		/**
		 * Key for pid. From here to URL, the values equal those of LoanProductListTag, except that
		 * image, desc and service are absent.
		 */
		public static final String PID = "pid";
		/**
		 * Key for title.
		 */
		public static final String TITLE = "title";
		/**
		 * Key for logo.
		 */
		public static final String LOGO = "logo";
		/**
		 * Key for amount.
		 */
		public static final String AMOUNT = "amount";
		/**
		 * Key for deadline.
		 */
		public static final String DEADLINE = "deadline";
		/**
		 * Key for tags.
		 */
		public static final String TAGS = "tags";
		/**
		 * Key for tips.
		 */
		public static final String TIPS = "tips";
		/**
		 * Key for corner.
		 */
		public static final String CORNER = "corner";
		/**
		 * Key for url.
		 */
		public static final String URL = "url";
		/**
		 * Key for updateTime. It is the one key in this class that LoanProductListTag lacks.
		 */
		public static final String UPDATETIME = "updateTime";
	}
	
	//############################理财贷款接口##############################
	
	/** 手机认证获取验证码接口定义的标签 */
	public static final class LCAuthPhoneGetcodeTag extends BaseTag{
		/**
		 * Key for status. The four authentication classes that follow each declare status and
		 * content with these same values.
		 */
		public static final String STATUS = "status";
		/**
		 * Key for content.
		 */
		public static final String CONTENT = "content";
	}
	
	/** 手机认证提交接口定义的标签 */
	public static final class LCAuthPhoneSubmitTag extends BaseTag{
		/**
		 * Key for status, the same value as in LCAuthPhoneGetcodeTag.
		 */
		public static final String STATUS = "status";
		/**
		 * Key for content, the same value as in LCAuthPhoneGetcodeTag.
		 */
		public static final String CONTENT = "content";
	}
	
	/** 服务密码认证获取验证码接口定义的标签 */
	public static final class LCAuthServicePasswordGetcodeTag extends BaseTag{
		/**
		 * Key for status.
		 */
		public static final String STATUS = "status";
		/**
		 * Key for content.
		 */
		public static final String CONTENT = "content";
		/**
		 * Key for method. Among the authentication classes, only this one declares it.
		 */
		public static final String METHOD = "method";
	}
	
	/** 服务密码认证提交接口定义的标签 */
	public static final class LCAuthServicePasswordSubmitTag extends BaseTag{
		/**
		 * Key for status.
		 */
		public static final String STATUS = "status";
		/**
		 * Key for content.
		 */
		public static final String CONTENT = "content";
	}
	
	/** 银行征信提示详情接口定义的标签 */
	public static final class LCBankCardsBankCreditPromptDetailsTag extends BaseTag{
		/** 提示 */
		public static final String TITLE = "prompt";
		/** 个人征信授权地址 */
		public static final String URL = "personalCreditAuthUrl";
	}
	
	/** 绑定信用卡提交接口定义的标签 */
	public static final class LCBankCardsBindCreditCardSubmitTag extends BaseTag{
		/**
		 * Key for bankCardID, with a capital ID. Key lookups are exact, so bankCardId would not
		 * match.
		 */
		public static final String BANKCARDID = "bankCardID";
		/**
		 * Key for bankCardNo.
		 */
		public static final String BANKCARDNO = "bankCardNo";
		/**
		 * Key for bankCardType.
		 */
		public static final String BANKCARDTYPE = "bankCardType";
		/**
		 * Key for autoRepayment.
		 */
		public static final String AUTOREPAYMENT = "autoRepayment";
		/**
		 * Key for auto_bind, in snake case among camel-case neighbours.
		 * LCBankCardsBindDebitCardSubmitTag does not declare it.
		 */
		public static final String AUTO_BIND = "auto_bind";
		/**
		 * Key for bank_info. It is the same string as BANK_INFO in the forum post classes.
		 */
		public static final String BANK_INFO = "bank_info";
		/**
		 * Key for bank_id.
		 */
		public static final String BANK_ID = "bank_id";
		/**
		 * Key for bank_name.
		 */
		public static final String BANK_NAME = "bank_name";
		/**
		 * Key for bank_logo.
		 */
		public static final String BANK_LOGO = "bank_logo";
	}
	
	/** 绑定储蓄卡提交接口定义的标签 */
	public static final class LCBankCardsBindDebitCardSubmitTag extends BaseTag{
		/**
		 * Key for bankCardID. The keys in this class equal those in
		 * LCBankCardsBindCreditCardSubmitTag, minus auto_bind.
		 */
		public static final String BANKCARDID = "bankCardID";
		/**
		 * Key for bankCardNo.
		 */
		public static final String BANKCARDNO = "bankCardNo";
		/**
		 * Key for bankCardType.
		 */
		public static final String BANKCARDTYPE = "bankCardType";
		/**
		 * Key for autoRepayment.
		 */
		public static final String AUTOREPAYMENT = "autoRepayment";
		/**
		 * Key for bank_info.
		 */
		public static final String BANK_INFO = "bank_info";
		/**
		 * Key for bank_id.
		 */
		public static final String BANK_ID = "bank_id";
		/**
		 * Key for bank_name.
		 */
		public static final String BANK_NAME = "bank_name";
		/**
		 * Key for bank_logo.
		 */
		public static final String BANK_LOGO = "bank_logo";
	}
	
	/** 银行卡列表接口定义的标签 */
	public static final class LCBankCardsCardListTag extends BaseTag{
		/**
		 * Key for list. The remaining keys repeat those of LCBankCardsBindDebitCardSubmitTag.
		 */
		public static final String LIST = "list";
		/**
		 * Key for bankCardID.
		 */
		public static final String BANKCARDID = "bankCardID";
		/**
		 * Key for bankCardNo.
		 */
		public static final String BANKCARDNO = "bankCardNo";
		/**
		 * Key for bankCardType.
		 */
		public static final String BANKCARDTYPE = "bankCardType";
		/**
		 * Key for autoRepayment.
		 */
		public static final String AUTOREPAYMENT = "autoRepayment";
		/**
		 * Key for bank_info.
		 */
		public static final String BANK_INFO = "bank_info";
		/**
		 * Key for bank_id.
		 */
		public static final String BANK_ID = "bank_id";
		/**
		 * Key for bank_name.
		 */
		public static final String BANK_NAME = "bank_name";
		/**
		 * Key for bank_logo.
		 */
		public static final String BANK_LOGO = "bank_logo";
	}
	
	/** 获取银行详情接口定义的标签 */
	public static final class LCBankCardsGetBankDetailsTag extends BaseTag{
		/**
		 * Key for bank_id. The three keys here are also found in the card classes above.
		 */
		public static final String BANK_ID = "bank_id";
		/**
		 * Key for bank_name.
		 */
		public static final String BANK_NAME = "bank_name";
		/**
		 * Key for bank_logo.
		 */
		public static final String BANK_LOGO = "bank_logo";
	}
	
	/** 协议列表接口定义的标签 */
	public static final class LCBankCardsProtocolsListTag extends BaseTag{
		/**
		 * Key for list.
		 */
		public static final String LIST = "list";
		/**
		 * Key for title.
		 */
		public static final String TITLE = "title";
		/**
		 * Key for type.
		 */
		public static final String TYPE = "type";
		/**
		 * Key for url.
		 */
		public static final String URL = "url";
	}
	
	/** 借款记录列表接口定义的标签 */
	public static final class LCLoansHistoryListTag extends BaseTag{
		/**
		 * Key for list.
		 */
		public static final String LIST = "list";
		/**
		 * Key for bankName in camel case. The card classes above use bank_name, which is a
		 * different field name.
		 */
		public static final String BANKNAME = "bankName";
		/**
		 * Key for bankCardNo.
		 */
		public static final String BANKCARDNO = "bankCardNo";
		/**
		 * Key for bankCardType.
		 */
		public static final String BANKCARDTYPE = "bankCardType";
		/**
		 * Key for instalmentTotalCount, spelled with one l in instalment. LCRepaymentsPlansListTag
		 * declares the same string.
		 */
		public static final String INSTALMENTTOTALCOUNT = "instalmentTotalCount";
		/**
		 * Key for loanStatus.
		 */
		public static final String LOANSTATUS = "loanStatus";
		/**
		 * Key for loanType.
		 */
		public static final String LOANTYPE = "loanType";
		/**
		 * Key for payTime.
		 */
		public static final String PAYTIME = "payTime";
		/**
		 * Key for repayAmtByPeriod.
		 */
		public static final String REPAYAMTBYPERIOD = "repayAmtByPeriod";
		/**
		 * Key for repayCapitalByPeriod.
		 */
		public static final String REPAYCAPITALBYPERIOD = "repayCapitalByPeriod";
		/**
		 * Key for repayFeeByPeriod.
		 */
		public static final String REPAYFEEBYPERIOD = "repayFeeByPeriod";
		/**
		 * Key for transAmt.
		 */
		public static final String TRANSAMT = "transAmt";
		/**
		 * Key for transTime.
		 */
		public static final String TRANSTIME = "transTime";
	}
	
	/** 借款提交接口定义的标签 */
	public static final class LCLoansSubmitTag extends BaseTag{
		/**
		 * Key for bank.
		 */
		public static final String BANK = "bank";
		/**
		 * Key for overduePrompt.
		 */
		public static final String OVERDUEPROMPT = "overduePrompt";
		/**
		 * Key for transSeqNo with a capital N. LCRepaymentsRepayListTag reads transSeqno in lower
		 * case, and exact lookup treats these as two different fields.
		 */
		public static final String TRANSSEQNO = "transSeqNo";
	}
	
	/** 费率计算详情接口定义的标签 */
	public static final class LCRatesCalculateDetailsTag extends BaseTag{
		/**
		 * Key for capitalAmount.
		 */
		public static final String CAPITALAMOUNT = "capitalAmount";
		/**
		 * Key for creditCouponAmount.
		 */
		public static final String CREDITCOUPONAMOUNT = "creditCouponAmount";
		/**
		 * Key for creditCouponPercent.
		 */
		public static final String CREDITCOUPONPERCENT = "creditCouponPercent";
		/**
		 * Key for custLevelDesc, the same string as CUSTLEVELDESC in LCUserDetailsTag.
		 */
		public static final String CUSTLEVELDESC = "custLevelDesc";
		/**
		 * Key for custLevelDiscount, the same string as CUSTLEVELDISCOUNT in LCUserDetailsTag.
		 */
		public static final String CUSTLEVELDISCOUNT = "custLevelDiscount";
		/**
		 * Key for feeAmount.
		 */
		public static final String FEEAMOUNT = "feeAmount";
		/**
		 * Key for monthlyInterest.
		 */
		public static final String MONTHLYINTEREST = "monthlyInterest";
		/**
		 * Key for totalCouponFeeAmount.
		 */
		public static final String TOTALCOUPONFEEAMOUNT = "totalCouponFeeAmount";
		/**
		 * Key for totalFeeAmount.
		 */
		public static final String TOTALFEEAMOUNT = "totalFeeAmount";
		/**
		 * Key for totalFreeFeeCount.
		 */
		public static final String TOTALFREEFEECOUNT = "totalFreeFeeCount";
		/**
		 * Key for totalServiceChargeFeeAmount.
		 */
		public static final String TOTALSERVICECHARGEFEEAMOUNT = "totalServiceChargeFeeAmount";
	}
	
	/** 还款计划列表接口定义的标签 */
	public static final class LCRepaymentsPlansListTag extends BaseTag{
		/**
		 * Key for list.
		 */
		public static final String LIST = "list";
		/**
		 * Key for bankName.
		 */
		public static final String BANKNAME = "bankName";
		/**
		 * Key for bankCardNo.
		 */
		public static final String BANKCARDNO = "bankCardNo";
		/**
		 * Key for capital, the same string as CAPITAL in LCUserDetailsTag.
		 */
		public static final String CAPITAL = "capital";
		/**
		 * Key for commissionCharge.
		 */
		public static final String COMMISSIONCHARGE = "commissionCharge";
		/**
		 * Key for expiryCharge.
		 */
		public static final String EXPIRYCHARGE = "expiryCharge";
		/**
		 * Key for fee.
		 */
		public static final String FEE = "fee";
		/**
		 * Key for instalmentCount, spelled with one l, whereas LCUserDetailsTag uses installments
		 * with two.
		 */
		public static final String INSTALMENTCOUNT = "instalmentCount";
		/**
		 * Key for instalmentTotalCount, the same string as in LCLoansHistoryListTag.
		 */
		public static final String INSTALMENTTOTALCOUNT = "instalmentTotalCount";
		/**
		 * Key for interest, the same string as INTEREST in LCUserDetailsTag.
		 */
		public static final String INTEREST = "interest";
		/**
		 * Key for orderNo.
		 */
		public static final String ORDERNO = "orderNo";
		/**
		 * Key for overdueDay, the same string as OVERDUEDAY in LCUserDetailsTag.
		 */
		public static final String OVERDUEDAY = "overdueDay";
		/**
		 * Key for overdueFee, the same string as OVERDUEFEE in LCUserDetailsTag.
		 */
		public static final String OVERDUEFEE = "overdueFee";
		/**
		 * Key for repaymentDate.
		 */
		public static final String REPAYMENTDATE = "repaymentDate";
		/**
		 * Key for serviceChargeFee.
		 */
		public static final String SERVICECHARGEFEE = "serviceChargeFee";
		/**
		 * Key for status.
		 */
		public static final String STATUS = "status";
		/**
		 * Key for totalAmount, the same string as TOTALAMOUNT in LCUserDetailsTag.
		 */
		public static final String TOTALAMOUNT = "totalAmount";
	}
	
	/** 还款记录列表接口定义的标签 */
	public static final class LCRepaymentsRepayListTag extends BaseTag{
		/**
		 * Key for list.
		 */
		public static final String LIST = "list";
		/**
		 * Key for bankName.
		 */
		public static final String BANKNAME = "bankName";
		/**
		 * Key for bankCardNo.
		 */
		public static final String BANKCARDNO = "bankCardNo";
		/**
		 * Key for repayAmt.
		 */
		public static final String REPAYAMT = "repayAmt";
		/**
		 * Key for repayCount.
		 */
		public static final String REPAYCOUNT = "repayCount";
		/**
		 * Key for repayResume.
		 */
		public static final String REPAYRESUME = "repayResume";
		/**
		 * Key for repayStatus. LCRepaymentsSubmitTag uses the longer repaymentStatus, which is a
		 * different field name.
		 */
		public static final String REPAYSTATUS = "repayStatus";
		/**
		 * Key for repayTime.
		 */
		public static final String REPAYTIME = "repayTime";
		/**
		 * Key for transSeqno with a lower-case n. It does not match the transSeqNo key of
		 * LCLoansSubmitTag.
		 */
		public static final String TRANSSEQNO = "transSeqno";
	}
	
	/** 还款提交接口定义的标签 */
	public static final class LCRepaymentsSubmitTag extends BaseTag{
		/**
		 * Key for repaymentStatus. LCRepaymentsRepayListTag uses repayStatus, which is a different
		 * field name.
		 */
		public static final String REPAYMENTSTATUS = "repaymentStatus";
		/**
		 * Key for repaySeqNo.
		 */
		public static final String REPAYSEQNO = "repaySeqNo";
	}
	
	/** 理财贷款用户详情接口定义的标签 */
	public static final class LCUserDetailsTag extends BaseTag{
		/**
		 * Key for name.
		 */
		public static final String NAME = "name";
		/**
		 * Key for idNo.
		 */
		public static final String IDNO = "idNo";
		/**
		 * Key for mobilePhoneNo.
		 */
		public static final String MOBILEPHONENO = "mobilePhoneNo";
		/**
		 * Key for status.
		 */
		public static final String STATUS = "status";
		/**
		 * Key for dataStatus, which is a separate field from status above.
		 */
		public static final String DATASTATUS = "dataStatus";
		/**
		 * Key for type.
		 */
		public static final String TYPE = "type";
		/**
		 * Key for desc.
		 */
		public static final String DESC = "desc";
		/**
		 * Key for isHasPayPwd.
		 */
		public static final String ISHASPAYPWD = "isHasPayPwd";
		/**
		 * Key for creditLimit.
		 */
		public static final String CREDITLIMIT = "creditLimit";
		/**
		 * Key for availableLimit.
		 */
		public static final String AVAILABLELIMIT = "availableLimit";
		/**
		 * Key for minLoanAmount.
		 */
		public static final String MINLOANAMOUNT = "minLoanAmount";
		/**
		 * Key for maxPilotCalcuAmount.
		 */
		public static final String MAXPILOTCALCUAMOUNT = "maxPilotCalcuAmount";
		/**
		 * Key for installments, spelled with a double l. The repayment plan keys use instalment
		 * with one l, and each key must match its own response exactly.
		 */
		public static final String INSTALLMENTS = "installments";
		/**
		 * Key for custLevelDesc, the same string as in LCRatesCalculateDetailsTag.
		 */
		public static final String CUSTLEVELDESC = "custLevelDesc";
		/**
		 * Key for custLevelDiscount, the same string as in LCRatesCalculateDetailsTag.
		 */
		public static final String CUSTLEVELDISCOUNT = "custLevelDiscount";
		/**
		 * Key for all.
		 */
		public static final String ALL = "all";
		/**
		 * Key for allDiscount.
		 */
		public static final String ALLDISCOUNT = "allDiscount";
		/**
		 * Key for creditDiscount.
		 */
		public static final String CREDITDISCOUNT = "creditDiscount";
		/**
		 * Key for totalRepaymentInfo. The keys from here to the end of the class repeat strings
		 * that LCRepaymentsPlansListTag also declares.
		 */
		public static final String TOTALREPAYMENTINFO = "totalRepaymentInfo";
		/**
		 * Key for totalAmount.
		 */
		public static final String TOTALAMOUNT = "totalAmount";
		/**
		 * Key for capital.
		 */
		public static final String CAPITAL = "capital";
		/**
		 * Key for interest.
		 */
		public static final String INTEREST = "interest";
		/**
		 * Key for overdueDay.
		 */
		public static final String OVERDUEDAY = "overdueDay";
		/**
		 * Key for overdueFee.
		 */
		public static final String OVERDUEFEE = "overdueFee";
	}
	
}
