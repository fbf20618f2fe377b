/*
 * Reports page-view spans and show, click and success events for the dealer chat, order and
 * message screens to UmsAnalytics. Every method except the pv-end ones builds a fresh DCUmsParam,
 * so the plugin name and version go with each report, then adds its own keys and posts under a
 * fixed event name. Page-view tracking comes in start/end pairs that share a key, and the end call
 * carries no params. Show, click and success variants of one event share its name and differ only
 * in the UmsAnalytics method called.
 */
package com.calbedor.plugin.dealerconsult.pv;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

/**
 * 咨询经销商相关pv统计
 * 
 */
public class PVUtil {

    /**
     * 
     * 聊天页pv开始
     * 
     *
     * @param sourceid 来源id
     * @param seriesid 车系id
     */
    public static void im_chat_page_pv_start(String sourceid, String seriesid) {
        // A new map per call keeps keys added here out of every other event.
        UmsParams params = new DCUmsParam();
        params.put("sourceid", sourceid);
        params.put("seriesid", seriesid);
        // This key must match the one in im_chat_page_pv_end; changing only one side leaves the
        // two calls on different keys.
        UmsAnalytics.pvBegin("IM_chat_page", params);
    }

    /**
     * 
     * 聊天页pv结束
     * 
     */
    public static void im_chat_page_pv_end() {
        // Takes no params; the event key alone ties this end to the span begun in
        // im_chat_page_pv_start.
        UmsAnalytics.pvEnd("IM_chat_page");
    }

    /**
     * 
     * 对聊天页面的右上定位点击一次统计一次
     *
     */
    public static void im_chat_page_right_address_click() {
        UmsParams params = new DCUmsParam();
        // No extra keys, so the event carries only the plugin fields from DCUmsParam.
        UmsAnalytics.postEventWithParams("IM_chat_page_right_address", params);
    }

    /**
     * 
     * 聊天页面具体功能卡点击
     *
     * @param classid 点击事件类型：1、优惠 2、拜访 3、预约试驾 4、到店 5、降价通知 6、经销商信息（地址信息）
     */
    public static void im_chat_page_func_card_click(String classid) {
        UmsParams params = new DCUmsParam();
        // classid is sent as given; nothing checks it against the documented 1 to 6 values.
        params.put("classid", classid);
        UmsAnalytics.postEventWithParams("IM_chat_page_func_card", params);
    }

    /**
     * 
     * 在聊天页，经销商编号发送或者点击羊皮，算一次
     *
     * @param classid 1、点击羊皮 2、发送消息
     */
    public static void im_chat_page_number_click(String classid) {
        UmsParams params = new DCUmsParam();
        // Uses the same "classid" key as the other chat-page events, with the meaning set by this
        // event name.
        params.put("classid", classid);
        UmsAnalytics.postEventWithParams("IM_chat_page_number", params);
    }

    /**
     * 
     * 页面右上角电话弹窗点击
     *
     */
    public static void im_chat_page_right_phone_click() {
        UmsParams params = new DCUmsParam();
        UmsAnalytics.postEventWithParams("IM_chat_page_right_phone", params);
    }

    /**
     * 
     * 电话弹窗确定点击
     *
     */
    public static void IM_chat_page_right_phone_twice_click() {
        UmsParams params = new DCUmsParam();
        UmsAnalytics.postEventWithParams("IM_chat_page_right_phone_twice", params);
    }

    /**
     * 
     * 在聊天页，售价卡的点击，算一次
     *
     * @param classid 按钮的编号，0、整个卡不做点击跳转 1、购车优惠 2、询底价 3、预定优惠
     */
    public static void im_chat_page_sj_card_click(String classid) {
        UmsParams params = new DCUmsParam();
        // A classid of "0" is still sent as a normal click event; only the value marks it as the
        // non-jumping card.
        params.put("classid", classid);
        UmsAnalytics.postEventWithParams("IM_chat_page_sj_card", params);
    }

