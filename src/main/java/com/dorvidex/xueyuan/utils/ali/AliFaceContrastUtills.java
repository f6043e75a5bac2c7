/*
 * Sends a signed JSON POST and reports whether the response shows a match. The request body's MD5
 * (Base64) is combined with method, accept type, content type, GMT date and URL path into one
 * newline-joined string. That string is signed with HMAC-SHA1 using the secret and sent in a
 * "Dataplus id:signature" Authorization header. The reply is parsed into FaceContrastBean. The
 * result is true only for status 200 with confidence above 75. A non-200 status posts an error
 * toast to the main thread.
 */
package com.dorvidex.xueyuan.utils.ali;

import com.example.baseutils.BaseUtils;
import com.socks.library.KLog;
import com.vondear.rxtools.view.RxToast;
import com.dorvidex.xueyuan.Bean.FaceContrastBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

public class AliFaceContrastUtills {

    /**
     * Returns null for null input. The bytes come from the platform default charset, so non-ASCII
     * text hashes the same only on devices that share that charset.
     */
    public static String MD5Base64(String s) {
        if (s == null) {
            return null;
        }
        String encodeStr = "";
        byte[] utfBytes = s.getBytes();
        MessageDigest mdTemp;
        try {
            mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(utfBytes);
            byte[] md5Bytes = mdTemp.digest();
            encodeStr = Base64.encodeToString(md5Bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            // Checked failures are rethrown as an unchecked Error, so callers get no exception to
            // catch for a missing algorithm.
            throw new Error("Failed to generate MD5 : " + e.getMessage());
        }
        return encodeStr;
    }

    public static String HMACSha1(String data, String key) {
        String result;
        try {
            // Key and data both use default-charset bytes. The output is Base64 without line
            // breaks, so it fits in a single header value.
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(data.getBytes());
            result = Base64.encodeToString(rawHmac, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new Error("Failed to generate HMAC : " + e.getMessage());
        }
        return result;
    }

    public static String toGMTString(Date date) {
        // Locale.UK keeps weekday and month names in English whatever the device language, and the
        // zero-offset zone makes the suffix GMT.
        SimpleDateFormat df = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", Locale.UK);
        df.setTimeZone(new SimpleTimeZone(0, "GMT"));
        return df.format(date);
    }

    public static boolean sendPost(String url, String body, String ak_id, String ak_secret) {
        boolean result = false;
        StringBuffer resultBuffer = new StringBuffer();
        BufferedReader br = null;
        PrintWriter out = null;
        // Starting at 200 means an exception before a response arrives skips the error-toast
        // branch, and the method returns the still-false result.
        int statusCode = 200;
        try {
            URL realUrl = new URL(url);
            //Build Header
            String bodyMd5 = MD5Base64(body);
            String accept = "application/json";
            String contentType = "application/json";
            // getFile includes any query string, so query parameters are part of the signed path.
            String path = realUrl.getFile();
            String date = toGMTString(new Date());
            String method = "POST";
            //Sign
            String stringToSign = method + "\n" + accept + "\n" + bodyMd5 + "\n" + contentType + "\n" + date + "\n" + path;
            String signature = HMACSha1(stringToSign, ak_secret);
            String authHeader = "Dataplus " + ak_id + ":" + signature;
            // 连接
            URLConnection connection = realUrl.openConnection();
            connection.setRequestProperty("accept", accept);
            connection.setRequestProperty("content-type", contentType);
            connection.setRequestProperty("date", date);
            connection.setRequestProperty("Authorization", authHeader);

            // 发送POST请求必须设置如下两行
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // POST请求
            out = new PrintWriter(connection.getOutputStream());
            // 发送请求参数
            out.print(body);
            // flush输出流的缓冲
            out.flush();
            // The cast fails for non-HTTP URLs. That exception is caught below and leaves result
            // false.
            statusCode = ((HttpURLConnection) connection).getResponseCode();
            if (200 != statusCode){
                // On non-200 replies the body comes from the error stream, so the server's message
                // can still be read and shown in the toast.
                br = new BufferedReader(new InputStreamReader(((HttpURLConnection) connection).getErrorStream()));
            } else {
                br = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
            }

            String line;
            while ((line = br.readLine()) != null) {
                resultBuffer.append(line);
            }
            FaceContrastBean faceContrastBean = FaceContrastBean.objectFromData(resultBuffer.toString());

            // The threshold is strict: a confidence of exactly 75 gives false, and 76 gives true.
            // A body that parses to null also gives false.
            if(faceContrastBean!=null&&75<faceContrastBean.getConfidence()) result =true;
            KLog.e("yxs","执行结果："+resultBuffer);
        } catch (Exception e) {
            // Any failure, including parsing, is only printed, so the caller cannot tell an error
            // from a non-match.
            e.printStackTrace();

        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // The toast is posted to the main thread, as sendPost runs on a worker thread.
        if (200 != statusCode){
            // The message is copied into a final local so the Runnable can capture it.
            final String message = "Http StatusCode: "+statusCode+"\nErrorMessage: "+resultBuffer;
            BaseUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    RxToast.error(message);
                }
            });
            // A non-200 status always returns false, even if the error body happened to parse with
            // a high confidence.
            return false;
        }else {
            return result;
        }

    }

}
