/*
 * Holds the string keys sent with page-view, show and click events for the dealer chat screens:
 * message center, chat page, order page, rush-order cards, robot chat and bargain cards. The class
 * has only public static String fields and no methods or state. Many show and click constants
 * share one value, and three open-card constants share one, so a key by itself does not separate a
 * display from a tap. The fields from IM_RUSH_ORDER_CTDOWN_SHOW onward are declared without final,
 * so their values can be reassigned at run time.
 */
package com.calbedor.plugin.dealerconsult.pv;

/**
 * No constructor is declared, so Java supplies a public no-argument one, though no instance is
 * needed to read the static keys.
 */
public class PVkeys {
    /**
     * PV
     */

    // 进入消息中心
    public static final String IM_MY_XX_PAGE_PV = "IM_my_xx_page";
    // 右上角返回点击
    public static final String IM_MY_XX_PAGE_RIGHT_BACK_CLICK = "IM_my_xx_page_right_back";
    // 客服中心进入与4S对话列表
    public static final String IM_MY_XX_PAGE_OPEN_SHOW = "IM_my_xx_page_open";
    /**
     * Same value as IM_MY_XX_PAGE_OPEN_SHOW: the open card's show, success and click events all
     * report "IM_my_xx_page_open", so changing one of the three strings splits them apart.
     */
    public static final String IM_MY_XX_PAGE_OPEN_SUCCESS = "IM_my_xx_page_open";
    /**
     * Third name for the same key string; editing only this value would make clicks report under a
     * different key from shows and successes.
     */
    public static final String IM_MY_XX_PAGE_OPEN_CLICK = "IM_my_xx_page_open";
    // 更多4S厂商提问卡片-点击
    public static final String IM_MORE_4S_ASK_CLICK = "IM_more_4s_ask";

    // 点击进入IM聊天页
    public static final String IM_DLR_LIST_CLICK = "IM_dlr_list";
    //进入IM聊天页
    public static final String IM_CHAT_PAGE_PV = "IM_chat_page";
    // IM底部问询卡片显示
    public static final String IM_NEW_CHAT_CARD_CLICK = "IM_new_chat_card";
    /**
     * The show key equals the click key "IM_new_chat_card", so the bottom inquiry card's display
     * and tap are recorded under one name.
     */
    public static final String IM_NEW_CHAT_CARD_SHOW = "IM_new_chat_card";

    // IM公司欢迎语点击询价卡片
    public static final String IM_WEL_PRO_CARD_CLICK = "IM_wel_pro_card";
    /**
     * The welcome-message price-inquiry card uses one key for both show and click.
     */
    public static final String IM_WEL_PRO_CARD_SHOW = "IM_wel_pro_card";
    
 // IM底部车型卡片点击
    public static final String IM_AL_CHAT_CARD_CLICK = "IM_al_chat_card";
    /**
     * The bottom series card's show key equals its click key.
     */
    public static final String IM_AL_CHAT_CARD_SHOW = "IM_al_chat_card";
    //IM聊天页车型卡片点击：点击
    public static final String IM_CHAT_PAGE_SERIES_CLICK = "IM_chat_page_series";
    /**
     * The series card's show key reuses its click value; the spec pair below differs only by the
     * trailing _spec.
     */
    public static final String IM_CHAT_PAGE_SERIES_SHOW = "IM_chat_page_series";
    // IM聊天页车型卡片点击：车型
    public static final String IM_CHAT_PAGE_SERIES_SPEC_CLICK = "IM_chat_page_series_spec";
    /**
     * The spec-level show key equals its click key and is kept apart from the series-level keys
     * only by the _spec suffix.
     */
    public static final String IM_CHAT_PAGE_SERIES_SPEC_SHOW = "IM_chat_page_series_spec";
    
    public static final String IM_YES_NO_CLICK = "IM_yes_no"; // IM是否选择点击
    /**
     * The yes/no choice display uses the same key as its click.
     */
    public static final String IM_YES_NO_SHOW = "IM_yes_no";
    
    // IM公司问询卡片点击-rname
    public static final String IM_ASK_CARD_QUE_CLICK = "IM_ask_card_que";
    
    // IM聊天页询价卡片点击：车型
    public static final String IM_CHAT_PAGE_SPEC_CLICK = "IM_chat_page_spec";
    /**
     * The inquiry card's spec show key equals IM_CHAT_PAGE_SPEC_CLICK.
     */
    public static final String IM_CHAT_PAGE_SPEC_SHOW = "IM_chat_page_spec";
    
    // IM聊天页属性卡片点击
    public static final String IM_CHAT_PAGE_SJ_CARD_CLICK = "IM_chat_page_sj_card";
    // IM聊天页[送经销商询价]卡片点击
    public static final String IM_CHAT_PAGE_SEND_DLR_CLICK = "IM_chat_page_send_dlr";
    /**
     * The send-to-dealer card's show key equals its click constant.
     */
    public static final String IM_CHAT_PAGE_SEND_DLR_SHOW = "IM_chat_page_send_dlr";
    