    /**
     * 
     * 添加微信弹窗确定点击
     *
     * @param classid 1、复制微信 2、取消
     */
    public static void im_chat_page_weichat_click(String classid) {
        UmsParams params = new DCUmsParam();
        params.put("classid", classid);
        UmsAnalytics.postEventWithParams("IM_chat_page_weichat", params);
    }

    /**
     * 
     * 在聊天页面电话确认弹窗点击时
     *
     */
    public static void im_chat_page_yy_click() {
        UmsParams params = new DCUmsParam();
        UmsAnalytics.postEventWithParams("IM_chat_page_yy", params);
    }

    /**
     * 
     * 我的消息pv开始
     *
     */
    public static void im_my_xx_page_pv_start() {
        UmsParams params = new DCUmsParam();
        // Begins the my-messages span; im_my_xx_page_pv_end must end it with the same literal key.
        UmsAnalytics.pvBegin("IM_my_xx_page", params);
    }

    /**
     * 
     * 我的消息pv结束
     *
     */
    public static void im_my_xx_page_pv_end() {
        UmsAnalytics.pvEnd("IM_my_xx_page");
    }

    /**
     * 
     * 订单页面pv开始
     *
     */
    public static void im_order_page_pv_start() {
        UmsParams params = new DCUmsParam();
        // Begins the order-page span, paired by key with im_order_page_pv_end.
        UmsAnalytics.pvBegin("IM_order_page", params);
    }

    /**
     * 
     * 订单页面pv结束
     *
     */
    public static void im_order_page_pv_end() {
        UmsAnalytics.pvEnd("IM_order_page");
    }

    /**
     * 
     * 订单页面收到的信息，点击卡到达聊天页，只算一次点击
     *
     */
    public static void im_order_page_send_click() {
        UmsParams params = new DCUmsParam();
        UmsAnalytics.postEventWithParams("IM_order_page_send", params);
    }

    /**
     * 
     * 消息页面，点击信息按钮
     *
     */
    public static void im_order_page_left_xx_click() {
        UmsParams params = new DCUmsParam();
        UmsAnalytics.postEventWithParams("IM_order_page_left_xx", params);
    }

    /**
     * 
     * 消息页面点击经销商电话
     *
     */
    public static void im_order_page_drl_phone_click() {
        UmsParams params = new DCUmsParam();
        UmsAnalytics.postEventWithParams("IM_order_page_drl_phone", params);
    }

    /**
     * 
     * 消息页面，电话弹窗确定点击
     *
     */
    public static void im_order_page_drl_phone_twice_click() {
        UmsParams params = new DCUmsParam();
        UmsAnalytics.postEventWithParams("IM_order_page_drl_phone_twice", params);
    }

    /**
     * 
     * 消息页面，点击经销商IM
     *
     */
    public static void im_order_page_drl_im_click() {
        UmsParams params = new DCUmsParam();
        UmsAnalytics.postEventWithParams("IM_order_page_drl_im", params);
    }

    /**
     * 
     * 我的消息页面点提交选择的经销商，算一次点击
     *
     */
    public static void im_my_xx_page_right_back_click() {
        UmsParams params = new DCUmsParam();
        UmsAnalytics.postEventWithParams("IM_my_xx_page_right_back", params);
    }

    /**
     * 
     * 聊天页面或者订单页面进到聊天页，点击其中的经销商，算一次
     *
     * @param seriesid 车系ID
     */
    public static void im_chat_page_send_dlr_click(String seriesid) {
        UmsParams params = new DCUmsParam();
        params.put("seriesid", seriesid);
        UmsAnalytics.postEventWithParams("IM_chat_page_send_dlr", params);
    }

