/*
 * Turns the text returned by a scan screen into an action: text that does not start with "http" is
 * only shown in a toast, and a URL is routed by its query values. The last "a=" value of "home"
 * opens a community screen using the number after community_id, or a browser if there is none.
 * Otherwise "m=activity" opens an activity screen through goActivity, "m=shopwx" either hands back
 * a CodeState or opens a review screen, and any other URL opens in the browser. CodeState is
 * returned only for shopwx links carrying code= or unlimited=; every other path returns null.
 */
package com.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.CommunityIntroActivity;
import com.dratabex.activity.aboutold.food.FoodReviewContentActivity;
import com.dratabex.activity.action.ActivityContentActivity;
import com.dratabex.tool.LayerShow;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CodeScanUtils {

    /**
     * Returns a new instance on each call; CodeToActivity is an instance method and CodeState an
     * inner class, so an instance is needed to produce results.
     */
    public static CodeScanUtils getSelf() {
        CodeScanUtils util = new CodeScanUtils();
        return util;
    }

    /**
     * Reads the "result" extra from the returned Intent; a null Intent or null result returns null
     * without navigating.
     */
    public CodeState CodeToActivity(Intent data, Context context, Activity ac) {
        if (data == null) {
            return null;
        }

        String scan = data.getExtras().getString("result"); // 得到新Activity关闭后返回的数据
        System.out.println("扫码的值------------------------------：" + scan);

        if (scan == null) {
            LayerShow.Toast(null, 1, "结果：" + scan);
            return null;
        }

        // Plain text codes stop here: they are shown in a toast and neither an activity nor the
        // browser is started.
        if (!scan.startsWith("http")) {
            LayerShow.Toast(null, 1, "结果：" + scan);
            return null;
        }

        String SaveString = "";
        Pattern SavePt = Pattern.compile(".*?(m)(=)((?:[a-z][a-z]+))", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        Matcher MD = SavePt.matcher(scan);
        if (MD.find()) {
            SaveString = MD.group(3);
        }
        String yu;
        String yup = "";
        Pattern yuPt = Pattern.compile(".*?(a)(=)((?:[a-z][a-z]+))", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        Matcher m = yuPt.matcher(scan);
        // Each find resumes after the previous match, so yup ends as the last "a=" value:
        // "?a=list&a=home" gives "home".
        while (m.find()) {
            yu = m.group(3);
            yup = yu;
        }
        // The a value is tested before m, so a URL with a=home takes this branch whatever m holds.
        if (yup.equals("home")) {
            int qqt = scan.lastIndexOf("community_id");
            // lastIndexOf uses the final community_id in the URL; -1 sends the unmodified URL to
            // the browser.
            if (qqt > 0) {
                // 追加非数字结尾，保证数字串能被截断
                scan = scan + "nozuo,nodie";
                System.out.println("验证ID");
                // Skips the key and one more character, the "=" in "community_id=", so result
                // indexes the first digit.
                int result = qqt + "community_id".length();
                result = result + 1;
                Pattern NUM = Pattern.compile("[0-9]*");

                int zz = scan.length() - result;
                System.out.println("zz:" + zz);
                // Grows the substring one character at a time until it stops being all digits: for
                // "...community_id=42" plus the suffix, "4" and "42" match, "42n" fails, and re is
                // "42".
                for (int i = 0; i < zz; i++) {

                    String str = scan.substring(result, result + i + 1);
                    if (NUM.matcher(str).matches()) {
                        System.out.println("str:" + str);
                    } else {
                        String re = scan.substring(result, result + i);
                        System.err.println("re:" + re);
                        // An empty run means no digit followed the separator; nothing is opened
                        // and the method returns null.
                        if (re.length() == 0) {
                            break;
                        }

                        Intent intent = new Intent();
                        intent.setClass(context, CommunityIntroActivity.class);
                        intent.putExtra("cid", Integer.parseInt(re));
                        intent.putExtra("isadd", true);
                        BaseActivity.startActivity(null, intent, context, 2);
                        break;
                    }
                }
            } else {
                System.out.println("打开浏览器");
                Uri uri = Uri.parse(scan.toString());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);

            }
        } else if (SaveString.equals("activity")) {

            // 验证活动

            String id = "";
            // Takes the digits after the first "id=", which also matches the tail of a longer key
            // such as "community_id=".
            Pattern p = Pattern.compile(".*?(id)(=)(\\d+)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
            Matcher m2 = p.matcher(scan);

            if (m2.find()) {
                id = m2.group(3);
            }
            // 实现进入活动
            if (id.length() > 0) {
                // Passing the stored user id as uid makes goActivity's comparison set isuser to
                // true; type is 0. Without an id nothing is opened.
                goActivity(null, Integer.parseInt(id),
                        PreferencesUtils.getUserid(context), 0, context);
            }
        }
        // 验证是否为商品
        else if (SaveString.equals("shopwx")) {

            // Stays 0 when no "id=" digits are found or parsing fails, and that 0 is passed on.
            int scanID = 0;

            Pattern p = Pattern.compile(".*?(id)(=)(\\d+)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
            Matcher m2 = p.matcher(scan);

            if (m2.find()) {
                String id = m2.group(3);
                if (id != null) {
                    try {
                        scanID = Integer.parseInt(id);
                    } catch (Exception e) {
                    }
                }
            }
            Intent intent = new Intent();

            if (scan.contains("code=")) {// 优惠券
                String code = "";
                // After "=", the lazy part skips characters until a run of letters, digits or
                // underscores, which is taken whole: "code=AB_12&x=1" gives "AB_12".
                Pattern p3 = Pattern.compile(".*?(code)(=).*?((?:[a-z0-9_][a-z0-9_]*))",
                        Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                Matcher m3 = p3.matcher(scan);
                if (m3.find()) {
                    code = m3.group(3);
                }
                // Returns without starting anything, leaving the coupon to the caller; obj stays
                // null.
                CodeState myself = new CodeState();
                myself.setId(scanID);
                myself.setCode(code);
                return myself;
            } else if (scan.contains("unlimited=")) {// 限时
                String unlimited = "";
                Pattern p3 = Pattern.compile(".*?(unlimited)(=).*?((?:[a-z0-9_][a-z0-9_]*))",
                        Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                Matcher m3 = p3.matcher(scan);
                if (m3.find()) {
                    unlimited = m3.group(3);
                }
                // The unlimited value goes in obj, and code stays null.
                CodeState myself = new CodeState();
                myself.setId(scanID);
                myself.setObj(unlimited);
                return myself;
            } else {
                intent.setClass(context, FoodReviewContentActivity.class);
                intent.putExtra("id", scanID);
            }

            // Reached only for the review screen, since the coupon and unlimited branches return
            // earlier.
            BaseActivity.startActivity(null, intent, context, 1);
        } else {
            System.out.println("打开浏览器");
            Uri uri = Uri.parse(scan.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
        return null;
    }

    /**
     * Builds the activity screen intent with type, id and an isuser flag that is true only when
     * uid equals the stored user id; view is passed through to BaseActivity.startActivity.
     */
    private static void goActivity(View view, int id, int uid, int type, Context context) {

        Intent intent = new Intent();

        intent.putExtra("type", type);

        intent.putExtra("id", id);

        if (PreferencesUtils.getUserid(context) == uid)
            intent.putExtra("isuser", true);
        else
            intent.putExtra("isuser", false);
        intent.setClass(context, ActivityContentActivity.class);
        BaseActivity.startActivity(view, intent, context, 1, true);
    }

    /**
     * Non-static inner class, so each instance needs a CodeScanUtils; filled only by the shopwx
     * branch with the scanned id and either code or obj.
     */
    public class CodeState {
        int id;
        String code;
        String obj;



        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getObj() {
            return obj;
        }

        public void setObj(String obj) {
            this.obj = obj;
        }

        @Override
        public String toString() {
            // Prints id and code only; obj is left out.
            return "CodeState [id=" + id + ", code=" + code + "]";
        }

    }
}
