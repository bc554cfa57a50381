/*
 * Robolectric tests of requesting an invoice. paidOrder pays an order and opens its detail from
 * the order list, and the invoice form is filled and sent through submit. The outcome is checked
 * on the result screen, in toasts and in the backend's STORE.
 */
package com.dalbevio.golte.starlife.activity.service;

import static com.dalbevio.golte.starlife.activity.service.MyOrderKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(BackendTestRunner.class)
public class MakingInvoiceActivityTest {

    /**
     * Returns only once the detail screen shows the invoice button, so callers can tap it at once.
     */
    private static ServiceRetryOrderActivity paidOrder() {
        pay(single("G1-S1", 5));
        MyOrderListActivity list = orders(0);
        waitShows(list, "日常保洁");
        Ui.tap(list, "日常保洁");
        ServiceRetryOrderActivity detail = (ServiceRetryOrderActivity) next(list);
        Ui.waitFor("the invoice button", () -> visible(detail, R.id.tv_making));
        return detail;
    }

    private static void submit(MakingInvoiceActivity form) {
        Ui.tap(form, R.id.tv_sure);
        // The confirmation appears even before the fields are validated, so a validation toast is
        // already showing when submit returns.
        assertTrue(Ui.shows(Ui.dialog(), "确定要申请此次发票吗？"));
        Ui.tap(Ui.dialog(), "确定");
    }

    /** The invoice form is filled from the order; a valid e-mail is required; the request is accepted and shown. */
    @Test
    public void anInvoiceIsRequestedForAPaidOrder() {
        member();
        ServiceRetryOrderActivity detail = paidOrder();
        Ui.tap(detail, R.id.tv_making);
        MakingInvoiceActivity form = (MakingInvoiceActivity) next(detail);
        waitShows(form, "李明");
        // The name, amount, phone and service are prefilled from the order and the member.
        assertTrue(Ui.shows(form, "¥88.00") && Ui.shows(form, "13912345678") && Ui.shows(form, "日常保洁"));
        submit(form);
        assertEquals("请输入用于接收发票的有效邮箱", Ui.toast());
        ((EditText) form.findViewById(R.id.editemail)).setText("li.ming@example.com");
        submit(form);
        InvoiceResultActivity result = (InvoiceResultActivity) next(form);
        assertTrue(Ui.shows(result, "开票申请已提交"));
        // The order number is taken from the form's own intent, so the checks below read the same
        // order the form billed.
        String orderNo = form.getIntent().getStringExtra("order");
        // The backend records the request on the order itself, here as invoice status 3.
        assertEquals(3, order(orderNo).invoiceStatus);
        String saved;
        synchronized (STORE) {
            saved = String.valueOf(STORE.invoices.values()); // the backend's JSON (another class loader's Gson)
        }
        // Matching on the raw JSON text avoids mapping the stored object into this class loader's
        // types.
        assertTrue(saved.contains("\"orderNo\":\"" + orderNo + "\"") && saved.contains("\"buyerEmail\":\"li.ming@example.com\""));
    }

    /** The last personal title is offered again; a company title also needs a tax number; the backend refuses a second invoice. */
    @Test
    public void personalTitleIsRememberedAndCompanyNeedsTaxNumber() {
        member();
        ServiceRetryOrderActivity detail = paidOrder();
        Ui.tap(detail, R.id.tv_making);
        MakingInvoiceActivity first = (MakingInvoiceActivity) next(detail);
        waitShows(first, "李明");
        ((EditText) first.findViewById(R.id.edit_look)).setText("李明工作室");
        ((EditText) first.findViewById(R.id.editemail)).setText("li.ming@example.com");
        submit(first);
        next(first);
        Ui.tap(detail, R.id.tv_making);
        MakingInvoiceActivity again = (MakingInvoiceActivity) next(detail);
        // The second form offers the last personal title and e-mail again.
        waitShows(again, "李明工作室");
        assertTrue(Ui.shows(again, "li.ming@example.com"));
        Ui.tap(again, R.id.tv_company);
        // Switching to a company title empties the title field.
        Ui.waitFor("the empty company title", () -> !Ui.shows(again, "李明工作室"));
        ((EditText) again.findViewById(R.id.edit_look)).setText("上海某某科技有限公司");
        ((EditText) again.findViewById(R.id.editemail)).setText("finance@example.com");
        submit(again);
        assertEquals("请输入税号", Ui.toast());
        ((EditText) again.findViewById(R.id.edit_taxid)).setText("91310000MA1K000000");
        // With the tax number set the form passes. This order already has an invoice, however, so
        // the backend refuses and the result screen reports failure.
        submit(again);
        InvoiceResultActivity refused = (InvoiceResultActivity) next(again);
        assertEquals("该订单已开具发票", Ui.toast());
        assertTrue(Ui.shows(refused, "开票申请失败"));
    }
}