    /**
     * 
     * 聊天页面，经销商卡曝光
     *
     * @param seriesid 车系ID
     */
    public static void im_chat_page_send_dlr_show(String seriesid) {
        UmsParams params = new DCUmsParam();
        params.put("seriesid", seriesid);
        // Shares the event name with im_chat_page_send_dlr_click; using postEventWithShowParams
        // instead of postEventWithParams is what marks this report as an exposure.
        UmsAnalytics.postEventWithShowParams("IM_chat_page_send_dlr", params);
    }

    /**
     * 
     * 是否有需求的卡片曝光或用户看到卡片内容时
     *
     */
    public static void im_yes_no_show() {
        UmsParams params = new DCUmsParam();
        UmsAnalytics.postEventWithShowParams("IM_yes_no", params);
    }

    /**
     * 
     * 是否有需求的卡片点击，
     *
     * @param typeid 是否有需求：0 有需求 1 无需求
     */
    public static void im_yes_no_click(int typeid) {
        UmsParams params = new DCUmsParam();
        // The only typeid taken as an int. It is converted here, so 0 is sent as "0" and 1 as "1",
        // matching the string form used elsewhere.
        params.put("typeid", String.valueOf(typeid));
        UmsAnalytics.postEventWithParams("IM_yes_no", params);
    }

    /**
     * 
     * 开启微信卡片曝光或用户看到卡片内容时
     *
     */
    public static void im_my_xx_page_open_show() {
        UmsParams params = new DCUmsParam();
        UmsAnalytics.postEventWithShowParams("IM_my_xx_page_open", params);
    }

    /**
     * 
     * 开启微信卡片点击时
     *
     */
    public static void im_my_xx_page_open_click() {
        UmsParams params = new DCUmsParam();
        UmsAnalytics.postEventWithParams("IM_my_xx_page_open", params);
    }

    /**
     * 
     * 开启微信成功时
     *
     */
    public static void im_my_xx_page_open_success() {
        UmsParams params = new DCUmsParam();
        // The success report for the same IM_my_xx_page_open event whose show and click reports
        // come from the two methods above.
        UmsAnalytics.postEventWithSuccessParams("IM_my_xx_page_open", params);
    }

    /**
     * 
     * 车系卡片曝光或用户看到卡片内容时
     *
     */
    public static void im_chat_page_series_spec_show() {
        UmsParams params = new DCUmsParam();
        UmsAnalytics.postEventWithShowParams("IM_chat_page_series_spec", params);
    }

    /**
     * 
     * 车系卡片点击时
     *
     */
    public static void im_chat_page_series_spec_click() {
        UmsParams params = new DCUmsParam();
        UmsAnalytics.postEventWithParams("IM_chat_page_series_spec", params);
    }

    /**
     * 车系卡片发送（聊天），曝光或用户看到卡片内容时
     */
    public static void im_chat_page_series_show() {
        UmsParams params = new DCUmsParam();
        // IM_chat_page_series is a separate event name from IM_chat_page_series_spec above, so the
        // two card kinds are counted apart.
        UmsAnalytics.postEventWithShowParams("IM_chat_page_series", params);
    }

    /**
     * 车系卡片发送（聊天），点击时
     */
    public static void im_chat_page_series_click() {
        UmsParams params = new DCUmsParam();
        UmsAnalytics.postEventWithParams("IM_chat_page_series", params);
    }

    /**
     * 
     * 车型卡片曝光或用户看到卡片内容时
     *
     */
    public static void im_chat_page_spec_show() {
        UmsParams params = new DCUmsParam();
        UmsAnalytics.postEventWithShowParams("IM_chat_page_spec", params);
    }

    /**
     * 
     * 车型卡片点击时
     *
     */
    public static void im_chat_page_spec_click() {
        UmsParams params = new DCUmsParam();
        UmsAnalytics.postEventWithParams("IM_chat_page_spec", params);
    }

    /**
     * 
     * 经销商欢迎语卡片曝光或用户看到卡片内容时
     *
     */
    public static void im_wel_pro_card_show() {
        UmsParams params = new DCUmsParam();
        UmsAnalytics.postEventWithShowParams("IM_wel_pro_card", params);
    }

