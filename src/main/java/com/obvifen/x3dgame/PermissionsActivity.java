/*
 * Runs a step-by-step runtime permission flow behind a full-screen splash image, moving on to
 * MainActivity when its checks allow. onResume drives each step: phone state first, then, only
 * while MainActivity.getpermission is set, storage and then the overlay page. Each step shows a
 * confirm dialog whose callback fires the system request, or a choice dialog that opens the app's
 * settings page once the system will no longer prompt. onRequestPermissionsResult records whether
 * another prompt is possible in canAsk or canAskStorage. The next onResume reads those flags and
 * checks the grant again, so the flow moves forward each time the activity returns to the
 * foreground.
 */
package com.obvifen.x3dgame;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obvifen.x3dgame.lib.ChoiceDialog;
import com.obvifen.x3dgame.lib.ConfirmDialog;
import com.obvifen.x3dgame.lib.X3DListener;
import com.obvifen.x3dgame.lib.X3DResUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class PermissionsActivity extends Activity{
    private ImageView mImageView;
    private Context permissionContext = null;
    private static final String TAG = "PermissionsActivity";

    /**
     * Request codes are matched by the switch statements in onRequestPermissionsResult and
     * onActivityResult, so each must stay distinct.
     */
    private static final int PERMISSION_WRITE_SETTINGS = 666;
    private static final int PERMISSION_READ_PHONE_STATE = 777;
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 555;

    /**
     * Starts true, so the first attempt shows the explanation dialog. After a denial it takes the
     * rationale result. False means the system will not prompt again, so onResume offers the
     * settings page instead. This field is for phone state; storage has its own below, so a
     * phone-state denial does not skip the storage prompt.
     */
    private boolean canAsk = true;
    /**
     * Set only in the storage branch of onRequestPermissionsResult and read only in the storage
     * step of onResume.
     */
    private boolean canAskStorage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionContext = this;

        // Both window changes must come before setContentView, because requestWindowFeature throws
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LayoutInflater inflater = LayoutInflater.from(this);
        Resources resources = getResources();

        // The layout is found by name at run time. A name with no match gives id 0, and inflating
        // that fails.
        View view = inflater.inflate(resources.getIdentifier("permissions_layout", "layout", getPackageName()), null);
        setContentView(view);

        InputStream inputStream = null;
        try {
            // If the asset cannot be opened, inputStream stays null. decodeStream then returns
            // null, and the image view is simply left without a bitmap.
            inputStream = getAssets().open("bin/Data/splash.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        mImageView = view.findViewById(resources.getIdentifier("permissionImageView","id",getPackageName()));
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        // decodeStream has already read the stream, so it is closed here in its own try, apart
        // from the open.
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] is checked in each case. A cancelled request gives an empty array,
        // which is handled as a denial.
        switch (requestCode) {
            case PERMISSION_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //succeed to get permission
                    Log.d(TAG, "Storage Permission Granted");
                } else {
                    Log.d(TAG, "Storage Permission Denied");
                    // This runs only after a denial, so false here means the user chose not to be
                    // asked again. The next storage step then shows the settings choice instead of
                    // a prompt.
                    canAskStorage = ((Activity)permissionContext).shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    Log.d(TAG,"canAskStorage = " + canAskStorage);
                }
                return;
            }
            case PERMISSION_READ_PHONE_STATE:
                if(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    //succeed to get permission
                    Log.d(TAG,"READ_PHONE_STATE Permission Granted");
                } else {
                    Log.d(TAG, "READ_PHONE_STATE Permission Denied");
                    // Only grantResults[0], the READ_PHONE_STATE entry, decides the granted
                    // branch. WRITE_SETTINGS is a special permission whose rationale is never
                    // true, so it does not affect canAsk.
                    // If phone state can no longer be prompted for, the next onResume shows the
                    // settings choice.
                    canAsk = ((Activity)permissionContext).shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE);

                    Log.d(TAG,"canAsk = " + canAsk);
                }
                break;
            default: {
                //do nothing
            }
        }
    }
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG,"onActivityResult");
        switch (requestCode)
        {
            case PERMISSION_WRITE_SETTINGS:
                // Only logs the result and changes no state. The grant is checked again by
                // whatever onResume does next.
                if(Settings.System.canWrite(this)){
                    Log.i(TAG,"onActivityResult write settings granted");
                }
                break;
        }
    }
    /**
     * The system prompt is fired only from the dialog's confirm callback, and its result comes
     * back under request code 555. The cast means mContext must be an Activity; onResume passes
     * this activity.
     */
    public void  requireStoragePermission(final Context mContext) {

        X3DListener confirmListener = new X3DListener() {
            @Override
            public void x3dCallback() {
                ((Activity) mContext).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_STORAGE);
            }
        };
        ConfirmDialog.start(mContext, confirmListener, mContext.getString(X3DResUtil.getStringId(mContext, "permission.WRITE_EXTERNAL_STORAGE.title")), mContext.getString(X3DResUtil.getStringId(mContext, "permission.WRITE_EXTERNAL_STORAGE.desc")));

    }

    public void requireReadPhoneStatePermission(final Context mContext) {

        // READ_PHONE_STATE is listed first, so its result lands in grantResults[0], the only entry
        // the result handler checks.
        X3DListener confirmListener = new X3DListener() {
            @Override
            public void x3dCallback() {
                ((Activity) mContext).requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_SETTINGS}, PERMISSION_READ_PHONE_STATE);

            }
        };
        ConfirmDialog.start(mContext, confirmListener, mContext.getString(X3DResUtil.getStringId(mContext, "permission.READ_PHONE_STATE.title")), mContext.getString(X3DResUtil.getStringId(mContext, "permission.READ_PHONE_STATE.desc")));

    }

    /**
     * Same settings-page choice as the two methods below, with the SMS denial text. The title key
     * is passed as a plain string, not looked up.
     */
    public void denySmsPermissionChoice(final Context mContext){

        X3DListener choiceListener = new X3DListener() {
            @Override
            public void x3dCallback() {
                // ACTION_APPLICATION_DETAILS_SETTINGS needs a package: URI naming this app, so the
                // page opened is this app's own details screen.
                String packageName = mContext.getPackageName();
                Uri packageURI = Uri.parse("package:" + packageName);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        packageURI);
                mContext.startActivity(intent);
            }
        };
        ChoiceDialog.start(mContext, choiceListener,"permission.denied.title",
                mContext.getString(X3DResUtil.getStringId(mContext, "permission.SEND_SMS.denied")),false);
    }
    public void denyStoragePermissionChoice(final Context mContext){

        // Shown by onResume when canAskStorage is false; confirming opens this app's settings
        // page.
        X3DListener choiceListener = new X3DListener() {
            @Override
            public void x3dCallback() {
                String packageName = mContext.getPackageName();
                Uri packageURI = Uri.parse("package:" + packageName);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        packageURI);
                mContext.startActivity(intent);
            }
        };
        ChoiceDialog.start(mContext, choiceListener,"permission.denied.title",
                mContext.getString(X3DResUtil.getStringId(mContext, "permission.WRITE_EXTERNAL_STORAGE.denied")),false);
    }
    public void denyReadPhoneStatePermissionChoice(final Context mContext){

        // Shown by onResume when canAsk is false; confirming opens this app's settings page.
        X3DListener choiceListener = new X3DListener() {
            @Override
            public void x3dCallback() {
                String packageName = mContext.getPackageName();
                Uri packageURI = Uri.parse("package:" + packageName);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        packageURI);
                mContext.startActivity(intent);
            }
        };
        ChoiceDialog.start(mContext, choiceListener,"permission.denied.title",
                mContext.getString(X3DResUtil.getStringId(mContext, "permission.READ_PHONE_STATE.denied")),false);
    }

    //权限逻辑过程,先检查权限逻辑是否是需要获取,再前往下一个过程主页逻辑
    @Override
    protected void onResume(){
        super.onResume();
        Log.d(TAG,"onResume");

        // Below API 23, permissions are granted at install, so the flow goes straight to
        // MainActivity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //Android API Level < 23 has been granted in Installation.
            Log.d(TAG,"Android API Level<23. Directly goMainActivity");
            goMainActivity();
        }
        //android 6.0+ need to get runtime permission
        else{
            //Read Phone State
            // Storage and overlay are reached only once phone state is granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Use a handler to delay the gettting the permission dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // canAsk is read when the delayed task runs, 500 ms later, not when it was
                        // posted. For example, after a denial canAsk holds the rationale result:
                        // if it is true, the next resume prompts again; if it is false because the
                        // user chose not to be asked again, the settings choice is shown.
                        if (canAsk) {
                            Log.d(TAG, "READ_PHONE_STATE Permission is not granted: start requiring");
                            requireReadPhoneStatePermission(permissionContext);
                        } else {
                            Log.d(TAG, "User set No Longer Ask. Have to make a choice.");
                            denyReadPhoneStatePermissionChoice(permissionContext);
                        }
                    }
                }, 500);
            }else{
                //Write External
                if(MainActivity.getpermission) {
                    // Storage and overlay steps run only while the log watcher's flag is set. With
                    // the flag false, an already granted phone state leads straight to
                    // goMainActivity.
                    Log.e(TAG,"getpermision = true");
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        Log.e(TAG,"ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED=false");
                        if (canAskStorage) {
                            Log.d(TAG, "Storage Permission is not granted: start requiring");
                            requireStoragePermission(permissionContext);
                        } else {
                            Log.d(TAG, "User set No Longer Ask. Have to make a choice.");
                            denyStoragePermissionChoice(permissionContext);
                        }
                    } else {
                        Log.e(TAG,"ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED=true");
                        //Overlay permission
                        X3DListener confirmListener = new X3DListener() {
                            // The overlay settings action is read by reflection from its field
                            // name, so a failed lookup is logged and skipped. The flag is cleared
                            // either way, so the next onResume, with phone state granted, goes to
                            // MainActivity.
                            @Override
                            public void x3dCallback() {
                                try {
                                    // The field is static, so field.get is called with null.
                                    Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                                    Intent intent = new Intent(field.get(null).toString());
                                    // NEW_TASK lets the intent start from a plain Context.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setData(Uri.parse("package:" + permissionContext.getPackageName()));
                                    permissionContext.startActivity(intent);
                                } catch (Exception e) {
                                    Log.e(TAG, Log.getStackTraceString(e));
                                }
                                MainActivity.getpermission = false;
                            }
                        };
                        ConfirmDialog.start(permissionContext, confirmListener, permissionContext.getString(X3DResUtil.getStringId(permissionContext, "permission.OTHER.title")), permissionContext.getString(X3DResUtil.getStringId(permissionContext, "permission.OTHER.desc")));

                    }
                }else {
                    Log.d(TAG,"Storage Permission has already been granted.");
                    goMainActivity();
                }
            }

        }
    }

    //权限全部通过后,前往主页面
    private void goMainActivity(){
        // Turning off the transition after startActivity hides the switch, and finish removes this
        // screen so Back does not return to it.
        Log.d(TAG,"goMainActivity");
        //权限获取后,跳转给主页面
        Intent intent = new Intent(PermissionsActivity.this,MainActivity.class);
        startActivity(intent);
        ((Activity)permissionContext).overridePendingTransition(0, 0);
        finish();
    }
}
