/*
 * Server reply for a pay order's status; getResult hands back the data block, whose fields map to
 * snake_case JSON keys.
 */
package com.baijiahulian.pay.sdk.api.model;

import com.google.gson.annotations.SerializedName;

public class PayOrderStatusModel extends BaseResultModel {
    public Data data;

	@Override
	public Object getResult() {
		// Null when the reply carried no data object.
		return data;
	}

    public static class Data {
		@SerializedName("need_pay_money")
		public String needPayMoney;
		@SerializedName("course_type")
		public String courseType;
		@SerializedName("course_name")
		public String courseName;
		@SerializedName("purchase_id")
		public String purchaseId;
		@SerializedName("status")
		public int status;
    }
}
