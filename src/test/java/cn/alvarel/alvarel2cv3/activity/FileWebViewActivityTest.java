package cn.alvarel.alvarel2cv3.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.TestSupport;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.utils.Utils;
import cn.alvarel.alvarel2cv3.utils.WebViewInject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileWebViewActivityTest {

    /** Utils.openFile -> openFileViewer -> start, as a file list does. */
    private static FileWebViewActivity open(String key) {
        HomeIndexActivity_ home = TestSupport.signIn();
        shadowOf(home).clearNextStartedActivities();
        Utils.openFile(home, key, "家长会通知", "pdf", "7", "3", 2);
        return Robolectric.buildActivity(FileWebViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static void confirm(FileWebViewActivity viewer) {
        viewer.findViewById(R.id.more).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("附件大小为2kb,是否立即下载并使用其他应用打开？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void pageTitleBackExit() {
        FileWebViewActivity viewer = open("doc/notice.pdf");
        WebView web = viewer.findViewById(R.id.normal_webview);
        assertEquals("http://viewer.school.example/viewer?key=doc/notice.pdf&id=7", shadowOf(web).getLastLoadedUrl());
        assertEquals("家长会通知", ((TextView) viewer.findViewById(R.id.webview_title)).getText().toString());
        shadowOf(web).pushEntryToHistory("http://viewer.school.example/page1");
        shadowOf(web).pushEntryToHistory("http://viewer.school.example/page2");
        viewer.findViewById(R.id.webview_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(viewer.isFinishing());
        viewer.findViewById(R.id.webview_exit).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void moreDownloadsAndOpens() throws Exception {
        FileWebViewActivity viewer = open("doc/notice.pdf");
        File file = new File(Environment.getExternalStorageDirectory(), "alvarel2c/家长会通知.pdf");
        file.delete();
        confirm(viewer);
        Intent[] opened = new Intent[1];
        TestSupport.waitFor("file opened", () -> (opened[0] = shadowOf(viewer).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertEquals("application/pdf", opened[0].getType());
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("%PDF-1.4 家长会通知"));
        int dialogs = ShadowAlertDialog.getShownDialogs().size();
        viewer.findViewById(R.id.more).performClick();
        assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size());
        assertEquals(opened[0].getData(), shadowOf(viewer).getNextStartedActivity().getData());
    }

    @Test
    public void failedDownload() {
        FileWebViewActivity viewer = open("doc/missing.pdf");
        confirm(viewer);
        TestSupport.waitFor("failure toast", () -> "文件下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void inject() {
        Intent intent = new Intent().putExtra("url", "http://viewer.school.example/").putExtra("inject", true);
        WebViewInject.getInstance().clear();
        assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(FileWebViewActivity.class, intent).setup());
        Object bridge = new Object();
        WebViewInject.getInstance().addJavascriptInterface(bridge, "app");
        FileWebViewActivity viewer = Robolectric.buildActivity(FileWebViewActivity.class, intent).setup().get();
        assertSame(bridge, shadowOf((WebView) viewer.findViewById(R.id.normal_webview)).getJavascriptInterface("app"));
    }
}
