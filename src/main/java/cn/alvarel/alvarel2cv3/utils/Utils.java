/*
 * Static helpers shared across the app for screen metrics, session data, URL building, date text,
 * avatars, logout, file opening and code-to-label mapping. The session getters share state with
 * the K12Application singleton. When its field is null they load the value from CacheUtils and
 * store it back, so later calls are served from memory. getBaseUrl and every URL builder that
 * prefixes relative paths depend on getLoginUser and throw when no user exists in memory or cache.
 * clearLoginData and logout2 null those same singleton fields, and only logout2 also wipes the
 * disk cache.
 */
package cn.alvarel.alvarel2cv3.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.AppManager;
import cn.alvarel.alvarel2cv3.K12Application;
import cn.alvarel.alvarel2cv3.activity.FileWebViewActivity;
import cn.alvarel.alvarel2cv3.activity.HomeIndexActivity;
import cn.alvarel.alvarel2cv3.activity.HomeIndexActivity_;
import cn.alvarel.alvarel2cv3.activity.LoginActivity_;
import cn.alvarel.alvarel2cv3.activity.PhotoPagerActivity_;
import cn.alvarel.alvarel2cv3.activity.WebViewActivity_;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.push.PushHelper;
import cn.alvarel.alvarel2cv3.push.utils.Target;
import cn.alvarel.alvarel2cv3.response.CourseModel;
import cn.alvarel.alvarel2cv3.response.PersonalModel;
import cn.alvarel.alvarel2cv3.response.RelationModel;
import cn.alvarel.alvarel2cv3.response.SchoolInfoModel;
import cn.alvarel.alvarel2cv3.response.StudentModel;
import cn.alvarel.alvarel2cv3.response.User;
import cn.alvarel.alvarel2cv3.service.WebSocketService;
import cn.alvarel.alvarel2cv3.widget.DialogBuilder;
import cn.alvarel.alvarel2cv3.widget.LetterAvatarBuilder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class Utils {
    /**
     * Receives the absolute path of a compressed file; compressAndCallback delivers it through
     * postCallback on the main thread, and only after a successful compression.
     */
    public interface PathCallback {
        void onResult(String result);
    }

    /**
     * dip ---> px
     */
    public static int dipToPx(Context context, float dipValue) {
        // Adding 0.5f before the int cast rounds positive results to the nearest pixel: 10dp at
        // density 1.5 is 15.0 and gives 15, while 3dp at density 1.5 is 4.5 and becomes 5.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static int spToPx(Context context, float spValue) {
        // Uses scaledDensity, so the user's font-size setting scales the result as well as screen
        // density; the rounding works as in dipToPx.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    public static int getScreenWidth(Activity context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the default display's metrics at call time, so the width follows the current
        // orientation.
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static String getTopActivityName(Activity context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the one in front. Its short class name may be
        // package-relative, such as ".activity.LoginActivity", so the text after the last dot is
        // returned as "LoginActivity".
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null) {
            String className = runningTaskInfos.get(0).topActivity.getShortClassName();
            className = className.substring(className.lastIndexOf(".") + 1, className.length());
            return className;
        } else {
            return null;
        }
    }

    public static int getScreenHeight(Activity context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own "status_bar_height" dimension by name in the "android"
        // package. If the lookup yields id 0, getDimensionPixelSize throws
        // Resources.NotFoundException.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    public static User getLoginUser(Context context) {
        User user;
        // Memory first, then disk. On a miss the user is read from the "Login_Info" cache entry
        // and written back into the singleton. If the cache also holds nothing, null is stored and
        // the next call reads the disk again.
        if (K12Application.getInstance().getLoginUser() == null) {
            user = (User) CacheUtils.get(context, "Login_Info");
            K12Application.getInstance().setUser(user);
        } else {
            user = K12Application.getInstance().getLoginUser();
        }

        return user;
    }

    public static RelationModel.ListEntity getRelation(Context context) {
        RelationModel.ListEntity relation;
        // Same two-level lookup as getLoginUser, keyed "Relation"; saveRelation writes both
        // levels, so either path returns the value it saved.
        if (K12Application.getInstance().getRelation() == null) {
            relation = (RelationModel.ListEntity) CacheUtils.get(context, "Relation");
            K12Application.getInstance().setRelation(relation);
        } else {
            relation = K12Application.getInstance().getRelation();
        }

        return relation;
    }

    public static List<RelationModel.ListEntity> getRelationList(Context context) {
        // Unlike the other session getters this is not memoized: every call reads the cache and
        // casts the result without a check.
        return (List<RelationModel.ListEntity>) CacheUtils.get(context, "RelationList");
    }

    public static PersonalModel getPersonalInfo(Context context) {
        PersonalModel personalModel;
        // Same memory-then-cache pattern, keyed "Person_Info"; getImUrl and getImServer call this
        // several times per invocation and rely on the memoized copy.
        if (K12Application.getInstance().getPersonalInfo() == null) {
            personalModel = (PersonalModel) CacheUtils.get(context, "Person_Info");
            K12Application.getInstance().setPersonalInfo(personalModel);
        } else {
            personalModel = K12Application.getInstance().getPersonalInfo();
        }

        return personalModel;
    }

    public static SchoolInfoModel getSchoolInfo(Context context) {
        SchoolInfoModel schoolInfoModel;
        // Same memory-then-cache pattern as the other session getters, keyed "School_Info".
        if (K12Application.getInstance().getSchoolInfo() == null) {
            schoolInfoModel = (SchoolInfoModel) CacheUtils.get(context, "School_Info");
            K12Application.getInstance().setSchoolInfo(schoolInfoModel);
        } else {
            schoolInfoModel = K12Application.getInstance().getSchoolInfo();
        }

        return schoolInfoModel;
    }

    public static CourseModel getCourseInfo(Context context) {
        CourseModel courseModel;
        // Same memory-then-cache pattern, keyed "Course_Info".
        if (K12Application.getInstance().getCourseInfo() == null) {
            courseModel = (CourseModel) CacheUtils.get(context, "Course_Info");
            K12Application.getInstance().setCourseInfo(courseModel);
        } else {
            courseModel = K12Application.getInstance().getCourseInfo();
        }

        return courseModel;
    }

    public static String getFileUrl(Context context, String url) {
        // An empty or null url returns a fixed error URL string rather than null. Local paths
        // under /storage/ and anything starting with "http" pass through. Anything else is treated
        // as relative and appended to the base URL with no separator added, so "img/a.jpg" becomes
        // base + "img/a.jpg".
        if (TextUtils.isEmpty(url)) {
            return "http://error";
        } else if (url.startsWith("/storage/")) {
            return url;
        } else if (url.startsWith("http")) {
            return url;
        }
        return Utils.getBaseUrl(context) + url;
    }

    public static StudentModel getStudentInfo(Context context) {
        StudentModel studentModel;
        // Same memory-then-cache pattern, keyed "Student_Info".
        if (K12Application.getInstance().getStudentInfo() == null) {
            studentModel = (StudentModel) CacheUtils.get(context, "Student_Info");
            K12Application.getInstance().setStudentInfo(studentModel);
        } else {
            studentModel = K12Application.getInstance().getStudentInfo();
        }

        return studentModel;
    }


    public static String getBaseUrl(Context context) {
        User user = getLoginUser(context.getApplicationContext());

        // getLoginUser is called with the application context. A null result here means neither
        // memory nor disk holds a user, and the method then throws with a message instead of
        // returning a partial URL.
        if (user == null) {
            throw new NullPointerException("登陆接口为空,请尝试别的网络请求接口");
        }

        // When the user record has no file host, a fixed default host is used.
        return TextUtils.isEmpty(user.getFile()) ? "http://203.0.113.10:8000" : user.getFile();
    }


    public static String getUploadUrl(Context context) {
        User user = getLoginUser(context.getApplicationContext());

        if (user == null) {
            throw new NullPointerException("登陆接口为空,请尝试别的网络请求接口");
        }

        // "shard_upload" is appended to getFile_up() with no slash inserted, so a stored value of
        // "x/" yields "x/shard_upload"; the fallback already contains the full path.
        return TextUtils.isEmpty(user.getFile_up()) ? "http://203.0.113.10:8000/shard_upload" : user.getFile_up() + "shard_upload";
    }

    /**
     * @param name         名字
     * @param sex          性别,1:男,0;女
     * @param imageSizePix 头像的大小
     */
    public static void setAvatarImage(Context context, String name, String sex,
                                      SimpleDraweeView simpleView,
                                      String url, int imageSizePix) {
        // The circular crop and a width-1 light-gray border are set before branching, so the
        // letter tile and the loaded image are both shown round with the same border.
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true);
        roundingParams.setBorder(Color.parseColor("#D8D8D8"), 1f);
        simpleView.getHierarchy().setRoundingParams(roundingParams);

        if (TextUtils.isEmpty(url)) {
            // An empty name is replaced by a single space so that substring(0, 1) below has a
            // character to take; the tile then shows a blank letter.
            if (TextUtils.isEmpty(name)) {
                name = " ";
            }
            int letterTileColor;
            // Only the exact string "0" selects the women's tile color, and every other value,
            // including "1", selects the men's color. A null sex throws here because equals is
            // called on it.
            if (sex.equals("0")) {
                letterTileColor = context.getResources().getColor(R.color.no_avatar_women);
            } else {
                letterTileColor = context.getResources().getColor(R.color.no_avatar_man);
            }

            // imageSizePix goes through dipToPx, so it is scaled by screen density before being
            // used as the font size of the single letter.
            Drawable drawable = LetterAvatarBuilder.builder().beginConfig()
                                                   .textColor(Color.WHITE)
                                                   .fontSize(Utils.dipToPx(context, imageSizePix))
                                                   .endConfig().buildRound(name.substring(0, 1), letterTileColor);
            simpleView.setImageDrawable(drawable);
        } else {
            simpleView.setImageURI(Uri.parse(getThumbnailUrl(context, url)));


            //前端上传图片，是否需要旋转
            if (!url.startsWith("http") && !url.startsWith("img")) {
                float rotation = getImageRotation(url);

                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);

                simpleView.setImageMatrix(matrix);
            }
        }
    }

    public static float getImageRotation(String imgPath) {
        float rotation = 0f;

        try {
            // Only the three rotate tags map to an angle. Normal, flipped, transposed or missing
            // orientation leaves 0. Any exception, such as an unreadable path, is printed and also
            // yields 0.
            ExifInterface exifInterface = new ExifInterface(imgPath);

            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }

    public static String formatTimeAgo(String timeStamp) {
        // Works in whole seconds. Input longer than 10 digits is taken as milliseconds and divided
        // by 1000; shorter input is taken as seconds. Non-numeric text throws
        // NumberFormatException.
        long currentTime = System.currentTimeMillis() / 1000;
        long timeDiff = currentTime;
        if (timeStamp.length() > 10) {
            timeDiff = timeDiff - Long.parseLong(timeStamp) / 1000;
        } else {
            timeDiff = timeDiff - Long.parseLong(timeStamp);
        }
        // A difference of 125 seconds gives 125/60 = 2 and "2分钟前", and 7200 gives "2小时前". Anything
        // over 86400 seconds is formatted by formatDate pattern 1. A future timestamp gives a
        // negative difference and falls into the first branch.
        if (timeDiff <= 10) {
            return "刚刚";
        } else if (timeDiff <= 60 && timeDiff > 10) {
            return timeDiff + "秒前";
        } else if (timeDiff > 60 && timeDiff <= 3600) {
            return timeDiff / 60L + "分钟前";
        } else if (timeDiff > 3600 && timeDiff <= 86400) {
            return timeDiff / 3600L + "小时前";
        } else if (timeDiff > 86400) {
            return formatDate(timeStamp, 1);
        }

        return "刚刚";
    }

    public static String formatDate(String timeStamp, int formatPattern) {
        SimpleDateFormat simpleDateFormat = null;

        // Valid codes are 1 to 11. Any other value leaves simpleDateFormat null, so the format
        // call at the end throws NullPointerException. Every pattern uses the default locale and
        // time zone.
        switch (formatPattern) {
            case 1:
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                break;
            case 2:
                simpleDateFormat = new SimpleDateFormat("MM月dd日");
                break;
            case 3:
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                break;
            case 4:
                simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
                break;
            case 5:
                simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 EEEE");
                break;
            case 6:
                simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                break;
            case 7:
                simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                break;
            case 8:
                simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                break;
            case 9:
                simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
                break;
            case 10:
                // "EEEE" yields the full weekday name in the default locale; toChineseWeekday only
                // converts English names.
                simpleDateFormat = new SimpleDateFormat("EEEE");
                break;
            case 11:
                simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
                break;
            default:
        }

        // An empty or null timestamp falls back to the current time in milliseconds, which has
        // more than 10 digits and so takes the millisecond branch below.
        if (TextUtils.isEmpty(timeStamp)) {
            timeStamp = String.valueOf(System.currentTimeMillis());
        }

        long timeTemp;
        // Uses the same 10-digit rule as formatTimeAgo: a 10-digit value is in seconds and is
        // multiplied by 1000 for Date, while a 13-digit value is used as is.
        if (timeStamp.length() > 10) {
            timeTemp = Long.parseLong(timeStamp);
        } else {
            timeTemp = Long.parseLong(timeStamp) * 1000;
        }

        return simpleDateFormat.format(new Date(timeTemp));
    }

    public static String toChineseWeekday(String weekday) {
        // Matches exact, case-sensitive English names; "monday", null or any other text returns an
        // empty string.
        if ("Monday".equals(weekday)) return "星期一";
        else if ("Tuesday".equals(weekday)) return "星期二";
        else if ("Wednesday".equals(weekday)) return "星期三";
        else if ("Thursday".equals(weekday)) return "星期四";
        else if ("Friday".equals(weekday)) return "星期五";
        else if ("Saturday".equals(weekday)) return "星期六";
        else if ("Sunday".equals(weekday)) return "星期日";
        else return "";
    }

    /**
     * Selects the query appended by buildImageUrl. WH adds mode 1 with width and height, MAX_WH
     * adds mode 2 with width and height, and MAX_W_SCALE adds mode 2 with width only.
     */
    public enum IMGTYPE {
        WH, MAX_WH, MAX_W_SCALE;
    }

    public static String toChineseNumeral(int level) {
        String chineseNumeral = "";
        String digits[] = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
        // Handles 1 to 100 only; zero, negative numbers and values above 100 return an empty
        // string.
        if (level > 0 && level <= 100) {
            // For 100 the hundreds digit is 1, giving "一百". The tens step then sees 10, reduces it
            // to 0 and adds nothing, and the units digit 0 adds nothing.
            int h = (level / 100);
            if (h > 0) {
                chineseNumeral = digits[h - 1] + "百";
            }
            h = level / 10;
            if (h >= 10) {
                h = h % 10;
            }
            if (h > 0) {
                // A tens digit of 1 omits its numeral, so 15 gives "十五" while 25 gives "二十五".
                chineseNumeral = chineseNumeral + (h > 1 ? digits[h - 1] : "") + "十";
            }
            h = level % 10;
            if (h != 0) {
                chineseNumeral = chineseNumeral + digits[h - 1];
            }
        }
        return chineseNumeral;
    }

    public static Uri parseUri(String url) {
        return Uri.parse(url);
    }


    public static String getFullUrl(Context context, String url) {
        // Gives the same result as getFileUrl for every input; only the order of the checks
        // differs.
        if (TextUtils.isEmpty(url)) {
            return "http://error";
        }

        if (url.startsWith("http")) {
            return url;
        }

        if (url.startsWith("/storage/")) {
            return url;
        }

        return getBaseUrl(context) + url;
    }

    public static String getThumbnailUrl(Context context, String url) {
        // dipToPx(0) is (int) 0.5 = 0, so buildImageUrl sees width 0 and adds no resize query.
        return buildImageUrlPx(context, url, 0, 0, IMGTYPE.WH);
    }

    public static String buildImageUrl(Context context, String url, int width, int height, IMGTYPE type) {
        if (TextUtils.isEmpty(url)) {
            return "http://error";
        }

        if (url.startsWith("http")) {
            return url;
        }

        if (url.startsWith("file://")) {
            return url;
        }

        if (url.startsWith("/storage/")) {
            return "file://" + url;
        }


        // Only relative paths reach this point, and getBaseUrl throws when no login user exists.
        StringBuffer stringBuffer = new StringBuffer(getBaseUrl(context));
        stringBuffer.append(url);
        // A width of 0 or less adds no query. WH and MAX_WH also need a positive height, so width
        // 200 and height 100 with WH append "?imageView2/1/w/200/h/100/interlace/1".
        if (width > 0) {
            switch (type) {
                case WH:
                    if (height > 0) {
                        stringBuffer.append("?imageView2/1/w/");
                        stringBuffer.append(width);
                        stringBuffer.append("/h/");
                        stringBuffer.append(height);
                        stringBuffer.append("/interlace/1");
                    }
                    break;
                case MAX_WH:
                    if (height > 0) {
                        stringBuffer.append("?imageView2/2/w/");
                        stringBuffer.append(width);
                        stringBuffer.append("/h/");
                        stringBuffer.append(height);
                        stringBuffer.append("/interlace/1");
                    }
                    break;
                case MAX_W_SCALE:
                    stringBuffer.append("?imageView2/2/w/");
                    stringBuffer.append(width);
                    stringBuffer.append("/interlace/1");
                    break;
                default:
                    break;
            }
        }

        return stringBuffer.toString();
    }


    public static String buildImageUrlPx(Context context, String url, int width, int height, IMGTYPE type) {
        // The inputs are taken as dp and converted to pixels, so 100 at density 2.0 appears as 200
        // in the query.
        int widthPx = dipToPx(context, width);
        int heightPx = dipToPx(context, height);
        return buildImageUrl(context, url, widthPx, heightPx, type);
    }

    public static String getAbsoluteUrl(String url) {
        // Empty input gives an empty string rather than the error URL used elsewhere. /storage/
        // paths are not special-cased here, so they also get the base URL prefix.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("http")) {
            return url;
        }
        // No context parameter is taken, so the base URL is resolved through the application
        // singleton's context.
        Context context = K12Application.getInstance().getApplicationContext();

        return getBaseUrl(context) + url;
    }


    public static void setStatusText(TextView statusText, int status) {
        // Codes 1 to 7 set a label; any other code leaves the view's existing text unchanged.
        switch (status) {
            case 1:
                statusText.setText("已提交");
                break;
            case 2:
                statusText.setText("已订正");
                break;
            case 3:
                statusText.setText("未提交");
                break;
            case 4:
                statusText.setText("未订正");
                break;
            case 5:
                statusText.setText("已批阅");
                break;
            case 6:
                statusText.setText("未开始");
                break;
            case 7:
                statusText.setText("已过期");
                break;
        }

    }

    public static void setupLinearLayout(Context c, RecyclerView mRecyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(c, LinearLayoutManager.VERTICAL, false);
        // Auto-measure lets the RecyclerView size itself to its content. setHasFixedSize(true)
        // declares that adapter changes do not change the view's own size.
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    public static void setupGridLayout(Context c, RecyclerView mRecyclerView, int spanCount) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(c, spanCount);
        // Same setup as setupLinearLayout, but the layout manager lays items out in spanCount
        // columns.
        gridLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    public static String buildUploadPath(Context context, String type) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd/HHmmss");
        StringBuffer stringBuffer = new StringBuffer();
        // Type "1" builds an image path ending in ".jpg", and "2" builds an audio path ending in
        // ".mp3". Any other type returns an empty string, and a null type throws in the String
        // switch.
        switch (type) {
            case "1":
                stringBuffer.append("img/");
                // The result has the form prefix/schoolCode/yyyy/MM/dd/HHmmss-NNNN.ext.
                // getRelation must return a relation here or a NullPointerException follows.
                stringBuffer.append(getRelation(context).getSchool_code());
                stringBuffer.append("/");
                stringBuffer.append(simpleDateFormat.format(new Date()));
                stringBuffer.append("-");
                stringBuffer.append(randomInt(1000, 9999));
                stringBuffer.append(".jpg");
                break;
            case "2":
                stringBuffer.append("audio/");
                stringBuffer.append(getRelation(context).getSchool_code());
                stringBuffer.append("/");
                stringBuffer.append(simpleDateFormat.format(new Date()));
                stringBuffer.append("-");
                stringBuffer.append(randomInt(1000, 9999));
                stringBuffer.append(".mp3");
                break;
        }

        return stringBuffer.toString();
    }

    private static int randomInt(int min, int max) {
        // nextInt(max) yields 0 to max-1, which is reduced modulo max-min+1 and shifted by min.
        // For (1000, 9999), values 0 to 9998 mod 9000 give 0 to 8999, and adding 1000 gives 1000
        // to 9999, so the suffix is always four digits.
        return new Random().nextInt(max) % (max - min + 1) + min;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }

        // If no view has focus, getCurrentFocus() returns null and the dereference throws. That
        // exception is caught and printed, so the call then does nothing.
        try {
            InputMethodManager localInputMethodManager = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (localInputMethodManager != null) {
                localInputMethodManager.hideSoftInputFromWindow(activity
                                                                        .getCurrentFocus().getWindowToken(),
                                                                0
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取32位uuid字符串
     */
    public static String generateUuid() {
        // The random UUID is 36 characters with four hyphens, so removing the hyphens leaves 32
        // uppercase hexadecimal characters.
        return UUID.randomUUID().toString().toUpperCase().replaceAll("-", "");
    }

    public static DraweeController buildImageRequest(Uri uri) {
        // setAutoPlayAnimations(true) makes animated images start playing as soon as they load.
        return Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the result is true only
        // when a network exists and reports itself connected.
        NetworkInfo network = manager.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            return true;
        }
        return false;
    }

    public static void clearLoginData(Context context) {
        // The WebSocket service is stopped only if HomeIndexActivity stored an intent for it, and
        // the stopped flag is set on the service class as well.
        if (HomeIndexActivity.webSocketIntent != null) {//关闭service，退出登陆
            context.stopService(HomeIndexActivity.webSocketIntent);
            WebSocketService.setStopped(true);
        }

        // Only the in-memory session is cleared. CacheUtils keeps its entries, so the memoized
        // getters above reload the same user, relation and other data from disk on their next
        // call.
        K12Application.getInstance().setToken(null);
        K12Application.getInstance().setUser(null);
        K12Application.getInstance().setSchoolInfo(null);
        K12Application.getInstance().setCourseInfo(null);
        K12Application.getInstance().setPersonalInfo(null);
        K12Application.getInstance().setRelation(null);

        AppManager.getInstance().finishAllActivity(context);
    }

    public static void logout2(Context context) {
        // Wiping the disk cache first means the memoized getters cannot restore the session after
        // the singleton fields are nulled below.
        CacheUtils.clear(context);
        if (HomeIndexActivity.webSocketIntent != null) {//关闭service，退出登陆
            context.stopService(HomeIndexActivity.webSocketIntent);
            WebSocketService.setStopped(true);
        }
        K12Application.getInstance().setToken(null);
        K12Application.getInstance().setUser(null);
        K12Application.getInstance().setSchoolInfo(null);
        K12Application.getInstance().setCourseInfo(null);
        K12Application.getInstance().setPersonalInfo(null);
        K12Application.getInstance().setRelation(null);

        AppManager.getInstance().finishAllActivity(context);

        // Logs out of EMClient with true as the first argument and no callback, after all tracked
        // activities have been finished. The login screen is started last.
        EMClient.getInstance().logout(true, null);
        LoginActivity_.intentBuilder(context).start();
    }

    public static String getAppVersionName(Context context) {
        try {
            // Any failure, such as the package not being found, is printed and "无" is returned
            // instead of null.
            return context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "无";
        }
    }

    /**
     * 显示"分"单位
     */
    public static String appendUnit(String text) {
        String result = "-";
        // Null or empty text gives "-", and "95" gives "95分".
        if (!TextUtils.isEmpty(text)) {
            result = text + "分";
        }

        return result;
    }

    public static String getImUrl(Context context) {
        // Each getPersonalInfo call goes through the memoized getter, and a null personal record
        // throws NullPointerException. A non-empty value always comes back with a trailing slash,
        // so "x" becomes "x/".
        if (TextUtils.isEmpty(getPersonalInfo(context).getIm_url())) {
            return "http://203.0.113.20:8080/";
        }

        if (getPersonalInfo(context).getIm_url().endsWith("/")) {
            return getPersonalInfo(context).getIm_url();
        }

        return getPersonalInfo(context).getIm_url() + "/";
    }

    public static String getImServer(Context context) {
        // Falls back to a fixed WebSocket address when none is set. Unlike getImUrl, the
        // configured value is returned without normalizing a trailing slash.
        if (TextUtils.isEmpty(getPersonalInfo(context).getIm_server())) {
            return "ws://203.0.113.20:9503";
        }

        return getPersonalInfo(context).getIm_server();
    }

    public static void saveRelation(Context context, RelationModel.ListEntity defaultRelation) {
        // Writes the disk cache before the singleton, so both copies hold the new default
        // relation.
        CacheUtils.put(context, "Relation", defaultRelation);
        K12Application.getInstance().setRelation(defaultRelation);
    }

    /**
     * 获取推送渠道的编码
     */
    public static String getPushChannelCode(Target channelTarget) {
        String code;
        // JPUSH and any unlisted target give "1", MIUI gives "2" and EMUI gives "3". A null target
        // throws in the enum switch.
        switch (channelTarget) {
            case JPUSH:
                code = "1";
                break;
            case EMUI:
                code = "3";
                break;
            case MIUI:
                code = "2";
                break;
            default:
                code = "1";
                break;
        }

        return code;
    }

    /**
     * 压缩并且回调
     */
    public static void compressAndCallback(Context context, String filePath, PathCallback callback) {
        // ignoreBy(50) sets Luban's size threshold, in kilobytes, below which a file is not
        // compressed. The listener acts only on success: onStart and onError are empty, so on
        // failure the callback is never invoked.
        Luban.with(context)
             .load(new File(filePath))
             .ignoreBy(50)
             .setCompressListener(new OnCompressListener() {
                 @Override
                 public void onStart() {
                 }

                 @Override
                 public void onSuccess(File file) {
                     String resultPath = file.getAbsolutePath();

                     postCallback(resultPath, callback);
                 }

                 @Override
                 public void onError(Throwable e) {

                 }
             }).launch();
    }

    private static void postCallback(String resultPath, PathCallback callback) {
        // A null callback or an empty path drops the result. Otherwise onResult is posted to the
        // main looper, so it runs on the UI thread whichever thread the compressor reports from.
        if (callback == null) {
            return;
        }
        synchronized (Utils.class) {
            if (TextUtils.isEmpty(resultPath)) {
                return;
            }
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(resultPath);
                }
            });
        }
    }

    public static boolean isHomeActivityRunning() {
        // The check uses the class name of HomeIndexActivity_, not HomeIndexActivity, so it
        // matches only if AppManager registered the activity under that name.
        return AppManager.getInstance().isActivityRunning(HomeIndexActivity_.class.getName());
    }

    /**
     * 注册推送
     */
    public static void registerPush(Context context) {
        // A null context is ignored silently rather than passed to PushHelper.
        if (context == null) {
            return;
        }

        PushHelper.register(context);
    }

    /**
     * 取消推送
     */
    public static void unregisterPush(Context context) {
        // A null context is ignored silently, as in registerPush.
        if (context == null) {
            return;
        }

        PushHelper.unregister(context);
    }


    public static boolean isPhoneNumber(String phoneNumber) {
        // Accepts exactly 11 digits starting with 1 whose second digit is 3, 4, 5, 7 or 8, so a
        // second digit of 6 or 9 fails. Null input throws in matcher().
        Pattern pattern = Pattern.compile("^1(3|4|5|7|8)\\d{9}$");
        Matcher matcher = pattern.matcher(phoneNumber);

        return matcher.matches();
    }


    public static String md5(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            // getBytes() uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            md.update(string.getBytes());
            byte[] result = md.digest();

            // The signum 1 keeps the digest positive, but toString(16) drops leading zero nibbles.
            // The loop pads back to 32 characters, so a digest starting with byte 0x0a still
            // starts with "0a".
            BigInteger bigInt = new BigInteger(1, result);
            String hash = bigInt.toString(16);
            while (hash.length() < 32) {
                hash = "0" + hash;
            }
            return hash;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 同步cookie 到 webview
     */
    public static void syncCookies(Context context) {
        //同步cookies,传递登录信息
        CookieSyncManager.createInstance(context);
        // All cookies, session and persistent, are removed for every host before the four login
        // cookies are set for the viewer host. The code and token come from HttpRequest, and
        // sync() flushes them to the WebView store.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        cookieManager.setCookie("http://viewer.school.example/", "k12code="+HttpRequest.getK12Code(context));
        cookieManager.setCookie("http://viewer.school.example/", "k12token="+HttpRequest.getK12Token(context));
        cookieManager.setCookie("http://viewer.school.example/", "k12version="+"v2");
        cookieManager.setCookie("http://viewer.school.example/", "user_type=2");
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 是否是查看文档的后缀名
     */
    public static boolean isDocumentType(String type) {
        // The match is exact and case-sensitive, so "PDF" returns false. A null type throws in the
        // String switch.
        boolean result = false;
        switch (type) {
            case "doc":
            case "docx":
            case "ppt":
            case "pptx":
            case "pdf":
            case "mp4":
            case "mp3":
            result = true;
            break;
        }

        return result;
    }

    /**
     * 打开webview的阅览器
     */
    public static void openWebViewer(Activity context, String url, String title, String from) {
        // url and from are concatenated into the query as key and id without escaping, so
        // characters such as "&" in them would change the query.
        String finalUrl = "http://viewer.school.example/viewer?key=" + url + "&id=" + from;
        WebViewActivity_.intentBuilder(context)
                        .extra("url", finalUrl)
                        .extra("title", title)
                        .start();
    }


    /**
     * 打开文件查看器
     */
    public static void openFileViewer(Activity context, String url, String title, String from,
                                      String saveDir, String childFile, int readTime, String downloadUrl, String originType) {

        // Builds the same viewer URL as openWebViewer. The raw url is also passed separately as
        // the download URL, along with the storage paths and read time.
        String finalUrl = "http://viewer.school.example/viewer?key=" + url + "&id=" + from;
        FileWebViewActivity.start(context, title, finalUrl, saveDir, childFile, readTime, downloadUrl,
                                  originType, from);
    }


    /**
     * 数据类型旁的图标
     */
    public static int getFileIconRes(String format) {
        // An empty or null format returns 0, meaning no resource. Other values are mapped in two
        // steps: format name to index 0 to 18, then index to icon, with an unknown name keeping -1
        // and getting the default icon.
        if (TextUtils.isEmpty(format)) {
            return 0;
        }

        int formatType = -1;
        switch (format) {
            case "doc":
                formatType = 0;
                break;
            case "docx":
                formatType = 1;
                break;
            case "word":
                formatType = 2;
                break;
            case "xls":
                formatType = 3;
                break;
            case "xlsx":
                formatType = 4;
                break;
            case "excel":
                formatType = 5;
                break;
            case "ppt":
                formatType = 6;
                break;
            case "pptx":
                formatType = 7;
                break;
            case "pdf":
                formatType = 8;
                break;
            case "pic":
                formatType = 9;
                break;
            case "picture":
                formatType = 10;
                break;
            case "mp4":
                formatType = 11;
                break;
            case "video":
                formatType = 12;
                break;
            case "mp3":
                formatType = 13;
                break;
            case "rar":
                formatType = 14;
                break;
            case "zip":
                formatType = 15;
                break;
            case "7z":
                formatType = 16;
                break;
            case "audio":
                formatType = 17;
                break;
            case "swf":
                formatType = 18;
                break;
        }

        int imgRes;

        // Indexes are grouped so aliases share an icon: doc, docx and word give the Word icon, and
        // rar, zip and 7z give the archive icon.
        switch (formatType) {
            case 0:
            case 1:
            case 2:
                imgRes = R.mipmap.docword;
                break;

            case 3:
            case 4:
            case 5:
                imgRes = R.mipmap.docexe;
                break;
            case 6:
            case 7:
                imgRes = R.mipmap.docppt;
                break;
            case 8:
                imgRes = R.mipmap.docpdf;
                break;
            case 9:
            case 10:
                imgRes = R.mipmap.pic;
                break;
            case 11:
            case 12:
                imgRes = R.mipmap.video;
                break;
            case 13:
                imgRes = R.mipmap.music;
                break;
            case 14:
            case 15:
            case 16:
                imgRes = R.mipmap.docrar;
                break;
            case 17:
                imgRes = R.mipmap.sound2;
                break;
            case 18:
                imgRes = R.mipmap.flash;
                break;

            default:
                imgRes = R.mipmap.default_file_img;
                break;
        }
        return imgRes;
    }

    public static List<String> generateLetters(int count) {
        List<String> letterList = new ArrayList<>();
        // Returns the first count uppercase letters, so 3 gives A, B, C. A count of 0 or less
        // gives an empty list, and more than 26 throws StringIndexOutOfBoundsException.
        for (int i = 0; i < count; i++) {
            String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
            letterList.add(alphabet.substring(i, i+1));
        }
        return letterList;
    }

    public static String getIconLabel(Context context, int type) {
        // The type codes match those in getIconColor; an unlisted code gets the same label as 24.
        switch (type) {
            case 10:
                return context.getString(R.string.icon_exercise_empty);
            case 11:
                return context.getString(R.string.icon_exam);
            case 7:
                return context.getString(R.string.icon_subject);
            case 6:
                return context.getString(R.string.icon_activity);
            case 48:
                return context.getString(R.string.icon_error_ben);
            case 24:
                return context.getString(R.string.icon_classroom);
            case 13:
                return context.getString(R.string.icon_resources);
            case 46:
                return context.getString(R.string.icon_ktxl);
            case 20:
                return context.getString(R.string.icon_menu_evaluate);
            case 19:
                return context.getString(R.string.icon_qingjia);
            case 34:
                return context.getString(R.string.icon_calender);
            case 21:
                return context.getString(R.string.icon_growth_dangan);
            case 22:
                return context.getString(R.string.icon_growth_jilu);
            case 43:
                return context.getString(R.string.icon_classboard);
            case 26:
                return context.getString(R.string.icon_report);
            case 30:
                return context.getString(R.string.icon_ceyan);
            default:
                return context.getString(R.string.icon_classroom);
        }
    }

    public static boolean isTablet(Context context) {
        // Masks the size bits of screenLayout, so LARGE and XLARGE screens both count as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void openFile(Context activity, String URL, String filename, String fileFormat, String fileId, String originId, int filesize) {
        String savePath = Environment.getExternalStorageDirectory().getPath() + "/alvarel2c";
        // The extension is the text after the last '.' in URL, so ".../b.pdf" with filename
        // "notes" gives ".../alvarel2c/notes.pdf". With no '.', lastIndexOf returns -1 and the
        // whole URL becomes the extension.
        String saveFileName = Environment.getExternalStorageDirectory().getPath() + "/alvarel2c/" + filename + "." + URL.substring(URL.lastIndexOf('.') + 1);

        // video, mp4 and audio ask for confirmation first, then open the web viewer. picture opens
        // the photo pager with one thumbnail URL and "position" set to 1. word, pdf and ppt cast
        // the context to Activity, so it must be one. excel shows a notice, other formats do
        // nothing, and a null format throws.
        switch (fileFormat) {
            case "video":
            case "mp4":
                confirmOpenFile(activity, URL, filename, originId);
                break;
            case "audio":
                confirmOpenFile(activity, URL, filename, originId);
                break;
            case "picture":
                ArrayList<String> images = new ArrayList<>();
                images.add(getThumbnailUrl(activity, URL));
                PhotoPagerActivity_.intentBuilder(activity).extra("files", images).extra("position", 1).start();
                break;
            case "word":
            case "pdf":
            case "ppt":
                openFileViewer((Activity) activity, URL, filename, fileId, savePath, saveFileName, filesize, URL, fileFormat);
                break;
            case "excel":
                showPreviewUnsupported(activity);
                break;
            default:
                break;
        }
    }

    public static boolean fileExists(String path) {
        // Checks only existence, so a directory at the path also returns true.
        File file = new File(path);
        return file.exists();
    }

    private static void confirmOpenFile(final Context activity, final String URL, final String filename, final String originId) {
        // Only the confirm button acts. It casts the context to Activity and opens the web viewer
        // with originId as the id parameter.
        DialogBuilder.getInstance()
                     .build(activity, "", "确定打开" + filename + "?")
                     .setButtons("确定", "取消")
                     .setListener(new DialogBuilder.ConfirmListener() {
                         @Override
                         public void onConfirm() {
                             Utils.openWebViewer((Activity) activity,
                                     URL, filename, originId);
                         }
                     }).show();
    }

    private static void showPreviewUnsupported(Context activity) {
        // The second button label is empty and the confirm handler does nothing, so the dialog
        // only informs the user.
        DialogBuilder.getInstance()
                     .build(activity, "", "手机无法预览该类型文件，请到电脑端查看。")
                     .setButtons("确定", "")
                     .setListener(new DialogBuilder.ConfirmListener() {
                         @Override
                         public void onConfirm() {

                         }
                     }).show();
    }

    // 1：爸爸 2：妈妈 3：其他亲属
    public static String getRelationTitle(int type) {
        // Unlisted codes, including 0, return an empty string.
        switch (type) {
            case 1:
                return "爸爸";
            case 2:
                return "妈妈";
            case 3:
                return "亲属";
            default:
                return "";
        }
    }

    public static int getIconColor(int type) {
        // Returns a color resource ID, not a color value, so callers must resolve it through
        // resources before use. An unlisted type code gets the same color as 13.
        switch (type) {
            case 6:
            case 46:
                return R.color._f5a623;
            case 7:
                return R.color._49b270;
            case 10:
                return R.color._07a7f0;
            case 11:
                return R.color._007AFF;
            case 13:
                return R.color._f55151;
            case 19:
            case 48:
                return R.color._e08c01;
            case 20:
            case 22:
                return R.color._4cd964;
            case 21:
                return R.color._D63E3E;
            case 24:
                return R.color._f1600b;
            case 26:
                return R.color._ff9500;
            case 30:
                return R.color._ff3b30;
            case 34:
                return R.color._c069db;
            case 43:
                return R.color._007AFF;
            default:
                return R.color._f55151;
        }
    }
}
