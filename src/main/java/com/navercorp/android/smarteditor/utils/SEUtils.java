/*
 * Static helpers used across the editor: toasts and dialogs, reading raw JSON resources and text
 * files in the app cache directory, bitmap decoding and JPEG saving, view geometry and hit
 * testing, dp and pixel conversion, a blocking Volley JSON request, network checks, and small
 * conversions for dates, colors, HTML entities and MIME types. The only shared state is the
 * leftTopResult buffer, which getLeftTopRelativeToParent overwrites and returns, and which
 * getDeepestView reads right after each call. Both therefore belong on one thread, and a caller
 * must copy the array before the next call. The cache helpers build every path from
 * verifiedCachePath, which creates the cache directory when it is missing.
 */
package com.navercorp.android.smarteditor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorMode;
import com.navercorp.android.smarteditor.document.SEDocument;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SEUtils {

    /**
     * Shows the generic error toast and prints the stack trace. The AssertionError overload below
     * does the same for failures raised by verify, verifyMainThread and getJson.
     */
    public static void showUnknownErrorToast(Context context, Exception e) {
        showInfoToast(context, R.string.smarteditor_toast_unknown_error);
        e.printStackTrace();
    }

    public static void showUnknownErrorToast(Context context, AssertionError e) {
        showInfoToast(context, R.string.smarteditor_toast_unknown_error);
        e.printStackTrace();
    }

    /**
     * 메시지만 보여주며, stackTrace 는 사용하지 않는다.
     */
    public static void showInfoToastWithStackTrace(Context context, int messageId, String stackTrace) {
        showInfoToast(context, messageId);
    }

    /**
     * 사용자에게 해당 정보성 메시지를 보여준다.
     *
     * @param context
     * @param messageId
     */
    public static void showInfoToast(Context context, int messageId ) {
        // Toast needs a thread with a Looper, normally the main thread, so these helpers are meant
        // to be called from UI code.
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 문자열 메시지를 짧은 Toast 로 보여준다.
     *
     * @param context
     * @param message
     */
    public static void showInfoToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 사용자에게 메시지를 보여주는 dialog.
     *
     * @param context
     * @param errorMessage
     * @param dismissListener
     */
    public static void showDialog(Context context, String errorMessage,
                                  final DialogInterface.OnDismissListener dismissListener) {

        // The dialog can't be canceled, so the back key and outside taps do nothing. Its only exit
        // is the close button, which dismisses it and then passes the dialog to dismissListener
        // when one was given. The listener is called from the button, not registered as the
        // dialog's dismiss listener.
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(context);
        alert_confirm.setCancelable(false);
        alert_confirm.setMessage(errorMessage).setNegativeButton(R.string.smarteditor_dialog_close,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (dismissListener != null) {
                            dismissListener.onDismiss(dialog);
                        }
                    }
                });

        alert_confirm.show();
    }

    public static void showDialog(Context context, String errorMessage) {
        showDialog(context, errorMessage, null);
    }

    /**
     * resource id 를 넘겨받아, 해당 문자열을 보여준다.
     *
     * @param context
     * @param resId
     */
    public static void showDialog(Context context, int resId) {
        showDialog(context, context.getString(resId));
    }

    /**
     * Reads the whole raw resource as UTF-8 and parses it as one JSON object. Lines are joined
     * without their line breaks, which outside string values are only whitespace to the parser.
     */
    public static JSONObject getJson(Context context, int jsonGuiResource) {
        InputStream inputStream = context.getResources().openRawResource(
                jsonGuiResource);

        String json = null;
        if (inputStream != null) {
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");

                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receveString);
                }

                inputStream.close();
                json = stringBuilder.toString();

                return new JSONObject(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached only when reading or parsing threw, after the stack trace is printed, so callers
        // never receive null.
        throw new AssertionError("No valid json resource found");
    }

    /**
     * Replaces the file's contents with text in the platform default charset. An IOException is
     * caught and ignored, so the method returns normally either way.
     */
    public static void writeStringToFile(String path, String text) {
        try {
            File file = new File(path);
            FileOutputStream outputStream = new FileOutputStream(file);
            OutputStreamWriter out = new OutputStreamWriter(outputStream);
            out.write(text);
            out.close();
        } catch (java.io.IOException e) {
        }
    }

    /**
     * Returns the file's lines joined without their line separators, so "a\nb" written by
     * writeStringToFile reads back as "ab". Returns null if the file can't be opened or read.
     */
    public static String readStringFromFile(String path) {
        try {
            File file = new File(path);
            FileInputStream inputStream = new FileInputStream(file);

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            StringBuilder builder = new StringBuilder();
            try {
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                return builder.toString();
            } finally {
                // Closing in finally releases the file even when readLine throws; that IOException
                // then reaches the outer catch and the method returns null.
                reader.close();
            }
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public static boolean isExistCache(Context context, String cacheFilename) {
        // cacheFilename is relative to the app cache directory; the same path rule is used by
        // writeToCache, readFromCache and removeCache.
        String documentPath = verifiedCachePath(context) + "/" + cacheFilename;
        File file = new File(documentPath);
        return file.exists();
    }

    public static void writeToCache(Context context, String cacheFilename, String text) {
        String documentPath = verifiedCachePath(context) + "/" + cacheFilename;
        writeStringToFile(documentPath, text);
    }

    public static String readFromCache(Context context, String cacheFilename) {
        String documentPath = verifiedCachePath(context) + "/" + cacheFilename;
        return readStringFromFile(documentPath);
    }

    public static void removeCache(Context context, String cacheFilename) {
        String documentPath = verifiedCachePath(context) + "/" + cacheFilename;
        File file = new File(documentPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Creates the cache directory if it is missing and returns its absolute path, so the callers
     * above can open files directly inside it.
     */
    private static String verifiedCachePath(Context context) {
        File fileDir = context.getCacheDir();
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        return fileDir.getAbsolutePath();
    }

    /**
     * Deletes children depth-first because File.delete fails on a non-empty directory. It stops at
     * the first failure and returns false, leaving the remaining entries in place.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                if (!deleteRecursive(child)) {
                    return false;
                }
            }

        }

        return fileOrDirectory.delete();
    }

    public static boolean deleteRecursive(String filePath) {
        return deleteRecursive(new File(filePath));
    }

    public static Point getScreenSize(Context context) {
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        return new Point(displaymetrics.widthPixels, displaymetrics.heightPixels);
    }

    /**
     * View 의 크기를 스크린 사각형을 얻어온다. 다른 앱 뷰와 좌표값을 비교할 때 사용한다.
     */
    public static Rect getRectInScreen(View view) {
        // getHitRect supplies the view's size within its parent. offsetTo then moves that
        // rectangle to the on-screen origin from getLocationOnScreen, keeping width and height.
        // The initial values in location are overwritten by that call.
        Rect r = new Rect();
        view.getHitRect(r);
        int[] location = new int[]{view.getLeft(), view.getTop()};
        view.getLocationOnScreen(location);
        r.offsetTo(location[0], location[1]);
        return r;
    }

    // for reducing memory gc
    private static int[] leftTopResult = new int[2];

    /**
     * Adds getTop and getLeft of the view and of each ancestor, up to but not including
     * parentCriterion, giving the position in parentCriterion's coordinates. For example, top 10
     * inside a parent at top 30 directly under the criterion gives 40. Scroll offsets are not
     * subtracted. parentCriterion must be an ancestor; otherwise the walk passes the root and the
     * cast of a non-View parent fails. The returned array is the shared buffer and changes on the
     * next call.
     */
    public static int[] getLeftTopRelativeToParent(View view, View parentCriterion) {
        int top = view.getTop();
        int left = view.getLeft();
        ViewParent parent = view.getParent();

        while (parent != parentCriterion) {
            top += ((View) parent).getTop();
            left += ((View) parent).getLeft();
            parent = parent.getParent();
        }
        leftTopResult[0] = left;
        leftTopResult[1] = top;
        return leftTopResult;
    }

    /**
     * Returns the index of the first view whose screen rectangle contains the screen point (x, y),
     * or -1. When views overlap, the earlier entry in the array wins.
     */
    public static int findAtScreenPoint(View[] viewList, int x, int y) {

        for (int i = 0; i < viewList.length; i++) {
            Rect rect = SEUtils.getRectInScreen(viewList[i]);
            if (rect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    public static Bitmap decodeBitmap(Context context, String filePath) throws FileNotFoundException {
        return decodeBitmap(context, new File(filePath));
    }

    public static Bitmap decodeBitmap(Context context, File imageFile) throws FileNotFoundException {
        return decodeBitmap(context, Uri.fromFile(imageFile));
    }

    /**
     * openInputStream throws FileNotFoundException for a missing file. The stream is closed in
     * finally whether or not decoding succeeds. decodeStream returns null when the data isn't a
     * decodable image.
     */
    public static Bitmap decodeBitmap(Context context, Uri imageUri) throws FileNotFoundException {
        InputStream bitmapStream = context.getContentResolver().openInputStream(imageUri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(bitmapStream);
        } finally {
            if (bitmapStream != null) {
                try {
                    bitmapStream.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    public static void saveBitmapToJpegFile(Bitmap bitmap, String fileName)
            throws IOException {
        OutputStream fout = null;
        File imageFile = new File(fileName);
        // Its result is ignored: if the file already exists, FileOutputStream truncates it anyway.
        imageFile.createNewFile();
        fout = new FileOutputStream(imageFile);
        int compressQuality = 80; // 80%
        // The stream is closed even if compress throws.
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, fout);
        } finally {
            fout.close();
        }
    }

    public static int dpToPixel(float dp, Context context) {
        // densityDpi / 160 is the scale relative to the 160 dpi baseline. For example, 16 dp at
        // 480 dpi is 16 * 3 = 48 px, and Math.round gives the nearest whole pixel.
        float px = dp * (context.getResources().getDisplayMetrics().densityDpi / 160.0000f);
        return Math.round(px);
    }

    public static float convertPixelsToDp(float px, Context context) {
        // Inverse of dpToPixel without rounding, e.g. 48 px at 480 dpi gives 16.0 dp.
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    public static boolean isHighDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int density = metrics.densityDpi;
        // 320 is DisplayMetrics.DENSITY_XHIGH, so xhdpi and denser screens count as high density.
        return density >= 320;
    }

    public static int dimen(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    /**
     * builds theme resource id in run time
     *
     * @param resourceId
     * @param themeName
     * @param context
     * @return customized resource id according to the themeName or resourceId if not found
     */
    public static int getThemeResource(String resourceId, String themeName, Context context) {
        // Tries the drawable named resourceId + "_" + themeName first. For example, "btn_close"
        // with "dark" looks up "btn_close_dark" and falls back to "btn_close". Returns 0 if
        // neither exists.
        String customizedId = resourceId + "_" + themeName;
        int themeResId = context.getResources().getIdentifier(customizedId, "drawable", context.getPackageName());
        if (themeResId == 0) {
            themeResId = context.getResources().getIdentifier(resourceId, "drawable", context.getPackageName());
        }
        return themeResId;
    }

    /**
     * Blocks the caller until the JSON response arrives or timeout seconds pass, with a null body.
     * Volley delivers responses on the main thread, so calling this from the main thread would
     * wait until the timeout. Each call builds its own RequestQueue, and finally stops it on
     * success, error or timeout.
     */
    public static JSONObject loadSync(Context context, String requestUrl, int timeout) throws InterruptedException, ExecutionException, TimeoutException {
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = new JsonObjectRequest(requestUrl, null, future, future);

        RequestQueue volleyRequestQueue = Volley.newRequestQueue(context);
        volleyRequestQueue.add(request);

        try {
            return future.get(timeout, TimeUnit.SECONDS);
        } finally {
            volleyRequestQueue.stop();
        }
    }


    /**
     * The cast is unchecked: elements are whatever JSONArray.get returns (JSONObject, String,
     * Integer and so on). A mismatched T fails later, with ClassCastException where an element is
     * used.
     */
    public static <T> ArrayList<T> arrayFromJsonArray(JSONArray jsonArray) throws JSONException {
        ArrayList<T> array = new ArrayList<T>();
        for (int i = 0; i < jsonArray.length(); i++) {
            array.add((T) jsonArray.get(i));
        }

        return array;
    }

    public static void verifyMainThread() {
        // Compares the current thread's Looper with the main Looper; a background thread without a
        // Looper gets null, which also fails.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new AssertionError("Should be main thread");
        }
    }

    /**
     * is development assert function
     */
    public static void verify(boolean condition, String description) {
        if (!condition) {
            throw new AssertionError(description);
        }
    }

    /**
     * 해당 뷰를 깜빡이게 만든다. 이를 통해 위치를 사용자가 인식할 수 있도록 해줌.
     *
     * @param view
     * @param duration
     * @param startOffset
     */
    public static View makeBlink(View view, int duration, int startOffset) {
        // clearAnimation cancels a blink in progress, so repeated calls restart it. Alpha 0 to 1
        // with REVERSE and repeat count 2 plays three passes (in, out, in) and ends fully visible,
        // lasting about startOffset + 3 * duration ms.
        view.clearAnimation();
        AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
        alpha.setDuration(duration);
        alpha.setStartOffset(startOffset);
        alpha.setRepeatMode(Animation.REVERSE);
        alpha.setRepeatCount(2);
        view.startAnimation(alpha);
        return view;
    }

    /**
     * 201501, 2015.01 형태의 문자열을 2015.01. / 20150103 형태의 문자열을 2015.01.03. 형태로 변경하는 함수.
     * 변환할 수 없으면 입력을 그대로 리턴한다.
     *
     * @param date
     * @return
     */
    public static String convertDate(String date) {
        // Dots are removed, then only 6- or 8-digit results are converted. For example, "2015.01"
        // becomes "201501" and then "2015.01.", and "20150103" becomes "2015.01.03.". Any other
        // length, or a parse failure, returns the input unchanged. SimpleDateFormat is lenient by
        // default, so "201513" rolls over to "2016.01.".
        String digits = StringUtils.replace(date, ".", "");

        if (digits.length() == 6) {
            SimpleDateFormat fmtFrom = new SimpleDateFormat("yyyyMM");
            // The same formatter object is reused: it parses with the input pattern, then
            // applyPattern switches it to the output pattern before formatting.
            SimpleDateFormat fmtTo = fmtFrom;
            Date d;
            try {
                d = fmtFrom.parse(digits);
                fmtTo.applyPattern("yyyy.MM.");
                date = fmtTo.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (digits.length() == 8) {
            SimpleDateFormat fmtFrom = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat fmtTo = fmtFrom;
            Date d;
            try {
                d = fmtFrom.parse(digits);
                fmtTo.applyPattern("yyyy.MM.dd.");
                date = fmtTo.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Make the color parsable such as from #FF0 to #FFFF00.
     *
     * @param color
     * @return
     */
    public static String makeParsableColorFormat(String color) {
        // Only 4-character input is expanded. charAt(0) is taken to be '#' and is not copied, and
        // each of the next three characters is doubled, so "#F0A" becomes "#FF00AA". Other lengths
        // are returned unchanged.
        if (color.length() == 4) {
            StringBuilder colorBuilder = new StringBuilder("#");
            colorBuilder.append(color.charAt(1));
            colorBuilder.append(color.charAt(1));
            colorBuilder.append(color.charAt(2));
            colorBuilder.append(color.charAt(2));
            colorBuilder.append(color.charAt(3));
            colorBuilder.append(color.charAt(3));
            color = colorBuilder.toString();
        }
        return color;
    }

    public static boolean isDarkColorContrast(String hexTextColor) {
        if (StringUtils.isEmpty(hexTextColor)) {
            return false;
        }

        // Color.parseColor throws IllegalArgumentException for strings it can't parse; null and
        // empty input already returned false above.
        int color = Color.parseColor(hexTextColor);

        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int max = Math.max(Math.max(red, green), blue);
        int min = Math.min((Math.min(red, green)), blue);
        // HSL lightness as an integer percentage: (max + min) / 2 scaled to 0 to 100. For example,
        // #808080 gives 25600 / 2 / 255 = 50, below 60, so it is dark; white gives 100, so it
        // isn't.
        int contrast = (max + min) * 100 / 2 / 255;

        return (float) contrast < 60.0f;
    }

    /**
     * CHeck wifi network avlidable
     *
     * @param context
     */
    public static boolean isWifiAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Requires an actual connection, not just an available WiFi interface; a null NetworkInfo
        // means the device has no such network type.
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Return true if network other than wifi avaliable.such as WiMAX, Data network
     * @param context
     * @return
     */
    public static boolean isOnlyDataNetworkAvalidable(Context context) {
        // True only when WiFi is not connected and a mobile or WiMAX connection is.
        if(!isWifiAvailable(context) && (isDataNetworkAvailable(context) || isWimaxAvailable(context))) {
            return true;
        }
        return false;
    }

    private static boolean isWimaxAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    private static boolean isDataNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    public static Uri fileUri(String fullPath) throws FileNotFoundException {
        File file = new File(fullPath);
        // Unlike Uri.fromFile alone, this rejects paths that don't exist yet.
        if (!file.exists()) {
            throw new FileNotFoundException();
        }
        return Uri.fromFile(file);
    }

    @Deprecated
    public static SEEditorMode.Mode editorMode(Context context) {
        // SEDocument.lastDocumentMode, once set, takes precedence over the context. Otherwise the
        // context must implement SEEditorMode, or verify throws AssertionError.
        if (SEDocument.lastDocumentMode != SEEditorMode.Mode.not_specified) {
            return SEDocument.lastDocumentMode;
        }

        verify(context instanceof SEEditorMode, "invalid context");
        return ((SEEditorMode) context).editorMode();
    }

    /**
     * @param view
     * @param x
     * @param y
     * @param clazz   expected class
     * @param compare true 이면 화면에 보이는 영역만으로 비교한다
     * @return
     */
    public static View getDeepestView(View view, View editorContentView, int x, int y, Class[] clazz, boolean compare) {
        // Children are searched from last to first, so later-added, top-drawn children are checked
        // first. Visible ViewGroups are searched recursively, and the first leaf is returned whose
        // rectangle in editorContentView coordinates contains (x, y) and whose class equals an
        // entry of clazz exactly; subclasses don't match. A ViewGroup is never returned itself,
        // and invisible or gone subtrees are skipped.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();

            for (int i = childCount - 1; i >= 0; i--) {
                View childView = group.getChildAt(i);
                if (childView.getVisibility() == View.VISIBLE) {
                    if (childView instanceof ViewGroup) {
                        childView = getDeepestView(childView, editorContentView, x, y, clazz, compare);
                        if (childView != null) {
                            return childView;
                        }

                    } else {
                        // leftTop is the shared buffer, so its values are read before any further
                        // call can overwrite them.
                        int[] leftTop = getLeftTopRelativeToParent(childView, editorContentView);

                        Rect rect = new Rect();
                        // With compare, only the size comes from getLocalVisibleRect. The
                        // rectangle still starts at the view's top-left, so a view clipped at its
                        // top is measured from its full top edge.
                        if (compare) {
                            Rect childRect = new Rect();
                            childView.getLocalVisibleRect(childRect);
                            rect.set(leftTop[0], leftTop[1], leftTop[0] + childRect.width(), leftTop[1] + childRect.height());
                        } else {
                            rect.set(leftTop[0], leftTop[1], leftTop[0] + childView.getWidth(), leftTop[1] + childView.getHeight());
                        }

                        if (rect.contains(x, y)) {
                            for (int j = 0; j < clazz.length; j++) {
                                if (childView.getClass() == clazz[j]) {
                                    return childView;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Enable or disable recursively for all child of view. Sending includeV as null applies to all View.
     *
     * @param includeV id of the view to skip, might be null.
     */
    public static void enableDisableView(View view, boolean enabled, Integer includeV) {
        // A view whose id equals includeV is returned untouched together with its whole subtree,
        // so its children keep their current enabled state.
        if (includeV != null) {
            if (view.getId() == includeV) {
                return;
            }
        }

        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            for (int idx = 0; idx < group.getChildCount(); idx++) {
                enableDisableView(group.getChildAt(idx), enabled, includeV);
            }
        }
    }

    public static File getFile(String filePath) throws FileNotFoundException {
        // StringUtils.isEmpty is true for both null and "", so either gives this message.
        if (StringUtils.isEmpty(filePath)) {
            throw new FileNotFoundException("Upload error, emptyPath");
        }
        File file = new File(filePath);
        if (!file.exists()) {
            throw new FileNotFoundException("Upload error, File is not exist");
        }
        return file;
    }


    /**
     * filePath 에 해당하는 파일이 실제로 존재하는지를 확인한다.
     * @param filePath
     * @throws FileNotFoundException
     */
    public static void verifyFileExists(String filePath) throws FileNotFoundException {
        // A null path, a missing file and a zero-length file all throw FileNotFoundException
        // without a message.
        if(filePath == null) {
            throw new FileNotFoundException();
        }

        File file = new File(filePath);
        if (!file.exists()) {
            throw new FileNotFoundException();
        }

        if(file.length() <= 0) {
            throw new FileNotFoundException();
        }
    }

    public static void verifyFileExists(ArrayList<String> filePaths) throws FileNotFoundException {
        for(String filePath : filePaths) {
            // Stops at the first path that fails; later paths are not checked.
            verifyFileExists(filePath);
        }
    }

    public static String unescapeHtmlStringMinimal(String htmlStr) {
        if(htmlStr == null) {
            return "";
        }

        // replaceAll takes a regex, but these entity strings contain no regex metacharacters, so
        // each is matched literally. Only these five entities are decoded.
        htmlStr = htmlStr.replaceAll("&lt;", "<");
        htmlStr = htmlStr.replaceAll("&gt;", ">");
        // &amp; is decoded after &lt; and &gt;, so "&amp;lt;" ends as "&lt;" rather than "<".
        htmlStr = htmlStr.replaceAll("&amp;", "&");
        htmlStr = htmlStr.replaceAll("&#39;", "'");
        htmlStr = htmlStr.replaceAll("&#34;", "\"");

        return htmlStr;
    }

    public static String findMineType(File file) {

        if (StringUtils.isBlank(file.getName())) {
            return "image/jpeg";
        }

        if (file.getName().indexOf(".") < 0) {
            return "image/jpeg";
        }
        // The suffix starts at the last dot, so "photo.tar.PNG" yields ".PNG" and image/png.
        // Because containsIgnoreCase checks substrings, ".apng" also gives png and ".gifv" gives
        // gif. Names without a dot or with a blank name default to image/jpeg.
        String subfix = file.getName().substring(file.getName().lastIndexOf("."));
        if (StringUtils.containsIgnoreCase(subfix, "png")) {
            return "image/png";
        } else if (StringUtils.containsIgnoreCase(subfix, "gif")) {
            return "image/gif";
        } else {
            return "image/jpeg";
        }
    }

    public static float range(float value, float min, float max) {
        // Clamps value into [min, max]. When min > max the second check wins: range(5, 10, 3)
        // first raises 5 to 10, then lowers it to 3.
        if (value < min) value = min;
        if (value > max) value = max;
        return value;
    }
}
