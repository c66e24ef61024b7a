/*
 * Watches the device log for one fixed permission-query error text and, when it appears, marks the
 * static getpermission flag and opens PermissionsActivity. onCreate starts a background thread
 * that clears the log, then starts a logcat process and reads its output line by line until the
 * text matches or the stream ends. Platform and permission helpers are set up on the main thread
 * right after that thread starts, and PermissionHelper is run again on every resume. The volatile
 * process field lets onDestroy, on the main thread, end the reader thread's blocking read.
 * PermissionsActivity reads the same flag to decide whether to run its storage and overlay steps.
 */
package com.obvifen.x3dgame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obvifen.lib.PermissionHelper;
import com.obvifen.platform.PlatformSdk;
import com.obvifen.x3dgame.lib.PlatformHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class MainActivity extends X3DGameActivity {
    private Context mainContext = null;

    private static final String TAG = "===PermissionsActivity===";
    /**
     * Shared with PermissionsActivity: set true here only after a matching log line, and cleared
     * by the overlay dialog callback there, which sends the later flow straight to MainActivity.
     */
    static public boolean getpermission = false;
    // The log-reading process, destroyed with the activity in onDestroy.
    private volatile Process logcatProcess = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainContext = this;
        //权限检测逻辑

        new Thread(new Runnable() {
            @Override
            public void run() {
                //另起线程,防止阻塞
                try {
                    // The clear is waited on before the reader starts, so the reader only sees
                    // lines written after the clear.
                    String[] clearLogCommand = {"logcat", "-c"};
                    //每次都先清空日志,防止获取到以前的记录
                    Runtime.getRuntime().exec(clearLogCommand).waitFor();
                    Log.e(TAG, "clear log");
                    // The -s option shows only lines tagged Unity and silences every other tag.
                    String[] readLogCommand = {"logcat", "-s", "Unity"};
                    //获取日志:进程
                    logcatProcess = Runtime.getRuntime().exec(readLogCommand);
                    Log.e(TAG, "checking log");
                    //读取当前日志文件
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()));  //获得一个日志流对象
                    String filterStr = "Unable to query for permission: Fragment null must be a public static class to be  properly recreated from instance state";  //需要比对这个文本
                    String line = bufferedReader.readLine();
                    Log.e(TAG, "line=" + line);
                    // readLine blocks until a new line arrives, so this loop runs for as long as
                    // the log process lives.
                    do {
                        line = bufferedReader.readLine();
                        //通过while持续获取状态
                        if (line == null) {
                            // A null line means the stream ended, for example after onDestroy
                            // destroys the process, and the thread exits without opening the
                            // permission screen.
                            return;
                        }
                        System.out.println(line);
                        Log.e(TAG, line);
                        //判断状态
                    } while (line.indexOf(filterStr) < 0);
                    MainActivity.getpermission = true;
                    Log.e(TAG, "jian ce dao hei ping");
                    if (getpermission) {
                        //发送去权限页面请求
                        Log.d(TAG, "goPermissionAcitivity");
                        // MainActivity.this is needed because a bare this here would refer to the
                        // Runnable.
                        Intent intent = new Intent(MainActivity.this, PermissionsActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    // Any failure in starting the processes or reading the stream ends the watch
                    // here, and the permission screen is not opened.
                    e.printStackTrace();
                }

            }
        }).start();

        // platform sdk
        PlatformHelper.init(new PlatformSdk(this), this);

        PermissionHelper.init(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        PermissionHelper.permissionResumeInit(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the log watch: destroying the process also closes the stream its reader reads.
        if (logcatProcess != null) {
            logcatProcess.destroy();
        }
    }

}
