/*
 * Robolectric tests of the in-app web page screen, loading pages from the stub backend. Because
 * the shadowed WebView only records loads, browse() fetches the last loaded page over HTTP and
 * plays the engine's callbacks (history entry, title, finished load) so the activity reacts as on
 * a device. Each test calls browse after every load it cares about. The back behaviour checked
 * here depends on the history entries that browse pushes and on the "from" extra the page was
 * opened with.
 */
package com.dalbevio.golte.starlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.util.ApiUtil;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(BackendTestRunner.class)
public class WebViewActivityTest {

    /** The splash image's page loads in the app with its title; back leaves it for the tabs. */
    @Test
    public void splashPageShowsItsTitleAndBackGoesToTheTabs() {
        String url = ApiUtil.BASE_URL + "h5/news/spring";
        // "from" 3 is what the splash image passes, and with it the back button starts
        // MainActivity before finishing.
        WebViewActivity web = Ui.launch(WebViewActivity.class, new Intent().putExtra("weburl", url).putExtra("from", 3));
        assertEquals(url, browse(web));
        assertEquals("春季社区服务月", title(web));
        Ui.tap(web, R.id.iv_back);
        assertEquals(MainActivity.class.getName(), Ui.waitForStart(web));
        assertTrue(web.isFinishing());
    }

    /** Back from the agreement's page, opened from its link, just closes the page. */
    @Test
    public void agreementLinkOpensTheAgreementText() {
        LaunchActivity launch = Ui.launch(LaunchActivity.class, null);
        TextView content = Ui.root(Ui.dialog()).findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // Only the span whose text is 《用户服务协议》 is clicked, so the next started screen is the
            // page for that link.
            if (text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().equals("《用户服务协议》")) {
                link.onClick(content);
            }
        }
        WebViewActivity web = (WebViewActivity) Ui.next(launch);
        // The page was never browsed, so it has no history to go back to, and back finishes the
        // screen without starting another.
        web.onBackPressed();
        assertTrue(web.isFinishing());
        assertEquals(null, Ui.nextIntent(web));
    }

    /** Back after following a link inside the page returns to the first page instead of leaving. */
    @Test
    public void backAfterALinkReturnsToTheFirstPage() {
        WebViewActivity web = Ui.launch(WebViewActivity.class, new Intent().putExtra("weburl", ApiUtil.BASE_URL + "h5/news/spring"));
        browse(web);
        WebView view = web.findViewById(R.id.webview);
        String next = ApiUtil.BASE_URL + "h5/news/tips";
        // A false answer means the WebView loads the link itself; since the shadow follows
        // nothing, the test then calls loadUrl with the link.
        assertFalse("http links load in the page", shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request(next)));
        view.loadUrl(next);
        browse(web);
        assertEquals("居家小贴士", title(web));
        // The two browse calls left two history entries, so back goes back once in the page
        // instead of finishing.
        web.onBackPressed();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
    }

    private static String title(WebViewActivity web) {
        return ((TextView) web.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * What the device's browser engine does for the page the WebView was last asked to load (Robolectric's WebView
     * loads nothing): fetches it, reports its title and the finished load to the app, and keeps it in the history.
     */
    private static String browse(WebViewActivity web) {
        WebView view = web.findViewById(R.id.webview);
        String url = shadowOf(view).getLastLoadedUrl();
        String html;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // Codes of 400 or more are read from the error stream, so an error page still yields
            // its HTML.
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            html = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The match is non-greedy and takes the first title only; without DOTALL a title spread
        // over several lines is not found. With no match, the URL is reported as the title.
        Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(html);
        // The history entry is added before the callbacks, so a later back finds a page to return
        // to.
        shadowOf(view).pushEntryToHistory(url);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, m.find() ? m.group(1) : url);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        return url;
    }

    /**
     * Stands for a tap on a link in the main frame: a GET with a user gesture, not a redirect, and
     * with no headers.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
