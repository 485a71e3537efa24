/*
 * Robolectric tests that open a PDF through Utils.openFile from a signed-in home screen and drive
 * the FileWebViewActivity it starts. The open helper clears earlier started activities, calls
 * openFile, and builds the activity from the next intent it finds. Tests cover the viewer URL and
 * title, the back and exit buttons, and downloading through the more menu's confirm dialog into
 * external storage, then reopening the saved copy. They also cover the toast after a failed
 * download, and attaching a JavaScript interface taken from the WebViewInject singleton.
 */
package cn.alvarel.alvarel2cv3.activity;

import static cn.alvarel.alvarel2cv3.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.utils.*;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class FileWebViewActivityTest {
    private static final String T = "家长会通知";
    private FileWebViewActivity v;

    private WebView open(String key) {
        var home = signIn();
        // Clearing first makes getNextStartedActivity below return the intent openFile starts, not
        // one left over from sign-in.
        shadowOf(home).clearNextStartedActivities();
        // The fifth argument "7" comes back as the id parameter of the viewer URL checked in
        // page(), and the "pdf" format leads to this web view screen.
        Utils.openFile(home, key, T, "pdf", "7", "3", 2);
        v = buildActivity(FileWebViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        return v.findViewById(R.id.normal_webview);
    }

    private void click(int id) {
        v.findViewById(id).performClick();
    }

    private void download(String key) {
        open(key);
        click(R.id.more);
        // Button -1 is the positive button, so this confirms the download offered by the more
        // menu.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
    }

    @Test
    public void page() {
        var web = open("doc/notice.pdf");
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("viewer?key=doc/notice.pdf&id=7"));
        assertEquals(T, "" + v.<TextView>findViewById(R.id.webview_title).getText());
        // With a page to go back to, the back button calls goBack on the web view and leaves the
        // activity open, which the next two asserts check.
        shadowOf(web).setCanGoBack(true);
        click(R.id.webview_back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(v.isFinishing());
        click(R.id.webview_exit);
        assertTrue(v.isFinishing());
    }

    @Test
    public void more() throws Exception {
        var files = startServer().data.getAsJsonObject("files");
        // Serves the same stub content as notice.pdf under a second key, so this download uses its
        // own key.
        files.add("doc/notice.v2.pdf", files.get("doc/notice.pdf"));
        download("doc/notice.v2.pdf");
        // The download completes asynchronously, so the test polls until the viewing intent has
        // been started.
        waitFor("opened", () -> shadowOf(v).peekNextStartedActivity() != null);
        var opened = shadowOf(v).getNextStartedActivity();
        assertEquals("application/pdf", opened.getType());
        // The intent that opens the saved file must carry the read-grant flag so the receiving app
        // can read it.
        assertNotEquals(0, opened.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The file is saved under alvarel2c in external storage and named after the title T plus
        // .pdf.
        var file = Environment.getExternalStorageDirectory().toPath().resolve("alvarel2c/" + T + ".pdf");
        assertTrue(Files.readAllLines(file).get(0).startsWith("%PDF-1.4 " + T));
        click(R.id.more);
        // Once the file is on disk, a second tap on more starts the viewer straight away, with no
        // dialog, for the same data URI.
        assertEquals(opened.getData(), shadowOf(v).getNextStartedActivity().getData());
    }

    @Test
    public void failedDownload() {
        download("doc/missing.pdf");
        // The missing key makes the download fail, and the failure is reported only as a toast.
        waitFor("toast", () -> "文件下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void inject() {
        var i = new Intent().putExtra("url", "http://a/").putExtra("inject", true);
        var w = WebViewInject.getInstance();
        w.clear();
        // With the injector emptied, building the activity with inject=true throws
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> buildActivity(FileWebViewActivity.class, i).setup());
        // Registering the singleton itself under "app" lets the second build succeed, and the web
        // view then holds that same object as its "app" interface.
        w.addJavascriptInterface(w, "app");
        v = buildActivity(FileWebViewActivity.class, i).setup().get();
        assertSame(w, shadowOf(v.<WebView>findViewById(R.id.normal_webview)).getJavascriptInterface("app"));
    }
}
