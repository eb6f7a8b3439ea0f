// Stand-in for com.google.firebase.provider.FirebaseInitProvider (Firebase's start, a provider its library declares;
// library manifests aren't merged here, so the app's manifest names it): once the app has started it hands
// FirebaseMessaging's token (made locally) to the app's declared messaging service, as Firebase does with a new
// token. Robolectric runs no started service, so the service object is made here, with no context attached.
package com.google.firebase.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

public class FirebaseInitProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        Context context = getContext();
        // The task's listener runs on the main looper, after Application.onCreate.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
            Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
            for (ResolveInfo service : context.getPackageManager().queryIntentServices(event, 0)) {
                try {
                    ((FirebaseMessagingService) Class.forName(service.serviceInfo.name).getDeclaredConstructor().newInstance())
                            .onNewToken(token);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return true;
    }

    // A start hook only: it serves no data.
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
