/*
 * Application class that, on process start, publishes itself as a static singleton, prepares
 * storage, utilities, activity tracking and crash handling, then schedules the hourly scan work
 * and the unlock receiver. It ends by running loadseveRemote, which writes DES-encrypted,
 * Base64-encoded forms of fixed strings to the error log. That method also stores in the
 * "packagePreferences" file whether a value decrypted by aooa equals this app's package name. boob
 * and aooa are the encrypt and decrypt pair: same key, same cipher name, and both return their
 * argument unchanged when anything fails.
 */
package com.lanlevio.document.reader.my.pdf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import java.util.concurrent.TimeUnit;

import androidx.core.content.ContextCompat;
import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.blankj.utilcode.util.Utils;

import lifecycle.AppLifecycle;

import app.cloud.ActivityTracker;
import app.cloud.CrashHandler;
import app.cloud.MmkvHolder;
import app.crashlytics.CrashlyticsRecorder;
import com.lanlevio.document.reader.my.pdf.work.PeriodicScanWorker;
import com.lanlevio.document.reader.my.pdf.work.ScreenUnlockReceiver;
import components.ComponentContainer;
import reporting.CrashController;

public class App extends Application {

    /**
     * Assigned in onCreate and never cleared, so it is null only before the Application is
     * created; all three static getters below return this same field.
     */
    public static App instance;

