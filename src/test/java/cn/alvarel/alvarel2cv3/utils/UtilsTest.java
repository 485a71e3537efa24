package cn.alvarel.alvarel2cv3.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.alvarel.alvarel2cv3.K12Application;
import cn.alvarel.alvarel2cv3.TestSupport;
import cn.alvarel.alvarel2cv3.activity.*;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.response.User;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private static final String FILES = "http://127.0.0.1:8060/file/";

    private static AlertDialog dialog(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    /** Fetched from the server into Fresco's cache (needs robolectric.graphicsMode=NATIVE). */
    private static void waitForImage(String url) {
        TestSupport.waitFor(url, () -> Fresco.getImagePipeline().isInDiskCacheSync(Uri.parse(url)));
    }

    @Test
    public void openFileByFormat() {
        HomeIndexActivity_ home = TestSupport.signIn();
        shadowOf(home).clearNextStartedActivities();
        for (String format : new String[]{"mp4", "audio"}) {
            Utils.openFile(home, "media/talk.mp3", "讲座", format, "5", "9", 1);
            dialog("确定打开讲座?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent web = shadowOf(home).getNextStartedActivity();
            assertEquals(WebViewActivity_.class.getName(), web.getComponent().getClassName());
            assertEquals("http://viewer.school.example/viewer?key=media/talk.mp3&id=9", web.getStringExtra("url"));
        }
        Utils.openFile(home, "img/class.png", "合影", "picture", "5", "9", 1);
        Intent photos = shadowOf(home).getNextStartedActivity();
        assertEquals("[" + FILES + "img/class.png]", photos.getSerializableExtra("files").toString());
        PhotoPagerActivity_ pager = Robolectric.buildActivity(PhotoPagerActivity_.class, photos).setup().get();
        assertEquals(1, pager.<ViewPager>findViewById(R.id.photo_pager).getChildCount());
        waitForImage(FILES + "img/class.png");
        for (String format : new String[]{"word", "pdf", "ppt"}) {
            Utils.openFile(home, "doc/notice." + format, "通知", format, "5", "9", 1);
            Intent viewer = shadowOf(home).getNextStartedActivity();
            assertEquals(FileWebViewActivity.class.getName(), viewer.getComponent().getClassName());
            assertEquals("doc/notice." + format, viewer.getStringExtra("E_FILEKEY"));
        }
        Utils.openFile(home, "doc/score.xls", "成绩", "excel", "5", "9", 1);
        AlertDialog unsupported = dialog("手机无法预览该类型文件，请到电脑端查看。");
        assertEquals(View.GONE, unsupported.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void logout() {
        HomeIndexActivity_ home = TestSupport.signIn();
        shadowOf(home).clearNextStartedActivities();
        Utils.clearLoginData(home);
        assertNull(K12Application.getInstance().getRelation());
        assertTrue(home.isFinishing());
        assertNotNull(CacheUtils.get(home, "Login_Info"));
        Utils.logout2(home);
        assertNull(CacheUtils.get(home, "Login_Info"));
        assertEquals(LoginActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void avatar() {
        HomeIndexActivity_ home = TestSupport.signIn();
        SimpleDraweeView avatar = new SimpleDraweeView(home);
        ((ViewGroup) home.findViewById(android.R.id.content)).addView(avatar);
        Utils.setAvatarImage(home, "王小明", "0", avatar, "", 40);
        assertTrue(avatar.getHierarchy().getRoundingParams().getRoundAsCircle());
        assertNotNull(avatar.getDrawable());
        Utils.setAvatarImage(home, "王小明", "1", avatar, "img/class.png", 40);
        waitForImage(FILES + "img/class.png");
    }

    @Test
    public void compressesARealJpeg() throws Exception {
        BufferedImage image = new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(7);
        for (int i = 0; i < 1600 * 1200; i++) image.setRGB(i % 1600, i / 1600, random.nextInt());
        File jpeg = File.createTempFile("photo", ".jpg");
        ImageIO.write(image, "jpg", jpeg);
        String[] result = new String[1];
        Utils.compressAndCallback(RuntimeEnvironment.getApplication(), jpeg.getPath(), path -> result[0] = path);
        TestSupport.waitFor("compressed", () -> result[0] != null);
        assertTrue(new File(result[0]).length() < jpeg.length());
        assertEquals(800, ImageIO.read(new File(result[0])).getWidth());
    }

    @Test
    public void push() {
        Context context = RuntimeEnvironment.getApplication();
        Utils.registerPush(context);
        assertEquals("1", context.getSharedPreferences("push", 0).getString("channel", null));
        Utils.unregisterPush(context);
        assertNull(context.getSharedPreferences("push", 0).getString("channel", null));
    }

    @Test
    public void helpers() {
        Context c = RuntimeEnvironment.getApplication();
        K12Application.getInstance().setUser(new Gson().fromJson("{\"file\":\"" + FILES + "\"}", User.class));
        long now = System.currentTimeMillis();
        assertEquals("刚刚", Utils.formatTimeAgo(String.valueOf(now)));
        assertTrue(Utils.formatTimeAgo(String.valueOf(now / 1000 - 30)).matches("3[01]秒前"));
        assertEquals("5分钟前", Utils.formatTimeAgo(String.valueOf(now - 300_000)));
        assertEquals("3小时前", Utils.formatTimeAgo(String.valueOf(now - 3 * 3600_000)));
        String old = String.valueOf(now - 3 * 86400_000L);
        assertEquals(Utils.formatDate(old, 1), Utils.formatTimeAgo(old));
        assertTrue(Utils.formatDate("1700000000", 3).matches("2023-11-1[45] \\d\\d:\\d\\d"));
        assertEquals("一|十|十一|二十一|九十九|", String.join("|", Utils.toChineseNumeral(1), Utils.toChineseNumeral(10),
                Utils.toChineseNumeral(11), Utils.toChineseNumeral(21), Utils.toChineseNumeral(99), Utils.toChineseNumeral(0)));
        assertEquals("http://error", Utils.buildImageUrl(c, "", 1, 1, Utils.IMGTYPE.WH));
        assertEquals(FILES + "a.jpg?imageView2/1/w/4/h/3/interlace/1", Utils.buildImageUrl(c, "a.jpg", 4, 3, Utils.IMGTYPE.WH));
        assertEquals(FILES + "a.jpg?imageView2/2/w/4/interlace/1", Utils.buildImageUrl(c, "a.jpg", 4, 0, Utils.IMGTYPE.MAX_W_SCALE));
        assertEquals(0, Utils.getFileIconRes(null));
        assertEquals(R.mipmap.docword, Utils.getFileIconRes("docx"));
        assertEquals(R.mipmap.default_file_img, Utils.getFileIconRes("txt"));
        for (String url : new String[]{"", "/storage/a.pdf", "https://x/a.pdf", "doc/a.pdf"}) {
            String full = url.isEmpty() ? "http://error" : url.startsWith("doc") ? FILES + url : url;
            assertEquals(full, Utils.getFileUrl(c, url));
            assertEquals(full, Utils.getFullUrl(c, url));
        }
    }
}
