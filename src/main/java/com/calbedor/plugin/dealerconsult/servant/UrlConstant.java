/*
 * Holds every endpoint URL used by the dealer-consult servants; each one joins one of four hosts
 * with a fixed path. Each host is chosen from AppConfig.isDebug when the class is initialized: the
 * debug host when true, the release host otherwise. Because all fields are static final, that
 * choice does not change while the class stays loaded. Servants in this package pass these
 * constants either to URLFormatter or straight to getData, for example ADD_INTENT2, TRY_DRIVING,
 * UPLOAD_IMAGE and GET_INTENT_TEMPLATE.
 */
package com.calbedor.plugin.dealerconsult.servant;

import com.calbedor.plugin.dealerconsult.AppConfig;

/**
 * Contains only constants. The hosts are private, so callers can use only the full endpoint
 * strings. The message host serves the chat token, send, poll, history and image-upload paths. The
 * dealer host serves the dealer, intent, bargain and test-drive paths, and the two robot hosts
 * serve the robot question, order-recommend and robot chat paths.
 */
public class UrlConstant {

    /**
     * 即时通讯用域名
     */
    private static final String HOST_MESSAGE = AppConfig.isDebug ? "http://chat-message.test.example"
            : "https://chat-message.example";
    /**
     * 域名
     */
    private static final String HOST_DEALER = AppConfig.isDebug ? "http://dealer-service.test.example"
            : "https://dealer-service.example";
    /**
     * Host for the robot question-list and order-recommend paths; the debug value uses http and
     * the release value https.
     */
    private static final String HOST_ROBOT = AppConfig.isDebug ? "http://assistant-api.test.example"
            : "https://assistant-api.example";
    /**
     * Host for the robot chat send, poll and history paths, with the same debug switch as the
     * others. Every host is declared above the constants that read it, and that order must be kept
     * because those constants are built while the class initializes.
     */
    private static final String HOST_ROBOTIM = AppConfig.isDebug ? "http://assistant-chat.test.example"
            : "https://assistant-chat.example";

    /**
     * im连接即时通讯服务器时所需要的参数(token)
     */
    public static final String GET_TOKEN = UrlConstant.HOST_MESSAGE + "/api/im/getToken";
    /**
     * 新消息，发送给服务端
     */
    public static final String ADD_MESSAGE = UrlConstant.HOST_MESSAGE + "/api/im/addMessage";
    /**
     * 获取消息(轮询)
     */
    public static final String GET_MESSAGE = UrlConstant.HOST_MESSAGE + "/api/im/getMessage";
    /**
     * 获取历史消息列表
     */
    public static final String GET_HISTORY_MESSAGE = UrlConstant.HOST_MESSAGE + "/api/im/historymessagelist";
    /**
     * 向服务端上传图片
     */
    public static final String UPLOAD_IMAGE = UrlConstant.HOST_MESSAGE + "/api/im/uploadImage";

    /**
     * 发送对话状态
     */
    public static final String NOTICE_CHAT_STATUS = UrlConstant.HOST_DEALER + "/api/noticeChatStatus";
    /**
     * 获取经销商信息
     */
    public static final String GET_DEALER = UrlConstant.HOST_DEALER + "/api/dealer/getDealer";
    /**
     * 试驾
     */
    public static final String TRY_DRIVING = UrlConstant.HOST_DEALER + "/api/dealer/tryDriving";
    /**
     * 推荐意向单
     */
    public static final String ADD_INTENT = UrlConstant.HOST_DEALER + "/api/intent/addIntent";
    /**
     * 推荐意向单2
     */
    public static final String ADD_INTENT2 = UrlConstant.HOST_DEALER + "/api/intent/addIntent2";
    /**
     * 获取意向单相关模板
     */
    public static final String GET_INTENT_TEMPLATE = UrlConstant.HOST_DEALER + "/api/intent/getIntentTemplate";
    /**
     * 经销商列表
     */
    public static final String DEALER_LIST = UrlConstant.HOST_DEALER + "/api/dealer/list";
    /**
     * 未读消息
     */
    public static final String UNREADMGS = UrlConstant.HOST_DEALER + "/api/unReadMgs";
    /**
     * 历史意向单列表
     */
    public static final String GET_INTENT_SESSIONS = UrlConstant.HOST_DEALER + "/api/intent/getIntentSessions";
    /**
     * 获取车系车型
     */
    public static final String GET_CAR_SERIES = UrlConstant.HOST_DEALER + "/api/intent/getCarSeries";
    /**
     * 根据经销商id获取车系
     */
    public static final String GET_SERIES_BY_DEALER = UrlConstant.HOST_DEALER + "/api/dealer/findSeriesListByDealerId";
    /**
     * 根据车系
     * 经销商id
     * 获取车型
     */
    public static final String GET_SPECS_BY_DEALER_AND_SERIE = UrlConstant.HOST_DEALER + "/api/dealer/findSeriesSpecList";
    /**
     * 获取推荐问题
     */
    public static final String GET_RECOMMEND_QUESTION = UrlConstant.HOST_DEALER + "/api/dealer/question/getQuestionCardInfo";
    /**
     * 获取推荐经销商列表
     */
    public static final String GET_MORE_DEALERS = UrlConstant.HOST_DEALER + "/api/intent/getMoreDealerList";
    /**
     * 获取机器人常见提问
     */
    public static final String GET_ROBOT_QUESTION_LIST = UrlConstant.HOST_ROBOT + "/api/robot/question/getRobotQuestionList";
    /**
     * 机器人IM 新消息，发送给服务端
     */
    public static final String ROBOT_ADD_MESSAGE = UrlConstant.HOST_ROBOTIM + "/api/im/robot/addMessage";
    /**
     * 机器人IM 获取消息(轮询)
     */
    public static final String ROBOT_GET_MESSAGE = UrlConstant.HOST_ROBOTIM + "/api/im/robot/getMessage";
    /**
     * 机器人IM 获取历史消息列表
     */
    public static final String ROBOT_GET_HISTORY_MESSAGE = UrlConstant.HOST_ROBOTIM + "/api/im/robot/historymessagelist";

    /**
     * 获取车辆底价提示信息和开关状态
     */
    public static final String GET_BARGAIN_INFO = UrlConstant.HOST_DEALER + "/api/bargain/findBargainTitleAndIsShow";
    /**
     * 拿到此车最新最低价格信息
     */
    public static final String GET_BARGAIN_DETAIL = UrlConstant.HOST_DEALER + "/api/bargain/findSpecBargainDetail";
    /**
     * 获取同城更多经销商
     */
    public static final String GET_MORE_DEALERS2 = UrlConstant.HOST_DEALER + "/api/bargain/findMoreSealerInCity";
    /**
     * 获取订单推荐车系车型
     */
    public static final String GET_ORDER_RECOMMEND_SERIESSPEC = UrlConstant.HOST_ROBOT + "/api/robot/bargin/getOrderRecommendSeriesSpec";
    /**
     * 根据城市id和车系id获取车型
     */
    public static final String GET_CAR_SPECS_BY_CITY_AND_SERIESID = UrlConstant.HOST_DEALER + "/api/bargain/getCarSpecInfos";
    /**
     * 获取机器人分类问题列表
     */
    public static final String GET_RECOMMEND_QUESTION_OF_IMROBOT = UrlConstant.HOST_ROBOT + "/api/robot/question/getClassifyRobotQuestionList";
}
