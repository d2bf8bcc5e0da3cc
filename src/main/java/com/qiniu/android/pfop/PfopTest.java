/*
 * Builds a cloud processing command for a stored video, either an mp4 transcode or a jpg frame
 * grab, saved under a size-suffixed name. The command is posted on a background thread to a pfop
 * endpoint derived from ZD_URL.URL. Form fields are escaped, and the "/pfop/" path plus the body
 * is signed and sent in a QBox Authorization header. convert returns the suffix at once, without
 * waiting for the request.
 */
package com.qiniu.android.pfop;

import com.dratabex.http.ZD_URL;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class PfopTest {
    private String bucket = "example-bucket";
    private String accessKey = Config.ACCESS_KEY;
    private String secretKey = Config.SECRET_KEY;

    /**
     * Built once per instance from the Config keys and reused to sign every request.
     */
    private Mac mac = new Mac(accessKey, secretKey);

    /**
     * 使用〖七牛云存储〗对视频进行转码或截图，在后台线程中提交请求。<br>
     *
     * @param src 视频在七牛云存储中的资源名称
     * @param w 输出的宽度
     * @param h 输出的高度
     * @param videoType 转码视频的文件名后缀
     * @param imageType 截图的文件名后缀
     * @return "_[宽]x[高]"
     */

    public String convert(String src, int w, int h, String videoType, String imageType) {
        // This overload always takes the frame-capture branch.
        return convert(src, w, h, videoType, imageType, false);
    }


    public String convert(String src, int w, int h, String videoType, final String imageType, boolean isVideo) {

        // With w=640 and h=360 this is "_640x360". It names the output and is also the return
        // value.
        String img = "_" + w + "x" + h;
        String videoId = src;


        final StringBuilder fops = new StringBuilder();
        if (isVideo) {
//			mp4
            fops.append("avthumb/mp4/vcodec/libx264/vb/1.25m/s/" + w + "x" + h + "|saveas/");

            // For src "a" and videoType ".mp4" the target is "example-bucket:a_640x360.mp4",
            // encoded for the saveas parameter.
            fops.append(EncodeUtils.urlsafeEncode(String.format(bucket + ":%s" + img + videoType, videoId)));
            fops.append(";");
        } else {
//			jpg
            fops.append("vframe/jpg/offset/1/w/" + w + "/h/" + h + "|saveas/");
            fops.append(EncodeUtils.urlsafeEncode(String.format(bucket + ":%s" + img + imageType, videoId)));
            fops.append(";");

        }

        System.out.println(fops.toString());
        System.out.println(fops.toString());

        // An empty pipeline value, sent unescaped as the last form field.
        final String q = "";
        final String src2 = src;
        // The request runs on its own thread, so failures are only printed and never reach the
        // caller.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    doConvert(fops.toString(), src2, q);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (AuthException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // Returned before doConvert finishes, so it says nothing about whether processing was
        // accepted.
        return img;
    }

    /**
     * 转码
     *
     * @param fops 要执行的处理指令
     * @param src  要转码的文件资源名
     * @param q    转换队列
     * @throws java.net.MalformedURLException
     * @throws java.io.IOException
     * @throws java.net.ProtocolException
     * @throws AuthException
     * @throws java.io.UnsupportedEncodingException
     */
    private void doConvert(String fops, String src, String q)
            throws MalformedURLException, IOException, ProtocolException, AuthException, UnsupportedEncodingException {
        // 转码接口在应用的服务器地址下（ZD_URL.URL 的 frontend/total_entry 换成 pfop/）
        String pfopUrl = ZD_URL.URL.replace("frontend/total_entry", "pfop/");

        URL url = new URL(pfopUrl);
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        StringBuilder postData = new StringBuilder();
        // The field order here must stay the same as the body that is sent, because the signature
        // is computed over this exact string.
        postData.append("bucket=").append(URLEscape.escape(bucket)).append("&");
        postData.append("key=").append(URLEscape.escape(src)).append("&");
        postData.append("fops=").append(URLEscape.escape(fops)).append("&");
        postData.append("notifyURL=").append(URLEscape.escape("http://m.notify.example/index.php?m=activity&a=try_qiniu")).append("&");
        postData.append("pipeline=").append(q);

        // The signed text is the path, a newline, then the form body. Any change to the body after
        // this point would break the signature.
        String strForSign = "/pfop/" + "\n" + postData.toString();
        String accessToken = DigestAuth.sign(mac, strForSign.getBytes());
        http.setRequestProperty("Authorization", "QBox " + accessToken);
        try {
            OutputStream os = http.getOutputStream();
            try {
                // The body is written and closed before the response is read. getInputStream
                // throws IOException for error statuses.
                os.write(postData.toString().getBytes("utf-8"));
            } finally {
                os.close();
            }

            InputStream inStream = http.getInputStream();
            try {
                // Copies the response one byte at a time into a buffer that starts at 50 bytes and
                // grows as needed.
                ByteArrayOutputStream out = new ByteArrayOutputStream(50);
                while (true) {
                    int c = inStream.read();
                    if (c == -1)
                        break;
                    out.write(c);
                }
                System.out.println(System.currentTimeMillis() + " " + out.toString("utf-8"));
                out.close();
            } finally {
                inStream.close();
            }
        } finally {
            // Runs even when writing or reading throws, so the connection is released on every
            // path.
            http.disconnect();
        }
    }


    public static void main(String[] args) throws IOException, AuthException {
	}


}