    /**
     * 
     * 经销商欢迎语卡片点击时
     *
     */
    public static void im_wel_pro_card_click() {
        UmsParams params = new DCUmsParam();
        UmsAnalytics.postEventWithParams("IM_wel_pro_card", params);
    }

    /**
     * 
     * 发送给经销商引导卡片曝光或用户看到卡片内容时
     *
     * @param typeid 投放类型 1 单字体 2多字
     */
    public static void im_new_chat_card_show(String typeid) {
        UmsParams params = new DCUmsParam();
        // typeid goes under the key "typeid", the same key the other card methods below use.
        params.put("typeid", typeid);
        UmsAnalytics.postEventWithShowParams("IM_new_chat_card", params);
    }

    /**
     * 
     * 发送给经销商引导卡片点击时
     *
     * @param typeid 投放类型 1 单字体 2多字
     */
    public static void im_new_chat_card_click(String typeid) {
        UmsParams params = new DCUmsParam();
        params.put("typeid", typeid);
        UmsAnalytics.postEventWithParams("IM_new_chat_card", params);
    }

    /**
     * 
     * 聊天结束后，多4聊卡片曝光或用户看到卡片内容时
     *
     * @param typeid 投放类型 1 单字体 2多字
     */
    public static void im_al_chat_card_show(String typeid) {
        UmsParams params = new DCUmsParam();
        params.put("typeid", typeid);
        // The show and click methods for this card put the same single key, so their reports line
        // up by typeid.
        UmsAnalytics.postEventWithShowParams("IM_al_chat_card", params);
    }

    /**
     * 
     * 聊天结束后，多4聊卡片点击时
     *
     * @param typeid 投放类型 1 单字体 2多字
     */
    public static void im_al_chat_card_click(String typeid) {
        UmsParams params = new DCUmsParam();
        params.put("typeid", typeid);
        UmsAnalytics.postEventWithParams("IM_al_chat_card", params);
    }

    /**
     * 
     * app对应多4s聊卡片发送时，跳转聊天页
     *
     * @param typeid 投放类型 1 单字体 2多字
     */
    public static void im_more_4s_ask_click(String typeid) {
        UmsParams params = new DCUmsParam();
        params.put("typeid", typeid);
        // Click only; this event has no matching show method here.
        UmsAnalytics.postEventWithParams("IM_more_4s_ask", params);
    }

    /**
     * 
     * 上次聊过的4s列表
     *
     * @param typeid 投放类型 1 单字体 2多字
     */
    public static void im_4s_chat_click(String typeid) {
        UmsParams params = new DCUmsParam();
        params.put("typeid", typeid);
        UmsAnalytics.postEventWithParams("IM_4s_chat", params);
    }

    /**
     * 
     * 可以是进入聊天页展示的卡的点击，和从左上角列表进入聊天页
     *
     * @param typeid 投放类型 1 单字体 2多字（不随事件上报）
     */
    public static void im_dlr_list_click(String typeid) {
        UmsParams params = new DCUmsParam();
        // Built from a bare DCUmsParam, so IM_dlr_list events differ from each other only by
        // plugin fields and time.
        UmsAnalytics.postEventWithParams("IM_dlr_list", params);
    }

    /**
     * 
     * 及时询页面，右上角点击时
     *
     */
    public static void im_chat_page_la_his_click() {
        UmsParams params = new DCUmsParam();
        UmsAnalytics.postEventWithParams("IM_chat_page_la_his", params);
    }

    /**
     * 
     * 及时聊天信息卡片的展示
     *
     * @param typeid 投放类型 1 单字体 2多字
     */
    public static void im_wel_al_page_show(String typeid) {
        UmsParams params = new DCUmsParam();
        params.put("typeid", typeid);
        // Show-only event; no click counterpart is reported for this card here.
        UmsAnalytics.postEventWithShowParams("IM_wel_al_page", params);
    }
    
