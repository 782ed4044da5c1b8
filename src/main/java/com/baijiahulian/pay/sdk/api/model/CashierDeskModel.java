package com.baijiahulian.pay.sdk.api.model;

import java.util.List;

public class CashierDeskModel extends BaseResultModel {
    public Data data;

    public class Data {
        public OrderInfo order_info;

        public List<PayWay> pay_list;

        public Additional additional;
    }

    public class OrderInfo {
        //是否是口袋商学院课程，"1" 是口袋商学院课程其他不是
        public String is_xb_pay_course;
        // 用作标题
        public String title;
        // 支付状态 not_pay(未支付) ,failed(支付失败) ,expired(已失效)
        public String status;
        //  "expire_time": 0, // 过期时间 0表示不会过期
        public String expire_time;
        //  待支付
        public String status_name;
        //    "order_number": "201WPME4AK", //订单号
        public String order_number;
        //    "pay_money": 0, //实际支付金额
        public String pay_money;
        //    "purchase_id": ""
        public String purchase_id;
    }

    public class PayWay {
        //    "id": "coin_cash" // 支付方式 coin_cash app_alipay
        public String id;
        //    "name": "币支付"
        public String name;
        //   "icon": "" 图标  暂不用
        public String icon;
        //    "action": "pay" //unavailable:不可用且隐藏 disabled:不可用点击会提示 pay:可用点击可以支付
        public String action;
        public boolean selectState;
    }

    public class Additional {
        /** 1 需要密码
         *  0 不需要密码 */
        public String need_pay_passwd;
        // 是否设置支付密码 "1":已设  "0": 未设置
        public String has_pay_password;
        //账户余额   需要支付密码的情况下才有该字段
        public String coin_balance;
        // "wallet":钱包账户, "yuezhuan":约转账户    //需要支付密码的情况下才有该字段
        public String pay_account_type;
    }
}
