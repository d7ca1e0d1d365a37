/*
 * Uploads the user's avatar image as a multipart/form-data POST and reports the new head value to
 * a Handler. Unlike the request classes that extend HttpResultHandler, it extends Thread and
 * drives its own HttpURLConnection. The constructor fixes the file path. run gathers user id and
 * token from LoginState plus one file entry. postMultipart writes the text parts, the file part
 * and the closing boundary, then reads the JSON reply. It sends what 2000 with the head string, or
 * -505 for any rejection or error.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.LoginState;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class UploadHeadThread extends Thread {
    /**
     * Resolved once per instance, when the object is constructed.
     */
    private String uploadUrl = UrlConfig.getUrl(35);
    private String coverName = "cover.png";
    private String filePath;
    private Handler handler;

    public UploadHeadThread(String head, Handler handler) {
        // The path is the given prefix plus the user id. For example, prefix "dir/" and userid
        // "42" give "dir/42.png". LoginState.userid must therefore be set before construction.
        this.filePath = head + LoginState.userid + ".png";
        this.handler = handler;
    }

    @Override
    public void run() {
        // Values are read from LoginState when run executes, not at construction, so they reflect
        // the login state at upload time.
        Map params = new HashMap();
        params.put("user_id", LoginState.userid);
        params.put("token", LoginState.token);
        params.put("head_image", LoginState.token + ".png");
        Map<String, File> files = new HashMap<String, File>();
        // Only one file is ever added, so the loop in postMultipart runs once.
        files.put("uploadfile", new File(this.filePath));
        postMultipart(params, files);
    }

    private void postMultipart(Map<String, String> params,
                               Map<String, File> files) {
        HttpURLConnection httpURLConnection = null;
        DataOutputStream dos = null;
        FileInputStream fis = null;
        // Each part starts with "--" plus this boundary, and the body ends with "--" plus the
        // boundary plus "--". The same value must appear in the Content-Type header, which is
        // built from this variable.
        String BOUNDARY = "*****";
        String PREFIX = "--", LINE_END = "\r\n", CONTENT_TYPE = "multipart/form-data";
        try {
            httpURLConnection = (HttpURLConnection) new URL(uploadUrl)
                    .openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST"); // 请求方式
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("Content-Type", CONTENT_TYPE
                    + ";boundary=" + BOUNDARY);

            // These headers are set after Content-Type. setRequestProperty replaces earlier
            // values, so a header of the same name from UrlConfig would override it.
            for (NameValuePair pair : UrlConfig.getHeaders()) {
                httpURLConnection.setRequestProperty(pair.getName(),
                        pair.getValue());
            }

            // The text parts are only built in memory here. They are written once the output
            // stream is opened inside the file loop, ahead of the file part.
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\""
                        + entry.getKey() + "\"" + LINE_END);
                sb.append("Content-Type: text/plain; charset=" + "utf-8"
                        + LINE_END);
                sb.append("Content-Transfer-Encoding: 8bit" + LINE_END);
                sb.append(LINE_END);
                sb.append(entry.getValue());
                sb.append(LINE_END);
            }

            if (files != null) {
                Set files2 = files.entrySet();
                Iterator iterator2 = files2.iterator();
                while (iterator2.hasNext()) {
                    Map.Entry<String, File> file = (Map.Entry<String, File>) iterator2
                            .next();
                    StringBuilder file_sb = new StringBuilder();
                    file_sb.append(PREFIX);
                    file_sb.append(BOUNDARY);
                    file_sb.append(LINE_END);
                    // The part name is the fixed "uploadfile" and the filename is the file's own
                    // name, for example "42.png".
                    file_sb.append("Content-Disposition: form-data; name=\""
                            + "uploadfile" + "\"; filename=\""
                            + file.getValue().getName() + "\"" + LINE_END);
                    file_sb.append("Content-Type: application/octet-stream; charset="
                            + "utf-8" + LINE_END);
                    file_sb.append(LINE_END);
                    // Opening the output stream here means the request body is sent only when a
                    // file entry exists.
                    dos = new DataOutputStream(
                            httpURLConnection.getOutputStream());
                    dos.write(sb.toString().getBytes());
                    dos.write(file_sb.toString().getBytes());
                    Logger.log("上传文件名：" + file.getValue());
                    fis = new FileInputStream(file.getValue());
                    byte[] buffer = new byte[1024]; // 1k
                    int len;
                    // The file is copied in chunks of up to 1024 bytes; the last chunk may be
                    // shorter.
                    while ((len = fis.read(buffer)) != -1) {
                        dos.write(buffer, 0, len);
                    }
                    dos.writeBytes(LINE_END);
                    // The closing delimiter ends the multipart body; the server needs it to know
                    // no more parts follow.
                    dos.writeBytes(PREFIX + BOUNDARY + PREFIX + LINE_END);
                    fis.close();
                    dos.flush();
                    // getInputStream sends the request and waits for the reply. For error statuses
                    // HttpURLConnection throws here, which leads to the -505 path.
                    InputStream is = httpURLConnection.getInputStream();
                    StringBuffer b = new StringBuffer();
                    InputStreamReader reader = new InputStreamReader(is, "UTF-8");
                    while ((len = reader.read()) != -1) {
                        b.append((char) len);
                    }
                    // The reply is read one character at a time into a string and parsed. Reading
                    // "info" for the log means a reply without it throws and is reported as -505,
                    // even when the code is 2000.
                    JSONObject json = new JSONObject(b.toString().trim());
                    Logger.log("上传成功:" + b.toString().trim()
                            + "info:" + json.getString("info"));
                    if (json.getInt("code") == 2000) {
                        // The new head value is taken from data.head and is the only payload of
                        // the success message.
                        JSONObject headdata = json.getJSONObject("data");
                        String head = headdata.getString("head");
                        handler.obtainMessage(2000, head)
                                .sendToTarget();
                    } else {
                        handler.obtainMessage(-505)
                                .sendToTarget();
                    }

                    dos.close();
                }
            }
        } catch (Exception e) {
            // Any exception, whether a missing file, an I/O error or malformed JSON, ends in an
            // empty -505 message, the same as a server rejection.
            Logger.log("上传失败" + e);
            handler.obtainMessage(-505).sendToTarget();
        } finally {
            // Releases whatever was opened, on success or failure. Errors while closing are only
            // printed.
            if (dos != null) {
                try {
                    dos.flush();
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Disconnecting releases the connection even when the upload failed part way.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
