/*
 * Schedule between a start date and an end date. Each Days entry carries a date, status, message,
 * that day's orders and its ServiceTimeBean slots, so slot selection sits two levels down.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.util.List;

public class ServiceNewTimeBean {
    public String startDate;
    public String endDate;
    public List<Days> workDays;
    public boolean isSelect;


    public static class Days {
        public String date;
        public String message;
        public int status;
        public List<OrderNo> dayOrders;
        public List<ServiceTimeBean> workTimeResults;

        public static class OrderNo {
            public String orderNo;
            public int status;
        }

    }
}
