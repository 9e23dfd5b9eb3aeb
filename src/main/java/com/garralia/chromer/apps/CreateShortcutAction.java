/*
 * Popup menu item for a cloned app that puts a home-screen shortcut for it on the launcher. It
 * builds a bitmap from a shortcut background, the app icon and a badge. On API levels above 25 it
 * pins or updates the shortcut through ShortcutManager; on older levels it sends the legacy
 * install-shortcut broadcast. In both cases the shortcut launches spa with the package name and a
 * "p:"-prefixed label as extras, and a toast follows once a bitmap was built.
 */
package com.garralia.chromer.apps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import com.garralia.chromer.R;
import com.garralia.chromer.ac.p.spa;
import com.garralia.chromer.app.ApkInfo;
import com.garralia.chromer.helper.CommonUtils;
import com.garralia.chromer.helper.DisplayUtils;
import com.garralia.chromer.view.PopupItem;

import java.util.Arrays;
import java.util.List;

class CreateShortcutAction extends PopupItem
{
    final ClonedAppsFragment fragment;
    private final ApkInfo apkInfo;

    CreateShortcutAction(ClonedAppsFragment fragment, int icon, ApkInfo apkInfo)
    {
        super(icon);
        this.fragment = fragment;
        this.apkInfo = apkInfo;
    }

    @Override
    public void onItemClick()
    {
        if (fragment.popupWindow != null && fragment.popupWindow.isShowing())
            fragment.popupWindow.dismiss();
        Context context = fragment.getContext();
        Drawable icon = apkInfo.getIcon();
        String packageName = apkInfo.getPackageName();
        String label = apkInfo.getAppName();
        // Without a context, as when the fragment is detached, or without an icon, nothing
        // happens, not even the toast.
        if (context != null && icon != null)
        {
            Drawable appIcon = apkInfo.getIcon();
            Bitmap bitmap;
            // App icon drawn inset on the shortcut background, with a badge in the bottom-right corner
            try
            {
                Bitmap iconBitmap = CommonUtils.drawableToBitmap(appIcon);
                Bitmap background = BitmapFactory.decodeResource(context.getResources(), R.drawable.shortcut_bg);
                // The output takes the background's size, so the icon is scaled into the
                // background and not the reverse.
                bitmap = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
                Bitmap badge = BitmapFactory.decodeResource(context.getResources(), R.drawable.shortcut_badge);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                canvas.drawBitmap(background, 0.0F, 0.0F, paint);
                // This is half of 9dp, truncated: if dpToPx(9) returns 18, inset is 9, and on a 96
                // px background the icon fills the square from 9 to 87 px.
                int inset = DisplayUtils.dpToPx(9) / 2;
                int width = iconBitmap.getWidth();
                int height = iconBitmap.getHeight();
                Rect source = new Rect(0, 0, width, height);
                int right = background.getWidth() - inset;
                int bottom = background.getHeight() - inset;
                // The source rect is the whole icon and the destination is the inset rect, so
                // drawBitmap scales the icon to fit whatever its own size.
                canvas.drawBitmap(iconBitmap, source, new Rect(inset, inset, right, bottom), paint);
                // The badge is drawn last, over the icon, flush with the bottom-right corner.
                canvas.drawBitmap(badge, background.getWidth() - badge.getWidth(),
                        background.getHeight() - badge.getHeight(), new Paint());
            }
            catch (Exception e)
            {
                e.printStackTrace();
                bitmap = null;
            }
            if (bitmap != null)
            {
                // A label "Notes" becomes "p:Notes"; the same prefix forms the shortcut id from
                // the package name, which gives one id per package.
                String shortcutLabel = "p:" + label;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1)
                {
                    ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService("shortcut");
                    // Pinning and updating happen only when the launcher accepts pin requests.
                    if (shortcutManager.isRequestPinShortcutSupported())
                    {
                        List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
                        String shortcutId = "p:" + packageName;
                        // exists becomes true once a pinned shortcut already carries this id.
                        boolean exists = false;
                        for (int n = 0; n < pinnedShortcuts.size(); n++)
                        {
                            for (ShortcutInfo info : pinnedShortcuts)
                            {
                                if (TextUtils.equals(shortcutId, info.getId()))
                                {
                                    exists = true;
                                    break;
                                }
                            }
                        }
                        // Both branches build the same launch intent for spa, with user 0, the
                        // prefixed label and the package name as extras.
                        Intent intent = new Intent(context, spa.class);
                        intent.setAction("android.intent.action.MAIN");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent.putExtra("KEY_USER", 0);
                        intent.putExtra("KEY_APP_NAME", shortcutLabel);
                        intent.putExtra("MODEL_ARGUMENT", packageName);
                        ShortcutInfo info = new ShortcutInfo.Builder(context, shortcutId).setIcon(Icon.createWithBitmap(bitmap))
                                .setShortLabel(shortcutLabel).setIntent(intent).build();
                        // An id that is already pinned is re-enabled and updated in place, so its
                        // icon and label refresh without a second pin prompt; otherwise
                        // requestPinShortcut asks the launcher, with no result callback.
                        if (exists)
                        {
                            shortcutManager.enableShortcuts(Arrays.asList(new String[]{shortcutId}));
                            shortcutManager.updateShortcuts(Arrays.asList(new ShortcutInfo[]{info}));
                        }
                        else
                        {
                            shortcutManager.requestPinShortcut(info, null);
                        }
                    }
                }
                else
                {
                    Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                    // A duplicate value of false asks the launcher not to add a second icon with
                    // the same name.
                    intent.putExtra("duplicate", false);
                    intent.putExtra("android.intent.extra.shortcut.NAME", shortcutLabel);
                    intent.putExtra("android.intent.extra.shortcut.ICON", bitmap);
                    Intent launchIntent = new Intent(context, spa.class);
                    launchIntent.setAction("android.intent.action.MAIN");
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    launchIntent.putExtra("KEY_USER", 0);
                    launchIntent.putExtra("KEY_APP_NAME", shortcutLabel);
                    launchIntent.putExtra("MODEL_ARGUMENT", packageName);
                    intent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
                    context.sendBroadcast(intent);
                }
                CommonUtils.showImageToast(R.drawable.ic_shortcut_added, -1);
            }
        }
    }
}
