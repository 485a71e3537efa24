/*
 * Robolectric tests for the static helpers in Utils against the stub file server at base URL F.
 * They check that openFile picks a screen by format, and that clearLoginData and logout2 split
 * ending the session from removing cached login data. They also cover avatars, image compression,
 * network detection and push registration in the push preferences. The rest are formatters for
 * times, numerals, image and file URLs and file icons. An image load is confirmed by waiting until
 * its URL is in Fresco's disk cache.
 */
package cn.alvarel.alvarel2cv3.utils;

import static android.os.Looper.getMainLooper;
import static cn.alvarel.alvarel2cv3.TestSupport.*;
import static cn.alvarel.alvarel2cv3.utils.Utils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

import android.net.Uri;
import cn.alvarel.alvarel2cv3.K12Application;
import cn.alvarel.alvarel2cv3.activity.*;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    static final String F = "http://127.0.0.1:8060/file/";

    private static void waitForImage() {
        waitFor("image", () -> Fresco.getImagePipeline().isInDiskCacheSync(Uri.parse(F + "img/class.png")));
    }

    @Test
    public void byFormat() {
        var h = signIn();
        var s = shadowOf(h);
        s.clearNextStartedActivities();
        // An mp4 file first asks for confirmation; after the positive button it opens
        // WebViewActivity_ with a viewer URL built from the key and the id argument 9.
        openFile(h, "a.mp3", "a", "mp4", "5", "9", 1);
        getLatestAlertDialog().getButton(-1).performClick();
        shadowOf(getMainLooper()).idle();
        var i = s.getNextStartedActivity();
        assertEquals(WebViewActivity_.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getStringExtra("url").endsWith("viewer?key=a.mp3&id=9"));
        openFile(h, "img/class.png", "a", "picture", "5", "9", 1);
        // The photo pager is built so it actually loads the picture, which the wait below then
        // sees in the disk cache.
        Robolectric.buildActivity(PhotoPagerActivity_.class, s.getNextStartedActivity()).setup();
        waitForImage();
        openFile(h, "a.xls", "a", "excel", "5", "9", 1);
        // An excel file isn't opened at all; only a dialog with this message is shown.
        assertTrue(("" + shadowOf(getLatestAlertDialog()).getMessage()).startsWith("手机无法预览"));
    }

    @Test
    public void logout() {
        var h = signIn();
        shadowOf(h).clearNextStartedActivities();
        // clearLoginData drops the relation and finishes the activity but keeps Login_Info; only
        // logout2 removes it and opens LoginActivity_.
        clearLoginData(h);
        assertNull(K12Application.getInstance().getRelation());
        assertTrue(h.isFinishing());
        assertNotNull(CacheUtils.get(h, "Login_Info"));
        logout2(h);
        assertNull(CacheUtils.get(h, "Login_Info"));
        assertEquals(LoginActivity_.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void avatar() {
        var h = signIn();
        var v = new com.facebook.drawee.view.SimpleDraweeView(h);
        h.<android.view.ViewGroup>findViewById(android.R.id.content).addView(v);
        // With an empty image path the avatar is drawn at once as a circle; with a path it is
        // loaded through Fresco.
        setAvatarImage(h, "王", "0", v, "", 40);
        assertTrue(v.getHierarchy().getRoundingParams().getRoundAsCircle());
        assertNotNull(v.getDrawable());
        setAvatarImage(h, "王", "1", v, "img/class.png", 40);
        waitForImage();
    }

    @Test
    public void compress() throws Exception {
        var image = new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB);
        // Seeded random pixels give the same 1600 by 1200 input on each run.
        image.setRGB(0, 0, 1600, 1200, new java.util.Random(7).ints(1600 * 1200).toArray(), 0, 1600);
        var jpeg = File.createTempFile("img", ".jpg");
        ImageIO.write(image, "jpg", jpeg);
        var out = new String[1];
        compressAndCallback(RuntimeEnvironment.getApplication(), jpeg.getPath(), path -> out[0] = path);
        waitFor("jpeg", () -> out[0] != null);
        // The 1600-pixel-wide input comes back 800 wide, half its width.
        assertEquals(800, ImageIO.read(new File(out[0])).getWidth());
    }

    @Test
    public void network() {
        var c = RuntimeEnvironment.getApplication();
        var cm = shadowOf(c.getSystemService(android.net.ConnectivityManager.class));
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, 0, 0, true, true));
        // Type 1 is ConnectivityManager.TYPE_WIFI; with it removed the result still follows the
        // active network, and is false once that is null.
        cm.setNetworkInfo(1, null);
        assertTrue(isNetworkConnected(c));
        cm.setActiveNetworkInfo(null);
        assertFalse(isNetworkConnected(c));
    }

    @Test
    public void push() {
        var c = RuntimeEnvironment.getApplication();
        var p = c.getSharedPreferences("push", 0);
        registerPush(c);
        // registerPush stores channel "1" in the push preferences, and unregisterPush removes the
        // key.
        assertEquals("1", p.getString("channel", null));
        unregisterPush(c);
        assertFalse(p.contains("channel"));
    }

    @Test
    public void helpers() {
        var c = signIn();
        long now = System.currentTimeMillis(), s = now / 1000;
        String ago = "";
        // Inputs mix milliseconds and seconds: now gives the first word, 30 s gives 30 or 31
        // seconds as time passes, 300000 ms 5 minutes, 10800 s 3 hours, and 1700000000 s a date
        // whose day depends on the time zone.
        for (long t : new long[]{now, s - 30, now - 300_000, s - 10800, 1700000000}) ago += formatTimeAgo("" + t);
        assertTrue(ago, ago.matches("刚刚3[01]秒前5分钟前3小时前2023-11-1[45]"));
        String img = F + "a?imageView2/";
        // An empty path becomes the error URL and a local path a file URI; WH puts width and
        // height in mode 1, MAX_W_SCALE width only in mode 2, and both are interlaced.
        assertEquals(String.join("|", "一", "十", "二十一", "http://error", "file:///storage/a.jpg", img + "1/w/4/h/3/interlace/1", img + "2/w/4/interlace/1"),
                String.join("|", toChineseNumeral(1), toChineseNumeral(10), toChineseNumeral(21),
                        buildImageUrl(c, "", 1, 1, IMGTYPE.WH), getThumbnailUrl(c, "/storage/a.jpg"), buildImageUrl(c, "a", 4, 3, IMGTYPE.WH),
                        buildImageUrl(c, "a", 4, 0, IMGTYPE.MAX_W_SCALE)));
        // A null extension gives 0, docx the word icon, and an unlisted type such as txt the
        // default icon.
        assertArrayEquals(new int[]{0, R.mipmap.docword, R.mipmap.default_file_img},
                new int[]{getFileIconRes(null), getFileIconRes("docx"), getFileIconRes("txt")});
        for (String u : new String[]{"", "/storage/a", "http://a", "a"}) {
            // getFileUrl and getFullUrl agree on each input: empty gives the error URL, local
            // paths and absolute URLs stay as given, and a bare key is prefixed with F.
            String full = u.isEmpty() ? "http://error" : u.equals("a") ? F + u : u;
            assertEquals(full + full, getFileUrl(c, u) + getFullUrl(c, u));
        }
    }
}