    /**
     * 
     * 抢单倒计时卡片展示时通数
     *
     */
    public static void im_rush_order_ctdown_show() {
        UmsParams params = new DCUmsParam();
        // From here on, event names come from PVkeys constants rather than inline literals.
        UmsAnalytics.postEventWithShowParams(PVkeys.IM_RUSH_ORDER_CTDOWN_SHOW, params);
    }
    
    /**
     * 
     * 抢单追尾卡片展示时通数
     *
     */
    public static void im_rush_order_new_card_show() {
        UmsParams params = new DCUmsParam();
        UmsAnalytics.postEventWithShowParams(PVkeys.IM_RUSH_ORDER_NEW_CARD_SHOW, params);
    }
    
    /**
     * 
     * 抢单追尾卡片点击时通数
     *
     */
    public static void im_rush_order_new_card_click() {
        UmsParams params = new DCUmsParam();
        UmsAnalytics.postEventWithParams(PVkeys.IM_RUSH_ORDER_NEW_CARD_CLICK, params);
    }
    
    /**
     * 
     * 各入口曝光时通数
     *
     * @param sourceId	入口标识
     * @param seriesId 车系id
     * @param specId 车款id
     */
    public static void im_entry_page_show(String sourceId, String seriesId,String specId) {
        UmsParams params = new DCUmsParam();
        // The entry id is prefixed by string concatenation. For example, sourceId "25" gives
        // "sourceid__25", and a null sourceId gives "sourceid__null".
        params.put("entry_id", "sourceid__"+sourceId);
        // These events use snake_case keys (series_id, spec_id), while older ones use seriesid.
        // Reports must be queried by the exact key each event uses.
        params.put("series_id", seriesId);
        params.put("spec_id", specId);
        UmsAnalytics.postEventWithShowParams(PVkeys.IM_ENTRY_PAGE_SHOW, params);
    }
    
    /**
     * 
     * 各入口点击时通数
     *
     * @param sourceId	入口标识
     * @param seriesId 车系id
     * @param specId 车款id
     */
    public static void im_entry_page_click(String sourceId, String seriesId,String specId) {
        UmsParams params = new DCUmsParam();
        // Built the same way as in im_entry_page_show, so the show and click counts for one entry
        // share an entry_id value.
        params.put("entry_id", "sourceid__"+sourceId);
        params.put("series_id", seriesId);
        params.put("spec_id", specId);
        UmsAnalytics.postEventWithParams(PVkeys.IM_ENTRY_PAGE_CLICK, params);
    }
    
    /**
     * 
     * 问答页面问题点击时
     *
     * @param position	1:上方问题，2:都想知道,3:预约留资型,4:到店
     */
    public static void im_ask_card_que_click(String position, String objectid,String category) {
        UmsParams params = new DCUmsParam();
        // All three values are put as given, including null, with no checks against the documented
        // position codes.
        params.put("position", position);
        params.put("objectid", objectid);
        params.put("category", category);
        UmsAnalytics.postEventWithParams(PVkeys.IM_ASK_CARD_QUE_CLICK, params);
    }
    
    
    /**
     * 
     * 填手机号弹窗展示
     *
     * @param cityId	城市id
     * @param seriesId 车系id
     */
    public static void im_collect_buy_car_window_show(String cityId, String seriesId,String typeId) {
        UmsParams params = new DCUmsParam();
        // Besides series and city, typeId is also sent under "typeid".
        params.put("series_id", seriesId);
        params.put("city_id", cityId);
        params.put("typeid", typeId);
        UmsAnalytics.postEventWithShowParams(PVkeys.IM_COLLECT_BUY_CAR_WINDOW_SHOW, params);
    }  
    
