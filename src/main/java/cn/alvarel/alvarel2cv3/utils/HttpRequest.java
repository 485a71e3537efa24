/*
 * Builds OkHttpRequest builders for the school server and the IM server. Each URL is the server,
 * the base and the path joined with single slashes, and when a relation is stored the school code
 * and token are added as headers. get sets the GET method, while post, request and newBuilder
 * return the same builder without setting a method.
 */
package cn.alvarel.alvarel2cv3.utils;

import android.content.Context;
import android.jiang.com.library.OkHttpRequest;

import cn.alvarel.alvarel2cv3.K12Application;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.response.RelationModel;

/**
 * Builds the requests to the school server: its address (a setting) + base + path.
 */
public class HttpRequest {

    public static OkHttpRequest.Builder get(Context context, String base, String path) {
        return builder(context, context.getString(R.string.server_url), base, path).get();
    }

    public static OkHttpRequest.Builder post(Context context, String base, String path) {
        return builder(context, context.getString(R.string.server_url), base, path);
    }

    public static OkHttpRequest.Builder request(Context context, String base, String path) {
        return post(context, base, path);
    }

    public static OkHttpRequest.Builder newBuilder(Context context, String base, String path) {
        return post(context, base, path);
    }

    public static OkHttpRequest.Builder messageRequest(Context context, String base, String path) {
        // Takes the IM address from Utils.getImUrl instead of the server_url string resource.
        return builder(context, Utils.getImUrl(context), base, path);
    }

    private static OkHttpRequest.Builder builder(Context context, String server, String base, String path) {
        OkHttpRequest.Builder builder = new OkHttpRequest.Builder().url(join(join(server, base), path));
        // The relation is looked up here and again by each header getter, which means three
        // lookups per request.
        if (relation(context) != null) {
            builder.addHeader("k12code", getK12Code(context)).addHeader("k12token", getK12Token(context));
        }
        return builder;
    }

    /**
     * Trims at most one trailing slash from left and one leading slash from right, then joins them
     * with one slash. For example, join("srv/", "/api") gives "srv/api", join("srv", "") gives
     * "srv/", and join("srv//", "api") gives "srv//api".
     */
    static String join(String left, String right) {
        String head = left.endsWith("/") ? left.substring(0, left.length() - 1) : left;
        String tail = right.startsWith("/") ? right.substring(1) : right;
        return tail.isEmpty() ? head + "/" : head + "/" + tail;
    }

    private static RelationModel.ListEntity relation(Context context) {
        // Without an application instance there is no relation, so requests built then carry no
        // headers.
        if (K12Application.getInstance() == null) {
            return null;
        }
        return Utils.getRelation(context);
    }

    public static String getK12Code(Context context) {
        RelationModel.ListEntity relation = relation(context);
        // Returns "" when no relation is stored.
        return relation == null ? "" : relation.getSchool_code();
    }

    public static String getK12Token(Context context) {
        RelationModel.ListEntity relation = relation(context);
        return relation == null ? "" : relation.getSchool_token();
    }
}