    // IM聊天页电话按钮点击
    public static final String IM_CHAT_PAGE_RIGHT_PHONE_CLICK = "IM_chat_page_right_phone";
    // IM聊天页电话按钮点击(2次)
    public static final String IM_CHAT_PAGE_RIGHT_PHONE_TWICE_CLICK = "IM_chat_page_right_phone_twice";
    
    //IM聊天页右上角地址点击
    public static final String IM_CHAT_PAGE_RIGHT_ADDRESS_CLICK = "IM_chat_page_right_address";
    
    //IM聊天页报价历史点击
    public static final String IM_CHAT_PAGE_LA_HIS_CLICK = "IM_chat_page_la_his";
    
    //IM聊天页功能卡片区域
    public static final String IM_CHAT_PAGE_FUNC_CARD_CLICK = "IM_chat_page_func_card";
    
    //IM聊天页功能卡片区域 拨打电话
    public static final String IM_CHAT_PAGE_NUMBER_CLICK = "IM_chat_page_number";
    
    //IM聊天页功能卡片区域 查看微信
    public static final String IM_CHAT_PAGE_WEICHAT_CLICK = "IM_chat_page_weichat";
    //IM聊天页功能卡片区域 预约到店
    public static final String IM_CHAT_PAGE_YY_CLICK = "IM_chat_page_yy";
    
    //IM订单页发送按钮点击
    public static final String IM_ORDER_PAGE_PV = "IM_order_page";
    /**
     * Unlike the card pairs above, the order page's PV key and its send-click key hold different
     * values.
     */
    public static final String IM_ORDER_PAGE_SEND_CLICK = "IM_order_page_send";
    
    //IM订单页权益按钮点击
    public static final String IM_ORDER_PAGE_LEFT_XX_CLICK = "IM_order_page_left_xx";
    
    //IM订单页电话按钮点击
    public static final String IM_ORDER_PAGE_DRL_PHONE_CLICK = "IM_order_page_drl_phone";
    
    //IM订单页电话按钮点击2
    public static final String IM_ORDER_PAGE_DRL_PHONE_TWICE_CLICK = "IM_order_page_drl_phone_twice";
    
    //IM订单页在线按钮点击
    public static final String IM_ORDER_PAGE_DRL_IM_CLICK = "IM_order_page_drl_im";
    
    //更多4S对话卡片点击-rname
    public static final String IM_4S_CHAT_CLICK = "IM_4s_chat";

    //x秒抢单入口卡片展现
    public static final String IM_WEL_AL_PAGE_SHOW = "IM_wel_al_page";
    // x秒抢单时间（秒）展现
    public static String IM_RUSH_ORDER_CTDOWN_SHOW = "IM_rush_order_ctdown";
    // x秒抢单新单卡片展现
    public static String IM_RUSH_ORDER_NEW_CARD_SHOW = "IM_rush_order_new_card";
    // x秒抢单新单卡片点击
    public static String IM_RUSH_ORDER_NEW_CARD_CLICK = "IM_rush_order_new_card";


    // 询价聊天页很对方聊天 入口卡片展示
    public static String IM_ENTRY_PAGE_SHOW = "im_entry_page";

    // 询价聊天页很对方聊天 入口卡片点击
    public static String IM_ENTRY_PAGE_CLICK = "im_entry_page";
    //机器人欢迎页点击热门问题实现
    public static String IM_ROBOT_CHAT_PAGE_PV = "IM_robot_chat_page";

    //首页采车引导弹层（新手问卷页）展现
    public static String IM_COLLECT_BUY_CAR_WINDOW_SHOW = "IM_collect_buy_car_window";
    //首页采车引导弹层（新手问卷页）点击
    public static String IM_COLLECT_BUY_CAR_WINDOW_CLICK = "IM_collect_buy_car_window";
    //首页采车卡片点击
    public static String IM_COLLECT_BUY_CAR_CARD_CLICK = "IM_collect_buy_car_card";
    //询价聊天页砍价车型卡片展现
    public static String IM_CHAT_PAGE_BARGAIN_SHOW = "IM_chat_page_bargain";
    //询价聊天页砍价车型卡片点击
    public static String IM_CHAT_PAGE_BARGAIN_CLICK = "IM_chat_page_bargain";
    //询价聊天页兴趣点半弹窗点击提交按钮
    public static String IM_CHAT_PAGE_BARGAIN_WINDOW_SUBMIT_CLICK = "IM_chat_page_bargain_window_submit";
    //机器人多问题答案卡片展现
    public static String IM_ROBOT_CARD_ANSWER_SHOW = "IM_robot_card_answer";
    //机器人多问题答案卡片点击
    public static String IM_ROBOT_CARD_ANSWER_CLICK = "IM_robot_card_answer";
    

    
}