    /**
     * 
     * 机器人聊天pv开始
     *
     * @param cityId	城市id
     * @param seriesId 车系id
     */
    public static void im_robot_chat_page_pv_start(String cityId, String seriesId) {
        UmsParams params = new DCUmsParam();
        params.put("series_id", seriesId);
        params.put("city_id", cityId);
        // Begins the robot chat span; im_robot_chat_page_pv_end ends it through the same PVkeys
        // constant.
        UmsAnalytics.pvBegin(PVkeys.IM_ROBOT_CHAT_PAGE_PV, params);
    }
    
    /**
     * 
     * 机器人聊天pv结束
     *
     */
    public static void im_robot_chat_page_pv_end() {
        UmsAnalytics.pvEnd(PVkeys.IM_ROBOT_CHAT_PAGE_PV);
    }
    
    /**
     * 
     * 填手机号弹窗点击时
     *
     * @param cityId	城市id
     * @param seriesId 车系id
     */
    public static void im_collect_buy_car_window_click(String cityId, String seriesId,String typeId) {
        UmsParams params = new DCUmsParam();
        // Same three keys as the window show event, so the show and click reports for the phone
        // window can be matched.
        params.put("series_id", seriesId);
        params.put("city_id", cityId);
        params.put("typeid", typeId); 
        UmsAnalytics.postEventWithParams(PVkeys.IM_COLLECT_BUY_CAR_WINDOW_CLICK, params);
    }  
    
    /**
     * 
     * 填手机号卡片点击时
     *
     * @param cityId	城市id
     * @param seriesId 车系id
     */
    public static void im_collect_buy_car_card_click(String cityId, String seriesId,String typeId) {
        UmsParams params = new DCUmsParam();
        // The card click uses the same key set as the window events, but under its own event name.
        params.put("series_id", seriesId);
        params.put("city_id", cityId);
        params.put("typeid", typeId); 
        UmsAnalytics.postEventWithParams(PVkeys.IM_COLLECT_BUY_CAR_CARD_CLICK, params);
    }   
    
    /**
     * 
     * 底侧菜单意向弹窗入口展示时
     *
     */
    public static void im_chat_page_bargain_show() {
        UmsParams params = new DCUmsParam();
        // Starts the bargain trio of show, menu click and window submit, each with only the plugin
        // fields.
        UmsAnalytics.postEventWithShowParams(PVkeys.IM_CHAT_PAGE_BARGAIN_SHOW, params);
    }  
    
    /**
     * 
     * 底侧菜单点击意向弹窗时
     *
     */
    public static void im_chat_page_bargain_click() {
        UmsParams params = new DCUmsParam();
        UmsAnalytics.postEventWithParams(PVkeys.IM_CHAT_PAGE_BARGAIN_CLICK, params);
    }  
    
    /**
     * 
     * 意向弹窗提交点击时
     *
     */
    public static void im_chat_page_bargain_window_submit_click() {
        UmsParams params = new DCUmsParam();
        UmsAnalytics.postEventWithParams(PVkeys.IM_CHAT_PAGE_BARGAIN_WINDOW_SUBMIT_CLICK, params);
    }  
    
    /**
     * 
     * 机器人问答卡片展示时
     *
     *@param  objectid 问题id
     */
    public static void im_robot_card_answer_show(String objectid) {
        UmsParams params = new DCUmsParam();
        // objectid identifies the question whose answer card was shown.
        params.put("objectid", objectid);
        UmsAnalytics.postEventWithShowParams(PVkeys.IM_ROBOT_CARD_ANSWER_SHOW, params);
    }  
    
    /**
     * 
     * 机器人问答卡片点击时
     *
     *@param  objectid 点击的那个问题 
     */
    public static void im_robot_card_answer_click(String objectid) {
        UmsParams params = new DCUmsParam();
        params.put("objectid", objectid);
        // Same key as the show event, so shown and clicked questions can be paired by objectid.
        UmsAnalytics.postEventWithParams(PVkeys.IM_ROBOT_CARD_ANSWER_CLICK, params);
    }  
    
    
}