    public static App instance() {
        return instance;
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Goes through instance, so it throws NullPointerException if called before onCreate has run.
     */
    public static Context appContext() {
        return instance.getApplicationContext();
    }

    /**
     * Nested holder that gives Java callers an App.Companion.getInstance() path to the same
     * instance field.
     */
    public static final class Companion {
        public static App getInstance() {
            return instance;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate(); // Đảm bảo gọi super.onCreate() ở đầu
        // Set right after super and before every initialiser below, so code they run that reaches
        // App.instance() or appContext() already finds it.
        instance = this;
        MmkvHolder.init();
        Utils.init(this);
        registerActivityLifecycleCallbacks(AppLifecycle.INSTANCE);
        registerActivityLifecycleCallbacks(ActivityTracker.INSTANCE);
        // The handler present before this line is passed into CrashHandler, which then replaces it
        // as the process default.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
        // Registers this one recorder in the default container under CrashlyticsRecorder.class as
        // its key.
        ComponentContainer.getDefault().add(CrashlyticsRecorder.class, new CrashlyticsRecorder(new CrashController()));
        // The reminder scans: hourly while the app is installed, and at each unlock (USER_PRESENT reaches only
        // receivers registered at run time). No manifest provider starts WorkManager, so it is started here.
        if (!WorkManager.isInitialized()) WorkManager.initialize(this, new Configuration.Builder().build());
        // With KEEP, an already queued work of this unique name is left untouched, so relaunching
        // the app does not restart the one-hour period.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("com.lanlevio.document.reader.my.pdf_periodic",
                ExistingPeriodicWorkPolicy.KEEP, new PeriodicWorkRequest.Builder(PeriodicScanWorker.class, 1, TimeUnit.HOURS).build());
        // Registered on the Application context and not unregistered here, so the receiver lives
        // as long as the process; RECEIVER_NOT_EXPORTED stops other apps from sending it
        // broadcasts while system broadcasts such as USER_PRESENT still arrive.
        ContextCompat.registerReceiver(this, new ScreenUnlockReceiver(), new IntentFilter(Intent.ACTION_USER_PRESENT), ContextCompat.RECEIVER_NOT_EXPORTED);

       // Runs last, on the main thread inside onCreate, so all of its cipher work adds to startup
       // time.
       loadseveRemote();
    }



    /**
     * Each Log.e below logs, under tag "Keystr1", the result of boob or aooa for a fixed argument,
     * mostly followed by the same argument in plain text; nothing is kept except the pcheck flag
     * written at the end.
     */
    private void loadseveRemote() {
        // boob's Base64.DEFAULT output ends with a newline, so the plain text in these lines
        // appears after a line break rather than beside the encrypted form.
        Log.e("Keystr1", boob("com.camera.one.s10.camera") + " " + "com.camera.one.s10.camera");// ten goi dong goi
        Log.e("Keystr1", boob("com.camera.one") + " " + "com.camera.one");// ten goi dong goi
        Log.e("Keystr1", boob("aremac.01s.eno.aremac.moc") + " " + "aremac.01s.eno.aremac.moc");
        Log.e("Keystr1", boob("com.camera.iphone11.pro") + " " + "com.camera.iphone11.pro");// ten goi dong goi
        Log.e("Keystr1", boob("camera"));
        Log.e("Keystr1", boob("moc")+ " " + "moc");


        Log.e("Keystr1", boob("https://cfg-bucket.example/cam/one_s_camera_cfg_new.txt") + " "  + "https://cfg-bucket.example/cam/one_s_camera_cfg_new.txt");
        Log.e("Keystr1", boob("https://cfg-one.example/config/configCameraCam11new.txt") + " " +  "https://cfg-one.example/config/configCameraCam11new.txt");
        Log.e("Keystr1", boob("https://cfg-one.example/config/configCameraMix.txt") + " " + "https://cfg-one.example/config/configCameraMix.txt");
        Log.e("Keystr1", boob("https://cfg-one.example/config/configCameraCams23.txt") + " " + "https://cfg-one.example/config/configCameraCams23.txt");
        Log.e("Keystr1", boob("https://cfg-one.example/config/configCameraSelfieCam14new.txt") + " " + "https://cfg-one.example/config/configCameraSelfieCam14new.txt");
        Log.e("Keystr1", boob("https://cfg-one.example/config/configtest.txt") + " " + "https://cfg-one.example/config/configtest.txt");
        Log.e("Keystr1", boob("https://cfg-one.example/config/configCameraiPhone14new.txt") + " " + "https://cfg-one.example/config/configCameraiPhone14new.txt");
        Log.e("Keystr1", boob("https://cfg-one.example/config/configCameraiPhone14new.txt") + " " + "https://cfg-one.example/config/configCameraS23new.txt");
        Log.e("Keystr1", boob("https://cfg-one.example/config/configCameraMiXnew.txt") + " " +"https://cfg-one.example/config/configCameraMiXnew.txt" );
        Log.e("Keystr1", boob("https://cfg-one.example/config/configCameraMiXnew.txt") + " " +"https://cfg-one.example/config/configCamera13new.txt" );
        Log.e("Keystr1", boob("https://cfg-two.example/config/configCameraiPhone16y.txt") +" " + "https://cfg-two.example/config/configCameraiPhone16y.txt" );



        // When aooa cannot Base64-decode or decrypt its argument, it logs the argument plus "xx"
        // under tag "Keystr" and returns the argument itself, so such lines log the input
        // unchanged.
        Log.e("Keystr1", boob("") +"" );
        Log.e("Keystr1", aooa("") + "");
        Log.e("Keystr1", aooa("") + "");
        Log.e("Keystr1", aooa("") + "");


        Log.e("Keystr1", aooa("") + "");
        Log.e("Keystr1", aooa("") + "");
        Log.e("Keystr1", aooa("") + "");
        Log.e("Keystr1", aooa("") + "");

        Log.e("Keystr1", aooa("") + "");
        Log.e("Keystr1", aooa("") + "");
        Log.e("Keystr1", aooa("") + "");
        Log.e("Keystr1", aooa("") + "");

        Log.e("Keystr1", aooa("") + "");
        Log.e("Keystr1", aooa("") + "");
        Log.e("Keystr1", aooa("") + "");
        Log.e("Keystr1", aooa("") + "");

        Log.e("Keystr1", aooa("") + "");
        Log.e("Keystr1", aooa("") + "");
        Log.e("Keystr1", aooa("") + "");
        Log.e("Keystr1", aooa("") + "");

        Log.e("Keystr1", aooa("") + "");
        Log.e("Keystr1", aooa("") + "");
        Log.e("Keystr1", aooa("") + "");

        Log.e("Keystr1", aooa("") + "");
        Log.e("Keystr1", aooa("") + "");
        Log.e("Keystr1", aooa("") + "");
        Log.e("Keystr1", aooa("") + "");
        Log.e("Keystr1", aooa("") + "");
        Log.e("Keystr1", aooa("") + "");
        Log.e("Keystr1", aooa("") + "");
        Log.e("Keystr1", aooa("") + "");
        Log.e("Keystr1", aooa("") + "");
        Log.e("Keystr1", aooa("") + "");

        Log.e("Keystr1", aooa("") + " ");
        Log.e("Keystr1", aooa("") + " ");
        Log.e("Keystr1", aooa("") + " ");
        Log.e("Keystr1", aooa("") + " com");



        Log.e("Keystr1", boob("com.cameraphone11.camerapromax") + " " + "com.cameraphone11.camerapromax");
        Log.e("Keystr1", boob("phone11.camerapromax") + "phone11.camerapromax");
        Log.e("Keystr1", boob("com.camera") + "com.camera");
        Log.e("Keystr1", boob("") + "");
        Log.e("Keystr1", boob("https://cfg-two.example/config/configCameraiPhone14new.txt") + " " + "https://cfg-two.example/config/configCameraiPhone14new.txt");

        Log.e("Keystr1", boob("com.camera.mi9") + " " + "com.camera.mi9");
        Log.e("Keystr1", boob("com.cam") + "com.cam");
        Log.e("Keystr1", boob("era.mi9") + "era.mi9");
        Log.e("Keystr1", boob("") + "");

        Log.e("Keystr1", boob("com.camera.iphone11.pro") + " " + "com.camera.iphone11.pro");
        Log.e("Keystr1", boob("com.camera.ip") + "com.camera.ip");
        Log.e("Keystr1", boob("hone11.pro") + "hone11.pro");
        Log.e("Keystr1", boob("") + "");

        Log.e("Keystr1", boob("tapstudio.photoremove.unwanted.object") + " " + "tapstudio.photoremove.unwanted.objecto");
        Log.e("Keystr1", boob("tapstudio.photoremov") + "tapstudio.photoremov");
        Log.e("Keystr1", boob("e.unwanted.object") +" " + "e.unwanted.object");
        Log.e("Keystr1", boob("") + "");

        Log.e("Keystr1", boob("qrcodescanner.barcodescanner.qrscanner.ads2040") + " " + "qrcodescanner.barcodescanner.qrscanner.ads2040");
        Log.e("Keystr1", boob("qrcodescanner.barcodescann") + "qrcodescanner.barcodescann");
        Log.e("Keystr1", boob("er.qrscanner.ads2040") + "er.qrscanner.ads2040");
        Log.e("Keystr1", boob("0402sda.rennacsrq.rennacsedocrab.rennacsedocrq") + "0402sda.rennacsrq.rennacsedocrab.rennacsedocrq");

        // Boxed Boolean that starts false and becomes true only inside the package-name branch
        // below; autoboxing lets putBoolean take it.
        Boolean pcheck = false;
        Log.e("Keystr1", boob("com.camera12.iphone12") +" " + "com.camera12.iphone12");
        Log.e("Keystr1", boob("com.cam") +" " + "com.cam");
        Log.e("Keystr1", boob("era12.iphone12") +" "+ "era12.iphone12");
        Log.e("Keystr1", boob("")+"");

        // pcheck is set only when the decrypted name matches this app's package
        if ( aooa("").equalsIgnoreCase(getPackageName()) ){
            pcheck = true;
            // Logs the decrypted value directly followed by "true", with no separator.
            Log.e("Keystr1", aooa("") + pcheck);
            Log.e("Keystr1", boob("com.camera.one.s10.camera") + " " + "com.camera.one.s10.camera");// ten goi dong goi
            Log.e("Keystr1", boob("cool"));
            Log.e("Keystr1", boob("ios"));
            Log.e("Keystr1", boob("camera"));
            Log.e("Keystr1", " ");
            Log.e("Keystr1", boob("xprocamera.hd.camera"));
            Log.e("Keystr1", boob("xprocamera"));
            Log.e("Keystr1", boob("hd"));
            Log.e("Keystr1", boob("camera"));

            Log.e("Keystr1", " ");
            Log.e("Keystr1", boob("aremac.soi.looc"));
            Log.e("Keystr1", boob("looc"));
            Log.e("Keystr1", boob("soi"));
            Log.e("Keystr1", boob("aremac"));

            Log.e("Keystr1", " ");
            Log.e("Keystr1", boob("aremac.dh.aremacorpx"));
            Log.e("Keystr1", boob("aremacorpx"));
            Log.e("Keystr1", boob("dh"));
            Log.e("Keystr1", "" + boob("aremac"));

            Log.e("Keystr1", boob("com.cameraphone11.camerapromax") + " " + "com.cameraphone11.camerapromax");
            Log.e("Keystr1", boob("phone11.camerapromax") + "phone11.camerapromax");
            Log.e("Keystr1", boob("com.camera") + "com.camera");
            Log.e("Keystr1", boob("") + "");

            Log.e("Keystr1", boob("qrcodescanner.barcodescanner.qrscanner.ads2040") + " " + "qrcodescanner.barcodescanner.qrscanner.ads2040");
            Log.e("Keystr1", boob("qrcodescanner.barcodescann") + "qrcodescanner.barcodescann");
            Log.e("Keystr1", boob("er.qrscanner.ads2040") + "er.qrscanner.ads2040");
            Log.e("Keystr1", boob("0402sda.rennacsrq.rennacsedocrab.rennacsedocrq") + "0402sda.rennacsrq.rennacsedocrab.rennacsedocrq");
        }

        // Written on every launch, so a launch where the comparison fails overwrites an earlier
        // true with false; apply() updates memory at once and disk in the background.
        SharedPreferences sharedPreferences = getSharedPreferences("packagePreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("pcheck", pcheck);
        editor.apply();
    }

    /**
     * Encrypts str as UTF-8 bytes under DES with the fixed key and the provider's default mode and
     * padding, then Base64; for example a 16-byte ciphertext becomes 24 Base64 characters plus a
     * trailing newline.
     */
    public static String boob(String str) {
        try {
            // DESKeySpec reads the first eight bytes of this array, and aooa builds its key from
            // the same string, so the two only round-trip while both keep it.
            String key = "abcd1234";

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(new DESKeySpec(key.getBytes("UTF8")));

            // getBytes with the charset name "UTF8" declares UnsupportedEncodingException, which
            // the catch below also absorbs.
            byte[] plainTextBytes = str.getBytes("UTF8");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] encryptedBytes = cipher.doFinal(plainTextBytes);
            return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        } catch (Exception e) {
            Log.e("Keystr", str  + "xx");
        }
        return str;
    }

    /**
     * Reverses boob: Base64-decodes str, then DES-decrypts it with a key built the same way;
     * Base64.decode skips line breaks, so boob's output can be passed back as it is.
     */
    public static String aooa(String str ) {
        try {
            String key1 = "abcd1234";
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(new DESKeySpec(key1.getBytes("UTF8")));
            // Input that is not valid Base64 throws IllegalArgumentException here, which the catch
            // turns into returning str.
            byte[] encryptedBytes = Base64.decode(str, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // Ciphertext that does not decrypt cleanly under this key throws here and also ends in
            // the fallback.
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            // Decodes with the platform default charset, which is UTF-8 on Android and so matches
            // boob's explicit encoding.
            return new String(decryptedBytes);
        } catch (Exception e) {
            Log.e("Keystr", str  + "xx");
        }
        return str;
    }
}
