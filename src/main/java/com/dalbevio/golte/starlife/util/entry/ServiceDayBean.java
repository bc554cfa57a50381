package com.dalbevio.golte.starlife.util.entry;

public class ServiceDayBean {
     public int goodsType; //商品类型
     public String expectDeliveryTime;    //预约时间
     public boolean isCanRefund; //是否可退款
     public String staffName;  //员工名称
     public String orderNo;  //订单编号
     public String goodsName;  //商品名称
     public String staffAvatarAddress;  //员工头像
     public String afterSalePhone;   //后期服务电话
     public int orderStatus;  //订单状态
     public String serviceTime;    //服务时间
     /**
      * 0 is one of the listed types, so a field left at the int default reads as the first type.
      */
     public int orderType; // 'Byte 0--探房 1--分单 2--支付订单 3--工单  4--完工订单 5--服务周转、订单   6--退款周转订单',

}
