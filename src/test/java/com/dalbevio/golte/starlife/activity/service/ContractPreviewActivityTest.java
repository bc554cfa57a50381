/*
 * Checks that a contract PDF is downloaded into the upload folder and shown in a TbsReaderView. It
 * is reached either from an order's detail screen or by launching the preview with a goods code.
 * Both paths share showsContract, which grants storage permission, waits for the reader, and
 * compares the file on disk byte for byte with what the stub store serves.
 */
package com.dalbevio.golte.starlife.activity.service;

import static com.dalbevio.golte.starlife.activity.service.MyOrderKit.*;
import static org.junit.Assert.assertArrayEquals;

import android.content.Intent;
import android.view.ViewGroup;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.util.FilePathUtil;
import com.tencent.smtt.sdk.TbsReaderView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;

@RunWith(BackendTestRunner.class)
public class ContractPreviewActivityTest {

    private static void showsContract(ContractPreviewActivity preview, String goodsCode) throws Exception {
        // Storage permission is granted first, so the preview can go on to download and show the
        // contract.
        Ui.answerPermissions(preview, true);
        ViewGroup container = (ViewGroup) preview.findViewById(R.id.fl_container);
        Ui.waitFor("the reader", () -> container.getChildCount() > 0 && container.getChildAt(0) instanceof TbsReaderView);
        byte[] served;
        // The store is read under its own monitor, the same one the payment test locks when it
        // changes the store.
        synchronized (STORE) {
            served = STORE.files.get("contract/" + goodsCode + ".pdf");
        }
        // The file is named after the goods code plus .pdf in FilePathUtil's upload path; if it is
        // missing, readAllBytes throws and the test fails.
        assertArrayEquals(served, Files.readAllBytes(new File(FilePathUtil.getUploadPath(), goodsCode + ".pdf").toPath()));
    }

    /** An order's contract is downloaded (storage allowed) and opened in the reader. */
    @Test
    public void anOrdersContractOpensInTheReader() throws Exception {
        member();
        // Paying for a single G3-S1 item creates an order whose contract is then looked up as G3.
        pay(single("G3-S1", 5));
        MyOrderListActivity list = orders(0);
        waitShows(list, "油烟机清洗");
        Ui.tap(list, "油烟机清洗");
        ServiceRetryOrderActivity detail = (ServiceRetryOrderActivity) next(list);
        waitShows(detail, "修改时间");
        // The re_layout row on the detail screen opens the contract preview.
        Ui.tap(detail, R.id.re_layout);
        showsContract((ContractPreviewActivity) next(detail), "G3");
    }

    /** Before ordering, the goods' contract is asked for by goods code and opened the same way. */
    @Test
    public void aGoodsContractIsFetchedByCode() throws Exception {
        member();
        // The code extra gives the goods code whose contract the preview fetches.
        showsContract(Ui.launch(ContractPreviewActivity.class, new Intent().putExtra("code", "K1")), "K1");
    }
}
